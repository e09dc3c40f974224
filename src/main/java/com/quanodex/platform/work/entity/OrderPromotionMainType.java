/*
 * Two promotion categories, each carrying its own constant name as the value string.
 */
package com.quanodex.platform.work.entity;

public enum OrderPromotionMainType {
	CUSTOM("CUSTOM"),FIXED("FIXED");
	private OrderPromotionMainType(String value){
		this.value=value;
	}
	
    public String value;
}
