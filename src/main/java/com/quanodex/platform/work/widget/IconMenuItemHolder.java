/*
 * Menu row holder that adds the row's menu_item_img image, exposed through getIconView, to the
 * label handling of MenuItemHolder.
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
public class IconMenuItemHolder extends MenuItemHolder {

	public ImageView getIconView() {
		return iconView;
	}

	private ImageView iconView;

	public IconMenuItemHolder(View view) {
		super(view);
		
		iconView = (ImageView) view.findViewById(R.id.menu_item_img);
	}


}
