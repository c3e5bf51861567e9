/*
 * Sends a POST with an optional UTF-8 JSON body and reads the whole response into a two-element
 * array of status code text and body text. The body comes from the success stream or the error
 * stream. Any IOException is printed and leaves both elements null, so callers must check
 * result[0] before using the body. The connection is disconnected in finally on every path.
 */
package com.lemon.gstsupport.Utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * POSTs to the web service. The answer is {status code as text, body}; when the request fails
 * both are null.
 */
public class JSONParser {

    Context context;

    public JSONParser(Context context) {
        this.context = context;
    }

    public String[] sendPostReq(String url) {
        // A null body still opens and closes the output stream, so the POST goes out with no
        // content.
        return sendPostReq(url, null);
    }

    public String[] sendPostReq(String url, String json) {
        String[] result = new String[2];
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // getOutputStream below needs this. It also makes the request carry a body even when
            // json is null.
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            if (json != null) {
                out.write(json.getBytes("UTF-8"));
            }
            out.close();

            int code = connection.getResponseCode();
            // HttpURLConnection throws from getInputStream for codes of 400 and above, so their
            // body is read from the error stream. That stream may be null, which the loop's null
            // check turns into an empty body.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            // Both elements are set only after the body has been read fully. A failure during the
            // read therefore leaves neither a code nor a body.
            result[0] = String.valueOf(code);
            result[1] = body.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }
}
