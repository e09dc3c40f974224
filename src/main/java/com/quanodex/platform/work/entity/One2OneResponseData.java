package com.quanodex.platform.work.entity;

/**
 * One charge entry of One2OneResponseDatas.
 */
public class One2OneResponseData {


}
