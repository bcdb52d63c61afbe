/*
 * Points the cache handler at the resource config, with asset config/resource_art.json and the
 * local and remote paths taken from ArtConfigLoader.
 */
package app.onlineconfig;

import java.io.InputStream;

import remoteconfig.CacheHandler;

public class ResourceConfigHandler extends CacheHandler<ArtConfig> {

	@Override
	protected String getAssetPath() {
		return "config/resource_art.json";
	}

	@Override
	protected String getRemoteUrl() {
		return ArtConfigLoader.remoteResourcePath;
	}

	@Override
	protected String getLocalPath() {
		return ArtConfigLoader.localResourcePath;
	}

	@Override
	protected ArtConfig loadFromStream(InputStream inputStream) {
		ArtConfig bean = new ArtConfig();

		return bean;
	}
}
