/*
 * Part of the stand-in back end (see StandInServer): the student module (学员管理), from the
 * collections of students.json.
 *
 * students are the students of an institution (institutionId); a staff member sees those of their
 * own institution only. Each has a status (statusCommonId, the STUDENT_STATUS dictionary), grade
 * (gradeId, STUDENT_GRADE), school (schoolId), class (classSignId), campus (blCampusId), study
 * manager (studyManagerId) and the one-to-one hours left (oneOnOneRemainingHours, sent as the text
 * "<hours>h" the list cuts the unit from). studentMenuGrants adds the module's permissions (student
 * details, phone call, the row's actions), which the app reads from the menu ids, to the menu
 * lists of seeded staff. The lookups the filter menu lists (dictionaries, campuses,
 * schools, classes and the select options FollowType, STUDENT_FILE_TYPE, EXAM_TYPE, SUBJECT) are
 * added to the shared collections that getDataDict.do, getAppCampusByLoginUser.do,
 * getAppStudentSchoolList.do, getAppClassSign4JqGrid.do, getUserByOrgIdAndRoleCode.do
 * (ContractEndpoints) and getSelectOption(WidthOutNullVal).do (EvaluationEndpoints) answer from.
 *
 * studentList/page.do filters by every parameter given (an empty one is no filter; the hours are a
 * range, both ends included; name is a part of the name) and pages "rows" from page 1. The
 * follow-ups (studentFollowUps), records (studentFiles), scores (studentScores), one-to-one courses
 * (studentCourses, dated by dayOffset from the day the server starts) and comments (studentRemarks)
 * of a student are paged from page 0, newest first. Posts are saved: a follow-up (with its voice),
 * a record (its picture kept in the file store of UploadEndpoints and served from /files/), a score
 * and a comment, each shown by the list afterwards. regAppAccount.do gives a student a chat account
 * (ccpAccount, ccpPwd) when they have none. A month's consumption is the student's charged courses
 * (courseStatus CHARGED) of that month, grouped by week (Monday to Sunday), newest week first.
 */
package eduboss.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

final class StudentEndpoints {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter WEEK_DAY = DateTimeFormatter.ofPattern("MM.dd");

    private StudentEndpoints() {
    }

    static void register(final StandInServer server) {
        final Store store = server.getStore();
        store.seed("students.json");
        for (Map.Entry<String, JsonElement> lookup : store.root.remove("studentLookups").getAsJsonObject().entrySet()) {
            for (JsonElement row : lookup.getValue().getAsJsonArray()) {
                if (!store.list(lookup.getKey()).contains(row)) {
                    store.list(lookup.getKey()).add(row);
                }
            }
        }
        for (JsonElement element : store.root.remove("studentMenuGrants").getAsJsonArray()) {
            JsonObject grant = element.getAsJsonObject();
            JsonObject staff = store.find("staff", "userId", Replies.text(grant, "userId"));
            for (JsonElement item : grant.getAsJsonArray("menuList")) {
                if (staff != null && !staff.getAsJsonArray("menuList").contains(item)) {
                    staff.getAsJsonArray("menuList").add(item);
                }
            }
        }
        LocalDate today = LocalDate.now();
        for (JsonElement element : store.list("studentCourses")) {
            JsonObject course = element.getAsJsonObject();
            course.addProperty("courseDate", today.plusDays(course.remove("dayOffset").getAsInt()).toString());
        }

        server.register("/eduboss/app/student/studentList/page.do", request -> {
            JsonObject staff = request.staff();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement element : store.list("students")) {
                JsonObject student = element.getAsJsonObject();
                if (same(student, "institutionId", Replies.text(staff, "institutionId"))
                        && matches(student, "studyManagerId", request.param("studyManagerId"))
                        && matches(student, "gradeId", request.param("gradeId"))
                        && matches(student, "blCampusId", request.param("blCampusId"))
                        && matches(student, "classSignId", request.param("classSignId"))
                        && matches(student, "schoolId", request.param("schoolId"))
                        && matches(student, "statusCommonId", request.param("statusCommonId"))
                        && inHours(student, request.param("startOneOnOneRemainingHour"), request.param("endOneOnOneRemainingHour"))
                        && (empty(request.param("name")) || String.valueOf(Replies.text(student, "name")).contains(request.param("name")))) {
                    rows.add(listRow(student));
                }
            }
            return Replies.entity(Replies.page(array(rows), request.intParam("page", 1), request.intParam("rows", 20), 1));
        });
        server.register("/eduboss/MobileInterface/getStudentById.do", request -> {
            JsonObject student = studentOf(store, request.staff(), request.param("id"));
            JsonObject details = new JsonObject();
            for (String field : new String[]{"name", "sex", "contact", "bothday", "address", "statusCommonName", "enrolDate",
                    "icCardNo", "gradeName", "schoolName", "fatherName", "fatherPhone", "motherName", "motherPhone"}) {
                details.add(field, student.get(field));
            }
            return details;
        });
        server.register("/eduboss/MobileInterface/regAppAccount.do", request -> {
            JsonObject student = studentOf(store, request.staff(), request.param("studentId"));
            if (empty(Replies.text(student, "ccpAccount")) || empty(Replies.text(student, "ccpPwd"))) {
                student.addProperty("ccpAccount", "ccp-" + Replies.text(student, "id"));
                student.addProperty("ccpPwd", UUID.randomUUID().toString().substring(0, 8));
            }
            return Replies.entity(listRow(student));
        });

