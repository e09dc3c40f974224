/*
 * Models a student record with a nested StudentAccount of balance and lesson-hour figures, and
 * lets both travel between Android components as Parcelables. Every value is held as a String,
 * amounts, hours and times included, so any arithmetic or date handling falls to the caller. For
 * each class, writeToParcel and the Parcel constructor must visit fields in exactly the same
 * order. equals and hashCode rest on id alone, so two records with the same id match however their
 * other fields differ.
 */
package com.quanodex.platform.work.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Student implements Parcelable, Comparable<Student> {

    /**
     * Because id alone drives equals and hashCode, changing it on a Student already stored in a
     * HashSet or used as a HashMap key leaves the entry under its old hash, where a lookup with
     * the new id will not find it.
     */
    private String id;  // 学生ID
    private String name;  // 学生姓名
    private String sex;  // 性别
    private String blCampusId;  // 所属校区
    private String blCampusName;//名字
    private String statusName;  // 学生状态
    private String studyManagerId;  // 学习管理者ID
    private String studyManagerName;  // 学习规划师
    private String createUserId;  // 创建人ID
    private String createTime;  // 创建时间
    private String modifyTime;  // 修改时间
    private String modifyUserId;  // 修改人ID
    private String gradeName;  //  所在年级
    private String gradeId;  // 所在年级ID
    private String courseCount;  // 课程数
    /**
     * Written with writeParcelable and read back with readParcelable, so the account may be null
     * and still come back as null after a round trip.
     */
    private StudentAccount studentAccount;  // 账户信息
    private String lastStudyTime;  // 最后一次上课时间
    private String appPassword;  // 学生客户端密码
    /**
     * These three fields are separate from the like-named fields in StudentAccount; setting one
     * does not change the other, so the two copies can hold different values.
     */
    private String remainingAmount;  // 余额
    private String oneOnOneRemainingHour;  // 一对一课剩余课时
    private String miniRemainingHour;  // 小班课剩余课时
    private String mobileUserId;//手机端账户ID
    private String schoolName;//所在学校
    private String ccpAccount;//消息服务器账号
    private String ccpPwd;//密码
    private String ccpStatus;//状态
    private String openId;//微信id
    private String weChatAppId;//微信appid
    /**
     * statusCommonId and statusCommonName are the last two values in both parcel lists, after
     * weChatAppId.
     */
    private String statusCommonId;
    private String statusCommonName;

    /**
     * These accessors have no link to statusName; setting statusCommonName leaves statusName as it
     * was, and the reverse.
     */
    public String getStatusCommonName() {
        return statusCommonName;
    }

    public void setStatusCommonName(String statusCommonName) {
        this.statusCommonName = statusCommonName;
    }

    public String getStatusCommonId() {
        return statusCommonId;
    }

    public void setStatusCommonId(String statusCommonId) {
        this.statusCommonId = statusCommonId;
    }

    /**
     * Android finds this public static final field by the name CREATOR when rebuilding a Student
     * from a Parcel, so its name and modifiers must stay as they are.
     */
    public static final Parcelable.Creator<Student> CREATOR = new Parcelable.Creator<Student>() {
        @Override
        public Student createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which reads from the Parcel's current
            // position; that position must be the start of data written by writeToParcel.
            return new Student(in);
        }

        // Returns an array of the given size with every slot null, for use when a typed array of
        // Students is unparcelled.
        @Override
        public Student[] newArray(int size) {
            return new Student[size];
        }
    };

    /**
     * Reads thirty values in the order writeToParcel wrote them: twenty-nine strings, plus the
     * nested account in sixteenth place. Reading one value out of place shifts every later value
     * into the wrong field; swapping the name and sex reads, for example, would give each field
     * the other's data.
     */
    protected Student(Parcel in) {
        id = in.readString();
        name = in.readString();
        sex = in.readString();
        blCampusId = in.readString();
        blCampusName = in.readString();
        statusName = in.readString();
        studyManagerId = in.readString();
        studyManagerName = in.readString();
        createUserId = in.readString();
        createTime = in.readString();
        modifyTime = in.readString();
        modifyUserId = in.readString();
        gradeName = in.readString();
        gradeId = in.readString();
        courseCount = in.readString();
        // The class loader of StudentAccount lets readParcelable resolve the class name that
        // writeParcelable stored and reach that class's CREATOR.
        studentAccount = in.readParcelable(StudentAccount.class.getClassLoader());
        lastStudyTime = in.readString();
        appPassword = in.readString();
        remainingAmount = in.readString();
        oneOnOneRemainingHour = in.readString();
        miniRemainingHour = in.readString();
        mobileUserId = in.readString();
        schoolName = in.readString();
        ccpAccount = in.readString();
        ccpPwd = in.readString();
        ccpStatus = in.readString();
        openId = in.readString();
        weChatAppId = in.readString();
        statusCommonId = in.readString();
        statusCommonName = in.readString();
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getWeChatAppId() {
        return weChatAppId;
    }

    public void setWeChatAppId(String weChatAppId) {
        this.weChatAppId = weChatAppId;
    }

    public String getCcpAccount() {
        return ccpAccount;
    }

    public void setCcpAccount(String ccpAccount) {
        this.ccpAccount = ccpAccount;
    }

    public String getCcpPwd() {
        return ccpPwd;
    }

    public void setCcpPwd(String ccpPwd) {
        this.ccpPwd = ccpPwd;
    }

    public String getCcpStatus() {
        return ccpStatus;
    }

    public void setCcpStatus(String ccpStatus) {
        this.ccpStatus = ccpStatus;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getMobileUserId() {
        return mobileUserId;
    }

    public void setMobileUserId(String mobileUserId) {
        this.mobileUserId = mobileUserId;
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

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSex() {
        return sex;
    }

    public void setBlCampusId(String blCampusId) {
        this.blCampusId = blCampusId;
    }

    public String getBlCampusId() {
        return blCampusId;
    }

    public void setBlCampusName(String blCampusName) {
        this.blCampusName = blCampusName;
    }

    public String getBlCampusName() {
        return blCampusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStudyManagerId(String studyManagerId) {
        this.studyManagerId = studyManagerId;
    }

    public String getStudyManagerId() {
        return studyManagerId;
    }

    public void setStudyManagerName(String studyManagerName) {
        this.studyManagerName = studyManagerName;
    }

    public String getStudyManagerName() {
        return studyManagerName;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyUserId(String modifyUserId) {
        this.modifyUserId = modifyUserId;
    }

    public String getModifyUserId() {
        return modifyUserId;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setCourseCount(String courseCount) {
        this.courseCount = courseCount;
    }

    public String getCourseCount() {
        return courseCount;
    }

    public void setStudentAccount(StudentAccount studentAccount) {
        this.studentAccount = studentAccount;
    }

    public StudentAccount getStudentAccount() {
        return studentAccount;
    }

    public void setLastStudyTime(String lastStudyTime) {
        this.lastStudyTime = lastStudyTime;
    }

    public String getLastStudyTime() {
        return lastStudyTime;
    }

    public void setAppPassword(String appPassword) {
        this.appPassword = appPassword;
    }

    public String getAppPassword() {
        return appPassword;
    }

    public void setRemainingAmount(String remainingAmount) {
        this.remainingAmount = remainingAmount;
    }

    public String getRemainingAmount() {
        return remainingAmount;
    }

    public void setOneOnOneRemainingHour(String oneOnOneRemainingHour) {
        this.oneOnOneRemainingHour = oneOnOneRemainingHour;
    }

    public String getOneOnOneRemainingHour() {
        return oneOnOneRemainingHour;
    }

    public void setMiniRemainingHour(String miniRemainingHour) {
        this.miniRemainingHour = miniRemainingHour;
    }

    public String getMiniRemainingHour() {
        return miniRemainingHour;
    }

    /**
     * No field is a file descriptor, so no special-content flag is reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes thirty entries in a fixed order that the Parcel constructor mirrors. Adding, removing
     * or reordering a field means making the same change in both methods. Null strings are written
     * as null and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id is written first, so it is the first string the constructor reads back.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(sex);
        dest.writeString(blCampusId);
        dest.writeString(blCampusName);
        dest.writeString(statusName);
        dest.writeString(studyManagerId);
        dest.writeString(studyManagerName);
        dest.writeString(createUserId);
        dest.writeString(createTime);
        dest.writeString(modifyTime);
        dest.writeString(modifyUserId);
        dest.writeString(gradeName);
        dest.writeString(gradeId);
        dest.writeString(courseCount);
        // Passes the caller's flags down so the nested account is written under the same flags,
        // and records the class name that readParcelable uses to rebuild it.
        dest.writeParcelable(studentAccount, flags);
        dest.writeString(lastStudyTime);
        dest.writeString(appPassword);
        dest.writeString(remainingAmount);
        dest.writeString(oneOnOneRemainingHour);
        dest.writeString(miniRemainingHour);
        dest.writeString(mobileUserId);
        dest.writeString(schoolName);
        dest.writeString(ccpAccount);
        dest.writeString(ccpPwd);
        dest.writeString(ccpStatus);
        dest.writeString(openId);
        dest.writeString(weChatAppId);
        dest.writeString(statusCommonId);
        // statusCommonName is the thirtieth and last entry, matching the constructor's final read.
        dest.writeString(statusCommonName);
    }

    @Override
    public int compareTo(Student another) {
        return 0;
    }

    /**
     * Equality depends on id only: a Student with id "42" and name "A" equals one with id "42" and
     * name "B". The exact-class check means a subclass instance never equals a plain Student, even
     * with the same id.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Student student = (Student) o;

        return id.equals(student.id);

    }

    /**
     * Hashes the same id that equals compares, so students that are equal always produce the same
     * hash code, as hash-based collections require.
     */
    @Override
    public int hashCode() {
        return id.hashCode();
    }

    /**
     * 账户信息
     */
    public static class StudentAccount implements Parcelable {
        /**
         * Nothing checks that this studentId matches the owning Student's id. The fields below
         * fall into unprefixed totals, then oneOnOne, mini and other groups, then a few further
         * balance fields.
         */
        private String studentId;
        private String totalAmount;  // 总量
        private String paidAmount;  // 已付
        private String planAmount;  // 期望
        private String remainingAmount;  // 余额
        private String consumeAmount;  // 已课
        /**
         * The oneOnOne-prefixed fields from here through oneOnOneFreeCompletedHour mix money
         * amounts and hour counts, all stored as Strings with no numeric check.
         */
        private String oneOnOnePaidAmount;  // 已付
        private String oneOnOneConsumeAmount;  // 已课
        private String oneOnOneRemainingAmount;  // 金额
        private String oneOnOneRemainingHour;  // 剩余课时
        private String oneOnOneArrangedHour;  // 已排课时
        private String oneOnOneCompletedHour;  // 有效（有效课时）
        private String oneOnOneFreePaidHour;  // 已送
        private String oneOnOneFreeCompletedHour;  // 已送有效
        /**
         * The mini-prefixed group holds three amounts and one hour count.
         */
        private String miniPaidAmount;  // 已付
        private String miniConsumeAmount;  // 已扣
        private String miniRemainingAmount;  // 余额
        private String miniRemainingHour;  //课时
        /**
         * The other-prefixed group holds amounts only and has no hour field.
         */
        private String otherPaidAmount;  // 已付
        private String otherConsumeAmount;  // 已扣
        private String otherRemainingAmount;  // 余额
        private String ecsRemainingAmount;  // 专项
        private String promotinAmount;  // 促销
        private String electronicAccount;  // 电子账户
        private String availableAmount;   // 可用余额
        private String arrangedAmount;   // 未排余额

        /**
         * Setters store values as given, and no field is derived from another. Setting paidAmount
         * to "100" and consumeAmount to "30" leaves remainingAmount at whatever was last set, not
         * "70".
         */
        public void setStudentId(String studentId) {
            this.studentId = studentId;
        }

        public String getStudentId() {
            return studentId;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public void setPaidAmount(String paidAmount) {
            this.paidAmount = paidAmount;
        }

        public String getPaidAmount() {
            return paidAmount;
        }

        public void setPlanAmount(String planAmount) {
            this.planAmount = planAmount;
        }

        public String getPlanAmount() {
            return planAmount;
        }

        public void setRemainingAmount(String remainingAmount) {
            this.remainingAmount = remainingAmount;

        }

        public String getRemainingAmount() {
            return remainingAmount;

        }

        public void setConsumeAmount(String consumeAmount) {
            this.consumeAmount = consumeAmount;

        }

        public String getConsumeAmount() {
            return consumeAmount;

        }

        public void setOneOnOnePaidAmount(String oneOnOnePaidAmount) {
            this.oneOnOnePaidAmount = oneOnOnePaidAmount;

        }

        public String getOneOnOnePaidAmount() {
            return oneOnOnePaidAmount;

        }

        public void setOneOnOneConsumeAmount(String oneOnOneConsumeAmount) {
            this.oneOnOneConsumeAmount = oneOnOneConsumeAmount;

        }

        public String getOneOnOneConsumeAmount() {
            return oneOnOneConsumeAmount;

        }

        public void setOneOnOneRemainingAmount(String oneOnOneRemainingAmount) {
            this.oneOnOneRemainingAmount = oneOnOneRemainingAmount;

        }

        public String getOneOnOneRemainingAmount() {
            return oneOnOneRemainingAmount;

        }

        public void setOneOnOneRemainingHour(String oneOnOneRemainingHour) {
            this.oneOnOneRemainingHour = oneOnOneRemainingHour;

        }

        public String getOneOnOneRemainingHour() {
            return oneOnOneRemainingHour;

        }

        public void setOneOnOneArrangedHour(String oneOnOneArrangedHour) {
            this.oneOnOneArrangedHour = oneOnOneArrangedHour;

        }

        public String getOneOnOneArrangedHour() {
            return oneOnOneArrangedHour;

        }

        public void setOneOnOneCompletedHour(String oneOnOneCompletedHour) {
            this.oneOnOneCompletedHour = oneOnOneCompletedHour;

        }

        public String getOneOnOneCompletedHour() {
            return oneOnOneCompletedHour;

        }

        public void setOneOnOneFreePaidHour(String oneOnOneFreePaidHour) {
            this.oneOnOneFreePaidHour = oneOnOneFreePaidHour;

        }

        public String getOneOnOneFreePaidHour() {
            return oneOnOneFreePaidHour;

        }

        public void setOneOnOneFreeCompletedHour(String oneOnOneFreeCompletedHour) {
            this.oneOnOneFreeCompletedHour = oneOnOneFreeCompletedHour;

        }

        public String getOneOnOneFreeCompletedHour() {
            return oneOnOneFreeCompletedHour;

        }

        public void setMiniPaidAmount(String miniPaidAmount) {
            this.miniPaidAmount = miniPaidAmount;

        }

        public String getMiniPaidAmount() {
            return miniPaidAmount;

        }

        public void setMiniConsumeAmount(String miniConsumeAmount) {
            this.miniConsumeAmount = miniConsumeAmount;

        }

        public String getMiniConsumeAmount() {
            return miniConsumeAmount;

        }

        public void setMiniRemainingAmount(String miniRemainingAmount) {
            this.miniRemainingAmount = miniRemainingAmount;

        }

        public String getMiniRemainingAmount() {
            return miniRemainingAmount;

        }

        public void setMiniRemainingHour(String miniRemainingHour) {
            this.miniRemainingHour = miniRemainingHour;

        }

        public String getMiniRemainingHour() {
            return miniRemainingHour;

        }

        public void setOtherPaidAmount(String otherPaidAmount) {
            this.otherPaidAmount = otherPaidAmount;

        }

        public String getOtherPaidAmount() {
            return otherPaidAmount;

        }

        public void setOtherConsumeAmount(String otherConsumeAmount) {
            this.otherConsumeAmount = otherConsumeAmount;

        }

        public String getOtherConsumeAmount() {
            return otherConsumeAmount;

        }

        public void setOtherRemainingAmount(String otherRemainingAmount) {
            this.otherRemainingAmount = otherRemainingAmount;

        }

        public String getOtherRemainingAmount() {
            return otherRemainingAmount;

        }

        public void setEcsRemainingAmount(String ecsRemainingAmount) {
            this.ecsRemainingAmount = ecsRemainingAmount;

        }

        public String getEcsRemainingAmount() {
            return ecsRemainingAmount;

        }

        public void setPromotinAmount(String promotinAmount) {
            this.promotinAmount = promotinAmount;

        }

        public String getPromotinAmount() {
            return promotinAmount;

        }

        public void setElectronicAccount(String electronicAccount) {
            this.electronicAccount = electronicAccount;

        }

        public String getElectronicAccount() {
            return electronicAccount;

        }

        public void setAvailableAmount(String availableAmount) {
            this.availableAmount = availableAmount;

        }

        public String getAvailableAmount() {
            return availableAmount;

        }

        public void setArrangedAmount(String arrangedAmount) {
            this.arrangedAmount = arrangedAmount;

        }

        public String getArrangedAmount() {
            return arrangedAmount;

        }

        /**
         * Follows the same CREATOR contract as Student's; Student's Parcel constructor reaches it
         * through readParcelable.
         */
        public static final Creator<StudentAccount> CREATOR = new Creator<StudentAccount>() {
            @Override
            public StudentAccount createFromParcel(Parcel in) {
                return new StudentAccount(in);
            }

            @Override
            public StudentAccount[] newArray(int size) {
                return new StudentAccount[size];
            }
        };

        /**
         * No field is a file descriptor, so 0 is returned.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes twenty-six strings in declaration order, from studentId to arrangedAmount; the
         * Parcel constructor reads them back in that same order, so the two lists must change
         * together.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(studentId);
            dest.writeString(totalAmount);
            dest.writeString(paidAmount);
            dest.writeString(planAmount);
            dest.writeString(remainingAmount);
            dest.writeString(consumeAmount);
            dest.writeString(oneOnOnePaidAmount);
            dest.writeString(oneOnOneConsumeAmount);
            dest.writeString(oneOnOneRemainingAmount);
            dest.writeString(oneOnOneRemainingHour);
            dest.writeString(oneOnOneArrangedHour);
            dest.writeString(oneOnOneCompletedHour);
            dest.writeString(oneOnOneFreePaidHour);
            dest.writeString(oneOnOneFreeCompletedHour);
            dest.writeString(miniPaidAmount);
            dest.writeString(miniConsumeAmount);
            dest.writeString(miniRemainingAmount);
            dest.writeString(miniRemainingHour);
            dest.writeString(otherPaidAmount);
            dest.writeString(otherConsumeAmount);
            dest.writeString(otherRemainingAmount);
            dest.writeString(ecsRemainingAmount);
            dest.writeString(promotinAmount);
            dest.writeString(electronicAccount);
            dest.writeString(availableAmount);
            dest.writeString(arrangedAmount);
        }

        /**
         * Mirrors writeToParcel one read per write, studentId first and arrangedAmount
         * twenty-sixth. A missing or extra read shifts every later value into the wrong field.
         */
        protected StudentAccount(Parcel in) {
            studentId = in.readString();
            totalAmount = in.readString();
            paidAmount = in.readString();
            planAmount = in.readString();
            remainingAmount = in.readString();
            consumeAmount = in.readString();
            oneOnOnePaidAmount = in.readString();
            oneOnOneConsumeAmount = in.readString();
            oneOnOneRemainingAmount = in.readString();
            oneOnOneRemainingHour = in.readString();
            oneOnOneArrangedHour = in.readString();
            oneOnOneCompletedHour = in.readString();
            oneOnOneFreePaidHour = in.readString();
            oneOnOneFreeCompletedHour = in.readString();
            miniPaidAmount = in.readString();
            miniConsumeAmount = in.readString();
            miniRemainingAmount = in.readString();
            miniRemainingHour = in.readString();
            otherPaidAmount = in.readString();
            otherConsumeAmount = in.readString();
            otherRemainingAmount = in.readString();
            ecsRemainingAmount = in.readString();
            promotinAmount = in.readString();
            electronicAccount = in.readString();
            availableAmount = in.readString();
            arrangedAmount = in.readString();
        }

        /**
         * Allows an account to be built by hand and filled through setters, with every field
         * starting as null. Student, by contrast, declares only its Parcel constructor.
         */
        public StudentAccount() {
        }
    }
}
