/*
 * Cleanup callback; TaskUtils.destroy calls it only for non-null objects.
 */
package com.prileria.android.util;

public interface Destroyable {
	void onDestroy();
}
