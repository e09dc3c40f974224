package com.prileria.android.util;

import java.util.Map;

public class MapUtils {
	public static boolean isEmpty(Map<?, ?> map) {
		return map == null || map.isEmpty();
	}
}
