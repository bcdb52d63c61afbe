/*
 * Builds the fixed lists the editor screens show: tool labels with their bottom-bar icons, the
 * adjustment items, the filter items and the crop ratios. Each method creates a new mutable list
 * on every call, so callers may remove or reorder entries without affecting one another. The two
 * tool lists are parallel and share the isDynamic switch. The three ratio variants all start from
 * createRatios and drop entries by the width and position markers set there.
 */
package com.prisario.photoeditor.utils;

import android.content.Context;

import app.resources.DrawableRes;
import app.resources.StringRes;
import com.prisario.photoeditor.entity.RatioEntity;
import com.lb.library.ListUtil;
import com.lb.library.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class EditorListUtils
{
    /**
     * Thirty drawable ids in order, tool_icon_1 to tool_icon_30, so index i holds tool_icon_(i+1).
     * This array does not follow the isDynamic switch that the tool lists below use.
     */
    public static final int[] toolIcons = {DrawableRes.tool_icon_1, DrawableRes.tool_icon_2, DrawableRes.tool_icon_3, DrawableRes.tool_icon_4, DrawableRes.tool_icon_5, DrawableRes.tool_icon_6,
            DrawableRes.tool_icon_7, DrawableRes.tool_icon_8, DrawableRes.tool_icon_9, DrawableRes.tool_icon_10, DrawableRes.tool_icon_11, DrawableRes.tool_icon_12, DrawableRes.tool_icon_13, DrawableRes.tool_icon_14,
            DrawableRes.tool_icon_15, DrawableRes.tool_icon_16, DrawableRes.tool_icon_17, DrawableRes.tool_icon_18, DrawableRes.tool_icon_19, DrawableRes.tool_icon_20, DrawableRes.tool_icon_21, DrawableRes.tool_icon_22,
            DrawableRes.tool_icon_23, DrawableRes.tool_icon_24, DrawableRes.tool_icon_25, DrawableRes.tool_icon_26, DrawableRes.tool_icon_27, DrawableRes.tool_icon_28, DrawableRes.tool_icon_29, DrawableRes.tool_icon_30};

    /**
     * Returns string resource ids for the tool labels: 13 entries, or 14 with isDynamic, where the
     * dynamic label comes first. The order must match getBottomToolIds entry for entry, because
     * index i of one list pairs with index i of the other.
     */
    public static List<Integer> getToolIds(boolean isDynamic)
    {
        List<Integer> toolIds = new ArrayList<>();
        // Putting the dynamic entry first shifts every later tool by one index; for example,
        // filter moves from 0 to 1. Both lists must therefore be built with the same flag.
        if (isDynamic)
            toolIds.add(StringRes.dynamic);
        toolIds.add(StringRes.filter);
        toolIds.add(StringRes.adjust);
        toolIds.add(StringRes.collage);
        toolIds.add(StringRes.cutout);
        toolIds.add(StringRes.background);
        toolIds.add(StringRes.stickers);
        toolIds.add(StringRes.text);
        toolIds.add(StringRes.trace);
        toolIds.add(StringRes.blur);
        toolIds.add(StringRes.flip);
        toolIds.add(StringRes.canvas);
        toolIds.add(StringRes.rectangle);
        toolIds.add(StringRes.circle);
        return toolIds;
    }

    /**
     * Returns the bottom-bar icon drawables in the same order as getToolIds. Adding, removing or
     * moving a tool needs the same change in both methods.
     */
    public static List<Integer> getBottomToolIds(boolean isDynamic)
    {
        List<Integer> icons = new ArrayList<>();
        if (isDynamic)
            icons.add(DrawableRes.tool_dynamic);
        icons.add(DrawableRes.tool_filter);
        icons.add(DrawableRes.tool_adjust);
        icons.add(DrawableRes.tool_collage);
        icons.add(DrawableRes.tool_cutout);
        icons.add(DrawableRes.tool_background);
        icons.add(DrawableRes.tool_stickers);
        icons.add(DrawableRes.tool_text);
        icons.add(DrawableRes.tool_trace);
        icons.add(DrawableRes.tool_blur);
        icons.add(DrawableRes.tool_flip);
        icons.add(DrawableRes.tool_canvas);

        icons.add(DrawableRes.tool_rectangle);
        icons.add(DrawableRes.tool_circle);
        return icons;
    }

    /**
     * Builds 13 new adjustment items, brightness first and curve last; only the fade, grain and
     * curve items take the context. The instances are new on each call, so values set on the items
     * of one list do not carry into another.
     */
    public static ArrayList<adjust.AdjustItem> createFilters(Context context)
    {
        ArrayList<adjust.AdjustItem> filterItems = new ArrayList<>();
        filterItems.add(new adjustment.BrightnessAdjustItem());
        filterItems.add(new adjustment.ContrastAdjustItem());
        filterItems.add(new adjustment.HueAdjustItem());
        filterItems.add(new adjustment.SaturationAdjustItem());
        filterItems.add(new adjustment.ExposureAdjustItem());
        filterItems.add(new adjustment.HighlightAdjustItem());
        filterItems.add(new adjustment.ColorTempAdjustItem());
        filterItems.add(new adjustment.VignetteAdjustItem());
        filterItems.add(new adjustment.SharpenAdjustItem());
        filterItems.add(new adjustment.FadeAdjustItem(context));
        filterItems.add(new adjustment.ShadowAdjustItem());
        filterItems.add(new adjustment.GrainAdjustItem(context));
        filterItems.add(new adjustment.CurveAdjustItem(context));
        return filterItems;
    }

    /**
     * Builds 24 crop ratios whose position equals their index, 0 to 23. Width and height form a
     * ratio pair, not a pixel size, except for the screen entry. Two entries carry markers that
     * the filters below test: free uses -1 by -1 and original uses 0 by 0. Labels repeat (three
     * Post, two Cover), so position is what tells those entries apart.
     */
    public static List<RatioEntity> createRatios(Context context)
    {
        List<RatioEntity> ratios = new ArrayList<>();
        ratios.add(new RatioEntity(0, context.getString(StringRes.square), DrawableRes.ratio_square, 1.0F, 1.0F));
        // Width -1 marks the free ratio; getRatiosNonNegative and getRatiosWithSize drop it by
        // testing for a width below zero.
        ratios.add(new RatioEntity(1, context.getString(StringRes.free), DrawableRes.ratio_free, -1.0F, -1.0F));
        // Width 0 marks the original ratio; getRatiosWithSize and getRatiosWithoutFreeOrOrigin
        // drop it by testing for zero width.
        ratios.add(new RatioEntity(2, context.getString(StringRes.original), DrawableRes.ratio_original, 0.0F, 0.0F));

        ratios.add(new RatioEntity(3, "IG 1:1", DrawableRes.ratio_ig_1_1, 1.0F, 1.0F));
        ratios.add(new RatioEntity(4, "IG 4:5", DrawableRes.ratio_ig_4_5, 4.0F, 5.0F));
        ratios.add(new RatioEntity(5, "5:4", DrawableRes.ratio_5_4, 5.0F, 4.0F));
        ratios.add(new RatioEntity(6, "16:9", DrawableRes.ratio_16_9, 16.0F, 9.0F));
        ratios.add(new RatioEntity(7, "9:16", DrawableRes.ratio_9_16, 9.0F, 16.0F));
        ratios.add(new RatioEntity(8, "4:3", DrawableRes.ratio_4_3, 4.0F, 3.0F));
        ratios.add(new RatioEntity(9, "3:4", DrawableRes.ratio_3_4, 3.0F, 4.0F));
        ratios.add(new RatioEntity(10, "2:3", DrawableRes.ratio_2_3, 2.0F, 3.0F));
        ratios.add(new RatioEntity(11, "3:2", DrawableRes.ratio_3_2, 3.0F, 2.0F));

        // The screen entry is read from the device in pixels when the list is built, so its ratio
        // differs between devices.
        ratios.add(new RatioEntity(12, context.getString(StringRes.screen), DrawableRes.ratio_screen,
                ScreenUtil.getScreenWidth(context, true), ScreenUtil.getScreenHeight(context, true)));

        ratios.add(new RatioEntity(13, "Ins Story", DrawableRes.ratio_ins_story, 76.0F, 135.0F));
        ratios.add(new RatioEntity(14, "Movie", DrawableRes.ratio_movie, 40.0F, 17.0F));
        ratios.add(new RatioEntity(15, "Post", DrawableRes.ratio_post_4_3, 4.0F, 3.0F));

        ratios.add(new RatioEntity(16, "Cover", DrawableRes.ratio_cover_45_17, 45.0F, 17.0F));
        ratios.add(new RatioEntity(17, "Post", DrawableRes.ratio_post_2_3, 2.0F, 3.0F));
        ratios.add(new RatioEntity(18, "Cover", DrawableRes.ratio_cover_135_76, 135.0F, 76.0F));

        ratios.add(new RatioEntity(19, "Header", DrawableRes.ratio_header, 3.0F, 1.0F));
        ratios.add(new RatioEntity(20, "Post", DrawableRes.ratio_post_2_1, 2.0F, 1.0F));
        ratios.add(new RatioEntity(21, "1:2", DrawableRes.ratio_1_2, 1.0F, 2.0F));

        // A4 and A5 use their ISO paper sizes in millimetres as the ratio pair.
        ratios.add(new RatioEntity(22, "A4", DrawableRes.ratio_a4, 210.0F, 297.0F));
        ratios.add(new RatioEntity(23, "A5", DrawableRes.ratio_a5, 148.0F, 210.0F));
        return ratios;
    }

    /**
     * Keeps the 22 ratios with a positive width and drops free (-1) and original (0). Positions
     * then no longer match indices: IG 1:1 sits at index 1 but keeps position 3.
     */
    public static List<RatioEntity> getRatiosWithSize(Context context)
    {
        List<RatioEntity> ratioEntities = createRatios(context);
        ListUtil.removeIf(ratioEntities, new ListUtil.Condition<RatioEntity>()
        {
            @Override
            public boolean matches(RatioEntity ratioEntity)
            {
                return ratioEntity.getWidth() <= 0;
            }
        });
        return ratioEntities;
    }

    /**
     * Drops the entry whose width is 0 (original) and the one at position 0 (square). Free has
     * width -1 and stays, so 22 entries remain, with free at index 0.
     */
    public static List<RatioEntity> getRatiosWithoutFreeOrOrigin(Context context)
    {
        List<RatioEntity> ratioEntities = createRatios(context);
        ListUtil.removeIf(ratioEntities, new ListUtil.Condition<RatioEntity>()
        {
            @Override
            public boolean matches(RatioEntity ratioEntity)
            {
                return ratioEntity.getWidth() == 0 || ratioEntity.getPosition() == 0;
            }
        });
        return ratioEntities;
    }

    /**
     * Drops only the free entry, the one with a negative width. Original (0 by 0) stays, leaving
     * 23 entries.
     */
    public static List<RatioEntity> getRatiosNonNegative(Context context)
    {
        List<RatioEntity> ratioEntities = createRatios(context);
        ListUtil.removeIf(ratioEntities, new ListUtil.Condition<RatioEntity>()
        {
            @Override
            public boolean matches(RatioEntity ratioEntity)
            {
                return ratioEntity.getWidth() < 0;
            }
        });
        return ratioEntities;
    }

    /**
     * Builds 13 items: a plain adjust.AdjustItem at index 0, then twelve filter items, each given
     * the context and its own drawable. Alpha sits at index 1 and mu at index 12.
     */
    public static ArrayList<adjust.AdjustItem> createAdjustments(Context context)
    {
        ArrayList<adjust.AdjustItem> adjustItems = new ArrayList<>();
        adjustItems.add(new adjust.AdjustItem());
        adjustItems.add(new filter.AlphaFilterItem(context, DrawableRes.filter_alpha));
        adjustItems.add(new filter.BetaFilterItem(context, DrawableRes.filter_beta));
        adjustItems.add(new filter.GammaFilterItem(context, DrawableRes.filter_gamma));
        adjustItems.add(new filter.DeltaFilterItem(context, DrawableRes.filter_delta));
        adjustItems.add(new filter.EpsilonFilterItem(context, DrawableRes.filter_epsilon));
        adjustItems.add(new filter.ZetaFilterItem(context, DrawableRes.filter_zeta));
        adjustItems.add(new filter.EtaFilterItem(context, DrawableRes.filter_eta));
        adjustItems.add(new filter.ThetaFilterItem(context, DrawableRes.filter_theta));
        adjustItems.add(new filter.IotaFilterItem(context, DrawableRes.filter_iota));
        adjustItems.add(new filter.KappaFilterItem(context, DrawableRes.filter_kappa));
        adjustItems.add(new filter.LambdaFilterItem(context, DrawableRes.filter_lambda));
        adjustItems.add(new filter.MuFilterItem(context, DrawableRes.filter_mu));

        return adjustItems;
    }
}
