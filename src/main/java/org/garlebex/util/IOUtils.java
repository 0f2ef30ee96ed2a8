/*
 * Small string and HTTP helpers. isEmpty treats null and zero length alike. post sends a UTF-8
 * body over one HttpURLConnection with 10-second connect and read timeouts, and reads the reply as
 * UTF-8 text.
 */
package org.garlebex.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class IOUtils {
    /**
     * Applies separately to connecting and to each read, so a slow server can take longer than ten
     * seconds in total.
     */
    private static final int TIMEOUT_MS = 10 * 1000;

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * POSTs body with the given headers and returns the response body. An error status throws
     * IOException.
     */
    public static String post(String url, String body, Map<String, String> headers) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            // Needed before getOutputStream can be used to write a request body.
            conn.setDoOutput(true);
            // headers must not be null; an empty map adds no request properties.
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // For a 4xx or 5xx status, getInputStream throws IOException, which is how error
            // statuses reach the caller.
            try (InputStream in = conn.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            // Runs after success and after any exception, releasing the connection.
            conn.disconnect();
        }
    }
}
