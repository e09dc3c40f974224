package com.prileria.layouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BorderViewTest {

    @Test
    public void drawsOnlyTheBottomBorderAskedForInXml() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.borders, "bottom")
                .addAttribute(R.attr.borderWidth__, "4px")
                .addAttribute(R.attr.borderColor, "#ffff0000")
                .build();
        BorderLinearLayout view = new BorderLinearLayout(RuntimeEnvironment.getApplication(), attrs);

        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 40);
        Bitmap bitmap = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        // The 4px stroke is centred on the bottom edge, so rows 38 and 39 are inside the view.
        assertEquals(Color.RED, bitmap.getPixel(50, 39));
        assertEquals(Color.RED, bitmap.getPixel(50, 38));
        assertNotEquals(Color.RED, bitmap.getPixel(50, 0));
        assertNotEquals(Color.RED, bitmap.getPixel(0, 20));
        assertNotEquals(Color.RED, bitmap.getPixel(99, 20));
        assertNotEquals(Color.RED, bitmap.getPixel(50, 20));
    }
}
