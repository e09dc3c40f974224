package com.quanodex.platform.work.entity;

import java.util.List;

/**
 * Banner pictures of the workspace (getAppEndAdvertising.do).
 */
public class BannerPic {
    private List<Rows> rows;

    public List<Rows> getRows() {
        return rows;
    }

    /**
     * One banner page: pictureUrl is relative to the image base, a non-empty content is shown as a
     * web page when the banner is clicked.
     */
    public class Rows {
        private String pictureUrl;
        private String content;
        private String pictureTitleStr;

        public String getPictureUrl() {
            return pictureUrl;
        }

        public String getContent() {
            return content;
        }

        public String getPictureTitleStr() {
            return pictureTitleStr;
        }
    }
}
