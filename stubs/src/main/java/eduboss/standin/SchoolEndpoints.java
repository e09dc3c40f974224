/*
 * Part of the stand-in back end (see StandInServer): arrive/leave school (学员到离校) and the
 * teacher's class consumption (课消), from the collections of school.json.
 *
 * The students of the staff member's institution (schoolStudents) take one-to-one courses on fixed
 * weekdays (oneToOneCourses, weekday 1 = Monday ... 7 = Sunday, held from "since" on); the
 * teacher's mini classes are in miniClassCourses. Arrive/leave times are kept per student and day
 * in arriveLeaveRecords.
 *
 * findPage.do with a recordDate: that day's roster, i.e. the students with a course that day or a
 * record of that day, with their first course start, last course end and that day's times. Without
 * a recordDate: every saved record, newest day first. Filters: studyManagerId, studyManagerName
 * (part of), studentName (part of); pages of "rows" from page 1.
 *
 * submitRecord.do saves recordTime as the arrival (isArrive) or leave time of each student of
 * studentIds on recordDate (empty = today). A student is refused, with a message, when unknown, when
 * the time is already recorded and forceOverride is false, or when the leave time would be before
 * the arrival time (or the arrival after the leave). businessCode: 0 all saved, 2 all saved and a
 * time recorded before was replaced, 1 some refused (items = the refused students and why; the
 * others are saved). With sendSms the parent's phone gets a notice (the SMS outbox).
 *
 * Class consumption is what the teacher's courses consumed: every date of the month, from the
 * course's "since" up to today, on the course's weekdays; hours are the course's hours. Answers are
 * grouped by week (Monday to Sunday, cut to the month), newest week first:
 * getCourseConsumeByStaffIdAndMonth.do (one-to-one, productType ONE_ON_ONE_COURSE) and
 * getMiniClassConsumeList.do (the caller's mini classes).
 */
package eduboss.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;

final class SchoolEndpoints {
    private static final DateTimeFormatter WEEK_DAY = DateTimeFormatter.ofPattern("MM.dd");

    private SchoolEndpoints() {
    }

    static void register(StandInServer server) {
        final Store store = server.getStore();
        store.seed("school.json");

        server.register("/eduboss/MobileInterface/findPage.do", request -> {
            JsonObject staff = request.staff();
            String date = request.param("recordDate");
            List<JsonObject> rows = new ArrayList<>();
            if (date == null || date.isEmpty()) {
                for (JsonElement element : store.list("arriveLeaveRecords")) {
                    JsonObject record = element.getAsJsonObject();
                    JsonObject student = student(store, staff, record.get("studentId").getAsInt());
                    if (student != null) {
                        rows.add(row(store, student, LocalDate.parse(record.get("recordDate").getAsString()), record));
                    }
                }
                rows.sort(Comparator.comparing((JsonObject row) -> row.get("record_date").getAsString()).reversed()
                        .thenComparing(row -> String.valueOf(Replies.text(row, "arrive_time"))));
            } else {
                LocalDate day = LocalDate.parse(date);
                for (JsonElement element : store.list("schoolStudents")) {
                    JsonObject student = element.getAsJsonObject();
                    JsonObject record = record(store, student.get("studentId").getAsInt(), day);
                    if (student(store, staff, student.get("studentId").getAsInt()) != null
                            && (record != null || !coursesOn(store, student.get("studentId").getAsInt(), day).isEmpty())) {
                        rows.add(row(store, student, day, record));
                    }
                }
                rows.sort(Comparator.comparing((JsonObject row) -> String.valueOf(Replies.text(row, "first_course_start_time")))
                        .thenComparing(row -> row.get("student_id").getAsInt()));
            }
            JsonArray filtered = new JsonArray();
            for (JsonObject row : rows) {
                if (matches(row, "study_manager_id", request.param("studyManagerId"), false)
                        && matches(row, "study_manager_name", request.param("studyManagerName"), true)
                        && matches(row, "student_name", request.param("studentName"), true)) {
                    filtered.add(row);
                }
            }
            return Replies.rows(Replies.page(filtered, request.intParam("page", 1), request.intParam("rows", 20), 1));
        });

        server.register("/eduboss/MobileInterface/submitRecord.do", request -> {
            JsonObject staff = request.staff();
            String date = request.param("recordDate");
            LocalDate day = date == null || date.isEmpty() ? LocalDate.now() : LocalDate.parse(date);
            String time = request.param("recordTime");
            boolean arrive = Boolean.parseBoolean(request.param("isArrive"));
            boolean override = Boolean.parseBoolean(request.param("forceOverride"));
            boolean sms = Boolean.parseBoolean(request.param("sendSms"));
            JsonArray refused = new JsonArray();
            boolean replaced = false;
            for (String id : String.valueOf(request.param("studentIds")).split(",")) {
                int studentId = Integer.parseInt(id.trim());
                JsonObject student = student(store, staff, studentId);
                JsonObject record = record(store, studentId, day);
                String arrived = record == null ? null : Replies.text(record, "arriveTime");
                String left = record == null ? null : Replies.text(record, "leaveTime");
                String message = null;
                if (student == null) {
                    message = "学生不存在";
                } else if (!override && (arrive ? arrived : left) != null) {
                    message = student.get("name").getAsString() + (arrive ? "已有到校记录" : "已有离校记录");
                } else if (!arrive && arrived != null && time.compareTo(arrived) < 0) {
                    message = student.get("name").getAsString() + "的离校时间不能早于到校时间" + arrived;
                } else if (arrive && left != null && time.compareTo(left) > 0) {
                    message = student.get("name").getAsString() + "的到校时间不能晚于离校时间" + left;
                }
                if (message != null) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", studentId);
                    item.addProperty("operationMessage", message);
                    refused.add(item);
                    continue;
                }
                if (record == null) {
                    record = new JsonObject();
                    record.addProperty("id", "alr-" + UUID.randomUUID());
                    record.addProperty("studentId", studentId);
                    record.addProperty("recordDate", day.toString());
                    store.list("arriveLeaveRecords").add(record);
                }
                replaced |= (arrive ? arrived : left) != null;
                record.addProperty(arrive ? "arriveTime" : "leaveTime", time);
                if (sms) {
                    store.smsOutbox.put(student.get("parentContact").getAsString(),
                            student.get("name").getAsString() + "已于" + day + " " + time + (arrive ? "到校" : "离校"));
                }
            }
            JsonObject reply = Replies.ok();
            reply.addProperty("businessCode", refused.size() > 0 ? 1 : replaced ? 2 : 0);
            reply.add("items", refused);
            return reply;
        });

