/*
 * Holds fixed int identifiers that callers read by name; nothing here is computed and there are no
 * methods. The letter-named fields are blank finals that one static block fills with literals.
 * Their values climb in a fixed order: every unsuffixed field sits below every _0 field, every _0
 * below every _1, and the lone _2 field is the highest. The camel- and snake-case fields at the
 * end copy entries from the generated R.layout class. The first read of a letter-named field
 * triggers class initialization, which runs the static block before the value is returned.
 */
package app.resources;

import hd.photo.video.selfie.camera.R;

/**
 * Only static fields, so there is no instance state; callers just read values that are fixed once
 * initialization ends. The letter-named fields get their values in a static block, not from
 * constant expressions, so they are not constant variables. The compiler therefore does not inline
 * them, and they cannot serve as switch case labels or annotation elements. Comparing against them
 * in an if chain works.
 */
public final class ResourceIdsPrimary {

    /**
     * Lower-case letters a to z each have an _0 and an _1 field. After initialization each
     * lower-case _0 value lies in 2131493067 to 2131493100 and each _1 value in 2131493145 to
     * 2131493196, rising with the letter.
     */
    public static final int ID_LOWER_A_0;
    public static final int ID_LOWER_A_1;
    /**
     * Only letter a has a third, _2 field in this class; every other letter, upper or lower case,
     * stops at _1.
     */
    public static final int ID_LOWER_A_2;
    public static final int ID_LOWER_B_0;
    public static final int ID_LOWER_B_1;
    public static final int ID_LOWER_C_0;
    public static final int ID_LOWER_C_1;
    public static final int ID_LOWER_D_0;
    public static final int ID_LOWER_D_1;
    public static final int ID_LOWER_E_0;
    public static final int ID_LOWER_E_1;
    public static final int ID_LOWER_F_0;
    public static final int ID_LOWER_F_1;
    public static final int ID_LOWER_G_0;
    public static final int ID_LOWER_G_1;
    public static final int ID_LOWER_H_0;
    public static final int ID_LOWER_H_1;
    public static final int ID_LOWER_I_0;
    public static final int ID_LOWER_I_1;
    public static final int ID_LOWER_J_0;
    public static final int ID_LOWER_J_1;
    public static final int ID_LOWER_K_0;
    public static final int ID_LOWER_K_1;
    public static final int ID_LOWER_L_0;
    public static final int ID_LOWER_L_1;
    public static final int ID_LOWER_M_0;
    public static final int ID_LOWER_M_1;
    public static final int ID_LOWER_N_0;
    public static final int ID_LOWER_N_1;
    public static final int ID_LOWER_O_0;
    public static final int ID_LOWER_O_1;
    public static final int ID_LOWER_P_0;
    public static final int ID_LOWER_P_1;
    public static final int ID_LOWER_Q_0;
    public static final int ID_LOWER_Q_1;
    public static final int ID_LOWER_R_0;
    public static final int ID_LOWER_R_1;
    public static final int ID_LOWER_S_0;
    public static final int ID_LOWER_S_1;
    public static final int ID_LOWER_T_0;
    public static final int ID_LOWER_T_1;
    public static final int ID_LOWER_U_0;
    public static final int ID_LOWER_U_1;
    public static final int ID_LOWER_V_0;
    public static final int ID_LOWER_V_1;
    public static final int ID_LOWER_W_0;
    public static final int ID_LOWER_W_1;
    public static final int ID_LOWER_X_0;
    public static final int ID_LOWER_X_1;
    public static final int ID_LOWER_Y_0;
    public static final int ID_LOWER_Y_1;
    public static final int ID_LOWER_Z_0;
    public static final int ID_LOWER_Z_1;
    /**
     * The upper-case group has _0 and _1 only. Its _0 values run 2131493101 to 2131493144 and its
     * _1 values 2131493197 to 2131493347, each run starting one past where the matching lower-case
     * run ends.
     */
    public static final int ID_A_0;
    public static final int ID_A_1;
    public static final int ID_B_0;
    public static final int ID_B_1;
    public static final int ID_C_0;
    public static final int ID_C_1;
    public static final int ID_D_0;
    public static final int ID_D_1;
    public static final int ID_E_0;
    public static final int ID_E_1;
    public static final int ID_F_0;
    public static final int ID_F_1;
    public static final int ID_G_0;
    public static final int ID_G_1;
    public static final int ID_H_0;
    public static final int ID_H_1;
    public static final int ID_I_0;
    public static final int ID_I_1;
    public static final int ID_J_0;
    public static final int ID_J_1;
    public static final int ID_K_0;
    public static final int ID_K_1;
    public static final int ID_L_0;
    public static final int ID_L_1;
    public static final int ID_M_0;
    public static final int ID_M_1;
    public static final int ID_N_0;
    public static final int ID_N_1;
    public static final int ID_O_0;
    public static final int ID_O_1;
    public static final int ID_P_0;
    public static final int ID_P_1;
    public static final int ID_Q_0;
    public static final int ID_Q_1;
    public static final int ID_R_0;
    public static final int ID_R_1;
    public static final int ID_S_0;
    public static final int ID_S_1;
    public static final int ID_T_0;
    public static final int ID_T_1;
    public static final int ID_U_0;
    public static final int ID_U_1;
    public static final int ID_V_0;
    public static final int ID_V_1;
    public static final int ID_W_0;
    public static final int ID_W_1;
    public static final int ID_X_0;
    public static final int ID_X_1;
    public static final int ID_Y_0;
    public static final int ID_Y_1;
    public static final int ID_Z_0;
    public static final int ID_Z_1;

