/*
 * Common type for the web file and image pickers, adding nothing to Destroyable.
 */
package com.quanodex.platform.work.webview.media;

import com.prileria.android.util.Destroyable;

public interface WebFileHandler extends Destroyable {

}
