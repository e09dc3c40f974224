package com.quanodex.platform.work.PhonRecorder.entity;

import java.util.List;

/**
 * STS credentials for an OSS upload (data of getAppFileStsAuth.do): one object key per requested
 * file.
 */
public class AliyunOssEntity {
    private List<String> objectKeys;
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String bucketName;

    public List<String> getObjectKeys() {
        return objectKeys;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getBucketName() {
        return bucketName;
    }
}
