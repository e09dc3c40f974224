/*
 * One price tier of a product: a price that applies to quantities from productQuantityStart to
 * productQuantityEnd, plus an ordering index. compareTo ranks tiers by ladderOrder so a list of
 * them can be sorted. OrderInnerEntity's tier lookup ignores that order and checks each tier's
 * inclusive range in list order.
 */
package com.quanodex.platform.work.entity;

import java.io.Serializable;

/**
 * 阶梯价格实体
 *
 */
public class OrderLadder implements Serializable,Comparable<OrderLadder> {
	private String id;
	private int ladderOrder;// 阶梯排序
	private String productId;// 产品Id
	private double productPirce;// 产品价格
	private double productQuantityEnd; // 截至数量
	private double productQuantityStart;// 开始数量

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getLadderOrder() {
		return ladderOrder;
	}

	public void setLadderOrder(int ladderOrder) {
		this.ladderOrder = ladderOrder;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public double getProductPirce() {
		return productPirce;
	}

	public void setProductPirce(double productPirce) {
		this.productPirce = productPirce;
	}

	public double getProductQuantityEnd() {
		return productQuantityEnd;
	}

	public void setProductQuantityEnd(double productQuantityEnd) {
		this.productQuantityEnd = productQuantityEnd;
	}

	public double getProductQuantityStart() {
		return productQuantityStart;
	}

	public void setProductQuantityStart(double productQuantityStart) {
		this.productQuantityStart = productQuantityStart;
	}

	/**
	 * Orders tiers by ladderOrder, lowest first.
	 */
	@Override
	public int compareTo(OrderLadder another) {
		// Explicit comparisons instead of subtraction; tiers that share a ladderOrder compare as 0
		// even when their ranges or prices differ.
		if(this.ladderOrder>another.ladderOrder){
			return 1;
		}else if(this.ladderOrder<another.ladderOrder){
			return -1;
		}else{
			return 0;
		}
	}
}
