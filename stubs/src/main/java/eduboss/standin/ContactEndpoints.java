/*
 * Part of the stand-in back end (see StandInServer): the messaging contacts. The colleagues are
 * the staff of the caller's institution that have a chat (ccp) account: the staff who log in
 * (seed.json) and those who only chat (im.json, "colleagues").
 *
 * findPageUsersForCcp.do: colleagues whose name holds userName (all without it), by user id, paged
 * by rows and page (the first page is 1; 0 asks for it too). findUsersByCcpAccount.do: the
 * colleague with that chat account, or null. findStudentsByCcpAccount.do: the student (collection
 * "students") whose chat account, or its part after '#', is the one asked for, or null.
 */
package eduboss.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class ContactEndpoints {

    private ContactEndpoints() {
    }

    static void register(StandInServer server) {
        final Store store = server.getStore();
        store.seed("im.json");
        server.register("/eduboss/MobileInterface/findPageUsersForCcp.do", request -> {
            JsonObject staff = request.staff();
            String userName = request.param("userName");
            JsonArray found = new JsonArray();
            for (JsonObject colleague : colleagues(store, staff)) {
                String name = Replies.text(colleague, "name");
                if (userName == null || userName.isEmpty() || (name != null && name.contains(userName))) {
                    found.add(userInfo(colleague));
                }
            }
            return Replies.rows(Replies.page(found, request.intParam("page", 1), request.intParam("rows", 20), 1));
        });
        server.register("/eduboss/MobileInterface/findUsersByCcpAccount.do", request -> {
            JsonObject staff = request.staff();
            String ccpAccount = request.param("ccpAccount");
            for (JsonObject colleague : colleagues(store, staff)) {
                if (ccpAccount != null && ccpAccount.equals(Replies.text(colleague, "ccpAccount"))) {
                    return userInfo(colleague);
                }
            }
            return JsonNull.INSTANCE;
        });
        server.register("/eduboss/MobileInterface/findStudentsByCcpAccount.do", request -> {
            request.staff();
            String ccpAccount = request.param("ccpAccount");
            for (JsonElement element : store.list("students")) {
                JsonObject student = element.getAsJsonObject();
                String account = Replies.text(student, "ccpAccount");
                if (account != null && ccpAccount != null
                        && (account.equals(ccpAccount) || account.substring(account.indexOf('#') + 1).equals(ccpAccount))) {
                    JsonObject reply = new JsonObject();
                    reply.addProperty("id", Replies.text(student, student.has("studentId") ? "studentId" : "id"));
                    reply.addProperty("name", Replies.text(student, "name"));
                    reply.addProperty("ccpAccount", account);
                    reply.addProperty("contact", Replies.text(student, "contact"));
                    return reply;
                }
            }
            return JsonNull.INSTANCE;
        });
    }

    /** The staff (login) and chat-only colleagues of the staff member's institution with a chat account, by user id. */
    static List<JsonObject> colleagues(Store store, JsonObject staff) {
        List<JsonObject> colleagues = new ArrayList<>();
        String institution = Replies.text(staff, "institutionId");
        for (String collection : new String[]{"staff", "colleagues"}) {
            for (JsonElement element : store.list(collection)) {
                JsonObject colleague = element.getAsJsonObject();
                String ccpAccount = Replies.text(colleague, "ccpAccount");
                if (ccpAccount != null && !ccpAccount.isEmpty()
                        && institution != null && institution.equals(Replies.text(colleague, "institutionId"))) {
                    colleagues.add(colleague);
                }
            }
        }
        colleagues.sort(Comparator.comparing(colleague -> Replies.text(colleague, "userId")));
        return colleagues;
    }

    /** A colleague as UserInfoEntity: job = role, department = organization. */
    private static JsonObject userInfo(JsonObject colleague) {
        JsonObject user = new JsonObject();
        user.addProperty("userId", Replies.text(colleague, "userId"));
        user.addProperty("name", Replies.text(colleague, "name"));
        user.addProperty("account", Replies.text(colleague, "account"));
        user.addProperty("contact", Replies.text(colleague, "contact"));
        user.addProperty("deptName", Replies.text(colleague, "organizationName"));
        user.addProperty("jobName", Replies.text(colleague, "roleName"));
        user.addProperty("emailAccount", Replies.text(colleague, "emailAccount"));
        user.addProperty("ccpAccount", Replies.text(colleague, "ccpAccount"));
        return user;
    }
}