    /**
     * These unsuffixed fields, one per letter in each case, are declared apart from the numbered
     * ones but filled in the same static block. Their values, 2131492895 to 2131493066, are the
     * lowest of the letter-named fields.
     */
    public static final int ID_LOWER_A;

    public static final int ID_LOWER_B;

    public static final int ID_LOWER_C;

    public static final int ID_LOWER_D;

    public static final int ID_LOWER_E;

    public static final int ID_LOWER_F;

    public static final int ID_LOWER_G;

    public static final int ID_LOWER_H;

    public static final int ID_LOWER_I;

    public static final int ID_LOWER_J;

    public static final int ID_LOWER_K;

    public static final int ID_LOWER_L;

    public static final int ID_LOWER_M;

    public static final int ID_LOWER_N;

    public static final int ID_LOWER_O;

    public static final int ID_LOWER_P;

    public static final int ID_LOWER_Q;

    public static final int ID_LOWER_R;

    public static final int ID_LOWER_S;

    public static final int ID_LOWER_T;

    public static final int ID_LOWER_U;

    public static final int ID_LOWER_V;

    public static final int ID_LOWER_W;

    public static final int ID_LOWER_X;

    public static final int ID_LOWER_Y;

    public static final int ID_LOWER_Z;

    /**
     * The upper-case unsuffixed fields continue the lower-case run: ID_A is 2131493023, one past
     * ID_LOWER_Z at 2131493022.
     */
    public static final int ID_A;

    public static final int ID_B;

    public static final int ID_C;

    public static final int ID_D;

    public static final int ID_E;

    public static final int ID_F;

    public static final int ID_G;

    public static final int ID_H;

    public static final int ID_I;

    public static final int ID_J;

    public static final int ID_K;

    public static final int ID_L;

    public static final int ID_M;

    public static final int ID_N;

    public static final int ID_O;

    public static final int ID_P;

    public static final int ID_Q;

    public static final int ID_R;

    public static final int ID_S;

    public static final int ID_T;

    public static final int ID_U;

    public static final int ID_V;

    public static final int ID_W;

    public static final int ID_X;

    public static final int ID_Y;

    public static final int ID_Z;

