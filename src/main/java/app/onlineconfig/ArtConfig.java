package app.onlineconfig;

/**
 * Data type of the online art configs. The catalogues themselves are read by ArtConfigLoader from
 * the cached file; the config handlers only need a non-null value to report that a copy is there.
 */
public class ArtConfig {
}
