/*
 * Part of the stand-in back end (see StandInServer): log in, the login verification code, the
 * workspace banner, system settings and the workspace badge counts.
 */
package eduboss.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

final class LoginEndpoints {
    private static final SecureRandom RANDOM = new SecureRandom();

    private LoginEndpoints() {
    }

    static void register(StandInServer server) {
        final Store store = server.getStore();
        server.register("/eduboss/app/AppLoginController/isNeedLoginVerifyCode.do", request -> {
            JsonObject staff = staffByAccount(store, request.param("account"));
            boolean need = staff != null && staff.get("password").getAsString().equals(request.param("password"))
                    && staff.has("needVerifyCode") && staff.get("needVerifyCode").getAsBoolean();
            return Replies.entity(new JsonPrimitive(String.valueOf(need)));
        });
        server.register("/eduboss/app/AppLoginController/sendUserVerifyCode.do", request -> {
            String account = request.param("account");
            if (staffByAccount(store, account) == null) {
                return Replies.refused("账号不存在");
            }
            store.smsOutbox.put(account, newCode());
            return Replies.ok();
        });
        server.register("/eduboss/app/AppLoginController/checkUserVerifyCode.do", request -> {
            String code = store.smsOutbox.get(request.param("account"));
            if (code == null || !code.equals(request.param("verifyCode"))) {
                return Replies.refused("验证码错误");
            }
            store.smsOutbox.remove(request.param("account"));
            return Replies.ok();
        });
        server.register("/eduboss/MobileInterface/staffPhoneLogin.do", request -> {
            JsonObject staff = staffByAccount(store, request.param("contact"));
            if (staff == null || !staff.get("password").getAsString().equals(request.param("passwordMd5"))) {
                throw new StandInServer.ApiError(400, "1", "用户名或密码错误");
            }
            String token = UUID.randomUUID().toString();
            store.sessions.put(token, staff);
            JsonObject user = staff.deepCopy();
            user.remove("password");
            user.remove("needVerifyCode");
            user.addProperty("token", token);
            return user;
        });
        server.register("/eduboss/MobileInterface/getAppEndAdvertising.do", request -> {
            request.staff();
            JsonArray rows = new JsonArray();
            for (JsonElement element : store.list("banners")) {
                JsonObject banner = element.getAsJsonObject();
                if (banner.get("advertisementType").getAsString().equals(request.param("advertisementType"))
                        && banner.get("institutionId").getAsString().equals(request.param("institutionId"))) {
                    rows.add(banner);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("rows", rows);
            return reply;
        });
        server.register("/eduboss/MobileInterface/getSystemConfigList.do", request -> {
            request.staff();
            List<String> tags = Arrays.asList(String.valueOf(request.param("systemConfigTags")).split(","));
            JsonArray values = new JsonArray();
            for (JsonElement element : store.list("systemConfigs")) {
                if (tags.contains(element.getAsJsonObject().get("tag").getAsString())) {
                    values.add(element);
                }
            }
            return values;
        });
        server.register("/eduboss/app/PromotionApprovalController/count.do", request ->
                Replies.entity(new JsonPrimitive(count(store, "promotionApprovals", request.staff()) > 0)));
        server.register("/eduboss/app/mainViewLogoAppController/NoReadStudentReplyCount4App.do", request ->
                Replies.entity(new JsonPrimitive(count(store, "studentReplies", request.staff()))));
        server.register("/eduboss/app/StudentLeaveAppController/getApprovalCount.do", request -> {
            JsonObject data = new JsonObject();
            data.addProperty("count", count(store, "leaveRequests", request.staff()));
            return Replies.entity(data);
        });
    }

    /** The staff member whose contact (phone) or account is the given one. */
    static JsonObject staffByAccount(Store store, String account) {
        JsonObject staff = store.find("staff", "contact", String.valueOf(account));
        return staff != null ? staff : store.find("staff", "account", String.valueOf(account));
    }

    static String newCode() {
        return String.format("%06d", RANDOM.nextInt(1000000));
    }

    /** The pending (not yet handled) entries of a collection that are addressed to this staff member. */
    private static int count(Store store, String name, JsonObject staff) {
        int count = 0;
        for (JsonElement element : store.list(name)) {
            JsonObject entry = element.getAsJsonObject();
            if (entry.get("userId").getAsString().equals(staff.get("userId").getAsString())
                    && !entry.get("handled").getAsBoolean()) {
                count++;
            }
        }
        return count;
    }
}
