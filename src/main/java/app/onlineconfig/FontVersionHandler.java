/*
 * Finds and parses the font version file, text in the form code&interval, that FontCachePolicy
 * compares and times.
 */
package app.onlineconfig;

import android.util.Log;

import com.prisario.photoeditor.model.download.DownloadPaths;
import com.lb.library.DebugConfig;
import com.lb.library.FileUtils;
import com.lb.library.StreamUtils;
import com.lb.library.StringUtils;

import java.io.InputStream;

import remoteconfig.CacheHandler;

public class FontVersionHandler extends CacheHandler<VersionInfo> {

    @Override
    protected String getAssetPath() {
        return "config/font_lib_version.txt";
    }

    @Override
    protected String getRemoteUrl() {
        // The remote URL and the local path both reuse getAssetPath, so all three share
        // config/font_lib_version.txt.
        return DownloadPaths.BASE_URL + getAssetPath();
    }

    @Override
    protected String getLocalPath() {
        return FileUtils.getRootPath() + getAssetPath();
    }

    @Override
    protected VersionInfo loadFromStream(InputStream inputStream) {
        String contentText = StreamUtils.readString(inputStream);
        // Trimming first drops a trailing newline that would otherwise stay on the interval part.
        contentText = contentText.trim();
        if (DebugConfig.DEBUG) {
            Log.e("OnlineConfigHelper", "FontVersionCacheHandler loadFromStream :" + contentText);
        }
        // For example, "4&3600000" gives code 4 and interval 3600000. With no ampersand, array[1]
        // throws ArrayIndexOutOfBoundsException, and a code that isn't a number throws
        // NumberFormatException.
        String[] array = contentText.split("&");
        VersionInfo bean = new VersionInfo();
        // array[0] : 版本号code：int
        bean.setVersionCode(Integer.parseInt(array[0]));
        // array[1] : 文件检测时间间隔
        bean.setIntervalTime(StringUtils.parseLong(array[1], 1000));
        return bean;
    }
}