        server.register("/eduboss/MobileInterface/getStudentFollowUpType.do", request -> {
            request.staff();
            return Replies.rows(store.list("studentFollowUpTypes").deepCopy());
        });
        server.register("/eduboss/MobileInterface/getStudentFollowUp.do", request -> {
            JsonObject student = studentOf(store, request.staff(), request.param("studentId"));
            String type = request.param("followUpType");
            List<JsonObject> rows = of(store, "studentFollowUps", student,
                    followUp -> empty(type) || type.equals(Replies.text(followUp, "followUpTypeId")));
            rows.sort(Comparator.comparing((JsonObject row) -> row.get("createTime").getAsString()).reversed());
            JsonArray page = new JsonArray();
            for (JsonElement element : pageOf(rows, request)) {
                JsonObject row = element.getAsJsonObject().deepCopy();
                JsonObject followUpType = store.find("studentFollowUpTypes", "id", Replies.text(row, "followUpTypeId"));
                row.addProperty("followUpTypeName", followUpType == null ? null : Replies.text(followUpType, "name"));
                page.add(row);
            }
            return page;
        });
        server.register("/eduboss/MobileInterface/saveStudentFollowUpWithVoiceFile.do", request -> {
            JsonObject staff = request.staff();
            JsonObject student = studentOf(store, staff, request.param("student.id"));
            String type = request.param("followUpType.id");
            if (store.find("studentFollowUpTypes", "id", String.valueOf(type)) == null) {
                return Replies.refused("请先选择回访类型");
            }
            if (empty(request.param("remark"))) {
                return Replies.refused("请填写备注");
            }
            JsonObject followUp = new JsonObject();
            followUp.addProperty("id", UUID.randomUUID().toString());
            followUp.addProperty("studentId", Replies.text(student, "id"));
            followUp.addProperty("followUpTypeId", type);
            followUp.addProperty("followUpWay", request.param("followUpWay"));
            followUp.addProperty("remark", request.param("remark"));
            followUp.addProperty("nextTime", request.param("nextTime"));
            followUp.addProperty("followUpUserId", Replies.text(staff, "userId"));
            followUp.addProperty("followUpUserName", Replies.text(staff, "name"));
            followUp.addProperty("createTime", LocalDateTime.now().format(TIME));
            byte[] voice = request.files.get("voiceFile");
            if (voice != null && voice.length > 0) {
                followUp.addProperty("recordUrl", server.getUrl() + "/" + UploadEndpoints.BUCKET + "/" + keep(store, "student-followups/", voice));
                String length = request.param("voiceTimeLong");
                long seconds = empty(length) ? 0 : Math.round(Double.parseDouble(length));
                followUp.addProperty("timeLongFormat", seconds / 60 + "'" + String.format("%02d", seconds % 60) + "\"");
            }
            store.list("studentFollowUps").add(followUp);
            return Replies.ok();
        });

