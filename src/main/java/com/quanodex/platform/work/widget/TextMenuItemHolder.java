/*
 * Menu row holder with a value TextView of caller-chosen type T, read and written as text or hint,
 * plus an optional notice_tips image.
 */
package com.quanodex.platform.work.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanodex.platform.work.R;

/**
 * 菜单item的ViewHolder. 抽象菜单的基本功能
 * 
 * 
 */
public class TextMenuItemHolder<T extends TextView> extends MenuItemHolder {

	private T valueView;
	private ImageView tipsView;

	public TextMenuItemHolder(View view) {
		super(view);
		
		// Unchecked cast: menu_item_value must be a T, and the value setters assume it exists.
		valueView = (T) view.findViewById(R.id.menu_item_value);
		// If notice_tips is missing or the cast fails, tipsView stays null, which
		// setTipsVisibility checks.
		try {
			tipsView = (ImageView) view.findViewById(R.id.notice_tips);
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}

	public T getValueView() {
		return valueView;
	}

	public TextMenuItemHolder<T> setValue(String text) {
		valueView.setText(text);
		return this;
	}

	public TextMenuItemHolder<T> setHint(String text) {
		valueView.setHint(text);
		return this;
	}

	public TextMenuItemHolder<T> setHintRes(int hintRes) {
		valueView.setHint(hintRes);
		return this;
	}



	public void setValueVisibility(int visibility) {
			valueView.setVisibility(visibility);
	}
	
	public String getValue() {
		return valueView.getText().toString();
	}

	public void setTipsVisibility(int visibility) {
		if(tipsView!=null)
			tipsView.setVisibility(visibility);
	}


	
	
}
