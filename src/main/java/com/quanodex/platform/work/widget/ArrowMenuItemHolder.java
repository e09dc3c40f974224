/*
 * Menu row holder that adds a value view of a caller-chosen view type T and an optional arrow
 * image to the label handling of MenuItemHolder.
 */
package com.quanodex.platform.work.widget;

import android.view.View;
import android.widget.ImageView;

import com.quanodex.platform.work.R;

/**
 * 菜单item的ViewHolder. 抽象菜单的基本功能
 * 
 * 
 */
public class ArrowMenuItemHolder<T extends View> extends MenuItemHolder {

	private T valueView;
	private ImageView arrowView;

	public ArrowMenuItemHolder(View view) {
		super(view);
		
		valueView = view.findViewById(R.id.menu_item_value);
		try {
			arrowView= (ImageView) view.findViewById(R.id.arrow);
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}

	public T getValueView() {
		return valueView;
	}
	
	/**
	 * Does nothing when the row layout has no arrow view, so rows without one can share this
	 * holder.
	 */
	public void setArrowVisibility(int visibility) {
		if(arrowView != null) {
			arrowView.setVisibility(visibility);
		}
	}

}
