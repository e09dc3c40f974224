/*
 * Serializable, cloneable product record for an order: price, grade, promotion id, period name, an
 * optional list of ladder price tiers, and the expanded and checked flags. Identity rests on id
 * alone, because equals and hashCode look at nothing else. Two records with the same id but
 * different prices are therefore equal and collide in sets and maps. clone copies the fields and
 * gives the copy its own ArrayList of tiers, so adding or removing tiers on the copy leaves the
 * original's list alone.
 */
package com.quanodex.platform.work.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderEntity  implements Serializable, Cloneable{
    private int allowModifyPrice;

    public int getAllowModifyPrice() {
        return allowModifyPrice;
    }

    public void setAllowModifyPrice(int allowModifyPrice) {
        this.allowModifyPrice = allowModifyPrice;
    }

    private String id;
	private String name;
	private String category;
	private double price; // 产品价格,
	private String gradeId;
	private String gradeName;
	private String promotionId;
	private String productQuarterName; //产品周期名称
	/**
	 * OrderInnerEntity switches to the tier lookup only when this is exactly 1; any other value
	 * means the base price is used.
	 */
	private int allowLadderPrice;//是否有阶梯价格{0:无,1:有}
	private boolean isExpaned;
	/**
	 * Neither flag takes part in equals or hashCode, so toggling them never changes identity.
	 */
	private boolean isChecked;
	private String productVersionName;
	/**
	 * Walked by OrderInnerEntity's tier lookup whenever allowLadderPrice is 1, with no null check,
	 * so it must be non-null in that case.
	 */
	private List<OrderLadder> productLadderPriceList;
    private double miniClassTotalhours;//总课时
    /**
     * When non-empty, OrderInnerEntity.initData copies this text straight into a mini class line's
     * total instead of computing quantity times unit price.
     */
    private String payment;//应收费用

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public double getMiniClassTotalhours() {
        return miniClassTotalhours;
    }

    public void setMiniClassTotalhours(double miniClassTotalhours) {
        this.miniClassTotalhours = miniClassTotalhours;
    }

    public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCategory() {
		return category;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getPrice() {
		return price;
	}

	public void setGradeId(String gradeId) {
		this.gradeId = gradeId;
	}

	public String getGradeId() {
		return gradeId;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public String getGradeName() {
		return gradeName;
	}

	public void setPromotionId(String promotionId) {
		this.promotionId = promotionId;
	}

	public String getPromotionId() {
		return promotionId;
	}

	public void setProductQuarterName(String productQuarterName) {
		this.productQuarterName = productQuarterName;
	}

	public String getProductQuarterName() {
		return productQuarterName;
	}

	public int getAllowLadderPrice() {
		return allowLadderPrice;
	}

	public boolean isExpaned() {
		return isExpaned;
	}

	public void setExpaned(boolean isExpaned) {
		this.isExpaned = isExpaned;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public String getProductVersionName() {
		return productVersionName;
	}

	public void setProductVersionName(String productVersionName) {
		this.productVersionName = productVersionName;
	}

    public void setAllowLadderPrice(int allowLadderPrice) {
        this.allowLadderPrice = allowLadderPrice;
    }

    public List<OrderLadder> getProductLadderPriceList() {
		return productLadderPriceList;
	}

	public void setProductLadderPriceList(
			List<OrderLadder> productLadderPriceList) {
		this.productLadderPriceList = productLadderPriceList;
	}

	@Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OrderEntity that = (OrderEntity) o;
        // A null id throws NullPointerException here, so the id must be set before the entity is
        // compared.
        return id.equals(that.id);
    }
    @Override
    public int hashCode() {
        // Consistent with equals because both use only id; like equals, it throws when id is null,
        // so set the id before putting the entity in a hash set or map.
        return id.hashCode();
    }

    @Override
    public OrderEntity clone() throws CloneNotSupportedException {
        OrderEntity clone= (OrderEntity) super.clone();
        // Only an ArrayList gets its own copy; a null list or any other List type stays shared
        // with the original after super.clone's field-by-field copy.
        if(this.productLadderPriceList!=null && this.productLadderPriceList instanceof ArrayList ){
            // ArrayList.clone is shallow: the copy has its own list, but the OrderLadder elements
            // are the same objects, so changing a tier's price through the clone changes it in the
            // original too.
            clone.productLadderPriceList=(List<OrderLadder>) ((ArrayList)this.productLadderPriceList).clone();
        }
        return clone;
    }
}
