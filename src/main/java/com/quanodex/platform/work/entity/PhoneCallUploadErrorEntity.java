/*
 * Pairs a PhoneCallRecorder with an isPost flag. Both are set together by the constructor or
 * changed separately through the setters; the class only carries them and never acts on the
 * recorder.
 */
package com.quanodex.platform.work.entity;

import com.quanodex.platform.work.PhonRecorder.entity.PhoneCallRecorder;

public class PhoneCallUploadErrorEntity {
    private PhoneCallRecorder mRecorder;
    private boolean isPost;

    public boolean isPost() {
        return isPost;
    }

    public void setPost(boolean isPost) {
        this.isPost = isPost;
    }

    public PhoneCallRecorder getRecorder() {
        return mRecorder;
    }

    public void setRecorder(PhoneCallRecorder recorder) {
        mRecorder = recorder;
    }

    public PhoneCallUploadErrorEntity(PhoneCallRecorder recorder, boolean isPost) {
        mRecorder = recorder;
        this.isPost = isPost;
    }
}
