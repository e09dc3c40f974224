package com.quanodex.platform.work.frg.miniclass;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.MiniClassStudentAttendent;
import com.quanodex.platform.work.entity.StudentAttendanceParam;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The rules the attendance and deduction screens rest on, with students as the server
 * sends them.
 */
public class MiniClassRulesTest {

    private static MiniClassStudentAttendent student(String id, String status, String charge, String product,
                                                     double remainingHour, int remainingAmount) {
        return new Gson().fromJson("{studentId:'" + id + "', studentName:'" + id + "', miniClassAttendanceStatus:'" + status
                + "', miniClassStudentChargeStatus:'" + charge + "', contractProductStatus:'" + product
                + "', courseHours:2, coursePaidAmount:100, contractProductRemainingHour:" + remainingHour
                + ", contractProductRemainingAmount:" + remainingAmount + "}", MiniClassStudentAttendent.class);
    }

    @Test
    public void counterStartsFromTheLoadedStatusesAndMovesAStudentOnEachRadioChange() {
        MiniClassStudentAttendent complete = student("a", "COMPLETE", "UNPAID", "NORMAL", 10, 500);
        MiniClassStudentAttendent late = student("b", "LATE", "UNPAID", "NORMAL", 10, 500);
        MiniClassStudentAttendent fresh = student("c", "NEW", "UNPAID", "NORMAL", 10, 500);
        MiniClassStudentAttendent absent = student("d", "ABSENT", "UNPAID", "NORMAL", 10, 500);
        MiniClassAttendanceCounter counter = new MiniClassAttendanceCounter();
        final int[] counts = new int[4];
        counter.setCountListener((c, l, lv, a) -> {
            counts[0] = c;
            counts[1] = l;
            counts[2] = lv;
            counts[3] = a;
        });
        counter.setAttendents(Arrays.asList(complete, late, fresh, absent));

        counter.updateStatusFromRadio(fresh, R.id.rb_leave);
        assertArrayEquals(new int[]{1, 1, 1, 1}, counts);
        counter.updateStatusFromRadio(complete, R.id.rb_Absent);
        assertArrayEquals(new int[]{0, 1, 1, 2}, counts);
        counter.updateStatusFromRadio(complete, R.id.rb_late);
        assertArrayEquals(new int[]{0, 2, 1, 1}, counts);

        List<StudentAttendanceParam> changed = counter.buildAttendanceParams();
        assertEquals(2, changed.size());
        assertEquals("c", changed.get(0).getStudentId());
        assertEquals("LEAVE", changed.get(0).getAttendanceType());
        assertEquals("a", changed.get(1).getStudentId());
        assertEquals("LATE", changed.get(1).getAttendanceType());
    }

    @Test
    public void aStudentCanBeMarkedWithEnoughHoursOrAStatusAndAnOpenProduct() {
        MiniClassAttendanceCounter counter = new MiniClassAttendanceCounter();
        assertTrue(counter.canAttend(student("a", "NEW", "UNPAID", "NORMAL", 2, 0)));
        assertFalse(counter.canAttend(student("b", "NEW", "UNPAID", "NORMAL", 1.5, 500)));
        assertFalse(counter.canAttend(new Gson().fromJson("{miniClassAttendanceStatus:'NEW', courseHours:2}", MiniClassStudentAttendent.class)));
        assertTrue(counter.canAttend(student("c", "LEAVE", "UNPAID", "NORMAL", 0, 0)));
        assertTrue(counter.isProductUnavailable(student("d", "NEW", "UNPAID", "CLOSE_PRODUCT", 10, 500)));
        assertTrue(counter.isProductUnavailable(student("e", "NEW", "UNPAID", "ENDED", 10, 500)));
        assertFalse(counter.isProductUnavailable(student("f", "NEW", "UNPAID", "FROZEN", 10, 500)));
    }

    @Test
    public void selectorPicksOnlyChargeableStudentsAndKeepsPaidOnesForCancelling() {
        MiniClassStudentAttendent paid = student("p", "COMPLETE", "PAID", "NORMAL", 10, 500);
        MiniClassStudentAttendent attended = student("q", "COMPLETE", "UNPAID", "NORMAL", 0, 100);
        MiniClassStudentAttendent fresh = student("r", "NEW", "UNPAID", "NORMAL", 2, 500);
        MiniClassStudentAttendent poor = student("s", "COMPLETE", "UNPAID", "NORMAL", 10, 99);
        MiniClassStudentAttendent shortHours = student("t", "NEW", "UNPAID", "NORMAL", 1, 500);
        MiniClassStudentAttendent closed = student("u", "COMPLETE", "UNPAID", "CLOSE_PRODUCT", 10, 500);
        DeductionSelector selector = new DeductionSelector();
        final int[] badge = new int[1];
        final int[] counts = new int[4];
        selector.setSelectionListener(new DeductionSelector.SelectionListener() {
            @Override
            public void onSelectedCountChanged(int count) {
                badge[0] = count;
            }

            @Override
            public void onStatusCountsChanged(int complete, int late, int leave, int absent) {
                counts[0] = complete;
                counts[1] = late;
                counts[2] = leave;
                counts[3] = absent;
            }
        });
        List<MiniClassStudentAttendent> students = Arrays.asList(paid, attended, fresh, poor, shortHours, closed);
        selector.setAttendents(students);

        assertEquals(Arrays.asList(paid), selector.getPaidAttendents());
        assertFalse(selector.isSelectable(paid));
        assertFalse(selector.isSelectable(poor));
        assertFalse(selector.isSelectable(shortHours));
        assertTrue(selector.isSelectable(closed));

        selector.selectAll(true);
        assertEquals(Arrays.asList(attended, fresh), selector.getPendingAttendents());
        // the 扣 badge: students paid after the deduction, i.e. the paid ones plus the pending ones
        assertEquals(3, badge[0]);
        selector.updateSelection(paid, true);
        assertEquals(Arrays.asList(paid), selector.getSelectedAttendents());
        assertEquals("p", selector.getSelectedIds());

        // a student not yet marked is charged as present, after a warning
        assertFalse(selector.buildParams());
        List<StudentAttendanceParam> params = selector.getAttendanceParams(true);
        assertEquals("COMPLETE", params.get(1).getAttendanceType());
        assertEquals("r", params.get(1).getStudentId());

        selector.selectAll(false);
        assertTrue(selector.getPendingAttendents().isEmpty());
        assertEquals(Arrays.asList(paid), selector.getSelectedAttendents());
        assertEquals(1, badge[0]);

        // the list is loaded again after each charge or cancel; each status is still counted once
        selector.setAttendents(students);
        selector.changeStatus(shortHours, "ABSENT");
        assertArrayEquals(new int[]{4, 0, 0, 1}, counts);
    }
}
