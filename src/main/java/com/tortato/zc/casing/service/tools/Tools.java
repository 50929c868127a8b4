/*
 * Sends form data by HTTP POST and returns the response as text. The one method builds a
 * URL-encoded body with the token pair first, then opens a connection with 30-second connect and
 * read timeouts. It writes the body, reads the whole response into memory, and disconnects in
 * finally.
 */
package com.tortato.zc.casing.service.tools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class Tools {

    /**
     * A blocking form POST of params plus the key "token" (Config.SECRET_TOKENKEY2); returns the
     * body as UTF-8 text. Run it off the main thread.
     */
    public String doPostTokenData2(String url, HashMap<String, String> params) throws IOException {
        // The token goes first, and each entry then adds '&key=value'. For example, {a=1, b="x y"}
        // gives "token=...&a=1&b=x+y", because URLEncoder turns a space into '+'. Entry order
        // follows the HashMap.
        StringBuilder body = new StringBuilder("token=").append(URLEncoder.encode(Config.SECRET_TOKENKEY2, "UTF-8"));
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A null key or value makes URLEncoder.encode throw NullPointerException before any
            // connection is opened.
            body.append('&').append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // For an HTTP error status, getInputStream throws IOException, so the caller gets the
            // exception and not the error body.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies up to 4096 bytes per read until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                text.write(buffer, 0, n);
            }
            in.close();
            // The response is decoded as UTF-8, whatever charset the server declares.
            return text.toString("UTF-8");
        } finally {
            // Runs on both success and failure, so the connection is released even when a write or
            // read throws.
            connection.disconnect();
        }
    }
}
