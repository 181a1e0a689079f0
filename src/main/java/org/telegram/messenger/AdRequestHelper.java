package org.telegram.messenger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Blocking HTTP request for the ad code's tracking links (e.g. a push's click link): a GET, or a
 * POST when a body is given. Returns the answer's text, or null when the request fails.
 */
public final class AdRequestHelper {

    /**
     * A non-null body makes this a POST, even when the body is empty; a null body sends a GET. Any
     * failure, including an HTTP error status, is logged and gives null.
     */
    public static String request(String url, String body, String contentType, Map<String, String> headers) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                if (contentType != null) {
                    connection.setRequestProperty("Content-Type", contentType);
                }
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // For an HTTP error status (4xx, 5xx) getInputStream throws, so the catch returns null
            // rather than the error page.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream result = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    result.write(buffer, 0, read);
                }
                // The answer is always read as UTF-8, whatever charset the server names.
                return result.toString("UTF-8");
            }
        } catch (Exception e) {
            FileLog.e(e);
            return null;
        } finally {
            // This runs on the success path and the failure path alike.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
