/*
 * Holds a list of One2OneResponseData charge entries together with a success counter and a failure
 * counter, all set and read through plain accessors.
 */
package com.quanodex.platform.work.entity;

import java.util.List;

public class One2OneResponseDatas {
	private List<One2OneResponseData> chargeInfoList;
	/**
	 * Both counters are set on their own; nothing here derives them from the contents of
	 * chargeInfoList.
	 */
	private int successTimes;
	private int failTimes;
	public void setChargeInfoList(List<One2OneResponseData> chargeInfoList) {
		this.chargeInfoList = chargeInfoList;
	}
	public List<One2OneResponseData> getChargeInfoList() {
		return chargeInfoList;
	}
	public void setSuccessTimes(int successTimes) {
		this.successTimes = successTimes;
	}
	public int getSuccessTimes() {
		return successTimes;
	}
	public void setFailTimes(int failTimes) {
		this.failTimes = failTimes;
	}
	public int getFailTimes() {
		return failTimes;
	}
}
