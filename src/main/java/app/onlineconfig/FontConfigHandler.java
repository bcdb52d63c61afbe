/*
 * Points the cache handler at the font library database. The asset and the remote copy are at
 * config/font_lib.db, while the device copy is font_lib.db in the app's database directory, not
 * under the root path.
 */
package app.onlineconfig;

import com.prisario.photoeditor.model.download.DownloadPaths;
import com.lb.library.AppContext;

import java.io.InputStream;

import remoteconfig.CacheHandler;

public class FontConfigHandler extends CacheHandler<ArtConfig> {

	@Override
	protected String getAssetPath() {
		return "config/font_lib.db";
	}

	@Override
	protected String getRemoteUrl() {
		return DownloadPaths.BASE_URL + getAssetPath();
	}

	@Override
	protected String getLocalPath() {
		// getDatabasePath gives the path in the app's private database folder whether or not the
		// file exists yet.
		return AppContext.getInstance().getApplication().getDatabasePath("font_lib.db").getAbsolutePath();
	}

	@Override
	protected ArtConfig loadFromStream(InputStream inputStream) {
		ArtConfig bean = new ArtConfig();

		return bean;
	}
}
