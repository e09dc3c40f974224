package com.quanodex.platform.work.inter;

import android.view.View;
import android.view.ViewStub;

/**
 * A view that fills a form screen's title bar and content stubs.
 */
public interface SubscriberFormHost {

    void inflateTitleBar(ViewStub stub);

    void inflateContent(ViewStub stub);

    /**
     * Lets a host wire the title bar a view has inflated. Each view overrides only the actions its
     * title bar layout has; the others do nothing.
     */
    abstract class TitleBarCallback {

        public void setTitle(String title) {
        }

        public void setTitle(int titleResId) {
        }

        public void setBackBtnClickListener(View.OnClickListener listener) {
        }

        /**
         * Back button with a text label.
         */
        public void setBackBtnClickListener(View.OnClickListener listener, String label) {
        }

        /**
         * Back button with a string resource label.
         */
        public void setBackBtnClickListener(View.OnClickListener listener, int resId) {
        }

        public void setFuncBtnClickListener(View.OnClickListener listener) {
        }

        /**
         * Function button with a text or drawable resource, depending on the layout.
         */
        public void setFuncBtnClickListener(View.OnClickListener listener, int resId) {
        }
    }
}
