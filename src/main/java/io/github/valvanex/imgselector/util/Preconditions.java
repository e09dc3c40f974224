package io.github.valvanex.imgselector.util;

import android.support.annotation.Nullable;

/**
 * Simple static methods to be called at the start of your own methods to verify correct arguments and state.
 */
public class Preconditions {
    /**
     * Ensures the truth of an expression involving one or more parameters.
     *
     * @param expression a boolean expression.
     * @param errorMessage include in the IllegalArgumentException as the message.
     * @throws IllegalArgumentException if the expression is false
     */
    public static void checkArgument(boolean expression, @Nullable Object errorMessage) {
        // String.valueOf turns a null message into the text "null" and never throws.
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    /**
     * Ensures that an object reference passed as a parameter to the calling method is not null.
     *
     * @param reference an object reference
     * @return the non-null reference that was validated.
     * @throws NullPointerException if {@param reference} is null
     */
    public static <T> T checkNotNull(T reference) {
        // Returns the argument itself, so the check can be used inline in an assignment.
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }


    /**
     * Ensures that an object reference passed as a parameter to the calling method is not null.
     *
     * @param reference an object reference
     * @param errorMessage the exception message to use if the check fails
     * @return the non-null reference that was validated.
     * @throws NullPointerException if {@param reference} is null
     */
    public static <T> T checkNotNull(T reference, @Nullable Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

}