        server.register("/eduboss/MobileInterface/getStudentFile.do", request -> {
            JsonObject student = studentOf(store, request.staff(), request.param("studentId"));
            String type = request.param("studentFileType");
            List<JsonObject> rows = of(store, "studentFiles", student,
                    file -> empty(type) || type.equals(Replies.text(file, "studentFileType")));
            rows.sort(Comparator.comparing((JsonObject row) -> row.get("createTime").getAsString()).reversed());
            JsonArray page = new JsonArray();
            for (JsonElement element : pageOf(rows, request)) {
                JsonObject file = element.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("createTime", file.get("createTime").getAsString().substring(0, 10));
                row.addProperty("docDescription", Replies.text(file, "docDescription"));
                row.addProperty("studentFileTypeName", option(store, "STUDENT_FILE_TYPE", Replies.text(file, "studentFileType")));
                JsonArray attachments = new JsonArray();
                for (JsonElement path : file.getAsJsonArray("attachments")) {
                    JsonObject attachment = new JsonObject();
                    attachment.addProperty("realPath", server.getUrl() + "/" + UploadEndpoints.BUCKET + "/" + path.getAsString());
                    attachments.add(attachment);
                }
                row.add("studentFileAttchments", attachments);
                page.add(row);
            }
            return page;
        });
        server.register("/eduboss/MobileInterface/saveStudentFile.do", request -> {
            JsonObject student = studentOf(store, request.staff(), request.param("studentId"));
            byte[] picture = request.files.get("myfile");
            if (option(store, "STUDENT_FILE_TYPE", request.param("studentFileType")) == null
                    || empty(request.param("docDescription")) || picture == null || picture.length == 0) {
                throw new StandInServer.ApiError(400, "1", "档案类型、描述和图片都不能为空");
            }
            JsonObject file = new JsonObject();
            file.addProperty("id", UUID.randomUUID().toString());
            file.addProperty("studentId", Replies.text(student, "id"));
            file.addProperty("studentFileType", request.param("studentFileType"));
            file.addProperty("docDescription", request.param("docDescription"));
            file.addProperty("createTime", LocalDateTime.now().format(TIME));
            JsonArray attachments = new JsonArray();
            attachments.add(keep(store, "student-files/", picture));
            file.add("attachments", attachments);
            store.list("studentFiles").add(file);
            return "";
        });

        server.register("/eduboss/MobileInterface/getStudentScoreList2.do", request -> {
            JsonObject student = studentOf(store, request.staff(), request.param("studentId"));
            String typeExam = option(store, "EXAM_TYPE", request.param("typeExamId"));
            String subject = option(store, "SUBJECT", request.param("subjectId"));
            String keyword = request.param("keyword");
            List<JsonObject> rows = of(store, "studentScores", student, score ->
                    (empty(request.param("typeExamId")) || same(score, "typeExamName", typeExam))
                            && (empty(request.param("subjectId")) || same(score, "subjectName", subject))
                            && (empty(request.param("examDateStart")) || score.get("time").getAsString().compareTo(request.param("examDateStart")) >= 0)
                            && (empty(request.param("examDateEnd")) || score.get("time").getAsString().compareTo(request.param("examDateEnd")) <= 0)
                            && (empty(request.param("minScore")) || score.get("score").getAsBigDecimal().compareTo(new BigDecimal(request.param("minScore"))) >= 0)
                            && (empty(request.param("maxScore")) || score.get("score").getAsBigDecimal().compareTo(new BigDecimal(request.param("maxScore"))) <= 0)
                            && (empty(keyword) || String.valueOf(Replies.text(score, "subjectName")).contains(keyword)
                            || String.valueOf(Replies.text(score, "typeExamName")).contains(keyword)));
            rows.sort(Comparator.comparing((JsonObject row) -> row.get("time").getAsString()).reversed());
            JsonArray datas = new JsonArray();
            for (JsonElement element : pageOf(rows, request)) {
                JsonObject score = element.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("subjectName", Replies.text(score, "subjectName"));
                row.add("score", score.get("score"));
                row.addProperty("time", Replies.text(score, "time"));
                row.addProperty("studentStudyManeger", Replies.text(score, "studyManagerName"));
                row.addProperty("remark", Replies.text(score, "remark"));
                datas.add(row);
            }
            JsonObject reply = Replies.ok();
            reply.add("datas", datas);
            return reply;
        });
        server.register("/eduboss/MobileInterface/saveStudentScore.do", request -> {
            JsonObject student = studentOf(store, request.staff(), request.param("studentId"));
            for (String field : new String[]{"typeExamName", "time", "fullScores", "subjectName", "scores"}) {
                if (empty(request.param(field))) {
                    return Replies.refused("考试类型、考试时间、科目、成绩和总分都不能为空");
                }
            }
            JsonObject score = new JsonObject();
            score.addProperty("id", UUID.randomUUID().toString());
            score.addProperty("studentId", Replies.text(student, "id"));
            score.addProperty("gradeId", request.param("gradeId"));
            score.addProperty("subjectName", request.param("subjectName"));
            score.addProperty("typeExamName", request.param("typeExamName"));
            score.addProperty("time", request.param("time"));
            score.add("score", new JsonPrimitive(new BigDecimal(request.param("scores"))));
            score.addProperty("fullScores", request.param("fullScores"));
            score.addProperty("classRanges", request.param("classRanges"));
            score.addProperty("gradeRanges", request.param("gradeRanges"));
            score.addProperty("remark", request.param("remark"));
            score.addProperty("studyManagerName", Replies.text(student, "studyManagerName"));
            store.list("studentScores").add(score);
            return Replies.ok();
        });

