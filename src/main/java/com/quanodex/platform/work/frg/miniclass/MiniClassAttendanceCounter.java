/*
 * Tracks roll-call status changes made through radio buttons and keeps running totals for the four
 * statuses. setAttendents stores the full list and adds its current statuses to the counters. It
 * must run before updateStatusFromRadio, which needs the internal list that setAttendents creates.
 * Each radio change moves one student between counters, records the student as touched and reports
 * the totals. buildAttendanceParams then turns only the touched students into submission records,
 * and the static helper serialises them with Gson.
 */
package com.quanodex.platform.work.frg.miniclass;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.MiniClassContractStatus;
import com.quanodex.platform.work.entity.MiniClassStuStatus;
import com.quanodex.platform.work.entity.MiniClassStudentAttendent;
import com.quanodex.platform.work.entity.StudentAttendanceParam;

import java.util.ArrayList;
import java.util.List;

public class MiniClassAttendanceCounter {

    private int completeCount;//出勤数量
    private int lateCount;//迟到数量
    private int leaveCount;//请假数量
    private int absentCount;//缺席数量

    private List<StudentAttendanceParam> attendanceParams; //格式化后的出勤状态记录
    /**
     * Holds only students changed through updateStatusFromRadio, in order of their first change;
     * attendentList holds the full list.
     */
    private List<MiniClassStudentAttendent> attendents; //内部使用。用来存储点过的出勤状态
    private CountListener listener;
    private int delta = 0;
    private List<MiniClassStudentAttendent> attendentList;

    /**
     * 从 Radio button 更新学员出勤状态
     */
    public void updateStatusFromRadio(MiniClassStudentAttendent attendent, int id) {
        // Example: a LATE student switched to rb_Absent lowers lateCount by 1 and raises
        // absentCount by 1; any other id sets NEW, which no counter tracks.
        updateCounts(attendent, false);
        switch (id) {
            case R.id.rb_complete:
                attendent.setMiniClassAttendanceStatus(MiniClassStuStatus.COMPLETE.getKey());
                break;
            case R.id.rb_late:
                attendent.setMiniClassAttendanceStatus(MiniClassStuStatus.LATE.getKey());
                break;
            case R.id.rb_leave:
                attendent.setMiniClassAttendanceStatus(MiniClassStuStatus.LEAVE.getKey());
                break;
            case R.id.rb_Absent:
                attendent.setMiniClassAttendanceStatus(MiniClassStuStatus.ABSENT.getKey());
                break;
            default:
                attendent.setMiniClassAttendanceStatus(MiniClassStuStatus.NEW.getKey());
        }
        updateCounts(attendent, true);
        // The contains check stops a student changed twice from appearing twice in the submitted
        // records.
        if (!attendents.contains(attendent)) {
            attendents.add(attendent);
        }

        if (listener != null) {
            listener.onCountsChanged(completeCount, lateCount, leaveCount, absentCount);
        }
    }

    /**
     * The counters are not cleared here, so calling this again adds the new list on top of the
     * existing totals. The touched list starts empty, and no listener call is made.
     */
    public void setAttendents(List<MiniClassStudentAttendent> attendents) {
        this.attendents = new ArrayList<>();
        attendentList=attendents;
        for (MiniClassStudentAttendent att : attendents) {
            updateCounts(att,true);
        }
    }

    /**
     * 更新出勤人数的计数，到达/迟到/请假/缺席
     */
    public void updateCounts(MiniClassStudentAttendent attendent,boolean isPlus) {
        delta = isPlus ? 1 : -1;
        if (MiniClassStuStatus.COMPLETE.getKey().equals(attendent.getMiniClassAttendanceStatus())) {
            completeCount += delta;
        } else if (MiniClassStuStatus.LATE.getKey().equals(attendent.getMiniClassAttendanceStatus())) {
            lateCount += delta;
        } else if (MiniClassStuStatus.LEAVE.getKey().equals(attendent.getMiniClassAttendanceStatus())) {
            leaveCount += delta;
        } else if (MiniClassStuStatus.ABSENT.getKey().equals(attendent.getMiniClassAttendanceStatus())) {
            absentCount += delta;
        }
    }

    /**
     * 学员是否能提交完到状态
     */
    public boolean canAttend(MiniClassStudentAttendent attendent) {
        // A set status always passes. A NEW student passes only if remaining hours are at least
        // the course hours, and null remaining hours fail.
        return !MiniClassStuStatus.NEW.getKey().equals(attendent.getMiniClassAttendanceStatus()) // 状态不能为新点到
                || hasEnoughHours(attendent);//课时不足不能保存
    }

    /**
     * 未设置状态的学员，检查剩余课时是否充足
     */
    public boolean hasEnoughHours(MiniClassStudentAttendent attendent) {
        return attendent.getContractProductRemainingHour() != null &&
                attendent.getContractProductRemainingHour()
                        .compareTo(attendent.getCourseHours()) >= 0;
    }

    /**
     * 检查合同订单是否已关闭或已结束
     */
    public boolean isProductUnavailable(MiniClassStudentAttendent attendent) {
        // True for a closed or an ended contract product; any other status, including null, gives
        // false.
        return isProductClosed(attendent)
                || isProductEnded(attendent);
    }

    /**
     * 订单是否关闭
     */
    public boolean isProductClosed(MiniClassStudentAttendent attendent) {
        return MiniClassContractStatus.CLOSE_PRODUCT.value
                .equals(attendent.getContractProductStatus());
    }


    /**
     * 合同产品是否已结束
     */
    public boolean isProductEnded(MiniClassStudentAttendent attendent) {
        return MiniClassContractStatus.ENDED.value
                .equals(attendent.getContractProductStatus());
    }

    /**
     * 构造出勤状态记录数组，格式化用于提交出勤状态
     */
    public List<StudentAttendanceParam> buildAttendanceParams() {
        // Students never changed through a radio button are left out, even if setAttendents gave
        // them a status, so an empty result is possible.
        attendanceParams = new ArrayList<>();
        for (MiniClassStudentAttendent attendent : attendents) {
            attendanceParams.add(new StudentAttendanceParam(attendent.getStudentId(),
                    attendent.getMiniClassAttendanceStatus(),
                    attendent.getAbsentRemark()));
        }
        return attendanceParams;
    }

    /**
     * Returns the full list given to setAttendents, not the touched subset used for submission.
     */
    public List<MiniClassStudentAttendent> getAttendents(){
        return attendentList;
    }

    /**
     * Static here, so the JSON helper below works without an instance.
     */
    public static final TypeToken<List<StudentAttendanceParam>> attendanceParamsType = new TypeToken<List<StudentAttendanceParam>>() {
    };

    /**
     * 将出勤状态的格式化记录转换为json字符串
     */
    public static String attendanceParamsToJson(List<StudentAttendanceParam> attendanceParams) {
        return new Gson().toJson(attendanceParams, attendanceParamsType.getType());
    }

    public static interface CountListener {
        void onCountsChanged(int complete, int late, int leave, int absent);
    }

    public void setCountListener(CountListener listener) {
        this.listener = listener;
    }

}
