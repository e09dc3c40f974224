/*
 * Pairs a PhoneCallRecorder with an isPost flag. Both are set together by the constructor and can
 * be replaced later through the setters.
 */
package com.quanodex.platform.work.entity;

import com.quanodex.platform.work.PhonRecorder.entity.PhoneCallRecorder;

public class LocalCallDurationEntity {
	public boolean isPost() {
		return isPost;
	}
	public void setPost(boolean isPost) {
		this.isPost = isPost;
	}
	public PhoneCallRecorder getRecorder() {
		return mRecorder;
	}
	public void setRecorder(PhoneCallRecorder mRecorder) {
		this.mRecorder = mRecorder;
	}
	private PhoneCallRecorder mRecorder;
	private boolean isPost;
	/**
	 * There is no no-argument constructor, so each instance must be built with both values. The
	 * recorder reference is stored as passed, without a null check.
	 */
	public LocalCallDurationEntity(PhoneCallRecorder mRecorder, boolean isPost) {
		super();
		this.mRecorder = mRecorder;
		this.isPost = isPost;
	}
}
