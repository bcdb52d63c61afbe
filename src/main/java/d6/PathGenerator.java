package d6;

/**
 * A DownloadPathResolver that names its method getPath (the watermark resolvers); both names give
 * the same file.
 */
public interface PathGenerator extends DownloadPathResolver {
    String getPath(String url);

    @Override
    default String resolvePath(String url) {
        return getPath(url);
    }
}
