/*
 * Null-tolerant emptiness checks and small string conversions.
 */
package com.prileria.android.util;

public class StringUtil {
	/**
	 * Trims first, so whitespace-only text counts as empty here but not in the CharSequence
	 * overload.
	 */
	public static boolean isEmpty(String text) {
		return text==null || text.trim().length() == 0;
	}
	
	public static boolean isEmpty(CharSequence cs){
		return cs==null || cs.length()==0;
	}
	
	/**
	 * The cast selects the non-trimming overload, so "  " is returned unchanged rather than
	 * replaced.
	 */
	public static String defaultIfEmpty(String txt, String defaultValue){
		return isEmpty((CharSequence) txt) ? defaultValue : txt;
	}
	
	public static String nullToEmpty(String txt) {
		return isEmpty(txt) ? "" : txt;
	}
	
	/**
	 * Joins only non-empty parts: ("a","b","-") gives "a-b", ("","b","-") gives "b", and two empty
	 * parts give "".
	 */
	public static String joinWith(String prefix, String postfix, String separator) {
		String ret = "";
		if(isEmpty((CharSequence) prefix)||isEmpty((CharSequence) postfix)) {
			if(isEmpty((CharSequence) prefix))
				ret = isEmpty((CharSequence) postfix) ? ret : postfix;
			else
				ret = prefix;
		}else
			ret = prefix.concat(separator).concat(postfix);
		return ret;
	}

	public static String stripDotZero(String text) {
		if(text == null)
			return null;
		// Removes only a trailing ".0", so "10.05" stays as it is.
		return text.replaceAll("\\.0$", "");
	}
}
