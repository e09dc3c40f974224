package com.quanodex.platform.work.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the text out of an iFlytek dictation result.
 */
public class SpeechResultParser {

    /**
     * The result is {"sn":1,"ls":false,"ws":[{"cw":[{"w":"word"}, ...]}, ...]}: one entry in "ws"
     * per word, "cw" its candidates, best first. The text is the first candidate of every word in
     * order; a result that is not this JSON gives "".
     */
    public static String parseText(String json) {
        StringBuilder text = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
                text.append(candidates.getJSONObject(0).getString("w"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return text.toString();
    }
}
