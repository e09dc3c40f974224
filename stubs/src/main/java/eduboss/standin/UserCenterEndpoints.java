/*
 * Part of the stand-in back end (see StandInServer): notices and reminders, the work diary, the
 * "me" tab (password change, avatar), the QR teacher audit and the web pages' file upload, from the
 * collections of usercenter.json.
 *
 * Session messages (sessionMessages) are the rows of every message session: campus notices
 * (sessionTypeValue NOTICE, for everyone of the row's institution), reminders (REMIND, for the row's
 * mobileUserId, with a child type such as ATTENDANCE or CONTRACT) and any other session (a sessionId
 * names one thread). getMsgByMobileUserIdAndSessionType.do lists those the caller may see, of one
 * session type (and session id / child type when given), newest first, in pages from page 0;
 * getNoticeByRecordId.do gives one of them with its HTML content.
 *
 * The work diary (workDiaries) is per staff member: getSummaryLogList.do pages them (from page 0,
 * newest change first), saveSummaryLog.do adds one, modifySummaryLog.do changes the text of one of
 * the caller's own; an empty text is refused.
 *
 * updatePersonalUserPassword.do checks the old password against the stored one and stores the new
 * one (at least 6 characters), which the next login checks. saveHeaderImgFile.do keeps the
 * uploaded picture (image1) as the caller's avatar and answers with an empty body.
 * oneOnOneTeacherAuditByCode.do records the caller's audit of a course, once per course.
 * upload.do keeps the uploaded file ("file") and answers with the name it is stored under.
 * update/check stands in for the app update service: for the app id and key of a release
 * (appReleases) it answers with that release's latest versionName and its apk's downloadUrl;
 * an unknown id or key is refused.
 */
package eduboss.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

final class UserCenterEndpoints {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private UserCenterEndpoints() {
    }

    static void register(StandInServer server) {
        final Store store = server.getStore();
        store.seed("usercenter.json");

        server.register("/eduboss/MobileInterface/getMsgByMobileUserIdAndSessionType.do", request -> {
            JsonObject staff = request.staff();
            String sessionType = request.param("sessionType");
            String sessionId = request.param("sessionId");
            String childType = request.param("sessionChildType");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement element : store.list("sessionMessages")) {
                JsonObject row = element.getAsJsonObject();
                if (String.valueOf(sessionType).equals(Replies.text(row, "sessionTypeValue"))
                        && (isEmpty(sessionId) || sessionId.equals(Replies.text(row, "sessionId")))
                        && (isEmpty(childType) || childType.equals(Replies.text(row, "sessionChildTypeValue")))
                        && visibleTo(row, staff)) {
                    rows.add(row);
                }
            }
            Comparator<JsonObject> byTime = Comparator.comparing(row -> String.valueOf(Replies.text(row, "createTime")));
            rows.sort("asc".equalsIgnoreCase(request.param("order")) ? byTime : byTime.reversed());
            return Replies.page(toArray(rows), request.intParam("pageNo", 0), request.intParam("pageSize", 20), 0);
        });
        server.register("/eduboss/MobileInterface/getNoticeByRecordId.do", request -> {
            JsonObject staff = request.staff();
            JsonObject row = store.find("sessionMessages", "id", String.valueOf(request.param("recordId")));
            JsonObject reply = new JsonObject();
            if (row == null || !visibleTo(row, staff)) {
                reply.addProperty("success", false);
                reply.addProperty("resultMessage", "公告不存在");
                return reply;
            }
            reply.addProperty("success", true);
            reply.addProperty("resultMessage", "");
            String html = Replies.text(row, "htmlContent");
            reply.addProperty("content", html != null ? html : Replies.text(row, "msgContent"));
            return reply;
        });

