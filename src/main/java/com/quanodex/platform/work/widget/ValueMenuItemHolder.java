/*
 * Menu row holder with a value TextView of type T plus optional extra text, arrow and tips views.
 * The optional views are null-checked in each setter that uses them, while the value setters other
 * than setValueVisibility expect menu_item_value to exist.
 */
package com.quanodex.platform.work.widget;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanodex.platform.work.R;

/**
 * 菜单item的ViewHolder. 抽象菜单的基本功能
 * 
 * 
 */
public class ValueMenuItemHolder<T extends TextView> extends MenuItemHolder {

	private T valueView;
	private TextView extraView;
	private ImageView arrowView;
	private ImageView tipsView;

	/**
	 * arrowGone is passed straight to setVisibility, so it takes a View visibility constant such
	 * as View.GONE.
	 */
	public ValueMenuItemHolder(View view, int arrowGone) {
		super(view);
		
		valueView = (T) view.findViewById(R.id.menu_item_value);
		extraView = (TextView) view.findViewById(R.id.menu_item_extra);
		arrowView = (ImageView) view.findViewById(R.id.arrow);
		if(arrowView!=null)
			arrowView.setVisibility(arrowGone);
		try {
			tipsView = (ImageView) view.findViewById(R.id.notice_tips);
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}

	public T getValueView() {
		return valueView;
	}

	public void setValueColor(int color) {
		valueView.setTextColor(color);
	}
	public ValueMenuItemHolder<T> setValue(String text) {
		valueView.setText(text);
		return this;
	}

	public ValueMenuItemHolder<T> setValueHint(int hintRes) {
		valueView.setHint(hintRes);
		return this;
	}


	public void setTipsVisibility(int visibility) {
		if(tipsView!=null)
		tipsView.setVisibility(visibility);
	}


	public void setValueVisibility(int visibility) {
		if(valueView != null) {
			valueView.setVisibility(visibility);
		}
	}

	public void setArrowImage(int res) {
		if(arrowView != null)
			arrowView.setImageResource(res);
	}

	/**
	 * Codes 0 to 3 pick left, top, right or bottom; other values leave the current drawables, but
	 * the padding, in pixels, is still applied. Bounds are set to the minimum size because
	 * setCompoundDrawables uses them as given.
	 */
	public void setValueDrawable(int resId, int gravity, int padding) {
		Drawable drawable = valueView.getContext().getResources()
				.getDrawable(resId);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		switch (gravity) {
		case 0: // left
			valueView.setCompoundDrawables(drawable, null, null, null);
			break;
		case 1: // top
			valueView.setCompoundDrawables(null, drawable, null, null);
			break;
		case 2: // right
			valueView.setCompoundDrawables(null, null, drawable, null);
			break;
		case 3: // bottom
			valueView.setCompoundDrawables(null, null, null, drawable);
			break;
		}
		valueView.setCompoundDrawablePadding(padding);
	}
	
	public void setExtraColor(int color){
		if(extraView!=null){
			extraView.setTextColor(color);
		}
	}
	
	public void setExtraText(String text){
		if(extraView!=null){
			extraView.setText(text);
		}
	}
	
	/**
	 * The extra view gets its own click listener, separate from the row's setOnClickListener.
	 */
	public void extraClickListener(View.OnClickListener listener){
		if(extraView!=null){
			extraView.setOnClickListener(listener);
		}
	} 

}
