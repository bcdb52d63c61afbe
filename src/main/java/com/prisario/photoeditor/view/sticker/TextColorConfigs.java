package com.prisario.photoeditor.view.sticker;

import com.prisario.photoeditor.entity.TextColorConfig;

import java.util.ArrayList;
import java.util.List;

import hd.photo.video.selfie.camera.R;

/**
 * The ready-made colour schemes of the text colour page. Each scheme names its colours by their
 * place in the plain colour list of GradientColorManager, counted from 1 (1 white, 2 black,
 * 5 red, 11 blue, 18 yellow); 0 is "no colour". The shadow stays the entity's default.
 */
public final class TextColorConfigs {

    private TextColorConfigs() {
    }

    /**
     * A new list on each call, in the order the page shows them.
     */
    public static List<TextColorConfig> getTextColorConfigs() {
        List<TextColorConfig> configs = new ArrayList<>();
        // White text with a black outline, then the reverse: readable on any photo.
        configs.add(new TextColorConfig(R.drawable.text_color_config_1, 1, 0, 2));
        configs.add(new TextColorConfig(R.drawable.text_color_config_2, 2, 0, 1));
        // Text on a coloured label.
        configs.add(new TextColorConfig(R.drawable.text_color_config_3, 1, 5, 0));
        configs.add(new TextColorConfig(R.drawable.text_color_config_4, 2, 18, 0));
        configs.add(new TextColorConfig(R.drawable.text_color_config_5, 18, 0, 2));
        configs.add(new TextColorConfig(R.drawable.text_color_config_6, 1, 11, 0));
        return configs;
    }
}
