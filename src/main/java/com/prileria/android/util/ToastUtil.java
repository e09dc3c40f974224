/*
 * Shows a toast at once, defaulting to the short duration; the resource-id overload resolves the
 * text through the context's resources first.
 */
package com.prileria.android.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	public static void show(Context context, int textId){
		ToastUtil.show(context, context.getResources().getText(textId), Toast.LENGTH_SHORT);
	}
	
	public static void show(Context context, CharSequence text){
		ToastUtil.show(context, text, Toast.LENGTH_SHORT);
	}
	
	public static void show(Context context, CharSequence text, int duration){
		Toast.makeText(context, text, duration).show();
	}
}