        server.register("/eduboss/MobileInterface/getCourseConsumeByStaffIdAndMonth.do", request -> {
            request.staff();
            YearMonth month = YearMonth.parse(request.param("searchDate"));
            List<JsonObject> courses = "ONE_ON_ONE_COURSE".equals(request.param("productType"))
                    ? byTeacher(store, "oneToOneCourses", request.param("teacherId")) : new ArrayList<JsonObject>();
            return weeks(month, courses, (course, day) -> {
                JsonObject student = store.find("schoolStudents", "studentId", course.get("studentId").getAsString());
                JsonObject record = new JsonObject();
                record.add("quality", course.get("hours"));
                record.addProperty("studentName", student == null ? null : Replies.text(student, "name"));
                record.addProperty("grade", Replies.text(course, "grade"));
                record.addProperty("subject", Replies.text(course, "subject"));
                record.addProperty("courseDate", day.toString());
                record.addProperty("courseTime", course.get("startTime").getAsString() + "-" + course.get("endTime").getAsString());
                return record;
            });
        });

        server.register("/eduboss/MobileInterface/getMiniClassConsumeList.do", request -> {
            JsonObject staff = request.staff();
            YearMonth month = YearMonth.parse(request.param("searchMonth"));
            return weeks(month, byTeacher(store, "miniClassCourses", staff.get("userId").getAsString()), (course, day) -> {
                JsonObject record = new JsonObject();
                for (String field : new String[]{"miniClassCourseId", "miniClassName", "studentCount", "attendanceCount",
                        "newClassPeopleNum", "completeClassPeopleNum", "leaveClassPeopleNum", "absentClassPeopleNum"}) {
                    record.add(field, course.get(field));
                }
                record.addProperty("noAttendanceCount", course.get("studentCount").getAsInt() - course.get("attendanceCount").getAsInt()
                        - course.get("leaveClassPeopleNum").getAsInt() - course.get("absentClassPeopleNum").getAsInt());
                record.add("courseHours", course.get("hours"));
                record.addProperty("courseDate", day.toString());
                record.addProperty("courseTime", course.get("startTime").getAsString() + "-" + course.get("endTime").getAsString());
                record.addProperty("monthStr", month.toString());
                return record;
            });
        });
    }

    /** The student with this id in the staff member's institution, or null. */
    private static JsonObject student(Store store, JsonObject staff, int studentId) {
        JsonObject student = store.find("schoolStudents", "studentId", String.valueOf(studentId));
        return student != null && student.get("institutionId").getAsString().equals(staff.get("institutionId").getAsString())
                ? student : null;
    }

    private static JsonObject record(Store store, int studentId, LocalDate day) {
        for (JsonElement element : store.list("arriveLeaveRecords")) {
            JsonObject record = element.getAsJsonObject();
            if (record.get("studentId").getAsInt() == studentId && record.get("recordDate").getAsString().equals(day.toString())) {
                return record;
            }
        }
        return null;
    }

    /** The one-to-one courses the student has on that day, earliest first. */
    private static List<JsonObject> coursesOn(Store store, int studentId, LocalDate day) {
        List<JsonObject> courses = new ArrayList<>();
        for (JsonElement element : store.list("oneToOneCourses")) {
            JsonObject course = element.getAsJsonObject();
            if (course.get("studentId").getAsInt() == studentId && heldOn(course, day)) {
                courses.add(course);
            }
        }
        courses.sort(Comparator.comparing(course -> course.get("startTime").getAsString()));
        return courses;
    }

    private static boolean heldOn(JsonObject course, LocalDate day) {
        if (day.isBefore(LocalDate.parse(course.get("since").getAsString()))) {
            return false;
        }
        for (JsonElement weekday : course.getAsJsonArray("weekdays")) {
            if (weekday.getAsInt() == day.getDayOfWeek().getValue()) {
                return true;
            }
        }
        return false;
    }

    /** A findPage.do row (entity ArriveLeaveSchoolRecordeInner) of the student on that day. */
    private static JsonObject row(Store store, JsonObject student, LocalDate day, JsonObject record) {
        List<JsonObject> courses = coursesOn(store, student.get("studentId").getAsInt(), day);
        String lastEnd = null;
        for (JsonObject course : courses) {
            String end = course.get("endTime").getAsString();
            lastEnd = lastEnd == null || end.compareTo(lastEnd) > 0 ? end : lastEnd;
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", record == null ? null : Replies.text(record, "id"));
        row.add("student_id", student.get("studentId"));
        row.addProperty("student_name", Replies.text(student, "name"));
        row.add("study_manager_id", student.get("studyManagerId"));
        row.addProperty("study_manager_name", Replies.text(student, "studyManagerName"));
        row.add("student_campus_id", student.get("campusId"));
        row.addProperty("record_date", day.toString());
        row.addProperty("arrive_time", record == null ? null : Replies.text(record, "arriveTime"));
        row.addProperty("leave_time", record == null ? null : Replies.text(record, "leaveTime"));
        row.addProperty("first_course_start_time", courses.isEmpty() ? null : courses.get(0).get("startTime").getAsString());
        row.addProperty("last_course_end_time", lastEnd);
        return row;
    }

    private static boolean matches(JsonObject row, String field, String value, boolean part) {
        if (value == null || value.isEmpty()) {
            return true;
        }
        String actual = Replies.text(row, field);
        return actual != null && (part ? actual.contains(value) : actual.equals(value));
    }

    private static List<JsonObject> byTeacher(Store store, String collection, String teacherId) {
        List<JsonObject> courses = new ArrayList<>();
        for (JsonElement element : store.list(collection)) {
            if (element.getAsJsonObject().get("teacherId").getAsString().equals(teacherId)) {
                courses.add(element.getAsJsonObject());
            }
        }
        return courses;
    }

    interface Consumption {
        JsonObject of(JsonObject course, LocalDate day);
    }

    /**
     * The consumption of the courses in the month up to today, one {"weekstr","recordList"} per
     * week that has any (weeks from Monday to Sunday, cut to the month), newest week and day first.
     */
    private static JsonArray weeks(YearMonth month, List<JsonObject> courses, Consumption consumption) {
        JsonArray weeks = new JsonArray();
        LocalDate last = month.atEndOfMonth().isAfter(LocalDate.now()) ? LocalDate.now() : month.atEndOfMonth();
        JsonArray records = new JsonArray();
        for (LocalDate day = last; !day.isBefore(month.atDay(1)); day = day.minusDays(1)) {
            List<JsonObject> held = new ArrayList<>();
            for (JsonObject course : courses) {
                if (heldOn(course, day)) {
                    held.add(course);
                }
            }
            held.sort(Comparator.comparing((Function<JsonObject, String>) course -> course.get("startTime").getAsString()).reversed());
            for (JsonObject course : held) {
                records.add(consumption.of(course, day));
            }
            boolean weekStart = day.getDayOfWeek() == DayOfWeek.MONDAY || day.getDayOfMonth() == 1;
            if (weekStart && records.size() > 0) {
                LocalDate end = day.plusDays(DayOfWeek.SUNDAY.getValue() - day.getDayOfWeek().getValue());
                JsonObject week = new JsonObject();
                week.addProperty("weekstr", day.format(WEEK_DAY) + "-" + (end.isAfter(month.atEndOfMonth()) ? month.atEndOfMonth() : end).format(WEEK_DAY));
                week.add("recordList", records);
                weeks.add(week);
                records = new JsonArray();
            } else if (weekStart) {
                records = new JsonArray();
            }
        }
        return weeks;
    }
}
