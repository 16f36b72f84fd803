/*
 * Helpers for handling service replies: a toast with fixed test text, and reading the status field
 * from a JSON response.
 */
package com.telsanex.core.act;

import android.content.Context;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseAct {

    public void showToast(Context context){
        Toast.makeText(context,"test",Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns head.status, so {"head":{"status":1}} gives 1; a missing or null head or status, or
     * a JSON type error, falls through to 10001. A null response is not caught and throws.
     */
    public int getResponseStatus(JSONObject response) {
        try {
            if (!response.isNull("head")) {
                JSONObject headObj = response.getJSONObject("head");

                if (!headObj.isNull("status")) {
                    int status = headObj.getInt("status");
                    return status;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 10001;
    }
}
