/*
 * Reads the decorate, resource and template configs at once, and starts version checks for those
 * three and the font config. Each load method parses a Gson bean from the device copy under the
 * root path if that file exists and parses. Otherwise it parses the bundled asset at the same
 * relative path. Each request method gives ConfigManager a named set of handlers and a policy from
 * this package, and its listener posts an update event for one result and origin pair. The path
 * constants are shared with the config handlers, so the direct loaders and the version checks read
 * the same files.
 */
package app.onlineconfig;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.lb.library.DebugConfig;
import com.lb.library.ExceptionUtils;
import com.lb.library.FileUtils;
import com.lb.library.StreamUtils;

import java.io.FileInputStream;
import java.io.IOException;

import events.EventDispatcher;
import event.DecorateUpdateEvent;
import events.FontUpdateEvent;
import event.ResourceUpdateEvent;
import event.TemplateUpdateEvent;
import remoteconfig.ConfigListener;
import remoteconfig.ConfigManager;
import remoteconfig.ConfigParams;
import remoteconfig.ConfigResult;

/**
 * 加载在线资源配置文件，有本地路径优先取本地，再取assets
 */
public class ArtConfigLoader {

    /**
     * These are computed once, when the class loads, so a later change to the root path or base
     * URL is not seen. The local and remote copies share the relative part
     * config/resource_art.json, and ResourceConfigHandler returns these same constants.
     */
    public static final String localResourcePath = FileUtils.getRootPath() + "config/resource_art.json";
    public static final String remoteResourcePath = DownloadPaths.BASE_URL + "config/resource_art.json";
    /**
     * Decorate pair, also returned by DecorateConfigHandler as its local path and remote URL.
     */
    public static final String localDecoratePath = FileUtils.getRootPath() + "config/decorate_art.json";
    public static final String remoteDecoratePath = DownloadPaths.BASE_URL + "config/decorate_art.json";
    /**
     * Template pair; the file name is template_new_art.json in the local path, the remote URL and
     * the asset path, and TemplateConfigHandler returns these constants.
     */
    public static final String localTemplatePath = FileUtils.getRootPath() + "config/template_new_art.json";
    public static final String remoteTemplatePath = DownloadPaths.BASE_URL + "config/template_new_art.json";

