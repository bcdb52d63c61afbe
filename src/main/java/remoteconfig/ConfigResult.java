package remoteconfig;

/**
 * Outcome of one config load: where the data came from, whether the cached copy was replaced, the
 * parsed data and the failure, if any.
 */
public class ConfigResult<T> {

    /** The data was read from the bundled asset. */
    public static final int FROM_ASSET = 0;
    /** The data was read from the cached local copy. */
    public static final int FROM_LOCAL = 1;
    /** The data was just downloaded from the server. */
    public static final int FROM_REMOTE = 2;

    /** No data could be read. */
    public static final int RESULT_FAILED = -1;
    /** The data is the one already held (no newer version on the server, or no check due). */
    public static final int RESULT_UNCHANGED = 0;
    /** A newer version was downloaded and replaced the cached copy. */
    public static final int RESULT_UPDATED = 1;

    private final int from;
    private final int result;
    private final T data;
    private final Exception configException;

    public ConfigResult(int from, int result, T data, Exception configException) {
        this.from = from;
        this.result = result;
        this.data = data;
        this.configException = configException;
    }

    public int getFrom() {
        return from;
    }

    public int getResult() {
        return result;
    }

    public T getData() {
        return data;
    }

    public Exception getConfigException() {
        return configException;
    }

    @Override
    public String toString() {
        return "ConfigResult{from=" + from + ", result=" + result + ", data=" + data + '}';
    }
}
