/*
 * A final provider that passes null to its base constructor; its map and helper factory methods
 * both throw AbstractMethodError when called.
 */
package app.settings;

import java.util.LinkedHashMap;

import helper.ProviderHelper;

import providers.BaseProvider;

public final class SettingsProvider extends BaseProvider {
    protected SettingsProvider() {
        super(null);
    }

    @Override
    protected LinkedHashMap createMap() {
        throw new AbstractMethodError();
    }

    @Override
    protected ProviderHelper createHelper() {
        throw new AbstractMethodError();
    }
}
