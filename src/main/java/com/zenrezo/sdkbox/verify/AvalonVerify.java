/*
 * Sends a login payload to the auth server and turns the reply into a flat string map. auth()
 * copies the top-level fields of the input JSON into a form, posts it to AvalonSDK's auth URL and
 * hands the reply to parseAuthResult(). Any failure yields a map whose "isSuc" is "false".
 */
package com.zenrezo.sdkbox.verify;

import android.text.TextUtils;

import com.zenrezo.sdkbox.AvalonSDK;
import com.zenrezo.sdkbox.SDKTools;
import com.zenrezo.sdkbox.utils.AvalonHttpUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Get result of login from server.
 */

public class AvalonVerify {

    /**
     * Example: input {"token":"t1","uid":"9"} posts both fields, and a reply
     * {"playerID":"p","loginStatus":2} returns playerID "p", loginStatus "2", isSuc "true" and
     * sdkToken "t1". Input that is not a JSON object, or that has a value getAsString cannot
     * convert, is caught and gives the fail map.
     */
    public static HashMap<String, String> auth(String data) {
        try {
            JsonParser parser = new JsonParser();
            JsonObject json = (JsonObject) parser.parse(data);
            Set<Map.Entry<String, JsonElement>> entries = json.entrySet();
            Iterator<Map.Entry<String, JsonElement>> iterator = entries.iterator();

            HashMap<String, String> dataMap = new HashMap<>();
            while (iterator.hasNext()) {
                Map.Entry<String, JsonElement> entry = iterator.next();
                dataMap.put(entry.getKey(), entry.getValue().getAsString());
            }
            SDKTools.logD("AvalonSDK", dataMap.keySet().toString());
            String result = AvalonHttpUtils.httpPost(AvalonSDK.getInstance().getAuthURL(), dataMap);
            SDKTools.logD("AvalonSDK", " The auth result is " + (result == null ? "null" : "received"));
            HashMap<String, String> resultMap;
            resultMap = parseAuthResult(result);
            // Added even when parsing failed, so a fail map can still carry sdkToken.
            if (dataMap.containsKey("token")) {
                resultMap.put("sdkToken", dataMap.get("token"));
            }
            return resultMap;
        } catch (Exception e) {
            e.printStackTrace();
            
        }
        return getFailParam();
    }

    /**
     * 解析CP登录信息
     */
    private static HashMap<String, String> parseAuthResult(String result) {
        if (result == null || TextUtils.isEmpty(result)) {
            return getFailParam();
        }
        try {
            HashMap<String, String> resultMap = new HashMap<>();
            JSONObject object = new JSONObject(result);
            if (object.has("playerID")) {
                resultMap.put("playerID", object.getString("playerID"));
            }
            if (object.has("loginStatus")) {
                // getInt throws JSONException for a value it cannot read as an int, and that leads
                // to the fail map.
                int status = object.getInt("loginStatus");
                resultMap.put("loginStatus", Integer.toString(status));
            }
            if (object.has("nickName")) {
                resultMap.put("nickName", object.getString("nickName"));
            }
            if (object.has("avalonLoginToken")) {
                resultMap.put("avalonLoginToken", object.getString("avalonLoginToken"));
            }
            // Set whenever the reply parses as a JSON object, even if none of the four keys is
            // present; missing keys are simply left out of the map.
            resultMap.put("isSuc", "true");
            return resultMap;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getFailParam();
    }

    /**
     * Builds a new map on each call, so auth() can add sdkToken to it without affecting other
     * results.
     */
    private static HashMap<String, String> getFailParam() {
        HashMap<String, String> resultMap = new HashMap<>();
        resultMap.put("isSuc", "false");
        return resultMap;
    }
}
