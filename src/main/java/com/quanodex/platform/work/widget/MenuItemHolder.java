/*
 * Wraps one inflated menu row and its menu_item_txt label, giving chainable setters for the label
 * and the row, and is the base the Arrow, Icon, Text and Value holders build on. Border setters
 * act only when the row is a BorderRelativeLayout or BorderLinearLayout and do nothing for any
 * other view type.
 */
package com.quanodex.platform.work.widget;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prileria.layouts.BorderLinearLayout;
import com.prileria.layouts.BorderRelativeLayout;
import com.quanodex.platform.work.R;

/**
 * 菜单item的ViewHolder. 抽象菜单的基本功能
 * 
 * 
 */
public class MenuItemHolder {
	/**
	 * Protected so subclasses can reach the row; setters here act on it or on textView.
	 */
	protected View itemView;
	private TextView textView;

	public MenuItemHolder(View itemView) {
		this.itemView = itemView;
		textView = (TextView) itemView.findViewById(R.id.menu_item_txt);
	}

	/**
	 * Setters that return this can be chained, e.g.
	 * setText(...).setTextColor(...).setOnClickListener(...).
	 */
	public MenuItemHolder setVisibility(int visibility) {
		itemView.setVisibility(visibility);
		return this;
	}

	public MenuItemHolder setTextRes(int textRes) {
		textView.setText(textRes);
		return this;
	}
	
	public MenuItemHolder setText(String text) {
		textView.setText(text);
		return this;
	}
	
	public MenuItemHolder setTextColor(int color) {
		textView.setTextColor(color);
		return this;
	}

	/**
	 * Left margin of the label in dp (the row layouts keep the label in a RelativeLayout or
	 * LinearLayout, whose params are margin params).
	 */
	public MenuItemHolder setLabelMargin(int marginDp) {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
		// Converts dp to pixels with the screen density: 16dp at density 2.0 gives 32 pixels, and
		// any fraction is truncated.
		params.leftMargin = (int) (marginDp * textView.getResources().getDisplayMetrics().density);
		textView.setLayoutParams(params);
		return this;
	}

	public MenuItemHolder setOnClickListener(View.OnClickListener onClickListener) {
		itemView.setOnClickListener(onClickListener);
		return this;
	}
	
	public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
		itemView.setLayoutParams(layoutParams);
	}

	/**
	 * Sets only the left inset of the bottom border; rows that are not one of the two border
	 * layouts are left unchanged.
	 */
	public void setBorderBottomPadding(int bordPadding) {
		if (itemView instanceof BorderRelativeLayout) {
			((BorderRelativeLayout) itemView)
					.setBorderBottomPaddingLeft(bordPadding);
		} else if (itemView instanceof BorderLinearLayout) {
			((BorderLinearLayout) itemView)
					.setBorderBottomPaddingLeft(bordPadding);
		}
	}

	/**
	 * 设置边框属性
	 * 
	 * @param border
	 *            边框样式
	 * @param borderWidth
	 *            宽度
	 * @param borderColor
	 *            颜色
	 */
	public void setBorder(int border, int borderWidth, int borderColor) {
		if (itemView instanceof BorderRelativeLayout) {
			((BorderRelativeLayout) itemView).setBorders(border);
			((BorderRelativeLayout) itemView).setBorderWidth(borderWidth);
			((BorderRelativeLayout) itemView).setBorderColor(borderColor);
		} else if (itemView instanceof BorderLinearLayout) {
			((BorderLinearLayout) itemView).setBorders(border);
			((BorderLinearLayout) itemView).setBorderWidth(borderWidth);
			((BorderLinearLayout) itemView).setBorderColor(borderColor);
		}
	}

	public void setCompoundDrawable(int drawableRes, int gravity) {
		Drawable drawable = textView.getResources().getDrawable(drawableRes);
		// setCompoundDrawables draws with the bounds as given, so they are set to the drawable's
		// minimum size first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		// Gravity codes here are 2, 8, 22 and 4, not the 0 to 3 used by
		// ValueMenuItemHolder.setValueDrawable; any other value leaves the label's drawables
		// unchanged.
		switch (gravity) {
		case 2: // left
			textView.setCompoundDrawables(drawable, null, null, null);
			break;
		case 8: // top
			textView.setCompoundDrawables(null, drawable, null, null);
			break;
		case 22: // right
			textView.setCompoundDrawables(null, null, drawable, null);
			break;
		case 4: // bottom
			textView.setCompoundDrawables(null, null, null, drawable);
			break;
		}
	}
}
