/*
 * Carries one contract's summary as String fields that can pass between Android components as a
 * Parcelable: ids, student, per-category and total amounts, paid and pending amounts, signer,
 * remark, sign time, product count, campus and invoice details. writeToParcel writes all seventeen
 * fields and the Parcel constructor reads them back in exactly the same order, so the two lists
 * must stay aligned. Amounts and counts stay Strings, so no arithmetic or formatting happens here.
 */
package com.quanodex.platform.work.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ContractListItemEntity implements Parcelable {
    private String contractId;
    private String stuName;
    private String stuGrade;
    /**
     * Amounts are Strings, so a value like "100.50" keeps its text form, and no relation between
     * total, paid and pending amounts is checked here.
     */
    private String oneOnOneTotalAmount;
    private String miniClassTotalAmount;
    private String otherTotalAmount;
    private String totalAmount;
    private String promotionAmount;
    private String paidAmount;
    private String pendingAmount;
    private String signByWho;
    private String remark;
    private String signTime;
    /**
     * productCount is also a String and needs parsing before any use as a number.
     */
    private String productCount;
    private String blCampusName;
    private String contractInvoiceName;
    private String invoiceRemark;

    /**
     * The two invoice fields are declared last and are also written and read last in the parcel,
     * after blCampusName.
     */
    public String getContractInvoiceName() {
        return contractInvoiceName;
    }

    public void setContractInvoiceName(String contractInvoiceName) {
        this.contractInvoiceName = contractInvoiceName;
    }

    public String getInvoiceRemark() {
        return invoiceRemark;
    }

    public void setInvoiceRemark(String invoiceRemark) {
        this.invoiceRemark = invoiceRemark;
    }

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public String getStuGrade() {
        return stuGrade;
    }

    public void setStuGrade(String stuGrade) {
        this.stuGrade = stuGrade;
    }

    public String getOneOnOneTotalAmount() {
        return oneOnOneTotalAmount;
    }

    public void setOneOnOneTotalAmount(String oneOnOneTotalAmount) {
        this.oneOnOneTotalAmount = oneOnOneTotalAmount;
    }

    public String getMiniClassTotalAmount() {
        return miniClassTotalAmount;
    }

    public void setMiniClassTotalAmount(String miniClassTotalAmount) {
        this.miniClassTotalAmount = miniClassTotalAmount;
    }

    public String getOtherTotalAmount() {
        return otherTotalAmount;
    }

    public void setOtherTotalAmount(String otherTotalAmount) {
        this.otherTotalAmount = otherTotalAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getPromotionAmount() {
        return promotionAmount;
    }

    public void setPromotionAmount(String promotionAmount) {
        this.promotionAmount = promotionAmount;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(String paidAmount) {
        this.paidAmount = paidAmount;
    }

    public String getPendingAmount() {
        return pendingAmount;
    }

    public void setPendingAmount(String pendingAmount) {
        this.pendingAmount = pendingAmount;
    }

    public String getSignByWho() {
        return signByWho;
    }

    public void setSignByWho(String signByWho) {
        this.signByWho = signByWho;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public String getProductCount() {
        return productCount;
    }

    public void setProductCount(String productCount) {
        this.productCount = productCount;
    }

    public String getBlCampusName() {
        return blCampusName;
    }

    public void setBlCampusName(String blCampusName) {
        this.blCampusName = blCampusName;
    }

    /**
     * Reads fields in the order writeToParcel writes them. If either side gains, loses or reorders
     * a field, every later field gets the wrong value; for example, dropping stuGrade here would
     * put the one-on-one amount into stuGrade. Null Strings come back as null, since
     * Parcel.readString returns what writeString stored.
     */
    protected ContractListItemEntity(Parcel in) {
        contractId = in.readString();
        stuName = in.readString();
        stuGrade = in.readString();
        oneOnOneTotalAmount = in.readString();
        miniClassTotalAmount = in.readString();
        otherTotalAmount = in.readString();
        totalAmount = in.readString();
        promotionAmount = in.readString();
        paidAmount = in.readString();
        pendingAmount = in.readString();
        signByWho = in.readString();
        remark = in.readString();
        signTime = in.readString();
        productCount = in.readString();
        blCampusName = in.readString();
        contractInvoiceName = in.readString();
        invoiceRemark = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR. createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array of the given size with every slot null.
     */
    public static final Creator<ContractListItemEntity> CREATOR = new Creator<ContractListItemEntity>() {
        @Override
        public ContractListItemEntity createFromParcel(Parcel in) {
            return new ContractListItemEntity(in);
        }

        @Override
        public ContractListItemEntity[] newArray(int size) {
            return new ContractListItemEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor, the only case the Parcelable contract
        // asks to flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is ignored. This write order defines the parcel layout the Parcel constructor
        // depends on, ending with contractInvoiceName and invoiceRemark after blCampusName.
        dest.writeString(contractId);
        dest.writeString(stuName);
        dest.writeString(stuGrade);
        dest.writeString(oneOnOneTotalAmount);
        dest.writeString(miniClassTotalAmount);
        dest.writeString(otherTotalAmount);
        dest.writeString(totalAmount);
        dest.writeString(promotionAmount);
        dest.writeString(paidAmount);
        dest.writeString(pendingAmount);
        dest.writeString(signByWho);
        dest.writeString(remark);
        dest.writeString(signTime);
        dest.writeString(productCount);
        dest.writeString(blCampusName);
        dest.writeString(contractInvoiceName);
        dest.writeString(invoiceRemark);
    }
}
