package com.telsanex.v3.util;

import com.iflytek.cloud.SpeechConstant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the recogniser's grammar result JSON: {"ws":[{"slot":..,"cw":[{"w":..}, ..]}, ..]}.
 */
public class JsonParser {

    /**
     * Returns the recognised text, taking the first candidate of each word: the local engine
     * gives one word per slot, so they are joined; the cloud engine's last word holds the sentence.
     */
    public static String parseGrammarResult(String json, String engType) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                String word = words.getJSONObject(i).getJSONArray("cw").getJSONObject(0).getString("w");
                if (SpeechConstant.TYPE_CLOUD.equals(engType)) {
                    ret.setLength(0);
                }
                ret.append(word);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret.toString();
    }
}
