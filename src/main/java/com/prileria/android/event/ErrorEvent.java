package com.prileria.android.event;

/**
 * Carries a message and a throwable; neither is added to the printed fields.
 */
public class ErrorEvent extends Event
{
    private Throwable throwable;
    private String message;

    public ErrorEvent(String message, Throwable throwable)
    {
        this.throwable = throwable;
        this.message = message;
    }
}
