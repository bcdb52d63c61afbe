package remoteconfig;

import java.io.IOException;
import java.io.InputStream;

/**
 * Describes one online config file for {@link ConfigManager}: where its bundled copy is in the
 * assets, where it is downloaded from, where the downloaded copy is kept, and how its content is
 * parsed into T.
 */
public abstract class CacheHandler<T> {

    /** Path of the bundled copy inside the assets, read while there is no local copy. */
    protected abstract String getAssetPath();

    /** URL the newer copy is downloaded from. */
    protected abstract String getRemoteUrl();

    /** File the downloaded copy is written to and read from. */
    protected abstract String getLocalPath();

    /** Parses the content; the caller closes the stream. */
    protected abstract T loadFromStream(InputStream inputStream) throws IOException;
}
