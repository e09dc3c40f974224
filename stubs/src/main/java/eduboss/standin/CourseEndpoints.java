/*
 * Part of the stand-in back end (see StandInServer): the one-to-one and mini-class course
 * schedules (1对1考勤, 班课考勤), from the collections of courses.json. Status codes and labels are
 * the app's own enums (PriorityDispatcher.ClassStatus for a course, MiniClassStuStatus,
 * MiniClassChargeStatus and MiniClassContractStatus for a mini-class student), so both sides use
 * one key set.
 *
 * Whose courses a list shows depends on the caller's role, sent as the priority value
 * (courseStatus / currentRoleId): teacherAttendance lists the courses the staff member teaches,
 * studyManegerVerify and classTeacherDeduction those they are study manager of, anything else (or
 * none) the courses of their organization. Lists are of one day (or a day range) and filtered by
 * a keyword (student, teacher, class name, grade or subject); pages start at 0. Seed lessons carry
 * a dayOffset from today, turned into their courseDate when the server starts.
 *
 * One-to-one (oneToOneSchedule): submitOneOnOneAttendanceNew.do moves a course NEW or
 * TEACHER_ATTENDANCE -> TEACHER_ATTENDANCE (teacherAudit; from the course day on and once the
 * attendance photo is uploaded), TEACHER_ATTENDANCE -> STUDY_MANAGER_AUDITED (staduyManagerAudit),
 * STUDY_MANAGER_AUDITED -> CHARGED (confirmationFee), saving the hours; hours -1 / -2 record a
 * student / teacher leave instead. resetCourseAttendances.do puts courses that are not CHARGED
 * back to NEW (hours and photo dropped). Refusals answer success=false with the reason.
 *
 * Mini class (miniClassSchedule; each student's contract product in miniClassStudentProducts):
 * the course's counts are computed from its students. modifyMiniClassCourseStudentAttendance.do
 * "attendance" saves the students' statuses (a NEW course becomes TEACHER_ATTENDANCE), "charge"
 * marks them PAID with their status and takes the course's hours and price off their contract
 * product (refused when already paid, the product is closed or ended, or the balance is short);
 * rollBackMiniClassFeeBatch.do gives hours and money back and marks them UNPAID. A course is
 * CHARGED while every student with an active product is paid. Refusals are HTTP 400 with the
 * reason, which the app shows.
 *
 * Attendance photos (submitCourseAttendancePic.do, submitMiniClassAttendancePic.do) are accepted
 * and only recorded as present on the course; they are not served back.
 *
 * Course comments: getSessionByCourseId.do finds (or opens) the comment session of a course (its
 * seed comments, courseMessages, join the shared list then); the messages of every session are
 * rows of the collection sessionMessages, listed by UserCenterEndpoints'
 * getMsgByMobileUserIdAndSessionType.do; sendTextMsgFromUserIdForSessionId.do adds the caller's
 * text to the session (an empty JSON string answers success).
 */
