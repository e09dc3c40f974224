/*
 * Shows a subclass-built view in a PopupWindow dropped below an anchor view, with an optional
 * overlay view laid over the root layout. createPopup must run before show or dismiss, because
 * both use popupWindow. Each show call toggles the popup, opening it when closed and closing it
 * when open, and the showing flag records which. Clicking the overlay dismisses the popup.
 */
package com.prileria.android.g;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

public abstract class DropDownPopup {
	protected PopupWindow popupWindow;

	public abstract int getPopupWidth();

	public abstract int getPopupHeight();

	public abstract View createContentView();

	public View.OnClickListener overlayClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};

	protected Context context;
	private boolean showing;
	private View overlay;
	protected Object anchorTag;

	public void createPopup() {
		popupWindow = new PopupWindow(getPopupWidth(), getPopupHeight());
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));
		popupWindow.setOutsideTouchable(false);

		popupWindow.setContentView(createContentView());
	}

	public DropDownPopup(Context context) {
		this.context = context;
	}

	public void dismiss() {
		popupWindow.dismiss();

		if (overlay != null) {
			overlay.setVisibility(View.GONE);
		}

		showing = false;
	}

	public void show(View anchorView, ViewGroup rootLayout, boolean overlayable,
					 int offsetX, int offsetY) {
		// The overlay and its wiring are built on the first show only, so later calls keep the
		// rootLayout and overlayable values of that first call.
		if (overlay == null) {
			overlay = new View(anchorView.getContext());
			if (overlayable) {
				overlay.setBackgroundColor(new ColorDrawable(0x66000000).getColor());
			} else {
				overlay.setBackgroundColor(new ColorDrawable(Color.TRANSPARENT).getColor());
			}
			overlay.setOnClickListener(overlayClickListener);

			// The root is moved into a new RelativeLayout and the overlay is added after it, so
			// the overlay sits on top of the root's content.
			if (rootLayout instanceof LinearLayout) {
				RelativeLayout relativeLayout = new RelativeLayout(
						anchorView.getContext());
				ViewGroup parent = (ViewGroup) rootLayout.getParent();

				parent.removeView(rootLayout);
				relativeLayout.addView(rootLayout);
				relativeLayout.addView(overlay);
				parent.addView(relativeLayout);
			} else if (rootLayout instanceof RelativeLayout) {
				rootLayout.addView(overlay);
			}
		}

		// The tag is taken on every call, before the toggle, so subclasses see the latest anchor's
		// tag even when the call closes the popup.
		anchorTag = anchorView.getTag();

		if (showing) {
			this.popupWindow.dismiss();

			if (overlay != null) {
				overlay.setVisibility(View.GONE);
			}

			showing = false;
		} else {
			this.popupWindow.showAsDropDown(anchorView, offsetX, offsetY);

			if (overlay != null) {
				overlay.setVisibility(View.VISIBLE);
			}

			showing = true;
		}
	}
}
