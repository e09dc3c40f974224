/*
 * Part of the stand-in back end (see StandInServer): log in, the login verification code, reset
 * password by phone, the workspace banner, system settings and the workspace badge counts.
 *
 * Reset password (ac/ResetPassWordActivity): checkPhoneInUse.do → sendSimpleVerifyCode.do (code to
 * the SMS outbox under the phone number) → checkPhoneVerifyCode.do (marks the phone verified) →
 * getUserSimpleInfoByContact.do (the users of that phone) → resetPassword.do(userId): allowed once
 * per verification of the user's phone; the server picks a new 6-digit password, stores it as the
 * user's password and "sends" it by SMS (the outbox under the phone number), where the user reads
 * it and logs in with it.
 */
package eduboss.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

final class LoginEndpoints {
    private static final SecureRandom RANDOM = new SecureRandom();

    private LoginEndpoints() {
    }

    static void register(StandInServer server) {
        final Store store = server.getStore();
        // phones whose reset code was checked and that have not reset a password since
        final Set<String> verifiedPhones = new HashSet<>();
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
        server.register("/eduboss/MobileInterface/checkPhoneInUse.do", request -> {
            if (staffByPhone(store, request.param("phoneNumber")).isEmpty()) {
                return Replies.refused("该手机号未注册");
            }
            return Replies.ok();
        });
        server.register("/eduboss/MobileInterface/sendSimpleVerifyCode.do", request -> {
            String phone = request.param("phoneNumber");
            if (phone == null || phone.isEmpty()) {
                return Replies.refused("请输入手机号");
            }
            store.smsOutbox.put(phone, newCode());
            return Replies.ok();
        });
        server.register("/eduboss/MobileInterface/checkPhoneVerifyCode.do", request -> {
            String phone = request.param("phoneNumber");
            String code = store.smsOutbox.get(phone);
            if (code == null || !code.equals(request.param("verifyCode"))) {
                return Replies.refused("验证码错误");
            }
            store.smsOutbox.remove(phone);
            verifiedPhones.add(phone);
            return Replies.ok();
        });
        server.register("/eduboss/MobileInterface/getUserSimpleInfoByContact.do", request -> {
            JsonArray rows = new JsonArray();
            for (JsonObject staff : staffByPhone(store, request.param("phoneNumber"))) {
                JsonObject user = new JsonObject();
                user.addProperty("userId", staff.get("userId").getAsInt());
                user.addProperty("userName", Replies.text(staff, "name"));
                user.addProperty("institutionName", Replies.text(staff, "institutionName"));
                rows.add(user);
            }
            return Replies.rows(rows);
        });
        server.register("/eduboss/MobileInterface/resetPassword.do", request -> {
            JsonObject staff = store.find("staff", "userId", String.valueOf(request.param("userId")));
            if (staff == null) {
                return Replies.refused("用户不存在");
            }
            String phone = Replies.text(staff, "contact");
            if (!verifiedPhones.remove(phone)) {
                return Replies.refused("请先验证手机号");
            }
            String password = newCode();
            staff.addProperty("password", password);
            store.smsOutbox.put(phone, password);
            return Replies.ok();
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

    /** The staff members whose contact is this phone number (a phone can belong to several). */
    static List<JsonObject> staffByPhone(Store store, String phone) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : store.list("staff")) {
            JsonObject staff = element.getAsJsonObject();
            if (phone != null && phone.equals(Replies.text(staff, "contact"))) {
                found.add(staff);
            }
        }
        return found;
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
