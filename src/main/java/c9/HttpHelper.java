package c9;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import http.HttpTask;
import http.ResponseParser;

/** Plain blocking HTTP GETs over HttpURLConnection; call them off the main thread. */
public final class HttpHelper {

    private HttpHelper() {
    }

    /**
     * Fetches url and parses the body. Any failure or a status other than 200 gives null.
     */
    public static <T> T request(String url, int connectTimeout, int readTimeout, ResponseParser<T> parser) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            String charset = charsetOf(connection.getContentType());
            try (InputStream in = connection.getInputStream()) {
                return parser.parse(in, charset);
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Runs the task: a task cancelled before it starts gives onCancelled(); a response of 200 or
     * 206 (a resumed range) goes to onResponse; other statuses and errors go to onError.
     */
    public static <T> T download(HttpTask<T> task) {
        if (task.isCancelled()) {
            return task.onCancelled();
        }
        task.onStart();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(task.getUrl()).openConnection();
            task.setupConnection(connection);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                return task.onError(new IOException("HTTP " + code));
            }
            return task.onResponse(task.getUrl(), connection);
        } catch (IOException e) {
            return task.onError(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            task.onFinish();
        }
    }

    /** The charset named in a Content-Type header, UTF-8 when none is named. */
    static String charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                String p = part.trim();
                if (p.toLowerCase().startsWith("charset=")) {
                    return p.substring(8).replace("\"", "");
                }
            }
        }
        return "UTF-8";
    }
}
