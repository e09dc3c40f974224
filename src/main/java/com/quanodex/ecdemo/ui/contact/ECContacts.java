package com.quanodex.ecdemo.ui.contact;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * A contact of the messaging lists: a colleague (chat account in account, or in contactId when
 * built by the contact search) or a customer (phone in phoneNumber). The index letter and the
 * pinyin come from the sort key.
 */
public class ECContacts {

    private static final HanyuPinyinOutputFormat PINYIN_FORMAT = new HanyuPinyinOutputFormat();

    static {
        PINYIN_FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        PINYIN_FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /**
     * Local row id (ContactDao); 0 until the contact is stored. -1 would mark it unusable.
     */
    private long id;
    private long rawId;
    private String contactId;
    private String nickname;
    private String name;
    private String account;
    private String userId;
    private String remark;
    private String sortKey;
    private String jobName;
    private String deptName;
    private String phoneNumber;
    private String displayName;
    private String searchName;

    public ECContacts() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getRawId() {
        return rawId;
    }

    public void setRawId(long rawId) {
        this.rawId = rawId;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getSearchName() {
        return searchName;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }

    /**
     * The user id the avatar picture is built from (ImagePathBuilder), as for the colleague rows.
     */
    public String getAvatar() {
        return userId;
    }

    /**
     * The pinyin (or the character itself when it has none) of each character of the sort key,
     * e.g. "张磊" gives {"zhang", "lei"}; {"#"} when there is no sort key.
     */
    public String[] getPinyinArray() {
        if (TextUtils.isEmpty(sortKey)) {
            return new String[]{"#"};
        }
        String[] pinyin = new String[sortKey.length()];
        for (int i = 0; i < sortKey.length(); i++) {
            pinyin[i] = pinyinOf(sortKey.charAt(i));
        }
        return pinyin;
    }

    /**
     * "A".."Z" from the first letter of the sort key's pinyin, "#" for anything else.
     */
    public String getSectionLetter() {
        char first = Character.toUpperCase(getPinyinArray()[0].charAt(0));
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }

    private static String pinyinOf(char c) {
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, PINYIN_FORMAT);
            if (readings != null && readings.length > 0) {
                return readings[0];
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // the format above is a valid combination
        }
        return String.valueOf(c);
    }
}
