/*
 * Sends one blocking form-encoded POST over HttpURLConnection and reads the whole reply as UTF-8
 * text. Any exception, including a null value in the map, is logged and turned into a null result.
 * The connection is disconnected in finally on every path once it has been opened.
 */
package com.zenrezo.sdkbox.utils;

import com.zenrezo.sdkbox.SDKTools;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class AvalonHttpUtils {

    /**
     * Milliseconds, used for both the connect timeout and the read timeout, so each phase can
     * block for up to 15 seconds.
     */
    private static final int TIMEOUT = 15000;

    /**
     * Posts the map form-encoded and returns the response body, or null when the request fails or
     * the status is not 2xx.
     */
    public static String httpPost(String url, Map<String, String> params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            // Joins URL-encoded key=value pairs with '&' in the map's iteration order; for
            // example, {a: "x y"} becomes "a=x+y". An empty map sends an empty body.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Try-with-resources closes the request stream, which finishes the request body before
            // the status is read.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            // Integer division keeps only the status class: 204/100 = 2 passes, while 302/100 = 3
            // and 404/100 = 4 return null.
            if (conn.getResponseCode() / 100 != 2) {
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream result = new ByteArrayOutputStream();
                // Collects 4096-byte chunks until read returns -1 and decodes the bytes only once
                // at the end, so a multi-byte character split across two chunks stays intact.
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    result.write(buffer, 0, len);
                }
                return result.toString("UTF-8");
            }
        } catch (Exception e) {
            SDKTools.logE("AvalonHttpUtils", "httpPost " + url, e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
