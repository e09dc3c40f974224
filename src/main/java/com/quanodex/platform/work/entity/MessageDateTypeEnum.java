/*
 * Defines two message kinds, IMAGE and TEXT, and value() returns a string equal to each constant's
 * name.
 */
package com.quanodex.platform.work.entity;

public  enum  MessageDateTypeEnum{
	IMAGE("IMAGE"),TEXT("TEXT");
	private String value ;
	MessageDateTypeEnum(String value) {
		this.value = value;
	}
	
	public String value(){
		return this.value;
	}
}