        server.register("/eduboss/MobileInterface/getCourseListByStudent.do", request -> {
            JsonObject student = studentOf(store, request.staff(), request.param("studentId"));
            String start = request.param("startDate");
            String end = request.param("endDate");
            List<JsonObject> rows = of(store, "studentCourses", student, course ->
                    (empty(start) || course.get("courseDate").getAsString().compareTo(start) >= 0)
                            && (empty(end) || course.get("courseDate").getAsString().compareTo(end) <= 0));
            rows.sort(Comparator.comparing((JsonObject row) -> row.get("courseDate").getAsString())
                    .thenComparing(row -> row.get("courseTime").getAsString()));
            JsonArray courses = new JsonArray();
            for (JsonObject course : rows) {
                JsonObject row = course.deepCopy();
                row.addProperty("studentName", Replies.text(student, "name"));
                row.add("planHours", course.get("hours"));
                courses.add(row);
            }
            return courses;
        });
        server.register("/eduboss/MobileInterface/getCourseConsumeByStudentIdAndMonth.do", request -> {
            JsonObject student = studentOf(store, request.staff(), request.param("studentId"));
            String month = String.valueOf(request.param("searchDate"));
            String productType = request.param("productType");
            List<JsonObject> consumed = empty(productType) || "ONE_ON_ONE_COURSE".equals(productType)
                    ? of(store, "studentCourses", student, course -> "CHARGED".equals(Replies.text(course, "courseStatus"))
                    && course.get("courseDate").getAsString().startsWith(month + "-"))
                    : new ArrayList<>();
            consumed.sort(Comparator.comparing((JsonObject row) -> row.get("courseDate").getAsString()).reversed()
                    .thenComparing(row -> row.get("courseTime").getAsString()));
            JsonArray weeks = new JsonArray();
            JsonObject week = null;
            LocalDate weekStart = null;
            for (JsonObject course : consumed) {
                LocalDate day = LocalDate.parse(course.get("courseDate").getAsString());
                LocalDate monday = day.with(DayOfWeek.MONDAY);
                if (week == null || !monday.equals(weekStart)) {
                    weekStart = monday;
                    LocalDate first = monday.getMonthValue() == day.getMonthValue() ? monday : day.withDayOfMonth(1);
                    LocalDate sunday = monday.plusDays(6);
                    LocalDate last = sunday.getMonthValue() == day.getMonthValue() ? sunday : day.withDayOfMonth(day.lengthOfMonth());
                    week = new JsonObject();
                    week.addProperty("weekstr", first.format(WEEK_DAY) + "-" + last.format(WEEK_DAY));
                    week.add("recordList", new JsonArray());
                    weeks.add(week);
                }
                JsonObject record = new JsonObject();
                record.add("quality", course.get("hours"));
                record.addProperty("studentName", Replies.text(student, "name"));
                record.addProperty("grade", Replies.text(course, "grade"));
                record.addProperty("subject", Replies.text(course, "subject"));
                record.addProperty("courseDate", Replies.text(course, "courseDate"));
                record.addProperty("courseTime", Replies.text(course, "courseTime"));
                week.getAsJsonArray("recordList").add(record);
            }
            return weeks;
        });

