/*
 * Builds an insertion-ordered map of named actions for the provider's target. The base layer, and
 * the secondary layer when it is set, go into an input list. When a color setting exists, one
 * action enables background color through the controller and a BackgroundColorSetter applies that
 * setting.
 */
package app.background;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import action.ActionProvider;

import actions.ActionSet;

import callback.Action;

import common.VoidResult;

import lambda.BaseLambda;

import style.ColorSetting;
import bundle.EffectBundle;

public final class BackgroundColorProvider extends ActionProvider {
    private EffectBundle baseLayer;
    private EffectBundle secondaryLayer;
    private ColorSetting colorSetting;

    public final ActionSet buildActions() {
        LinkedHashMap<Object, Action> actions = new LinkedHashMap<>();
        List<EffectBundle> input = new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        input.add(baseLayer);

        EffectBundle secondary = secondaryLayer;
        if (secondary != null) {
            input.add(secondary);
        }

        ColorSetting colorSetting = this.colorSetting;
        if (colorSetting != null) {
            final class EnableBackgroundColorAction extends BaseLambda implements Action {
                EnableBackgroundColorAction(LinkedHashMap<Object, Action> map) {
                    super(0);
                }

                @Override
                public Object invoke() {
                    apply();
                    return VoidResult.INSTANCE;
                }

                /**
                 * Passes true to enable; the last argument is false, as it is in
                 * BackgroundColorSetter.
                 */
                public final void apply() {
                    BackgroundColorProvider.this.getController()
                            .setBackgroundColorEnabled(BackgroundColorProvider.this.getTargetId(), true, false);
                }
            }
            // LinkedHashMap keeps insertion order, so the enable action comes before the color
            // action when the map is walked.
            actions.put("enableBackgroundColor", new EnableBackgroundColorAction(actions));
            actions.put("setBackgroundColor", new BackgroundColorSetter(colorSetting, this, actions));
        }
        throw null;
    }
}
