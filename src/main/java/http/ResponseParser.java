package http;

import java.io.InputStream;

/** Turns a response body into a value (null when it can't be read). */
public interface ResponseParser<T> {
    T parse(InputStream inputStream, String charset);
}