    static {
        // Each blank final declared above must be definitely assigned exactly once in this block,
        // or the class does not compile. A newly declared field needs a matching line here, and a
        // second assignment to the same field is also a compile error. No line reads another
        // field, so reordering these lines does not change any value.
        ID_LOWER_A_0 = 2131493067;
        ID_LOWER_A_1 = 2131493145;
        // ID_LOWER_A_2 is 2131493348, one above ID_Z_1 at 2131493347, and is the largest
        // letter-named value.
        ID_LOWER_A_2 = 2131493348;
        ID_LOWER_B_0 = 2131493068;
        ID_LOWER_B_1 = 2131493153;
        ID_LOWER_C_0 = 2131493069;
        ID_LOWER_C_1 = 2131493154;
        // Values are not evenly spaced, so an id cannot be derived from its neighbour.
        // ID_LOWER_C_0 is 2131493069, but ID_LOWER_D_0 is 2131493072: a step of 3 where a to c
        // stepped by 1.
        ID_LOWER_D_0 = 2131493072;
        ID_LOWER_D_1 = 2131493155;
        ID_LOWER_E_0 = 2131493074;
        ID_LOWER_E_1 = 2131493156;
        ID_LOWER_F_0 = 2131493075;
        ID_LOWER_F_1 = 2131493157;
        ID_LOWER_G_0 = 2131493076;
        ID_LOWER_G_1 = 2131493158;
        ID_LOWER_H_0 = 2131493077;
        // The _1 run skips as well: ID_LOWER_G_1 is 2131493158, and ID_LOWER_H_1 jumps to
        // 2131493168.
        ID_LOWER_H_1 = 2131493168;
        ID_LOWER_I_0 = 2131493078;
        ID_LOWER_I_1 = 2131493169;
        ID_LOWER_J_0 = 2131493079;
        ID_LOWER_J_1 = 2131493170;
        ID_LOWER_K_0 = 2131493083;
        ID_LOWER_K_1 = 2131493172;
        ID_LOWER_L_0 = 2131493084;
        ID_LOWER_L_1 = 2131493173;
        ID_LOWER_M_0 = 2131493085;
        ID_LOWER_M_1 = 2131493174;
        ID_LOWER_N_0 = 2131493086;
        ID_LOWER_N_1 = 2131493175;
        ID_LOWER_O_0 = 2131493087;
        ID_LOWER_O_1 = 2131493177;
        ID_LOWER_P_0 = 2131493088;
        ID_LOWER_P_1 = 2131493180;
        ID_LOWER_Q_0 = 2131493089;
        ID_LOWER_Q_1 = 2131493181;
        ID_LOWER_R_0 = 2131493090;
        ID_LOWER_R_1 = 2131493182;
        ID_LOWER_S_0 = 2131493091;
        ID_LOWER_S_1 = 2131493188;
        ID_LOWER_T_0 = 2131493093;
        ID_LOWER_T_1 = 2131493190;
        ID_LOWER_U_0 = 2131493094;
        ID_LOWER_U_1 = 2131493191;
        ID_LOWER_V_0 = 2131493095;
        ID_LOWER_V_1 = 2131493192;
        ID_LOWER_W_0 = 2131493096;
        ID_LOWER_W_1 = 2131493193;
        ID_LOWER_X_0 = 2131493097;
        ID_LOWER_X_1 = 2131493194;
        ID_LOWER_Y_0 = 2131493099;
        ID_LOWER_Y_1 = 2131493195;
        ID_LOWER_Z_0 = 2131493100;
        ID_LOWER_Z_1 = 2131493196;
        // ID_A_0 at 2131493101 follows ID_LOWER_Z_0 at 2131493100 directly. Sorting all _0 values
        // therefore puts every lower-case letter before every upper-case one.
        ID_A_0 = 2131493101;
        ID_A_1 = 2131493197;
        ID_B_0 = 2131493102;
        ID_B_1 = 2131493198;
        // Another gap: ID_B_0 is 2131493102, but ID_C_0 is 2131493111, nine higher.
        ID_C_0 = 2131493111;
        ID_C_1 = 2131493199;
        ID_D_0 = 2131493112;
        ID_D_1 = 2131493200;
        ID_E_0 = 2131493116;
        ID_E_1 = 2131493203;
        ID_F_0 = 2131493117;
        ID_F_1 = 2131493213;
        ID_G_0 = 2131493118;
        ID_G_1 = 2131493214;
        ID_H_0 = 2131493119;
        ID_H_1 = 2131493215;
        ID_I_0 = 2131493120;
        ID_I_1 = 2131493217;
        ID_J_0 = 2131493121;
        ID_J_1 = 2131493222;
        ID_K_0 = 2131493123;
        ID_K_1 = 2131493238;
        ID_L_0 = 2131493124;
        ID_L_1 = 2131493239;
        ID_M_0 = 2131493125;
        ID_M_1 = 2131493240;
        ID_N_0 = 2131493126;
        ID_N_1 = 2131493241;
        ID_O_0 = 2131493127;
        ID_O_1 = 2131493242;
        ID_P_0 = 2131493128;
        ID_P_1 = 2131493243;
        ID_Q_0 = 2131493129;
        ID_Q_1 = 2131493244;
        ID_R_0 = 2131493130;
        ID_R_1 = 2131493245;
        ID_S_0 = 2131493131;
        ID_S_1 = 2131493246;
        ID_T_0 = 2131493132;
        ID_T_1 = 2131493247;
        ID_U_0 = 2131493133;
        ID_U_1 = 2131493259;
        ID_V_0 = 2131493134;
        ID_V_1 = 2131493264;
        ID_W_0 = 2131493135;
        // ID_W_1 is 2131493331, 67 above ID_V_1 at 2131493264. This is the widest step anywhere in
        // the _1 values.
        ID_W_1 = 2131493331;
        ID_X_0 = 2131493137;
        ID_X_1 = 2131493332;
        ID_Y_0 = 2131493139;
        ID_Y_1 = 2131493334;
        ID_Z_0 = 2131493144;
        ID_Z_1 = 2131493347;
        // The unsuffixed assignments come last in the block but hold the smallest values. The run
        // starts at ID_LOWER_A = 2131492895 and ends at ID_Z = 2131493066, one below ID_LOWER_A_0.
        ID_LOWER_A = 2131492895;
        ID_LOWER_B = 2131492898;
        ID_LOWER_C = 2131492899;
        ID_LOWER_D = 2131492900;
        ID_LOWER_E = 2131492904;
        ID_LOWER_F = 2131492906;
        ID_LOWER_G = 2131492919;
        ID_LOWER_H = 2131492921;
        ID_LOWER_I = 2131492923;
        ID_LOWER_J = 2131492924;
        ID_LOWER_K = 2131492933;
        ID_LOWER_L = 2131492934;
        ID_LOWER_M = 2131492936;
        ID_LOWER_N = 2131492938;
        ID_LOWER_O = 2131492939;
        ID_LOWER_P = 2131492940;
        ID_LOWER_Q = 2131492941;
        // ID_LOWER_R is 2131492991, 50 above ID_LOWER_Q at 2131492941. This is the largest step
        // among the unsuffixed values.
        ID_LOWER_R = 2131492991;
        ID_LOWER_S = 2131492998;
        ID_LOWER_T = 2131492999;
        ID_LOWER_U = 2131493003;
        ID_LOWER_V = 2131493004;
        ID_LOWER_W = 2131493006;
        ID_LOWER_X = 2131493013;
        ID_LOWER_Y = 2131493021;
        ID_LOWER_Z = 2131493022;
        ID_A = 2131493023;
        ID_B = 2131493024;
        ID_C = 2131493025;
        ID_D = 2131493026;
        ID_E = 2131493027;
        ID_F = 2131493028;
        ID_G = 2131493029;
        ID_H = 2131493030;
        // From ID_A through ID_W the values are consecutive except here: ID_H is 2131493030 and
        // ID_I is 2131493032.
        ID_I = 2131493032;
        ID_J = 2131493033;
        ID_K = 2131493034;
        ID_L = 2131493035;
        ID_M = 2131493036;
        ID_N = 2131493037;
        ID_O = 2131493038;
        ID_P = 2131493039;
        ID_Q = 2131493040;
        ID_R = 2131493041;
        ID_S = 2131493042;
        ID_T = 2131493043;
        ID_U = 2131493044;
        ID_V = 2131493045;
        ID_W = 2131493046;
        // ID_X jumps to 2131493054 and ID_Y to 2131493065, then ID_Z at 2131493066 closes the
        // unsuffixed run.
        ID_X = 2131493054;
        ID_Y = 2131493065;
        ID_Z = 2131493066;
    }

