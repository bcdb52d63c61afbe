package d6;

/** Gives the file a download of the URL is saved to. */
public interface DownloadPathResolver {
    String resolvePath(String url);
}
