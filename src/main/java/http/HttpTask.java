package http;

import java.net.HttpURLConnection;

/**
 * One HTTP request run by HttpHelper.download: the task sets the connection up, reads the
 * response itself and gives the result; onError and onCancelled give the result of a failed or
 * cancelled request.
 */
public interface HttpTask<T> {
    String getUrl();

    void setupConnection(HttpURLConnection connection);

    void onStart();

    T onResponse(String url, HttpURLConnection connection);

    T onError(Exception e);

    T onCancelled();

    boolean isCancelled();

    void onFinish();
}