    // Named entries the callers ask for, taken from the generated R class.
    // Unlike the numbered fields above they are compile-time constants.
    public static final int adjust_item = R.layout.adjust_item;
    /**
     * Each field here reads the R.layout entry whose name is the field name with camel case split
     * by underscores. For example, collageAddMenuLayout reads R.layout.collage_add_menu_layout,
     * while snake-case names such as adjust_pager carry over unchanged.
     */
    public static final int adjust_pager = R.layout.adjust_pager;
    public static final int collageAddMenuLayout = R.layout.collage_add_menu_layout;
    public static final int collageOverlayFilterPager = R.layout.collage_overlay_filter_pager;
    public static final int collageSingleEditMenu = R.layout.collage_single_edit_menu;
    public static final int collageSingleRotateMenu = R.layout.collage_single_rotate_menu;
    public static final int filter_pager = R.layout.filter_pager;
    public static final int fitBgLayout = R.layout.fit_bg_layout;
    public static final int fitFrameEditLayout = R.layout.fit_frame_edit_layout;
    public static final int fitPositionLayout = R.layout.fit_position_layout;
    public static final int fitRatioLayout = R.layout.fit_ratio_layout;
    public static final int fitShadowLayout = R.layout.fit_shadow_layout;
    /**
     * The two naming styles sit side by side: fragment_hdr keeps its underscores, while the next
     * field, fragmentMosaic, uses camel case. Callers must spell each field exactly as declared,
     * even though both forms point at R.layout names built from the same words.
     */
    public static final int fragment_fit = R.layout.fragment_fit;
    public static final int fragment_frame = R.layout.fragment_frame;
    public static final int fragment_gpu_filter = R.layout.fragment_gpu_filter;
    public static final int fragment_hdr = R.layout.fragment_hdr;
    public static final int fragmentMosaic = R.layout.fragment_mosaic;
    public static final int fragmentMosaicPager = R.layout.fragment_mosaic_pager;
    public static final int fragmentOverlay = R.layout.fragment_overlay;
    public static final int fragmentPoster = R.layout.fragment_poster;
    public static final int fragmentShopFrame = R.layout.fragment_shop_frame;
    public static final int fragmentShopLayout = R.layout.fragment_shop_layout;
    public static final int fragmentShopResources = R.layout.fragment_shop_resources;
    public static final int frameItemLayout = R.layout.frame_item_layout;
    public static final int frameRowLayout = R.layout.frame_row_layout;
    public static final int frameTitleLayout = R.layout.frame_title_layout;
    public static final int freestyleGlitchMenu = R.layout.freestyle_glitch_menu;
    public static final int freestyleSingleEditMenu = R.layout.freestyle_single_edit_menu;
    public static final int glitchItemLayout = R.layout.glitch_item_layout;
    public static final int imageGroupItem = R.layout.image_group_item;
    /**
     * item_collage_layout and itemColor both read item_ names in R.layout. Renaming a field here
     * changes only what callers write, not the R entry it reads.
     */
    public static final int item_collage_layout = R.layout.item_collage_layout;
    public static final int item_decorate_tab = R.layout.item_decorate_tab;
    public static final int item_download_sticker = R.layout.item_download_sticker;
    public static final int item_freestyle_layout = R.layout.item_freestyle_layout;
    public static final int item_stitch_add_photo = R.layout.item_stitch_add_photo;
    public static final int itemColor = R.layout.item_color;
    public static final int itemDrawBitmap = R.layout.item_draw_bitmap;
    public static final int itemDrawPen = R.layout.item_draw_pen;
    public static final int itemFilter = R.layout.item_filter;
    public static final int itemFilterSet = R.layout.item_filter_set;
    public static final int itemLine = R.layout.item_line;
    public static final int itemPhotoAdd = R.layout.item_photo_add;
    public static final int itemPhotoSelect = R.layout.item_photo_select;
    public static final int itemRatio = R.layout.item_ratio;
    public static final int itemServerImage = R.layout.item_server_image;
    public static final int itemServerImageCustom = R.layout.item_server_image_custom;
    public static final int itemServerImageNull = R.layout.item_server_image_null;
    public static final int itemShopLayoutType = R.layout.item_shop_layout_type;
    public static final int itemTemplateType = R.layout.item_template_type;
    public static final int layout_adjust = R.layout.layout_adjust;
    public static final int layout_adjust_pager = R.layout.layout_adjust_pager;
    public static final int layout_bg_blur = R.layout.layout_bg_blur;
    public static final int layout_bg_blur_item = R.layout.layout_bg_blur_item;
    public static final int layout_bg_color = R.layout.layout_bg_color;
    public static final int layout_bg_gradient = R.layout.layout_bg_gradient;
    public static final int layout_collage_filter = R.layout.layout_collage_filter;
    public static final int layout_collage_frame = R.layout.layout_collage_frame;
    public static final int layout_collage_layout = R.layout.layout_collage_layout;
    public static final int layout_collage_menu = R.layout.layout_collage_menu;
    public static final int layout_freestyle_filter = R.layout.layout_freestyle_filter;
    public static final int layout_freestyle_frame_menu = R.layout.layout_freestyle_frame_menu;
    public static final int layout_freestyle_layout_menu = R.layout.layout_freestyle_layout_menu;
    public static final int layout_freestyle_ratio_menu = R.layout.layout_freestyle_ratio_menu;
    public static final int layout_navigation_item = R.layout.layout_navigation_item;
    public static final int layout_stitch_add_menu = R.layout.layout_stitch_add_menu;
    public static final int layout_stitch_adjust_pager = R.layout.layout_stitch_adjust_pager;
    public static final int layout_stitch_border_menu = R.layout.layout_stitch_border_menu;
    public static final int layout_stitch_filter = R.layout.layout_stitch_filter;
    public static final int layout_stitch_filter_menu = R.layout.layout_stitch_filter_menu;
    public static final int layout_stitch_glitch = R.layout.layout_stitch_glitch;
    public static final int layout_stitch_single_edit = R.layout.layout_stitch_single_edit;
    public static final int layout_template_add_menu = R.layout.layout_template_add_menu;
    public static final int layout_template_adjust_pager = R.layout.layout_template_adjust_pager;
    /**
     * layoutFilterPager further down reads R.layout.layout_filter_pager, which is a different name
     * from the filter_pager read above. Fields that share a word are still separate entries.
     */
    public static final int layoutAddPhoto = R.layout.layout_add_photo;
    public static final int layoutBlur = R.layout.layout_blur;
    public static final int layoutCropSizeSet = R.layout.layout_crop_size_set;
    public static final int layoutCustomRatio = R.layout.layout_custom_ratio;
    public static final int layoutDoodleAdjust = R.layout.layout_doodle_adjust;
    public static final int layoutDrawMenu = R.layout.layout_draw_menu;
    public static final int layoutErrorTip = R.layout.layout_error_tip;
    public static final int layoutExit = R.layout.layout_exit;
    public static final int layoutFilterMenu = R.layout.layout_filter_menu;
    public static final int layoutFilterPager = R.layout.layout_filter_pager;
    public static final int layoutFreestyle = R.layout.layout_freestyle;
    public static final int layoutGlitchPager = R.layout.layout_glitch_pager;
    public static final int layoutMultiFitFilter = R.layout.layout_multi_fit_filter;
    public static final int layoutMultiFitFit = R.layout.layout_multi_fit_fit;
    public static final int layoutMultiFitFrame = R.layout.layout_multi_fit_frame;
    public static final int layoutMultiFitShadow = R.layout.layout_multi_fit_shadow;
    public static final int matteItem = R.layout.matte_item;
    public static final int mosaicItemLayout = R.layout.mosaic_item_layout;
    public static final int multiFitAddMenu = R.layout.multi_fit_add_menu;
    public static final int multiFitGlitchLayout = R.layout.multi_fit_glitch_layout;
    public static final int multiFitItem = R.layout.multi_fit_item;
    public static final int multiFitSizeLayout = R.layout.multi_fit_size_layout;
    public static final int photoItemLayout = R.layout.photo_item_layout;
    public static final int posterItemLayout = R.layout.poster_item_layout;
    public static final int posterPagerLayout = R.layout.poster_pager_layout;
    public static final int stickerMenuLayout = R.layout.sticker_menu_layout;
    public static final int stickerTabItemLayout = R.layout.sticker_tab_item_layout;
    public static final int stickerTextMenuLayout = R.layout.sticker_text_menu_layout;
    /**
     * tabItem reads R.layout.tab_item. Any field added to this list needs its R.layout entry to
     * exist, or the class fails to compile.
     */
    public static final int tabItem = R.layout.tab_item;
}
