/*
 * Shared constants for order lines. noDiscount is null, which OrderInnerEntity tests with ==, and
 * both OrderDiscountEnum values carry an empty id, differing only in display name.
 */
package com.quanodex.platform.work.entity;

public class OrderParam {
    public static String noDiscount=null;
    public static String allDiscount="-1";
    public static String caculationg="正在计算..";
    public static String zero="0";
    public static String empty="";

    public static enum OrderDiscountEnum{
        empty("","无"),
    	nulls("","无可选优惠");

        public String value;
        public String name;

        private OrderDiscountEnum(String value,String name){
            this.value=value;
            this.name=name;
        }
    }

}
