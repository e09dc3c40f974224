package com.quanodex.ecdemo.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Requested orientation of an ECFragmentActivity, an ActivityInfo.SCREEN_ORIENTATION_* value.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ScreenOrientation {

    int screenOrientation();
}
