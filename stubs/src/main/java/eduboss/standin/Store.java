/*
 * Part of the stand-in back end (see StandInServer): the in-memory data, seeded from seed.json, plus
 * the login sessions and the verification codes "sent" by SMS (kept in an outbox that a person
 * running the stand-in, or a test, reads instead of a phone).
 */
package eduboss.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Store {
    final JsonObject root;
    final Map<String, JsonObject> sessions = new HashMap<>();
    final Map<String, String> smsOutbox = new HashMap<>();

    Store(JsonObject root) {
        this.root = root;
    }

    static Store fromSeed() {
        Store store = new Store(new JsonObject());
        store.seed("seed.json");
        return store;
    }

    /** Adds the collections of a seed file beside this class (each area of endpoints has its own). */
    void seed(String resource) {
        try (Reader reader = new InputStreamReader(Store.class.getResourceAsStream(resource), StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                // A collection seeded by two areas gets the rows of both.
                if (root.has(entry.getKey()) && root.get(entry.getKey()).isJsonArray() && entry.getValue().isJsonArray()) {
                    root.getAsJsonArray(entry.getKey()).addAll(entry.getValue().getAsJsonArray());
                } else {
                    root.add(entry.getKey(), entry.getValue());
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(resource + " can't be read", e);
        }
    }

    /** The named collection of the store (created empty when the seed has none). */
    public JsonArray list(String name) {
        if (!root.has(name)) {
            root.add(name, new JsonArray());
        }
        return root.getAsJsonArray(name);
    }

    /** The first element of the collection whose field equals value, or null. */
    public JsonObject find(String name, String field, String value) {
        for (JsonElement element : list(name)) {
            JsonObject object = element.getAsJsonObject();
            if (object.has(field) && !object.get(field).isJsonNull() && object.get(field).getAsString().equals(value)) {
                return object;
            }
        }
        return null;
    }

    /**
     * The last verification code sent by SMS to this phone number or account, or null; after
     * resetPassword.do it is the new password sent to the user's phone.
     */
    public synchronized String lastSmsCode(String phoneOrAccount) {
        return smsOutbox.get(phoneOrAccount);
    }
}
