/*
 * Android helpers that check screen orientation and physical size and look up fragments by exact
 * class in a fragment list.
 */
package com.prileria.android.util;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;

import java.util.List;

public class FragmentUtil {
	public static boolean isLandscape(Context context) {
		// 2 is Configuration.ORIENTATION_LANDSCAPE.
		return context.getResources().getConfiguration().orientation == 2;
	}
	
	public static boolean hasFragment(FragmentManager fm, Class klass){
		return fm==null?false:containsFragment(fm.getFragments(), klass);
	}

	/**
	 * Matching uses getClass().equals, so a subclass of klass does not count; a null list throws a
	 * NullPointerException that is caught and printed, giving false.
	 */
	public static boolean containsFragment(List<Fragment> list, Class klass) {
		boolean contains = false;
		try {
			for (Fragment f : list) {
				if (f != null && f.getClass().equals(klass))
					return true;
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return contains;
	}
	
	public static <T> T findFragment(FragmentManager fm,Class<T> klass){
		return findFragment(fm.getFragments(), klass);
	}

	public static <T> T findFragment(List<Fragment> list, Class<T> klass) {
		try {
			for (Fragment f : list) {
				if (f != null && f.getClass().equals(klass))
					return (T) f;
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static boolean isTablet(Context context) {
	    DisplayMetrics dm = context.getResources().getDisplayMetrics();
	    // Pixels divided by dots per inch give inches per side, and the diagonal follows
	    // Pythagoras: 1080/400=2.7 and 1920/400=4.8 give about 5.5 inches, below the 6.0 cutoff.
	    double x = Math.pow(dm.widthPixels/dm.xdpi, 2);
	    double y = Math.pow(dm.heightPixels/dm.ydpi, 2);
	    double screenInches = Math.sqrt(x+y);
	    // 屏幕尺寸
	    if (screenInches >= 6.0) {
	        return true;
	    }
	    return false;
	}
}
