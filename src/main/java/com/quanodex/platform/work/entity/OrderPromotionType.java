/*
 * Three promotion kinds; each value string is the same as the constant's name.
 */
package com.quanodex.platform.work.entity;

public enum OrderPromotionType {
	DISCOUNT("DISCOUNT"),REDUCTION("REDUCTION"),GIFT_COURSES("GIFT_COURSES");
	private OrderPromotionType(String value){
		this.value=value;
	}
    public String value;
}
