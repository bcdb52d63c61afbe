/*
 * Points the cache handler at the template config, with asset config/template_new_art.json. Its
 * remote URL and device path come from ArtConfigLoader, so the direct template loader reads the
 * same file.
 */
package app.onlineconfig;

import java.io.InputStream;

import remoteconfig.CacheHandler;

public class TemplateConfigHandler extends CacheHandler<ArtConfig> {

    @Override
    protected String getAssetPath() {
        return "config/template_new_art.json";
    }

    @Override
    protected String getRemoteUrl() {
        return ArtConfigLoader.remoteTemplatePath;
    }

    @Override
    protected String getLocalPath() {
        return ArtConfigLoader.localTemplatePath;
    }

    @Override
    protected ArtConfig loadFromStream(InputStream inputStream) {
        ArtConfig bean = new ArtConfig();

        return bean;
    }
}
