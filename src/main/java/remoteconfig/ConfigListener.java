package remoteconfig;

/**
 * Receives the outcome of one {@link ConfigManager#load(ConfigParams)} call on the main thread.
 */
public interface ConfigListener<T> {

    void onConfigLoaded(ConfigResult<T> result);
}
