/*
 * One order line: a product, an optional mini class, and string fields for quantity, unit price,
 * promotion and amounts. initData fills the line according to the product's category and sets
 * quantity first. caculateJieTiPrice then picks the unit price from the ladder tier that covers
 * that quantity, and totalPrice and payment are derived from the result. syncData copies the
 * computed fields from another line onto this one. clone also clones product and mini class, so
 * edits to the copy's product fields do not reach the original.
 */
package com.quanodex.platform.work.entity;

import com.prileria.android.util.ThreadLocalDateUtil;
import com.prileria.android.util.StringUtil;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OrderInnerEntity  implements Serializable,Cloneable{
	private OrderEntity product;
	private MiniClassEntity miniClass;//可以为null
	private String quantity;
    private String ladderStr;
	private String payment;
	private String promotionIds;
	private String promotionNames;
	private String promotionAmount;
	private String totalPrice;
	private String realPrice;
	private String firstSchoolTime;// 学员开学时间

	public String getPromotionNames() {
		return promotionNames;
	}

	public void setPromotionNames(String promotionNames) {
		this.promotionNames = promotionNames;
	}

	public void setProduct(OrderEntity product) {
		this.product = product;
	}

	public OrderEntity getProduct() {
		return product;
	}

	public MiniClassEntity getMiniClass() {
		return miniClass;
	}

	public void setMiniClass(MiniClassEntity miniClass) {
		this.miniClass = miniClass;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getPayment() {
		return payment;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}

	public String getPromotionIds() {
		return promotionIds;
	}

	public void setPromotionIds(String promotionIds) {
		this.promotionIds = promotionIds;
	}

	public String getPromotionAmount() {
		return promotionAmount;
	}

	public void setPromotionAmount(String promotionAmount) {
		this.promotionAmount = promotionAmount;
	}

	public String getFirstSchoolTime() {
		return firstSchoolTime;
	}

	public void setFirstSchoolTime(String firstSchoolTime) {
		this.firstSchoolTime = firstSchoolTime;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getRealPrice() {
		return realPrice;
	}

	public void setRealPrice(String realPrice) {
		this.realPrice = realPrice;
	}

    public String getLadderStr() {
        return ladderStr;
    }

    public void setLadderStr(String ladderStr) {
        this.ladderStr = ladderStr;
    }

    /**
     * Equal when the products are equal and both lines have the same mini class or both have none.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OrderInnerEntity that = (OrderInnerEntity) o;

        // A null product throws here. Amounts, quantity and promotions are ignored, so two lines
        // for the same product id with no mini class are equal even if their prices differ.
        return (product.equals(that.product))&& (miniClass != null ? miniClass.equals(that.miniClass) : that.miniClass == null);

    }

    @Override
    public int hashCode() {
		// Matches equals: built only from product, which hashes by id, and miniClass, so lines
		// differing only in amounts hash the same.
		int result=product.hashCode();
		result = 31 * result + (miniClass != null ? miniClass.hashCode() : 0);
		return result;
	}

	public void initData() {
		// OrderParam.noDiscount is null, so this == test is true exactly when the product has no
		// promotion id. Both branches store an empty promotion id and differ only in the display
		// name.
		if (product.getPromotionId() == OrderParam.noDiscount) {
			this.setPromotionIds(OrderParam.OrderDiscountEnum.nulls.value);
			this.setPromotionNames(OrderParam.OrderDiscountEnum.nulls.name);
		} else {
			this.setPromotionIds(OrderParam.OrderDiscountEnum.empty.value);
			this.setPromotionNames(OrderParam.OrderDiscountEnum.empty.name);
		}
		// The promotion amount always starts empty, whatever the category.
		this.promotionAmount = OrderParam.empty;

		// For this category quantity is fixed at 1, so the total is just the unit price: base
		// price 120.0 with no ladder gives realPrice "120.0" and totalPrice "120.0".
		if (CourseType.other.value.equals(product.getCategory())) {
			this.quantity = "1";
			// 计算阶梯价格
			this.caculateJieTiPrice();
			this.totalPrice = String.valueOf(1 * Double.valueOf(realPrice));
		} else if (CourseType.miniclass.value.equals(product.getCategory())) {
			if (miniClass != null) {
				// Remaining hours are total hours minus hours consumed, e.g. 40.0 total and 12.0
				// consumed gives quantity "28.0". Without a mini class the full total is used.
				this.quantity = String.valueOf(product.getMiniClassTotalhours()
						- miniClass.getConsume());
			} else {
				this.quantity = String
						.valueOf(product.getMiniClassTotalhours());
			}
			// 计算阶梯价格
			this.caculateJieTiPrice();

			// No hours left, e.g. "0.0" from the subtraction, leaves the quantity empty.
			if (Double.valueOf(this.quantity) == 0) {
				// Checked after the tier lookup, so a zero quantity still took part in the search
				// as 0.
				this.quantity = OrderParam.empty;
			}
			// A payment already on the product wins over the computed total. Otherwise total =
			// quantity × unit price, formatted with df: 28.0 × 150.0 gives "4200", and an empty
			// quantity gives "0".
			if(StringUtil.isEmpty(product.getPayment())){
                if(StringUtil.isEmpty(this.quantity)){
                    this.totalPrice = df.format(0);
                }else{
                    this.totalPrice = df.format(Double.valueOf(this.quantity)
                            * Double.valueOf(realPrice));
                }
			}else{
				this.totalPrice = product.getPayment();
			}

		} else {
			// Any other category gets an empty quantity, which the tier lookup reads as 0, and a
			// fixed total of "0".
			this.quantity = OrderParam.empty;
			// 计算阶梯价格
			this.caculateJieTiPrice();
			this.totalPrice = OrderParam.zero;
		}
		/**
		 * 设置实收的值
		 */
		this.payment = this.totalPrice;

		// 初始化学员开学时间
        if (CourseType.miniclass.value.equals(product.getCategory())){
            // Only mini class lines get a start date, today's date formatted through
            // ThreadLocalDateUtil; other categories keep whatever firstSchoolTime already held.
            this.firstSchoolTime =  ThreadLocalDateUtil.formatIsoDate(new Date());
        }
	}

    /**
     * 计算阶梯价格
     */
    private void caculateJieTiPrice(){
        // An empty quantity counts as 0 for the tier search rather than failing to parse.
        double quantity=0;
        if(!StringUtil.isEmpty(this.quantity)){
            quantity=  Double.valueOf(this.quantity);
        }

        // Starts from the base product price and keeps it when the product has no ladder or no
        // tier matches.
        realPrice = String.valueOf(product.getPrice());
        // 当前数量的单价
        if (product.getAllowLadderPrice() == 1) {
            // 当前课程为阶梯产品
            List<OrderLadder> array = product
                    .getProductLadderPriceList();
            // Tiers are scanned in list order, not sorted by ladderOrder, and both bounds are
            // inclusive. With tiers 1–10 and 10–20, a quantity of 10 takes the first tier's price.
            for (int index = 0; index < array.size(); index++) {
                if (quantity >= array.get(index).getProductQuantityStart()
                        && quantity <= array.get(index)
                        .getProductQuantityEnd()) {
                    realPrice = String.valueOf(array.get(index)
                            .getProductPirce());
                    break;
                }
            }
        }

    }



    public void clearData() {
        // Resets by rerunning initData, so quantity, promotion and amount edits are replaced by
        // the values derived from the product.
        initData();
    }

	/**
	 * 同步返回的数据
	 */
	public void syncData(OrderInnerEntity inner) {
		// Copies the computed fields but not product, miniClass or ladderStr, so this line's
		// equals and hashCode results are unchanged.
		this.setQuantity(inner.getQuantity());
		this.setPayment(inner.getPayment());
		this.setPromotionIds(inner.getPromotionIds());
		this.setPromotionNames(inner.getPromotionNames());
		this.setPromotionAmount(inner.getPromotionAmount());
		this.setTotalPrice(inner.getTotalPrice());
		this.setRealPrice(inner.getRealPrice());
		this.setFirstSchoolTime(inner.getFirstSchoolTime());
	}

	@Override
	public OrderInnerEntity clone() throws CloneNotSupportedException {
		OrderInnerEntity clone= (OrderInnerEntity) super.clone();
		// The product clone gives the copy its own ladder list, as OrderEntity.clone arranges;
		// miniClass is cloned only when present.
		clone.product=this.product.clone();
		if(this.miniClass!=null){
			clone.miniClass= this.miniClass.clone();
		}
		return clone;
	}

	/**
	 * Shared by all instances. It keeps up to two decimals with no trailing zeros, and uses US
	 * symbols so the decimal mark is '.' on any device locale. That keeps totals parseable by
	 * Double.valueOf.
	 */
	private static DecimalFormat df = new DecimalFormat( "#.##", new DecimalFormatSymbols(Locale.US));

}
