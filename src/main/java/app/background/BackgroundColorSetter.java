/*
 * An action that, when invoked, applies its stored ColorSetting to the provider's target through
 * the provider's controller, passing false as the last argument, and returns VoidResult.INSTANCE.
 */
package app.background;

import java.util.LinkedHashMap;

import callback.Action;

import common.VoidResult;

import lambda.BaseLambda;

import style.ColorSetting;

final class BackgroundColorSetter extends BaseLambda implements Action {
    final ColorSetting colorSetting;
    final BackgroundColorProvider provider;

    @Override
    public Object invoke() {
        apply();
        return VoidResult.INSTANCE;
    }

    public final void apply() {
        provider.getController().setBackgroundColor(provider.getTargetId(), colorSetting, false);
    }

    BackgroundColorSetter(final ColorSetting colorSetting, final BackgroundColorProvider provider, final LinkedHashMap map) {
        super(0);
        this.colorSetting = colorSetting;
        this.provider = provider;
    }
}
