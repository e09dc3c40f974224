package com.quanodex.platform.work.entity;

/**
 * Reply of createOrGetTemporaryPromotion.do: the temporary promotion made for a typed discount.
 */
public class OrderRandomDiscountEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
