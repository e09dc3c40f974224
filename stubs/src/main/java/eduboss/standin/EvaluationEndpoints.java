/*
 * Part of the stand-in back end (see StandInServer): student evaluation (课堂报告), from the
 * collections of evaluation.json.
 *
 * The teacher's lessons are one2oneLessons (one student each) and miniClassLessons (studentIds);
 * the students are commentStudents. Seeded dates are given as "daysAgo" and fixed when the server
 * starts, so the app's default ranges (the last month, this week) hold them. Evaluations are kept in
 * studentComments: course evaluations (commentType courseComment) of a one-to-one lesson (courseId)
 * or of a mini-class lesson (miniClassCourseId) with three scores, and study evaluations (commentType
 * studyComment) with a type from the StudentCommentType options (周评价, 月评价 ...). Each has the
 * teacher's text, homework reminder, voice and picture paths. A teacher sees the lessons they teach
 * and the evaluations they wrote.
 *
 * saveStudentComment4App.do saves one evaluation per student of stuIds (paired in order with
 * courseIds for one-to-one lessons) and answers their ids in "data"; the uploads that follow
 * (saveStudentCommentPics4App.do, saveStudentCommentVoice4App.do) attach a picture or the voice to
 * those ids (the call is accepted without a file, which then attaches nothing: a recording the
 * recognizer stand-in never wrote). Only the path given to an uploaded file is kept and served back.
 *
 * Lists answer {resultCode, datas} pages from page 0. Filters: the history by type, student name
 * (part of), comment date range and one-to-one (ONE_ON_ONE_COURSE) or mini class (SMALL_CLASS);
 * lessons by date range, evaluated or not (hasCommented / unCommented), subject id and student name
 * or teacher / class name (part of); study students by week: 周评 = a 周评价 dated in the week,
 * 月评 = a 月评价 dated in the week's month, filtered by those and by student or study manager name.
 *
 * getSelectOption.do (and getSelectOptionWidthOutNullVal.do) answer the options of one category
 * from the shared collection selectOptions ({category, id, name}, rows appended by each area) as
 * {"followType": {id: name}} in row order; this class appends SUBJECT and StudentCommentType.
 */
package eduboss.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

final class EvaluationEndpoints {
    private static final String COURSE_COMMENT = "courseComment";
    private static final String STUDY_COMMENT = "studyComment";

    private EvaluationEndpoints() {
    }

    static void register(StandInServer server) {
        final Store store = server.getStore();
        store.seed("evaluation.json");
        LocalDate today = LocalDate.now();
        for (String name : new String[]{"one2oneLessons", "miniClassLessons"}) {
            for (JsonElement element : store.list(name)) {
                JsonObject lesson = element.getAsJsonObject();
                lesson.addProperty("courseDate", today.minusDays(lesson.remove("daysAgo").getAsInt()).toString());
            }
        }
        for (JsonElement element : store.list("studentComments")) {
            JsonObject comment = element.getAsJsonObject();
            comment.addProperty("commentTime", today.minusDays(comment.remove("daysAgo").getAsInt()) + " 10:00:00");
        }
        for (JsonElement option : store.list("evaluationOptions")) {
            store.list("selectOptions").add(option.deepCopy());
        }

        StandInServer.Endpoint selectOptions = request -> {
            request.staff();
            JsonObject options = new JsonObject();
            for (JsonElement element : store.list("selectOptions")) {
                JsonObject option = element.getAsJsonObject();
                if (option.get("category").getAsString().equals(request.param("selectOptionCategory"))) {
                    options.addProperty(option.get("id").getAsString(), Replies.text(option, "name"));
                }
            }
            JsonObject reply = Replies.ok();
            reply.add("followType", options);
            return reply;
        };
        server.register("/eduboss/MobileInterface/getSelectOption.do", selectOptions);
        server.register("/eduboss/MobileInterface/getSelectOptionWidthOutNullVal.do", selectOptions);

        server.register("/eduboss/MobileInterface/getStudentComment4App.do", request -> {
            JsonObject staff = request.staff();
            String type = request.param("one2oneOrMiniClass");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement element : store.list("studentComments")) {
                JsonObject comment = element.getAsJsonObject();
                String day = comment.get("commentTime").getAsString().substring(0, 10);
                if (same(comment, "commentUserId", Replies.text(staff, "userId"))
                        && same(comment, "commentType", request.param("commentType"))
                        && contains(Replies.text(comment, "studentName"), request.param("studentName"))
                        && inRange(day, request.param("commentTimeStart"), request.param("commentTimeEnd"))
                        && ("ONE_ON_ONE_COURSE".equals(type) ? has(comment, "courseId")
                        : !"SMALL_CLASS".equals(type) || has(comment, "miniClassCourseId"))) {
                    rows.add(comment);
                }
            }
            rows.sort(Comparator.comparing((JsonObject row) -> row.get("commentTime").getAsString()).reversed());
            return datas(rows, request);
        });

