/*
 * Keeps the roll-call and charging state of one class session for the deduction list.
 * setAttendents loads the students, splits off those already charged and rebuilds the four status
 * counters; it must run before any other call, because the other lists start null. Check box
 * changes go through updateSelection, which files unpaid students into pendingAttendents and
 * charged ones into selectedAttendents, and the predicates here decide which rows may be picked.
 * Status edits go through changeStatus to keep the counters in step, and buildParams and
 * getSelectedIds turn the two selections into request data.
 */
package com.quanodex.platform.work.frg.miniclass;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanodex.platform.work.entity.MiniClassChargeStatus;
import com.quanodex.platform.work.entity.MiniClassContractStatus;
import com.quanodex.platform.work.entity.MiniClassStuStatus;
import com.quanodex.platform.work.entity.MiniClassStudentAttendent;
import com.quanodex.platform.work.entity.StudentAttendanceParam;

import java.util.ArrayList;
import java.util.List;

public class DeductionSelector {

    private List<MiniClassStudentAttendent> attendents; //学员列表，用来反馈点到状态和扣款选择结果
    private List<MiniClassStudentAttendent> paidAttendents; //已交费的学员
    private List<MiniClassStudentAttendent> pendingAttendents; //待扣款的学员
    private List<MiniClassStudentAttendent> selectedAttendents; //已扣款且被选中的学员
    private List<StudentAttendanceParam> attendanceParams;  //正式提交时的参数：学员id、出勤状态和缺勤的备注原因
    /**
     * Optional; every notification checks it for null first.
     */
    private SelectionListener listener;
    private int completeCount;//出勤数量
    private int lateCount;//迟到数量
    private int leaveCount;//请假数量
    private int absentCount;//缺席数量

    /**
     * Which list is touched depends only on paid membership fixed at load time. The contains guard
     * keeps each student in the list at most once, and deselecting a student who is not there
     * changes nothing.
     */
    public void updateSelection(MiniClassStudentAttendent attendent, boolean selected) {
        if (paidAttendents.contains(attendent)) {
            if (selected) {
                if (!selectedAttendents.contains(attendent)) {
                    selectedAttendents.add(attendent);
                }
            } else {
                selectedAttendents.remove(attendent);
            }
        } else {
            if (selected) {
                if (!pendingAttendents.contains(attendent)) {
                    pendingAttendents.add(attendent);
                }
            } else {
                pendingAttendents.remove(attendent);
            }
        }
        if (listener != null) {
            listener.onSelectedCountChanged(getSelectedCount());
        }
    }

    /**
     * 更改点到状态
     */
    public void changeStatus(MiniClassStudentAttendent attendent, String status) {
        // Subtract under the old status, then add under the new one. For example, LATE to ABSENT
        // lowers lateCount by 1 and raises absentCount by 1. Leaving NEW moves only the new
        // counter, since NEW has no counter.
        updateCounts(attendent,false);
        attendent.setMiniClassAttendanceStatus(status);
        updateCounts(attendent,true);
        if (listener != null){
            listener.onStatusCountsChanged(completeCount,lateCount,leaveCount,absentCount);
        }
    }

    /**
     * 全部选择/取消全部选择待操作的学员（还有余额可以扣款的）
     */
    public void selectAll(boolean selected) {
        // Clearing first means deselect-all leaves pendingAttendents empty; selectedAttendents,
        // which holds the charged picks, is never touched here.
        pendingAttendents.clear();
        if (selected) {
            for (MiniClassStudentAttendent attendent : attendents) {
                if (isSelectable(attendent)
                        && !isContractInactive(attendent)// 订单关闭或已结束的不选
                        && !paidAttendents.contains(attendent)) {
                    pendingAttendents.add(attendent);
                }
            }
        }
        if (listener != null) {
            listener.onSelectedCountChanged(getSelectedCount());
        }
    }

    /**
     * 存储班级出勤相关的个人信息（交费状态，钱和课时数）
     */
    public void setAttendents(List<MiniClassStudentAttendent> attendents) {
        // The caller's list is kept by reference, so later edits to it show up in the adapter and
        // in selectAll. The three selection lists are replaced, and no status-count notification
        // is sent; only changeStatus reports counts.
        this.attendents = attendents;
        paidAttendents = new ArrayList<>();
        pendingAttendents = new ArrayList<>();
        selectedAttendents = new ArrayList<>();
        completeCount = 0;
        lateCount = 0;
        leaveCount = 0;
        absentCount = 0;
        for (MiniClassStudentAttendent att : this.attendents){
            // Throws if a student's charge status is null. Counts are rebuilt from zero.
            if (att.getMiniClassStudentChargeStatus().equals(MiniClassChargeStatus.PAID.getKey())){
                paidAttendents.add(att);
            }
            updateCounts(att,true);
        }
    }

