/*
 * Extends EduCommResponse with one string-to-string map of extra data, which the getter and setter
 * read and replace whole.
 */
package com.quanodex.platform.work.entity;

import java.util.Map;

public class CusCallRecord extends EduCommResponse {
	private Map<String,String> businessMapData; //附加信息

	public Map<String, String> getBusinessMapData() {
		return businessMapData;
	}

	public void setBusinessMapData(Map<String, String> businessMapData) {
		this.businessMapData = businessMapData;
	}

}