        server.register("/eduboss/MobileInterface/getOne2OneStudent4AppComment.do", request -> {
            JsonObject staff = request.staff();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement element : store.list("one2oneLessons")) {
                JsonObject lesson = element.getAsJsonObject();
                JsonObject student = store.find("commentStudents", "studentId", lesson.get("studentId").getAsString());
                boolean commented = courseComment(store, lesson.get("studentId").getAsString(), "courseId", lesson.get("courseId").getAsString()) != null;
                if (same(lesson, "teacherId", Replies.text(staff, "userId"))
                        && inRange(lesson.get("courseDate").getAsString(), request.param("startDate"), request.param("endDate"))
                        && matchesStatus(commented, request.param("commentStatus"))
                        && sameOrAll(lesson, "subjectId", request.param("subject"))
                        && contains(Replies.text(student, "name"), request.param("studentName"))) {
                    JsonObject row = lesson.deepCopy();
                    row.addProperty("studentName", Replies.text(student, "name"));
                    row.addProperty("studyManegerName", Replies.text(student, "studyManegerName"));
                    row.addProperty("blCampusName", Replies.text(student, "blCampusName"));
                    row.addProperty("commentStatus", commented);
                    rows.add(row);
                }
            }
            rows.sort(Comparator.comparing((JsonObject row) -> row.get("courseDate").getAsString() + row.get("courseTime").getAsString()).reversed());
            return datas(rows, request);
        });

        server.register("/eduboss/MobileInterface/getMiniClass4AppComment.do", request -> {
            JsonObject staff = request.staff();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement element : store.list("miniClassLessons")) {
                JsonObject lesson = element.getAsJsonObject();
                JsonArray studentIds = lesson.getAsJsonArray("studentIds");
                int commented = 0;
                for (JsonElement studentId : studentIds) {
                    if (courseComment(store, studentId.getAsString(), "miniClassCourseId", lesson.get("miniClassCourseId").getAsString()) != null) {
                        commented++;
                    }
                }
                String name = request.param("teaNameOrMiniClassName");
                if (same(lesson, "teacherId", Replies.text(staff, "userId"))
                        && inRange(lesson.get("courseDate").getAsString(), request.param("startDate"), request.param("endDate"))
                        && matchesStatus(commented == studentIds.size(), request.param("commentStatus"))
                        && sameOrAll(lesson, "subjectId", request.param("subject"))
                        && (contains(Replies.text(lesson, "teacherName"), name) || contains(Replies.text(lesson, "miniClassName"), name))) {
                    JsonObject row = lesson.deepCopy();
                    row.remove("studentIds");
                    row.addProperty("currentStudentComments", commented);
                    row.addProperty("totalStudentComments", studentIds.size());
                    rows.add(row);
                }
            }
            rows.sort(Comparator.comparing((JsonObject row) -> row.get("courseDate").getAsString() + row.get("courseTime").getAsString()).reversed());
            return datas(rows, request);
        });

        server.register("/eduboss/MobileInterface/getMiniClassStudents4AppComment.do", request -> {
            request.staff();
            JsonObject lesson = store.find("miniClassLessons", "miniClassCourseId", String.valueOf(request.param("miniClassCourseId")));
            if (lesson == null) {
                throw new StandInServer.ApiError(404, "1", "班课课程不存在");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement studentId : lesson.getAsJsonArray("studentIds")) {
                JsonObject row = new JsonObject();
                row.addProperty("studentId", studentId.getAsString());
                row.addProperty("studentName", Replies.text(store.find("commentStudents", "studentId", studentId.getAsString()), "name"));
                JsonObject comment = courseComment(store, studentId.getAsString(), "miniClassCourseId", lesson.get("miniClassCourseId").getAsString());
                row.add("studentComment", comment == null ? JsonNull.INSTANCE : comment);
                rows.add(row);
            }
            return datas(rows, request);
        });

        server.register("/eduboss/MobileInterface/getStudentCommentByStudentId.do", request -> {
            request.staff();
            String courseId = request.param("courseId");
            JsonObject comment = courseId != null && !courseId.isEmpty()
                    ? courseComment(store, request.param("studentId"), "courseId", courseId)
                    : courseComment(store, request.param("studentId"), "miniClassCourseId", request.param("miniClassId"));
            if (comment == null) {
                throw new StandInServer.ApiError(404, "1", "暂无评价");
            }
            return comment;
        });

        server.register("/eduboss/MobileInterface/saveStudentComment4App.do", request -> {
            JsonObject staff = request.staff();
            String[] studentIds = split(request.param("stuIds"));
            String[] courseIds = split(request.param("courseIds"));
            if (studentIds.length == 0) {
                throw new StandInServer.ApiError(400, "1", "请选择学生");
            }
            String type = request.param("StudentCommentType");
            JsonArray ids = new JsonArray();
            for (int i = 0; i < studentIds.length; i++) {
                JsonObject comment = new JsonObject();
                comment.addProperty("id", "sc" + UUID.randomUUID().toString().substring(0, 8));
                comment.addProperty("commentType", request.param("commentType"));
                if (i < courseIds.length) {
                    comment.addProperty("courseId", courseIds[i]);
                }
                comment.addProperty("miniClassCourseId", request.param("miniClassCourseId"));
                comment.addProperty("studentId", studentIds[i]);
                comment.addProperty("studentName", Replies.text(store.find("commentStudents", "studentId", studentIds[i]), "name"));
                comment.addProperty("commentUserId", Replies.text(staff, "userId"));
                comment.addProperty("commentUserName", Replies.text(staff, "name"));
                String time = request.param("commentTime");
                comment.addProperty("commentTime", time != null && time.length() == 10 ? time + " 00:00:00" : time);
                comment.addProperty("learningAttitude", request.intParam("learningAttitude", 0));
                comment.addProperty("konwledgeMastery", request.intParam("konwledgeMastery", 0));
                comment.addProperty("applicationEvaluation", request.intParam("applicationEvaluation", 0));
                comment.addProperty("teacherComments", request.param("teacherComments"));
                comment.addProperty("homeworkRemind", request.param("homeworkRemind"));
                comment.addProperty("studentCommentTypeValue", type);
                comment.addProperty("studentCommentTypeName", type == null ? null : optionName(store, "StudentCommentType", type));
                comment.add("uploadPicsPaths", new JsonArray());
                comment.add("uploadFilePath", JsonNull.INSTANCE);
                comment.add("voiceTimeLong", JsonNull.INSTANCE);
                store.list("studentComments").add(comment);
                ids.add(comment.get("id"));
            }
            return Replies.entity(ids);
        });

        server.register("/eduboss/MobileInterface/saveStudentCommentPics4App.do", request -> {
            request.staff();
            List<JsonObject> comments = comments(store, request.param("studentCommentManageIds"));
            if (comments.isEmpty()) {
                return Replies.refused("评价不存在");
            }
            if (request.files.containsKey("uploadPics")) {
                String path = "studentComment/" + UUID.randomUUID() + ".jpg";
                UploadEndpoints.keep(store, path, request.files.get("uploadPics"));
                for (JsonObject comment : comments) {
                    comment.getAsJsonArray("uploadPicsPaths").add(path);
                }
            }
            return Replies.ok();
        });

        server.register("/eduboss/MobileInterface/saveStudentCommentVoice4App.do", request -> {
            request.staff();
            List<JsonObject> comments = comments(store, request.param("studentCommentManageIds"));
            if (comments.isEmpty()) {
                return Replies.refused("评价不存在");
            }
            if (request.files.containsKey("voiceFile")) {
                String path = "studentComment/" + UUID.randomUUID() + ".wav";
                UploadEndpoints.keep(store, path, request.files.get("voiceFile"));
                for (JsonObject comment : comments) {
                    comment.addProperty("uploadFilePath", path);
                    comment.addProperty("voiceTimeLong", request.param("voiceTimeLong"));
                }
            }
            return Replies.ok();
        });

        server.register("/eduboss/MobileInterface/getStduentList4StudyCommentApp.do", request -> {
            request.staff();
            String start = request.param("startDate");
            String end = request.param("endDate");
            String keyword = request.param("stuNameOrStudyManageName");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement element : store.list("commentStudents")) {
                JsonObject student = element.getAsJsonObject();
                int week = 0;
                int month = 0;
                for (JsonElement e : store.list("studentComments")) {
                    JsonObject comment = e.getAsJsonObject();
                    String day = comment.get("commentTime").getAsString().substring(0, 10);
                    if (same(comment, "commentType", STUDY_COMMENT) && same(comment, "studentId", student.get("studentId").getAsString())) {
                        if ("周评价".equals(Replies.text(comment, "studentCommentTypeName")) && inRange(day, start, end)) {
                            week++;
                        }
                        if ("月评价".equals(Replies.text(comment, "studentCommentTypeName")) && start != null && day.startsWith(start.substring(0, 7))) {
                            month++;
                        }
                    }
                }
                if (matchesStatus(week > 0, request.param("weekCommentStatus"))
                        && matchesStatus(month > 0, request.param("monthCommentStatus"))
                        && (contains(Replies.text(student, "name"), keyword) || contains(Replies.text(student, "studyManegerName"), keyword))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", student.get("studentId").getAsInt());
                    row.addProperty("name", Replies.text(student, "name"));
                    row.addProperty("blCampusName", Replies.text(student, "blCampusName"));
                    row.addProperty("studyManegerName", Replies.text(student, "studyManegerName"));
                    row.addProperty("studentStatus", Replies.text(student, "studentStatus"));
                    row.addProperty("weekCommentCount", week);
                    row.addProperty("weekCommentStatus", week > 0);
                    row.addProperty("monthCommentCount", month);
                    row.addProperty("monthCommentStatus", month > 0);
                    rows.add(row);
                }
            }
            return datas(rows, request);
        });
    }

    /** The course evaluation of this student for the lesson whose field (courseId or miniClassCourseId) is the given id. */
    private static JsonObject courseComment(Store store, String studentId, String field, String lessonId) {
        for (JsonElement element : store.list("studentComments")) {
            JsonObject comment = element.getAsJsonObject();
            if (same(comment, "commentType", COURSE_COMMENT) && same(comment, "studentId", studentId) && same(comment, field, lessonId)) {
                return comment;
            }
        }
        return null;
    }

    /** The evaluations whose ids are in the comma-separated list. */
    private static List<JsonObject> comments(Store store, String ids) {
        List<JsonObject> found = new ArrayList<>();
        for (String id : split(ids)) {
            JsonObject comment = store.find("studentComments", "id", id);
            if (comment != null) {
                found.add(comment);
            }
        }
        return found;
    }

    private static String optionName(Store store, String category, String id) {
        for (JsonElement element : store.list("selectOptions")) {
            JsonObject option = element.getAsJsonObject();
            if (same(option, "category", category) && same(option, "id", id)) {
                return Replies.text(option, "name");
            }
        }
        return null;
    }

    /** {"resultCode":0, "datas": the page asked for (pageNo from 0, pageSize)}. */
    private static JsonObject datas(List<JsonObject> rows, StandInServer.Request request) {
        JsonArray all = new JsonArray();
        for (JsonObject row : rows) {
            all.add(row);
        }
        JsonObject reply = Replies.ok();
        reply.add("datas", Replies.page(all, request.intParam("pageNo", 0), request.intParam("pageSize", 20), 0));
        return reply;
    }

    private static boolean same(JsonObject object, String field, String value) {
        return value != null && value.equals(Replies.text(object, field));
    }

    /** An empty filter value matches every row. */
    private static boolean sameOrAll(JsonObject object, String field, String value) {
        return value == null || value.isEmpty() || same(object, field, value);
    }

    private static boolean has(JsonObject object, String field) {
        String value = Replies.text(object, field);
        return value != null && !value.isEmpty();
    }

    private static boolean contains(String text, String part) {
        return part == null || part.isEmpty() || (text != null && text.contains(part));
    }

    /** "yyyy-MM-dd" dates compared as text, each bound inclusive and ignored when empty. */
    private static boolean inRange(String day, String start, String end) {
        return (start == null || start.isEmpty() || day.compareTo(start) >= 0)
                && (end == null || end.isEmpty() || day.compareTo(end) <= 0);
    }

    private static boolean matchesStatus(boolean commented, String status) {
        return status == null || status.isEmpty() || (commented ? "hasCommented" : "unCommented").equals(status);
    }

    private static String[] split(String list) {
        return list == null || list.isEmpty() ? new String[0] : list.split(",");
    }
}