        server.register("/eduboss/MobileInterface/getStudentComment.do", request -> {
            JsonObject student = studentOf(store, request.staff(), request.param("studentId"));
            List<JsonObject> rows = of(store, "studentRemarks", student, remark -> true);
            rows.sort(Comparator.comparing((JsonObject row) -> row.get("createTime").getAsString()).reversed());
            JsonArray page = new JsonArray();
            for (JsonElement element : pageOf(rows, request)) {
                JsonObject row = element.getAsJsonObject().deepCopy();
                row.addProperty("studentName", Replies.text(student, "name"));
                page.add(row);
            }
            return page;
        });
        server.register("/eduboss/MobileInterface/saveStudentComment.do", request -> {
            JsonObject staff = request.staff();
            JsonObject student = studentOf(store, staff, request.param("student"));
            if (empty(request.param("comment")) || request.param("comment").trim().isEmpty()) {
                return Replies.refused("请输入点评内容");
            }
            JsonObject remark = new JsonObject();
            remark.addProperty("id", UUID.randomUUID().toString());
            remark.addProperty("studentId", Replies.text(student, "id"));
            remark.addProperty("comment", request.param("comment"));
            remark.addProperty("createUserId", Replies.text(staff, "userId"));
            remark.addProperty("createUserName", Replies.text(staff, "name"));
            remark.addProperty("createTime", LocalDateTime.now().format(TIME));
            store.list("studentRemarks").add(remark);
            return Replies.ok();
        });
    }

    /** A student as the list (Student) shows it: every stored field, the hours as "<hours>h". */
    private static JsonObject listRow(JsonObject student) {
        JsonObject row = student.deepCopy();
        BigDecimal hours = student.get("oneOnOneRemainingHours").getAsBigDecimal();
        row.remove("oneOnOneRemainingHours");
        row.addProperty("oneOnOneRemainingHour", hours.stripTrailingZeros().toPlainString() + "h");
        return row;
    }

    /** The student with this id if they belong to the caller's institution; refused otherwise. */
    private static JsonObject studentOf(Store store, JsonObject staff, String id) {
        JsonObject student = store.find("students", "id", String.valueOf(id));
        if (student == null || !same(student, "institutionId", Replies.text(staff, "institutionId"))) {
            throw new StandInServer.ApiError(400, "1", "学生不存在");
        }
        return student;
    }

    /** The rows of a collection that belong to the student and pass the test. */
    private static List<JsonObject> of(Store store, String name, JsonObject student, Predicate<JsonObject> test) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : store.list(name)) {
            JsonObject row = element.getAsJsonObject();
            if (same(row, "studentId", Replies.text(student, "id")) && test.test(row)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The page "pageNo" (from 0) of "pageSize" rows. */
    private static JsonArray pageOf(List<JsonObject> rows, StandInServer.Request request) {
        return Replies.page(array(rows), request.intParam("pageNo", 0), request.intParam("pageSize", 20), 0);
    }

    /** The name of the select option of this category and id, or null. */
    private static String option(Store store, String category, String id) {
        for (JsonElement element : store.list("selectOptions")) {
            JsonObject option = element.getAsJsonObject();
            if (category.equals(Replies.text(option, "category")) && same(option, "id", id)) {
                return Replies.text(option, "name");
            }
        }
        return null;
    }

    /** Keeps an uploaded file in the file store (served at /files/<key>) and answers its key. */
    private static String keep(Store store, String folder, byte[] bytes) {
        String key = folder + UUID.randomUUID() + ".bin";
        UploadEndpoints.keep(store, key, bytes);
        return key;
    }

    private static boolean inHours(JsonObject student, String from, String to) {
        BigDecimal hours = student.get("oneOnOneRemainingHours").getAsBigDecimal();
        return (empty(from) || hours.compareTo(new BigDecimal(from)) >= 0)
                && (empty(to) || hours.compareTo(new BigDecimal(to)) <= 0);
    }

    private static boolean matches(JsonObject row, String field, String value) {
        return empty(value) || same(row, field, value);
    }

    private static boolean same(JsonObject row, String field, String value) {
        return value != null && value.equals(Replies.text(row, field));
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) {
            array.add(row);
        }
        return array;
    }
}
