package com.quanodex.platform.work.uploadHandler;

/**
 * One background upload run by UploadPictureService: started once, cancelled when the service
 * stops.
 */
public interface UploadTask {

    void start();

    void cancel();
}
