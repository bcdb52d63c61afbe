package config;

/** Names shared by the settings classes. */
public final class ConfigValues {

    private ConfigValues() {
    }

    /** The preferences key under which the app's settings version is kept. */
    public static String getConfigKey() {
        return "config_version";
    }
}