    /**
     * Returns the decorate bean from the device copy when that copy yields a non-null bean, and
     * from the bundled asset otherwise. It returns null when both attempts fail, so callers must
     * handle null.
     */
    public static ResourceBean loadDecorateConfig(Context context) {
        ResourceBean bean = null;
        // A missing device file goes straight to the asset. A file that exists but can't be read
        // or holds malformed JSON is logged and also falls through.
        if (FileUtils.exists(localDecoratePath)) {
            try {
                String content = StreamUtils
                        .readString(new FileInputStream(localDecoratePath));
                bean = new Gson().fromJson(content, ResourceBean.class);
            } catch (JsonSyntaxException | IOException e) {
                e.printStackTrace();
            }
        }
        // A null bean here covers both a missing file and a failed parse, which is why the test is
        // on the bean and not on the existence check.
        if (bean != null) {
            return bean;
        }
        try {
            // This path is relative to the app's assets and matches the end of localDecoratePath,
            // so the bundled file is the fallback for the same data.
            String content = StreamUtils.readString(context.getResources().getAssets()
                    .open("config/decorate_art.json"));
            bean = new Gson().fromJson(content, ResourceBean.class);
        } catch (JsonSyntaxException | IOException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Same device-then-asset order and null result as loadDecorateConfig, for the resource file.
     */
    public static ResourceBean loadResourceConfig(Context context) {
        ResourceBean bean = null;
        if (FileUtils.exists(localResourcePath)) {
            try {
                String content = StreamUtils
                        .readString(new FileInputStream(localResourcePath));
                bean = new Gson().fromJson(content, ResourceBean.class);
            } catch (JsonSyntaxException | IOException e) {
                e.printStackTrace();
            }
        }
        if (bean != null) {
            return bean;
        }
        try {
            String content = StreamUtils.readString(context.getResources().getAssets()
                    .open("config/resource_art.json"));
            bean = new Gson().fromJson(content, ResourceBean.class);
        } catch (JsonSyntaxException | IOException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Same order again, but the JSON is parsed into TemplateBean rather than ResourceBean, since
     * the template file has its own shape.
     */
    public static TemplateBean loadTemplateConfig(Context context) {
        TemplateBean bean = null;
        if (FileUtils.exists(localTemplatePath)) {
            try {
                String content = StreamUtils
                        .readString(new FileInputStream(localTemplatePath));
                bean = new Gson().fromJson(content, TemplateBean.class);
            } catch (JsonSyntaxException | IOException e) {
                e.printStackTrace();
            }
        }
        if (bean != null) {
            return bean;
        }
        try {
            String content = StreamUtils.readString(context.getResources().getAssets()
                    .open("config/template_new_art.json"));
            bean = new Gson().fromJson(content, TemplateBean.class);
        } catch (JsonSyntaxException | IOException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Starts the decorate check through ConfigManager, and the outcome comes back only through the
     * listener. The three decorate classes set here use the decorate files and the decorate check
     * time in AppSettings. Putting in another kind's class would mix two configs' files or
     * timestamps.
     */
    public static void requestDecorateConfig() {
        ConfigParams.Builder paramsBuilder = new ConfigParams.Builder<>();
        paramsBuilder.setName("decorate")
                .setDataHandler(new DecorateConfigHandler())
                .setVersionHandler(new DecorateVersionHandler())
                .setVersionPolicy(new DecorateCachePolicy())
                .setListener(new ConfigListener<ArtConfig>() {
                    @Override
                    public void onConfigLoaded(ConfigResult<ArtConfig> result) {
                        // Logging only in debug builds: origin, result, data and exception, at
                        // error level under the tag tester.
                        if (DebugConfig.DEBUG) {
                            Log.e("tester", "onConfigLoaded getFrom:" + result.getFrom());
                            Log.e("tester", "onConfigLoaded getResult:" + result.getResult());
                            Log.e("tester", "onConfigLoaded getData:" + result.getData());
                            Log.e("tester", "onConfigLoaded getConfigException:" + ExceptionUtils.describe(result.getConfigException()));
                        }
                        // Only result 1 together with origin 2 posts the event. Any other outcome
                        // is at most logged, and no subscriber is told.
                        if (result.getResult() == 1 && result.getFrom() == 2) {
                            // DECORATE配置文件已更新，发送更新事件
                            EventDispatcher.getInstance().post(new DecorateUpdateEvent());
                        }
                    }
                });
        // Hands the built params to the ConfigManager singleton. The method returns void, so the
        // listener above is its only way of reporting back.
        ConfigManager.getInstance().load(paramsBuilder.build());
    }

    /**
     * Same flow as requestDecorateConfig, using the font classes. Its files are the font_lib
     * database named by FontConfigHandler, not a JSON file, and result 1 from origin 2 posts
     * FontUpdateEvent.
     */
    public static void requestFontConfig() {
        ConfigParams.Builder paramsBuilder = new ConfigParams.Builder<>();
        paramsBuilder.setName("font")
                .setDataHandler(new FontConfigHandler())
                .setVersionHandler(new FontVersionHandler())
                .setVersionPolicy(new FontCachePolicy())
                .setListener(new ConfigListener<ArtConfig>() {
                    @Override
                    public void onConfigLoaded(ConfigResult<ArtConfig> result) {
                        if (DebugConfig.DEBUG) {
                            Log.e("tester", "onConfigLoaded getFrom:" + result.getFrom());
                            Log.e("tester", "onConfigLoaded getResult:" + result.getResult());
                            Log.e("tester", "onConfigLoaded getData:" + result.getData());
                            Log.e("tester", "onConfigLoaded getConfigException:" + ExceptionUtils.describe(result.getConfigException()));
                        }
                        if (result.getResult() == 1 && result.getFrom() == 2) {
                            // FONT配置文件已更新，发送更新事件
                            EventDispatcher.getInstance().post(new FontUpdateEvent());
                        }
                    }
                });
        ConfigManager.getInstance().load(paramsBuilder.build());
    }

    /**
     * Same flow with the resource classes, which read the paths in localResourcePath and
     * remoteResourcePath. Result 1 from origin 2 posts ResourceUpdateEvent.
     */
    public static void requestResourceConfig() {
        ConfigParams.Builder paramsBuilder = new ConfigParams.Builder<>();
        paramsBuilder.setName("resource")
                .setDataHandler(new ResourceConfigHandler())
                .setVersionHandler(new ResourceVersionHandler())
                .setVersionPolicy(new ResourceCachePolicy())
                .setListener(new ConfigListener<ArtConfig>() {
                    @Override
                    public void onConfigLoaded(ConfigResult<ArtConfig> result) {
                        if (DebugConfig.DEBUG) {
                            Log.e("tester", "onConfigLoaded getFrom:" + result.getFrom());
                            Log.e("tester", "onConfigLoaded getResult:" + result.getResult());
                            Log.e("tester", "onConfigLoaded getData:" + result.getData());
                            Log.e("tester", "onConfigLoaded getConfigException:" + ExceptionUtils.describe(result.getConfigException()));
                        }
                        if (result.getResult() == 1 && result.getFrom() == 2) {
                            // RESOURCE配置文件已更新，发送更新事件
                            EventDispatcher.getInstance().post(new ResourceUpdateEvent());
                        }
                    }
                });
        ConfigManager.getInstance().load(paramsBuilder.build());
    }

    /**
     * Same flow with the template classes, which read the template_new paths. Result 1 from origin
     * 2 posts TemplateUpdateEvent.
     */
    public static void requestTemplateConfig() {
        ConfigParams.Builder paramsBuilder = new ConfigParams.Builder<>();
        paramsBuilder.setName("template")
                .setDataHandler(new TemplateConfigHandler())
                .setVersionHandler(new TemplateVersionHandler())
                .setVersionPolicy(new TemplateCachePolicy())
                .setListener(new ConfigListener<ArtConfig>() {
                    @Override
                    public void onConfigLoaded(ConfigResult<ArtConfig> result) {
                        if (DebugConfig.DEBUG) {
                            Log.e("tester", "onConfigLoaded getFrom:" + result.getFrom());
                            Log.e("tester", "onConfigLoaded getResult:" + result.getResult());
                            Log.e("tester", "onConfigLoaded getData:" + result.getData());
                            Log.e("tester", "onConfigLoaded getConfigException:" + ExceptionUtils.describe(result.getConfigException()));
                        }
                        if (result.getResult() == 1 && result.getFrom() == 2) {
                            // TEMPLATE配置文件已更新，发送更新事件
                            EventDispatcher.getInstance().post(new TemplateUpdateEvent());
                        }
                    }
                });
        ConfigManager.getInstance().load(paramsBuilder.build());
    }

    /** The resource config (backgrounds and stickers), as {@link #loadResourceConfig(Context)}. */
    public static ResourceBean getConfig(Context context) {
        // Nothing is cached in this class, so every call reads and parses the file again.
        return loadResourceConfig(context);
    }

    /** Checks for a newer resource config, as {@link #requestResourceConfig()}. */
    public static void refresh() {
        // Covers only the resource config; decorate, font and template each need their own request
        // call.
        requestResourceConfig();
    }
}
