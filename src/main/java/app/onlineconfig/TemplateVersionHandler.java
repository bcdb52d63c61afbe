/*
 * Finds and parses the template version file, text in the form code&interval, for
 * TemplateCachePolicy to compare and time.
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

public class TemplateVersionHandler extends CacheHandler<VersionInfo> {

    @Override
    protected String getAssetPath() {
        return "config/template_new_version_art.txt";
    }

    @Override
    protected String getRemoteUrl() {
        // The remote URL and local path reuse getAssetPath, so all three end in
        // config/template_new_version_art.txt.
        return DownloadPaths.BASE_URL + getAssetPath();
    }

    @Override
    protected String getLocalPath() {
        return FileUtils.getRootPath() + getAssetPath();
    }

    @Override
    protected VersionInfo loadFromStream(InputStream inputStream) {
        String contentText = StreamUtils.readString(inputStream);
        // Trimming first keeps a trailing newline out of the interval part.
        contentText = contentText.trim();
        if (DebugConfig.DEBUG) {
            Log.e("OnlineConfigHelper", "FontVersionCacheHandler loadFromStream :" + contentText);
        }
        // For example, "5&30000" gives code 5 and interval 30000. With no ampersand, array[1]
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
