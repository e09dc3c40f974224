/*
 * Part of the stand-in back end (see StandInServer): the reply envelopes the app's entity classes
 * read (XBCommonEntityResponse, XBCommonDataResponse, EduCommResponse) and paging.
 */
package eduboss.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

final class Replies {
    private Replies() {
    }

    /** {"resultCode":0,"resultMessage":"","data":data} */
    static JsonObject entity(JsonElement data) {
        JsonObject reply = result(0, "");
        reply.add("data", data == null ? JsonNull.INSTANCE : data);
        return reply;
    }

    /** {"resultCode":0,"resultMessage":"","rows":rows} */
    static JsonObject rows(JsonArray rows) {
        JsonObject reply = result(0, "");
        reply.add("rows", rows);
        return reply;
    }

    /** EduCommResponse / XBCommonEntityResponse without data: resultCode 0. */
    static JsonObject ok() {
        return result(0, "");
    }

    /** A refused call answered with HTTP 200 and resultCode 1, which the app shows as the message. */
    static JsonObject refused(String message) {
        return result(1, message);
    }

    private static JsonObject result(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("resultCode", code);
        reply.addProperty("resultMessage", message);
        reply.addProperty("businessCode", 0);
        return reply;
    }

    /** The page of rows numbered pageNo (firstPage being the number of the first page) of size pageSize. */
    static JsonArray page(JsonArray all, int pageNo, int pageSize, int firstPage) {
        JsonArray page = new JsonArray();
        int from = Math.max(0, (pageNo - firstPage) * pageSize);
        for (int i = from; i < all.size() && i < from + pageSize; i++) {
            page.add(all.get(i));
        }
        return page;
    }

    static String text(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