    /**
     * Scratch value used only inside updateCounts; it holds nothing between calls.
     */
    private int delta = 0;

    /**
     * 更新出勤人数的计数，到达/迟到/请假/缺席
     */
    public void updateCounts(MiniClassStudentAttendent attendent,boolean isPlus) {
        // Statuses other than the four, including NEW and null, change no counter.
        delta = isPlus ? 1 : -1;
        if (MiniClassStuStatus.COMPLETE.getKey().equals(attendent.getMiniClassAttendanceStatus())) {
            completeCount +=delta;
        } else if (MiniClassStuStatus.LATE.getKey().equals(attendent.getMiniClassAttendanceStatus())) {
            lateCount +=delta;
        } else if (MiniClassStuStatus.LEAVE.getKey().equals(attendent.getMiniClassAttendanceStatus())) {
            leaveCount +=delta;
        } else if (MiniClassStuStatus.ABSENT.getKey().equals(attendent.getMiniClassAttendanceStatus())) {
            absentCount +=delta;
        }
    }

    /**
     * 判断学员是否可以选择扣款
     * 可以扣款，且已设置点到状态或课时充足
     */
    public boolean isSelectable(MiniClassStudentAttendent attendent) {
        // isDeductible already excludes charged students, so a charged student is never
        // selectable.
        return isDeductible(attendent) && isAttendanceAllowed(attendent);
    }

    /**
     * 检查点到状态是否允许扣款
     * 已设置点到状态的，或未设置状态但课时充足的
     */
    public boolean isAttendanceAllowed(MiniClassStudentAttendent attendent) {
        // Example: a NEW student with remaining hours 1 against course hours 2 compares below zero
        // and is refused; any status other than NEW passes regardless of hours.
        return !MiniClassStuStatus.NEW.getKey().equals(attendent.getMiniClassAttendanceStatus()) // 状态不能为新点到
                || hasEnoughHours(attendent);//课时不足不能保存
    }

    /**
     * 未扣过款的，钱足够的是可以扣款的
     */
    public boolean isDeductible(MiniClassStudentAttendent attendent) {
        return !paidAttendents.contains(attendent) && // 付了钱的人不算在其中
                hasEnoughMoney(attendent);
    }

    /**
     * 判断余额是否足够
     * 余额够多就返回true
     */
    public boolean hasEnoughMoney(MiniClassStudentAttendent attendent) {
        // A null balance counts as not enough. An equal balance is enough, for example 100 against
        // 100 gives compareTo 0 and passes.
        return attendent.getContractProductRemainingAmount() != null &&
                attendent.getContractProductRemainingAmount()
                        .compareTo(attendent.getCoursePaidAmount()) >= 0;
    }

    /**
     * 未设置状态的学员，检查剩余课时是否充足
     * 课时够就返回true
     */
    public boolean hasEnoughHours(MiniClassStudentAttendent attendent) {
        // Same rule for hours: null remaining hours fail, and equal remaining hours pass.
        return attendent.getContractProductRemainingHour() != null &&
                attendent.getContractProductRemainingHour()
                        .compareTo(attendent.getCourseHours()) >= 0;
    }