package eduboss.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.quanodex.platform.work.entity.MiniClassChargeStatus;
import com.quanodex.platform.work.entity.MiniClassContractStatus;
import com.quanodex.platform.work.entity.MiniClassStuStatus;
import com.quanodex.platform.work.entity.PriorityEnum;
import com.quanodex.platform.work.utils.PriorityDispatcher.ClassStatus;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class CourseEndpoints {
    private static final String API = "/eduboss/MobileInterface/";
    private static final DateTimeFormatter ANY_DAY = DateTimeFormatter.ofPattern("y-M-d");
    private static final DateTimeFormatter MESSAGE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private CourseEndpoints() {
    }

    static void register(StandInServer server) {
        final Store store = server.getStore();
        store.seed("courses.json");
        placeOnCalendar(store.list("oneToOneSchedule"));
        placeOnCalendar(store.list("miniClassSchedule"));
        for (JsonElement element : store.list("courseMenuGrants")) {
            JsonObject grant = element.getAsJsonObject();
            JsonObject staff = store.find("staff", "userId", Replies.text(grant, "userId"));
            JsonObject menu = new JsonObject();
            menu.addProperty("id", Replies.text(grant, "menuId"));
            menu.addProperty("authority", "");
            menu.addProperty("rtag", "");
            menu.addProperty("rurl", "");
            staff.getAsJsonArray("menuList").add(menu);
        }

        // ---- one-to-one ----
        server.register(API + "getCourseByCourseStatus.do", request -> {
            JsonObject staff = request.staff();
            String day = day(request.param("courseDate"));
            JsonArray rows = new JsonArray();
            for (JsonObject course : objects(store.list("oneToOneSchedule"))) {
                if (seenBy(course, staff, request.param("courseStatus"))
                        && (day == null || day.equals(Replies.text(course, "courseDate")))
                        && matches(course, request.param("searchParam"), "studentName", "teacherName", "grade", "subject")) {
                    rows.add(course(course));
                }
            }
            return Replies.page(rows, request.intParam("pageNo", 0), request.intParam("pageSize", 999), 0);
        });
        server.register(API + "findCourseById.do", request -> {
            request.staff();
            return details(lesson(store, request.param("courseId")));
        });
        server.register(API + "submitOneOnOneAttendanceNew.do", request -> {
            request.staff();
            JsonObject course = store.find("oneToOneSchedule", "courseId", request.param("courseId"));
            if (course == null) {
                return one2one("课程不存在");
            }
            String operation = String.valueOf(request.param("operateTye"));
            String status = Replies.text(course, "courseStatus");
            ClassStatus next;
            if ("teacherAudit".equals(operation)) {
                if (!is(status, ClassStatus.NEW) && !is(status, ClassStatus.TEACHER_ATTENDANCE)) {
                    return one2one("课程" + ClassStatus.valueOf(status).getName() + ",不能再考勤");
                }
                if (LocalDate.parse(Replies.text(course, "courseDate")).isAfter(LocalDate.now())) {
                    return one2one("上课之前不可考勤");
                }
                if (!course.get("attendancePic").getAsBoolean()) {
                    return one2one("请先拍照签名");
                }
                next = ClassStatus.TEACHER_ATTENDANCE;
            } else if ("staduyManagerAudit".equals(operation)) {
                if (!is(status, ClassStatus.TEACHER_ATTENDANCE)) {
                    return one2one("老师考勤之后才能确认");
                }
                next = ClassStatus.STUDY_MANAGER_AUDITED;
            } else if ("confirmationFee".equals(operation)) {
                if (!is(status, ClassStatus.STUDY_MANAGER_AUDITED)) {
                    return one2one("学管核对之后才能扣费");
                }
                next = ClassStatus.CHARGED;
            } else {
                return one2one("未知的考勤操作: " + operation);
            }
            String hours = request.param("attendanceHour");
            if ("-1".equals(hours) || "-2".equals(hours)) {
                course.addProperty("courseStatus", ("-1".equals(hours) ? ClassStatus.STUDENT_LEAVE : ClassStatus.TEACHER_LEAVE).getValue());
                course.add("realHours", JsonNull.INSTANCE);
                return one2one(null);
            }
            BigDecimal realHours;
            try {
                realHours = new BigDecimal(String.valueOf(hours));
            } catch (NumberFormatException e) {
                return one2one("实际课时不正确: " + hours);
            }
            if (realHours.signum() <= 0) {
                return one2one("实际课时不正确: " + hours);
            }
            course.addProperty("realHours", realHours);
            course.addProperty("courseStatus", next.getValue());
            return one2one(null);
        });
        server.register(API + "resetCourseAttendances.do", request -> {
            request.staff();
            List<JsonObject> courses = new ArrayList<>();
            for (String id : String.valueOf(request.param("courseIds")).split(",")) {
                JsonObject course = store.find("oneToOneSchedule", "courseId", id);
                if (course == null) {
                    return one2one("课程不存在: " + id);
                }
                if (is(Replies.text(course, "courseStatus"), ClassStatus.CHARGED)) {
                    return one2one("已结算的课程不能重置考勤");
                }
                courses.add(course);
            }
            for (JsonObject course : courses) {
                course.addProperty("courseStatus", ClassStatus.NEW.getValue());
                course.add("realHours", JsonNull.INSTANCE);
                course.addProperty("attendancePic", false);
            }
            return one2one(null);
        });
        server.register(API + "submitCourseAttendancePic.do", request -> {
            request.staff();
            JsonObject course = lesson(store, request.param("courseId"));
            takePhoto(request, course);
            return Replies.ok();
        });

        // ---- mini class ----
        server.register(API + "getMiniClassCourseListNew.do", request -> {
            JsonObject staff = request.staff();
            String from = day(request.param("startDate"));
            String to = day(request.param("endDate"));
            JsonArray rows = new JsonArray();
            for (JsonObject course : objects(store.list("miniClassSchedule"))) {
                String date = Replies.text(course, "courseDate");
                if (seenBy(course, staff, request.param("currentRoleId"))
                        && (from == null || date.compareTo(from) >= 0) && (to == null || date.compareTo(to) <= 0)
                        && matches(course, request.param("searchParam"), "miniClassName", "teacherName", "grade", "subject")) {
                    rows.add(miniCourse(course));
                }
            }
            return Replies.rows(Replies.page(rows, request.intParam("pageNo", 0), request.intParam("pageSize", 999), 0));
        });
        server.register(API + "findMiniClassCourseById.do", request -> {
            request.staff();
            return miniCourse(miniLesson(store, request.param("miniClassCourseId")));
        });
        server.register(API + "getMiniClassStudentAttendentList.do", request -> {
            request.staff();
            JsonObject course = miniLesson(store, request.param("miniClassCourseId"));
            JsonArray rows = new JsonArray();
            for (JsonObject student : objects(course.getAsJsonArray("students"))) {
                JsonObject product = store.find("miniClassStudentProducts", "id", Replies.text(student, "contractProductId"));
                JsonObject row = new JsonObject();
                row.addProperty("studentId", Replies.text(student, "studentId"));
                row.addProperty("studentName", Replies.text(student, "studentName"));
                row.addProperty("miniClassAttendanceStatus", Replies.text(student, "attendanceStatus"));
                row.addProperty("absentRemark", Replies.text(student, "absentRemark"));
                row.addProperty("miniClassStudentChargeStatus", Replies.text(student, "chargeStatus"));
                row.addProperty("contractProductStatus", Replies.text(product, "status"));
                row.add("courseHours", course.get("courseHours"));
                row.add("coursePaidAmount", course.get("coursePaidAmount"));
                row.add("contractProductRemainingHour", product.get("remainingHour"));
                row.add("contractProductRemainingAmount", product.get("remainingAmount"));
                rows.add(row);
            }
            return Replies.page(rows, request.intParam("pageNo", 0), request.intParam("pageSize", 999), 0);
        });
        server.register(API + "modifyMiniClassCourseStudentAttendance.do", request -> {
            request.staff();
            JsonObject course = miniLesson(store, request.param("miniClassCourseId"));
            String operation = request.param("oprationCode");
            boolean charge = "charge".equals(operation);
            if (!charge && !"attendance".equals(operation)) {
                throw refusal("未知的操作: " + operation);
            }
            JsonArray data;
            try {
                data = JsonParser.parseString(String.valueOf(request.param("attendanceData"))).getAsJsonArray();
            } catch (RuntimeException e) {
                throw refusal("考勤数据不正确");
            }
            if (data.size() == 0) {
                throw refusal(charge ? "未选择需要扣费的学生" : "没有需要提交的考勤");
            }
            // everything is checked before anything is saved
            List<JsonObject> students = new ArrayList<>();
            for (JsonObject param : objects(data)) {
                JsonObject student = classStudent(course, Replies.text(param, "studentId"));
                String type = Replies.text(param, "attendanceType");
                if (!Arrays.asList(MiniClassStuStatus.COMPLETE.getKey(), MiniClassStuStatus.LATE.getKey(),
                        MiniClassStuStatus.LEAVE.getKey(), MiniClassStuStatus.ABSENT.getKey()).contains(type)) {
                    throw refusal(Replies.text(student, "studentName") + ": 考勤状态不正确");
                }
                if (paid(student)) {
                    throw refusal(Replies.text(student, "studentName") + "已扣费,不能" + (charge ? "再扣费" : "修改考勤"));
                }
                if (charge) {
                    JsonObject product = store.find("miniClassStudentProducts", "id", Replies.text(student, "contractProductId"));
                    if (!active(product)) {
                        throw refusal(Replies.text(student, "studentName") + "的合同产品已结课");
                    }
                    if (product.get("remainingAmount").getAsBigDecimal().compareTo(course.get("coursePaidAmount").getAsBigDecimal()) < 0) {
                        throw refusal(Replies.text(student, "studentName") + "余额不足");
                    }
                }
                students.add(student);
            }
            for (int i = 0; i < students.size(); i++) {
                JsonObject student = students.get(i);
                JsonObject param = data.get(i).getAsJsonObject();
                student.addProperty("attendanceStatus", Replies.text(param, "attendanceType"));
                student.add("absentRemark", param.has("absentRemark") ? param.get("absentRemark") : JsonNull.INSTANCE);
                if (charge) {
                    JsonObject product = store.find("miniClassStudentProducts", "id", Replies.text(student, "contractProductId"));
                    product.addProperty("remainingAmount", product.get("remainingAmount").getAsBigDecimal().subtract(course.get("coursePaidAmount").getAsBigDecimal()));
                    product.addProperty("remainingHour", product.get("remainingHour").getAsBigDecimal().subtract(course.get("courseHours").getAsBigDecimal()));
                    student.addProperty("chargeStatus", MiniClassChargeStatus.PAID.getKey());
                }
            }
            updateMiniStatus(store, course);
            return Replies.ok();
        });
        server.register(API + "rollBackMiniClassFeeBatch.do", request -> {
            request.staff();
            JsonObject course = miniLesson(store, request.param("miniClassCourseId"));
            List<JsonObject> students = new ArrayList<>();
            for (String id : String.valueOf(request.param("studentIds")).split(",")) {
                JsonObject student = classStudent(course, id);
                if (!paid(student)) {
                    throw refusal(Replies.text(student, "studentName") + "未扣费,不能取消扣费");
                }
                students.add(student);
            }
            for (JsonObject student : students) {
                JsonObject product = store.find("miniClassStudentProducts", "id", Replies.text(student, "contractProductId"));
                product.addProperty("remainingAmount", product.get("remainingAmount").getAsBigDecimal().add(course.get("coursePaidAmount").getAsBigDecimal()));
                product.addProperty("remainingHour", product.get("remainingHour").getAsBigDecimal().add(course.get("courseHours").getAsBigDecimal()));
                student.addProperty("chargeStatus", MiniClassChargeStatus.UNPAID.getKey());
            }
            updateMiniStatus(store, course);
            return Replies.ok();
        });
        server.register(API + "submitMiniClassAttendancePic.do", request -> {
            request.staff();
            takePhoto(request, miniLesson(store, request.param("miniClassCourseId")));
            return Replies.ok();
        });

        // ---- course comments ----
        server.register(API + "getSessionByCourseId.do", request -> {
            request.staff();
            String courseType = request.param("courseType");
            String courseId = request.param("courseId");
            if (!"ONE_ON_ONE_COURSE".equals(courseType)) {
                throw refusal("不支持的课程类型: " + courseType);
            }
            lesson(store, courseId);
            for (JsonObject session : objects(store.list("courseSessions"))) {
                if (courseType.equals(Replies.text(session, "courseType")) && courseId.equals(Replies.text(session, "courseId"))) {
                    // the session's seed comments join the shared message list when it is first opened
                    for (JsonObject message : objects(store.list("courseMessages"))) {
                        if (Replies.text(session, "id").equals(Replies.text(message, "sessionId"))) {
                            store.list("sessionMessages").add(message);
                            store.list("courseMessages").remove(message);
                        }
                    }
                    return session;
                }
            }
            JsonObject session = new JsonObject();
            session.addProperty("id", "sess-" + courseId);
            session.addProperty("courseType", courseType);
            session.addProperty("courseId", courseId);
            session.addProperty("sessionTypeValue", "COURSE");
            store.list("courseSessions").add(session);
            return session;
        });
        server.register(API + "sendTextMsgFromUserIdForSessionId.do", request -> {
            JsonObject staff = request.staff();
            JsonObject session = store.find("courseSessions", "id", request.param("sessionId"));
            if (session == null) {
                throw refusal("会话不存在");
            }
            String content = request.param("msgContent");
            if (empty(content) || content.trim().isEmpty()) {
                throw refusal("评论内容不能为空");
            }
            JsonObject message = new JsonObject();
            message.addProperty("sessionTypeValue", Replies.text(session, "sessionTypeValue"));
            message.addProperty("sessionId", Replies.text(session, "id"));
            message.addProperty("senderId", Replies.text(staff, "mobileUserId"));
            message.addProperty("senderName", Replies.text(staff, "name"));
            message.addProperty("msgContent", content);
            message.addProperty("dataTypeValue", "TEXT");
            message.addProperty("createTime", LocalDateTime.now().format(MESSAGE_TIME));
            store.list("sessionMessages").add(message);
            return new JsonPrimitive("");
        });
    }

    /** Seed lessons carry a dayOffset from today; it becomes their courseDate. */
    private static void placeOnCalendar(JsonArray lessons) {
        for (JsonObject lesson : objects(lessons)) {
            if (lesson.has("dayOffset")) {
                lesson.addProperty("courseDate", LocalDate.now().plusDays(lesson.remove("dayOffset").getAsLong()).toString());
            }
        }
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> objects = new ArrayList<>();
        for (JsonElement element : array) {
            objects.add(element.getAsJsonObject());
        }
        return objects;
    }

    /** "2026-7-5" or "2026-07-05" as "2026-07-05"; null when none is given. */
    private static String day(String value) {
        if (empty(value)) {
            return null;
        }
        try {
            return LocalDate.parse(value.trim(), ANY_DAY).toString();
        } catch (RuntimeException e) {
            throw refusal("日期不正确: " + value);
        }
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    /** Whether the staff member sees the course in the role given by the priority value. */
    private static boolean seenBy(JsonObject course, JsonObject staff, String role) {
        String userId = Replies.text(staff, "userId");
        if (PriorityEnum.TEACHERAUDIT.value().equals(role)) {
            return userId.equals(Replies.text(course, "teacherId"));
        }
        if (PriorityEnum.STADUYMANAGERAUDIT.value().equals(role) || PriorityEnum.CONFIRMATIONFEE.value().equals(role)) {
            return userId.equals(Replies.text(course, "studyManagerId"));
        }
        return String.valueOf(Replies.text(staff, "organizationId")).equals(Replies.text(course, "organizationId"));
    }

    private static boolean matches(JsonObject course, String keyword, String... fields) {
        if (empty(keyword)) {
            return true;
        }
        for (String field : fields) {
            String value = Replies.text(course, field);
            if (value != null && value.contains(keyword.trim())) {
                return true;
            }
        }
        return false;
    }

    private static boolean is(String status, ClassStatus classStatus) {
        return classStatus.getValue().equals(status);
    }

    private static StandInServer.ApiError refusal(String message) {
        return new StandInServer.ApiError(400, "1", message);
    }

    private static JsonObject lesson(Store store, String courseId) {
        JsonObject course = store.find("oneToOneSchedule", "courseId", courseId);
        if (course == null) {
            throw refusal("课程不存在: " + courseId);
        }
        return course;
    }

    private static JsonObject miniLesson(Store store, String miniClassCourseId) {
        JsonObject course = store.find("miniClassSchedule", "miniClassCourseId", miniClassCourseId);
        if (course == null) {
            throw refusal("班课课程不存在: " + miniClassCourseId);
        }
        return course;
    }

    private static JsonObject classStudent(JsonObject course, String studentId) {
        for (JsonObject student : objects(course.getAsJsonArray("students"))) {
            if (Replies.text(student, "studentId").equals(studentId)) {
                return student;
            }
        }
        throw refusal("学生不在本班课: " + studentId);
    }

    private static boolean paid(JsonObject student) {
        return MiniClassChargeStatus.PAID.getKey().equals(Replies.text(student, "chargeStatus"));
    }

    private static boolean active(JsonObject product) {
        String status = Replies.text(product, "status");
        return !MiniClassContractStatus.CLOSE_PRODUCT.value.equals(status) && !MiniClassContractStatus.ENDED.value.equals(status);
    }

    private static void takePhoto(StandInServer.Request request, JsonObject course) {
        byte[] photo = request.files.get("attendancePic");
        if (photo == null || photo.length == 0) {
            throw refusal("没有收到考勤图片");
        }
        course.addProperty("attendancePic", true);
    }

    /** NEW once attendance is taken becomes TEACHER_ATTENDANCE; CHARGED while every active student is paid. */
    private static void updateMiniStatus(Store store, JsonObject course) {
        boolean allPaid = true;
        boolean anyPaid = false;
        for (JsonObject student : objects(course.getAsJsonArray("students"))) {
            if (paid(student)) {
                anyPaid = true;
            } else if (active(store.find("miniClassStudentProducts", "id", Replies.text(student, "contractProductId")))) {
                allPaid = false;
            }
        }
        course.addProperty("courseStatus", (anyPaid && allPaid ? ClassStatus.CHARGED : ClassStatus.TEACHER_ATTENDANCE).getValue());
    }

    private static JsonObject one2one(String failedReason) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", failedReason == null);
        reply.addProperty("failedReason", failedReason);
        return reply;
    }

    /** A row of the one-to-one list (entity Course). */
    private static JsonObject course(JsonObject lesson) {
        JsonObject course = new JsonObject();
        for (String field : new String[]{"courseId", "courseStatus", "courseTime", "grade", "subject", "teacherName", "studentName"}) {
            course.add(field, lesson.get(field));
        }
        course.addProperty("courseStatusName", ClassStatus.valueOf(Replies.text(lesson, "courseStatus")).getName());
        return course;
    }

    /** A one-to-one course as findCourseById.do answers it (entity CourseDetails). */
    private static JsonObject details(JsonObject lesson) {
        JsonObject details = new JsonObject();
        for (String field : new String[]{"courseId", "courseDate", "courseTime", "courseStatus", "grade", "subject", "planHours",
                "realHours", "studentName", "studentContact", "teacherName", "teacherContact", "studyManagerName", "studyManagerContact"}) {
            details.add(field, lesson.get(field));
        }
        details.addProperty("courseStatusName", ClassStatus.valueOf(Replies.text(lesson, "courseStatus")).getName());
        return details;
    }

    /** A mini-class course with the counts of its students (entity MiniClassCourse). */
    private static JsonObject miniCourse(JsonObject lesson) {
        JsonObject course = new JsonObject();
        for (String field : new String[]{"miniClassCourseId", "miniClassName", "courseDate", "courseTime", "courseEndTime", "courseHours",
                "courseStatus", "grade", "subject", "classroom", "teacherName", "teacherMobile", "studyManegerName", "studyManageMobile"}) {
            course.add(field, lesson.get(field));
        }
        course.addProperty("courseStatusName", ClassStatus.valueOf(Replies.text(lesson, "courseStatus")).getName());
        int complete = 0, late = 0, leave = 0, absent = 0, charged = 0;
        List<JsonObject> students = objects(lesson.getAsJsonArray("students"));
        for (JsonObject student : students) {
            String status = Replies.text(student, "attendanceStatus");
            complete += MiniClassStuStatus.COMPLETE.getKey().equals(status) ? 1 : 0;
            late += MiniClassStuStatus.LATE.getKey().equals(status) ? 1 : 0;
            leave += MiniClassStuStatus.LEAVE.getKey().equals(status) ? 1 : 0;
            absent += MiniClassStuStatus.ABSENT.getKey().equals(status) ? 1 : 0;
            charged += paid(student) ? 1 : 0;
        }
        course.addProperty("attendanceCount", students.size());
        course.addProperty("completeClassPeopleNum", complete);
        course.addProperty("lateClassPeopleNum", late);
        course.addProperty("leaveClassPeopleNum", leave);
        course.addProperty("absentClassPeopleNum", absent);
        course.addProperty("deductionCount", charged);
        return course;
    }
}
