/*
 * Carries a single isPost flag, reachable both as a public field and through isPost and setPost.
 */
package com.quanodex.platform.work.entity;

public class PhoneCallUploadedEntity{
    public boolean isPost;

    public PhoneCallUploadedEntity(boolean isPost) {
        this.isPost = isPost;
    }

    public boolean isPost() {
        return isPost;
    }

    public void setPost(boolean post) {
        isPost = post;
    }
}