    /**
     * 检查合同订单是否已关闭或已结束
     */
    public boolean isContractInactive(MiniClassStudentAttendent attendent) {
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
     * 判断自己是否已经选中
     */
    public boolean isInSelection(MiniClassStudentAttendent attendent) {
        // True for a pick in either list, so the adapter checks the boxes of pending unpaid
        // students and of selected charged students alike.
        return pendingAttendents.contains(attendent) ||
                selectedAttendents.contains(attendent);
    }

    /**
     * 获取用于扣款操作的参数
     *
     * @param always 为{@code true}时总是返回参数
     * @return 待扣款学员都已设置点到状态或{@code always}为{@code true}时返回参数，否则返回{@code null}
     */
    public List<StudentAttendanceParam> getAttendanceParams(boolean always) {
        // buildParams always runs first and rebuilds attendanceParams. With always false, the
        // result is null as soon as one pending student is still NEW; an empty pending list yields
        // an empty list, not null.
        return buildParams() ? attendanceParams
                : always ? attendanceParams : null;
    }

    /**
     * 构造出勤状态记录数组，格式化用于提交出勤状态，未点到的学员按完到提交
     *
     * @return true: 待扣款学员都已设置点到状态 false：有学员未点到
     */
    public boolean buildParams() {
        boolean allComplete = true;
        attendanceParams = new ArrayList<>();
        for (MiniClassStudentAttendent attendent : pendingAttendents) {
            StudentAttendanceParam attendanceParam = null;
            // A NEW student is sent as COMPLETE only in the parameter; the student object keeps
            // NEW. A null status throws here.
            if (attendent.getMiniClassAttendanceStatus().equals(MiniClassStuStatus.NEW.getKey())) {
                allComplete = false;
                attendanceParam = new StudentAttendanceParam(attendent.getStudentId(),
                        MiniClassStuStatus.COMPLETE.getKey(),
                        attendent.getAbsentRemark());
            } else {
                attendanceParam = new StudentAttendanceParam(attendent.getStudentId(),
                        attendent.getMiniClassAttendanceStatus(),
                        attendent.getAbsentRemark());
            }
            attendanceParams.add(attendanceParam);
        }
        return allComplete;
    }

    /**
     * 获取已扣款且被选中的学员ID，以逗号分隔，没有时返回null
     */
    public String getSelectedIds() {
        // Example: charged picks with ids 12 and 15 build "12,15," and the delete drops the
        // trailing comma, giving "12,15".
        if (selectedAttendents.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (MiniClassStudentAttendent attendent : selectedAttendents) {
                builder.append(attendent.getStudentId()).append(",");
            }
            builder.delete(builder.length() - 1, builder.length());
            return builder.toString();
        } else {
            return null;
        }
    }

    /**
     * These getters return the live internal lists; changes made through them bypass the contains
     * guards and the listener.
     */
    public List<MiniClassStudentAttendent> getPendingAttendents() {
        return pendingAttendents;
    }

    public List<MiniClassStudentAttendent> getSelectedAttendents() {
        return selectedAttendents;
    }

    public List<MiniClassStudentAttendent> getPaidAttendents() {
        return paidAttendents;
    }

    public List<MiniClassStudentAttendent> getAttendents() {
        return attendents;
    }

    /**
     * 统计已选中人数
     */
    public int getSelectedCount() {
        // The charged count: every paid student plus the pending ones.
        return pendingAttendents.size() +
                paidAttendents.size();
    }

    /**
     * The anonymous subclass captures the generic List element type, which Gson needs to serialise
     * each element as StudentAttendanceParam.
     */
    public final TypeToken<List<StudentAttendanceParam>> attendanceParamsType = new TypeToken<List<StudentAttendanceParam>>() {
    };

    /**
     * 将出勤状态的格式化记录转换为json字符串
     */
    public String attendanceParamsToJson(List<StudentAttendanceParam> attendanceParams) {
        return new Gson().toJson(attendanceParams, attendanceParamsType.getType());
    }

    public String getStatusLabel(String status) {
        // Calls equals on the status, so null throws; an unknown status yields null, and the
        // adapter then sets that as the text.
        return status.equals(MiniClassStuStatus.NEW.getKey()) ? MiniClassStuStatus.NEW.getValue() :
                status.equals(MiniClassStuStatus.COMPLETE.getKey()) ? MiniClassStuStatus.COMPLETE.getValue() :
                        status.equals(MiniClassStuStatus.LATE.getKey()) ? MiniClassStuStatus.LATE.getValue() :
                                status.equals(MiniClassStuStatus.LEAVE.getKey()) ? MiniClassStuStatus.LEAVE.getValue() :
                                        status.equals(MiniClassStuStatus.ABSENT.getKey()) ? MiniClassStuStatus.ABSENT.getValue() : null;
    }

    public String getContractStatusLabel(String status) {
        // Here equals is called on the constants, so a null or unknown status simply yields null.
        return MiniClassContractStatus.NORMAL.value.equals(status) ? MiniClassContractStatus.NORMAL.name :
                MiniClassContractStatus.STARTED.value.equals(status) ? MiniClassContractStatus.STARTED.name :
                        MiniClassContractStatus.FROZEN.value.equals(status) ? MiniClassContractStatus.FROZEN.name :
                                MiniClassContractStatus.REFUNDED.value.equals(status) ? MiniClassContractStatus.REFUNDED.name :
                                        MiniClassContractStatus.ENDED.value.equals(status) ? MiniClassContractStatus.ENDED.name :
                                                MiniClassContractStatus.CLOSE_PRODUCT.value.equals(status) ? MiniClassContractStatus.CLOSE_PRODUCT.name : null;
    }

    /**
     * onSelectedCountChanged comes from updateSelection and selectAll with getSelectedCount.
     * onStatusCountsChanged comes only from changeStatus, with the counts in the order complete,
     * late, leave, absent.
     */
    public static interface SelectionListener {
        void onSelectedCountChanged(int count);

        void onStatusCountsChanged(int complete, int late, int leave, int absent);
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }
}
