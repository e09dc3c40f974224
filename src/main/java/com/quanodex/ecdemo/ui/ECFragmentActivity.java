package com.quanodex.ecdemo.ui;

import android.support.v7.app.AppCompatActivity;

/**
 * Base activity whose subclasses call initAfterContentView once their content view is set.
 */
public class ECFragmentActivity extends AppCompatActivity {

    /**
     * Applies the orientation named by the class's @ScreenOrientation, if any.
     */
    protected void initAfterContentView() {
        ScreenOrientation orientation = getClass().getAnnotation(ScreenOrientation.class);
        if (orientation != null) {
            setRequestedOrientation(orientation.screenOrientation());
        }
    }
}
