package com.quanodex.platform.work.inter;

/**
 * Result of a file upload; both get the upload's result entity.
 */
public interface UploadCallback {

    void onSuccess(Object entity);

    void onFailure(Object entity);
}
