/*
 * Points the generic cache handler at the decorate config, with asset config/decorate_art.json.
 * Its remote URL and device path come from ArtConfigLoader, so the direct loader reads the same
 * file.
 */
package app.onlineconfig;

import java.io.InputStream;

import remoteconfig.CacheHandler;

public class DecorateConfigHandler extends CacheHandler<ArtConfig> {

    @Override
    protected String getAssetPath() {
        return "config/decorate_art.json";
    }

    @Override
    protected String getRemoteUrl() {
        return ArtConfigLoader.remoteDecoratePath;
    }

    @Override
    protected String getLocalPath() {
        return ArtConfigLoader.localDecoratePath;
    }

    @Override
    protected ArtConfig loadFromStream(InputStream inputStream) {
        ArtConfig bean = new ArtConfig();

        return bean;
    }
}
