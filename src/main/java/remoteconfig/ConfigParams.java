package remoteconfig;

/**
 * One config request: the data file, its version file, the policy that says when to check, and the
 * listener told about the outcome. The name keeps the requests apart.
 *
 * @param <T> parsed data type
 * @param <V> parsed version type
 */
public class ConfigParams<T, V> {

    final String name;
    final CacheHandler<T> dataHandler;
    final CacheHandler<V> versionHandler;
    final VersionPolicy<V> versionPolicy;
    final ConfigListener<T> listener;

    private ConfigParams(Builder<T, V> builder) {
        this.name = builder.name;
        this.dataHandler = builder.dataHandler;
        this.versionHandler = builder.versionHandler;
        this.versionPolicy = builder.versionPolicy;
        this.listener = builder.listener;
    }

    public String getName() {
        return name;
    }

    public static class Builder<T, V> {
        private String name;
        private CacheHandler<T> dataHandler;
        private CacheHandler<V> versionHandler;
        private VersionPolicy<V> versionPolicy;
        private ConfigListener<T> listener;

        public Builder<T, V> setName(String name) {
            this.name = name;
            return this;
        }

        public Builder<T, V> setDataHandler(CacheHandler<T> dataHandler) {
            this.dataHandler = dataHandler;
            return this;
        }

        public Builder<T, V> setVersionHandler(CacheHandler<V> versionHandler) {
            this.versionHandler = versionHandler;
            return this;
        }

        public Builder<T, V> setVersionPolicy(VersionPolicy<V> versionPolicy) {
            this.versionPolicy = versionPolicy;
            return this;
        }

        public Builder<T, V> setListener(ConfigListener<T> listener) {
            this.listener = listener;
            return this;
        }

        public ConfigParams<T, V> build() {
            return new ConfigParams<>(this);
        }
    }
}
