package com.quanodex.platform.work.entity;

import java.util.ArrayList;

/**
 * A reply that is a bare JSON array of items.
 */
public class EduCommonListResponse<T> extends ArrayList<T> {
}
