/*
 * Callback taking onActivityResult's arguments under a separate method name.
 */
package com.prileria.android.util;

import android.content.Intent;

public interface ActivityResultListener {
	public void onActivityResult2(int requestCode, int resultCode, Intent data);
}