        server.register("/eduboss/MobileInterface/getSummaryLogList.do", request -> {
            JsonObject staff = request.staff();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement element : store.list("workDiaries")) {
                JsonObject diary = element.getAsJsonObject();
                if (Replies.text(staff, "userId").equals(Replies.text(diary, "submitorId"))) {
                    rows.add(diary);
                }
            }
            rows.sort(Comparator.comparing((JsonObject diary) -> String.valueOf(Replies.text(diary, "modifyTime"))).reversed());
            JsonObject reply = new JsonObject();
            reply.add("datas", Replies.page(toArray(rows), request.intParam("pageNo", 0), request.intParam("pageSize", 20), 0));
            return reply;
        });
        server.register("/eduboss/MobileInterface/saveSummaryLog.do", request -> {
            JsonObject staff = request.staff();
            String content = request.param("content");
            if (isEmpty(content) || content.trim().isEmpty()) {
                return Replies.refused("日志内容不能为空");
            }
            String now = LocalDateTime.now().format(TIME);
            JsonObject diary = new JsonObject();
            diary.addProperty("id", UUID.randomUUID().toString());
            diary.addProperty("title", "");
            diary.addProperty("content", content);
            diary.addProperty("submitorId", Replies.text(staff, "userId"));
            diary.addProperty("submitorName", Replies.text(staff, "name"));
            diary.addProperty("submitTime", now);
            diary.addProperty("modifierId", Replies.text(staff, "userId"));
            diary.addProperty("modifierName", Replies.text(staff, "name"));
            diary.addProperty("modifyTime", now);
            diary.addProperty("summaryTypeId", "");
            diary.addProperty("summaryTypeName", "");
            store.list("workDiaries").add(diary);
            return Replies.ok();
        });
        server.register("/eduboss/MobileInterface/modifySummaryLog.do", request -> {
            JsonObject staff = request.staff();
            JsonObject diary = store.find("workDiaries", "id", String.valueOf(request.param("id")));
            if (diary == null || !Replies.text(staff, "userId").equals(Replies.text(diary, "submitorId"))) {
                return Replies.refused("日志不存在");
            }
            String content = request.param("content");
            if (isEmpty(content) || content.trim().isEmpty()) {
                return Replies.refused("日志内容不能为空");
            }
            diary.addProperty("content", content);
            diary.addProperty("modifierId", Replies.text(staff, "userId"));
            diary.addProperty("modifierName", Replies.text(staff, "name"));
            diary.addProperty("modifyTime", LocalDateTime.now().format(TIME));
            return Replies.ok();
        });

        server.register("/eduboss/MobileInterface/updatePersonalUserPassword.do", request -> {
            JsonObject staff = request.staff();
            if (!String.valueOf(Replies.text(staff, "password")).equals(request.param("oldPassWord"))) {
                return refusedWithBusinessCode("当前密码不正确");
            }
            String newPassword = request.param("newPassWord");
            if (newPassword == null || newPassword.length() < 6) {
                return refusedWithBusinessCode("新密码不能少于6位");
            }
            staff.addProperty("password", newPassword);
            return Replies.ok();
        });
        server.register("/eduboss/MobileInterface/saveHeaderImgFile.do", request -> {
            JsonObject staff = request.staff();
            byte[] image = request.files.get("image1");
            if (image == null || image.length == 0) {
                throw new StandInServer.ApiError(400, "1", "没有收到图片");
            }
            JsonObject avatar = store.find("headerImages", "userId", Replies.text(staff, "userId"));
            if (avatar == null) {
                avatar = new JsonObject();
                avatar.addProperty("userId", Replies.text(staff, "userId"));
                store.list("headerImages").add(avatar);
            }
            avatar.addProperty("size", image.length);
            avatar.addProperty("jpeg", Base64.getEncoder().encodeToString(image));
            return "";
        });
        server.register("/update/check", request -> {
            for (JsonElement element : store.list("appReleases")) {
                JsonObject release = element.getAsJsonObject();
                if (Replies.text(release, "aId").equals(request.param("aId"))
                        && Replies.text(release, "apiKey").equals(request.param("_api_key"))) {
                    JsonObject reply = new JsonObject();
                    reply.addProperty("versionName", Replies.text(release, "versionName"));
                    reply.addProperty("downloadUrl", server.getUrl() + "/update/" + Replies.text(release, "apk"));
                    return reply;
                }
            }
            throw new StandInServer.ApiError(403, "1", "应用不存在");
        });

        server.register("/eduboss/MobileInterface/oneOnOneTeacherAuditByCode.do", request -> {
            JsonObject staff = request.staff();
            String courseId = request.param("courseId");
            if (isEmpty(courseId)) {
                return Replies.refused("课程不存在");
            }
            if (store.find("courseAudits", "courseId", courseId) != null) {
                return Replies.refused("该课程已审核");
            }
            JsonObject audit = new JsonObject();
            audit.addProperty("courseId", courseId);
            audit.addProperty("teacherId", Replies.text(staff, "userId"));
            audit.addProperty("auditTime", LocalDateTime.now().format(TIME));
            store.list("courseAudits").add(audit);
            return Replies.ok();
        });
        server.register("/eduboss/app/upload/UploadAppController/upload.do", request -> {
            JsonObject staff = request.staff();
            byte[] file = request.files.get("file");
            if (file == null) {
                return Replies.refused("没有收到文件");
            }
            JsonObject stored = new JsonObject();
            stored.addProperty("newName", "upload/" + UUID.randomUUID());
            stored.addProperty("userId", Replies.text(staff, "userId"));
            stored.addProperty("size", file.length);
            store.list("uploadedFiles").add(stored);
            JsonObject data = new JsonObject();
            data.addProperty("newName", Replies.text(stored, "newName"));
            return Replies.entity(data);
        });
    }

    /** A row with a recipient is for that mobile user only; one with an institution for its staff. */
    private static boolean visibleTo(JsonObject row, JsonObject staff) {
        String recipient = Replies.text(row, "mobileUserId");
        String institution = Replies.text(row, "institutionId");
        return (recipient == null || recipient.equals(Replies.text(staff, "mobileUserId")))
                && (institution == null || institution.equals(Replies.text(staff, "institutionId")));
    }

    /** Refused with businessCode 1 as well: the password screen reads businessCode. */
    private static JsonObject refusedWithBusinessCode(String message) {
        JsonObject reply = Replies.refused(message);
        reply.addProperty("businessCode", 1);
        return reply;
    }

    private static JsonArray toArray(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) {
            array.add(row);
        }
        return array;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
