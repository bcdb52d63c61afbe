/*
 * Holds a second table of fixed int identifiers with the same field names as the primary table but
 * different values. For example, ID_LOWER_A_0 is 2131689527 here and 2131493067 there, so callers
 * must name the intended class. Static on-demand imports of both make an unqualified reference
 * ambiguous and fail to compile. One static block fills every field with a literal, and the values
 * climb in a fixed order: unsuffixed, then _0, then _1, then _2.
 */
package app.resources;

/**
 * Static fields only, with no methods and no instance state. The values come from a static block,
 * so they are not constant variables and cannot be switch case labels.
 */
public final class ResourceIdsSecondary {

    /**
     * Lower-case letters have _0 and _1 fields, and letters a through t also have _2. The
     * lower-case _0 values run 2131689527 to 2131689554 and the lower-case _1 values 2131689582 to
     * 2131689607.
     */
    public static final int ID_LOWER_A_0;
    public static final int ID_LOWER_A_1;
    public static final int ID_LOWER_A_2;
    public static final int ID_LOWER_B_0;
    public static final int ID_LOWER_B_1;
    /**
     * Unlike the primary table, _2 fields here exist for every lower-case letter from a to t, not
     * for a alone.
     */
    public static final int ID_LOWER_B_2;
    public static final int ID_LOWER_C_0;
    public static final int ID_LOWER_C_1;
    public static final int ID_LOWER_C_2;
    public static final int ID_LOWER_D_0;
    public static final int ID_LOWER_D_1;
    public static final int ID_LOWER_D_2;
    public static final int ID_LOWER_E_0;
    public static final int ID_LOWER_E_1;
    public static final int ID_LOWER_E_2;
    public static final int ID_LOWER_F_0;
    public static final int ID_LOWER_F_1;
    public static final int ID_LOWER_F_2;
    public static final int ID_LOWER_G_0;
    public static final int ID_LOWER_G_1;
    public static final int ID_LOWER_G_2;
    public static final int ID_LOWER_H_0;
    public static final int ID_LOWER_H_1;
    public static final int ID_LOWER_H_2;
    public static final int ID_LOWER_I_0;
    public static final int ID_LOWER_I_1;
    public static final int ID_LOWER_I_2;
    public static final int ID_LOWER_J_0;
    public static final int ID_LOWER_J_1;
    public static final int ID_LOWER_J_2;
    public static final int ID_LOWER_K_0;
    public static final int ID_LOWER_K_1;
    public static final int ID_LOWER_K_2;
    public static final int ID_LOWER_L_0;
    public static final int ID_LOWER_L_1;
    public static final int ID_LOWER_L_2;
    public static final int ID_LOWER_M_0;
    public static final int ID_LOWER_M_1;
    public static final int ID_LOWER_M_2;
    public static final int ID_LOWER_N_0;
    public static final int ID_LOWER_N_1;
    public static final int ID_LOWER_N_2;
    public static final int ID_LOWER_O_0;
    public static final int ID_LOWER_O_1;
    public static final int ID_LOWER_O_2;
    public static final int ID_LOWER_P_0;
    public static final int ID_LOWER_P_1;
    public static final int ID_LOWER_P_2;
    public static final int ID_LOWER_Q_0;
    public static final int ID_LOWER_Q_1;
    public static final int ID_LOWER_Q_2;
    public static final int ID_LOWER_R_0;
    public static final int ID_LOWER_R_1;
    public static final int ID_LOWER_R_2;
    public static final int ID_LOWER_S_0;
    public static final int ID_LOWER_S_1;
    public static final int ID_LOWER_S_2;
    public static final int ID_LOWER_T_0;
    public static final int ID_LOWER_T_1;
    public static final int ID_LOWER_T_2;
    /**
     * From u onward the lower-case letters stop at _1. Code expecting a _2 field for every letter
     * finds none for u to z.
     */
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
     * The upper-case letters have _0 and _1 only. Their _0 values run 2131689555 to 2131689581 and
     * their _1 values 2131689608 to 2131689634, each starting one past the matching lower-case
     * run.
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
     * These unsuffixed fields hold the lowest values in this class, 2131689472 to 2131689526, and
     * are assigned at the end of the static block.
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
        // Every blank final above must be assigned exactly once in this block, or compilation
        // fails. Since no line reads another field, the order of lines does not affect the values.
        ID_LOWER_A_0 = 2131689527;
        ID_LOWER_A_1 = 2131689582;
        ID_LOWER_A_2 = 2131689635;
        ID_LOWER_B_0 = 2131689528;
        ID_LOWER_B_1 = 2131689583;
        ID_LOWER_B_2 = 2131689636;
        ID_LOWER_C_0 = 2131689529;
        ID_LOWER_C_1 = 2131689584;
        ID_LOWER_C_2 = 2131689637;
        ID_LOWER_D_0 = 2131689530;
        ID_LOWER_D_1 = 2131689585;
        ID_LOWER_D_2 = 2131689638;
        ID_LOWER_E_0 = 2131689531;
        ID_LOWER_E_1 = 2131689586;
        ID_LOWER_E_2 = 2131689639;
        ID_LOWER_F_0 = 2131689532;
        ID_LOWER_F_1 = 2131689587;
        ID_LOWER_F_2 = 2131689640;
        ID_LOWER_G_0 = 2131689533;
        ID_LOWER_G_1 = 2131689588;
        // The _2 run skips here: ID_LOWER_F_2 is 2131689640 and ID_LOWER_G_2 is 2131689644. From g
        // through t the _2 values then rise by one up to 2131689657, the largest in the class.
        ID_LOWER_G_2 = 2131689644;
        ID_LOWER_H_0 = 2131689534;
        ID_LOWER_H_1 = 2131689589;
        ID_LOWER_H_2 = 2131689645;
        ID_LOWER_I_0 = 2131689535;
        ID_LOWER_I_1 = 2131689590;
        ID_LOWER_I_2 = 2131689646;
        ID_LOWER_J_0 = 2131689536;
        ID_LOWER_J_1 = 2131689591;
        ID_LOWER_J_2 = 2131689647;
        ID_LOWER_K_0 = 2131689537;
        ID_LOWER_K_1 = 2131689592;
        ID_LOWER_K_2 = 2131689648;
        ID_LOWER_L_0 = 2131689538;
        ID_LOWER_L_1 = 2131689593;
        ID_LOWER_L_2 = 2131689649;
        ID_LOWER_M_0 = 2131689539;
        ID_LOWER_M_1 = 2131689594;
        ID_LOWER_M_2 = 2131689650;
        ID_LOWER_N_0 = 2131689540;
        ID_LOWER_N_1 = 2131689595;
        ID_LOWER_N_2 = 2131689651;
        ID_LOWER_O_0 = 2131689541;
        ID_LOWER_O_1 = 2131689596;
        ID_LOWER_O_2 = 2131689652;
        ID_LOWER_P_0 = 2131689542;
        ID_LOWER_P_1 = 2131689597;
        ID_LOWER_P_2 = 2131689653;
        ID_LOWER_Q_0 = 2131689543;
        ID_LOWER_Q_1 = 2131689598;
        ID_LOWER_Q_2 = 2131689654;
        ID_LOWER_R_0 = 2131689544;
        ID_LOWER_R_1 = 2131689599;
        ID_LOWER_R_2 = 2131689655;
        ID_LOWER_S_0 = 2131689545;
        ID_LOWER_S_1 = 2131689600;
        ID_LOWER_S_2 = 2131689656;
        ID_LOWER_T_0 = 2131689546;
        ID_LOWER_T_1 = 2131689601;
        ID_LOWER_T_2 = 2131689657;
        ID_LOWER_U_0 = 2131689547;
        ID_LOWER_U_1 = 2131689602;
        ID_LOWER_V_0 = 2131689548;
        ID_LOWER_V_1 = 2131689603;
        // The lower-case _0 values are consecutive from a to v, then step by two: ID_LOWER_V_0 is
        // 2131689548 and ID_LOWER_W_0 is 2131689550.
        ID_LOWER_W_0 = 2131689550;
        ID_LOWER_W_1 = 2131689604;
        ID_LOWER_X_0 = 2131689552;
        ID_LOWER_X_1 = 2131689605;
        ID_LOWER_Y_0 = 2131689553;
        ID_LOWER_Y_1 = 2131689606;
        ID_LOWER_Z_0 = 2131689554;
        ID_LOWER_Z_1 = 2131689607;
        // ID_A_0 at 2131689555 follows ID_LOWER_Z_0 at 2131689554, and ID_A_1 at 2131689608
        // follows ID_LOWER_Z_1 at 2131689607.
        ID_A_0 = 2131689555;
        ID_A_1 = 2131689608;
        ID_B_0 = 2131689556;
        ID_B_1 = 2131689609;
        ID_C_0 = 2131689557;
        ID_C_1 = 2131689610;
        ID_D_0 = 2131689558;
        ID_D_1 = 2131689611;
        ID_E_0 = 2131689559;
        ID_E_1 = 2131689612;
        ID_F_0 = 2131689560;
        ID_F_1 = 2131689613;
        ID_G_0 = 2131689561;
        ID_G_1 = 2131689614;
        ID_H_0 = 2131689562;
        ID_H_1 = 2131689615;
        ID_I_0 = 2131689563;
        ID_I_1 = 2131689616;
        ID_J_0 = 2131689564;
        // This is the only gap in the upper-case _1 values: ID_I_1 is 2131689616 and ID_J_1 is
        // 2131689618.
        ID_J_1 = 2131689618;
        ID_K_0 = 2131689565;
        ID_K_1 = 2131689619;
        ID_L_0 = 2131689566;
        ID_L_1 = 2131689620;
        ID_M_0 = 2131689567;
        ID_M_1 = 2131689621;
        ID_N_0 = 2131689568;
        ID_N_1 = 2131689622;
        ID_O_0 = 2131689569;
        ID_O_1 = 2131689623;
        ID_P_0 = 2131689570;
        ID_P_1 = 2131689624;
        // The upper-case _0 values skip 2131689571 between ID_P_0 and ID_Q_0.
        ID_Q_0 = 2131689572;
        ID_Q_1 = 2131689625;
        ID_R_0 = 2131689573;
        ID_R_1 = 2131689626;
        ID_S_0 = 2131689574;
        ID_S_1 = 2131689627;
        ID_T_0 = 2131689575;
        ID_T_1 = 2131689628;
        ID_U_0 = 2131689576;
        ID_U_1 = 2131689629;
        ID_V_0 = 2131689577;
        ID_V_1 = 2131689630;
        ID_W_0 = 2131689578;
        ID_W_1 = 2131689631;
        ID_X_0 = 2131689579;
        ID_X_1 = 2131689632;
        ID_Y_0 = 2131689580;
        ID_Y_1 = 2131689633;
        ID_Z_0 = 2131689581;
        ID_Z_1 = 2131689634;
        // The unsuffixed values mostly rise by one. ID_LOWER_C is 2131689474, but ID_LOWER_D is
        // 2131689476.
        ID_LOWER_A = 2131689472;
        ID_LOWER_B = 2131689473;
        ID_LOWER_C = 2131689474;
        ID_LOWER_D = 2131689476;
        ID_LOWER_E = 2131689477;
        ID_LOWER_F = 2131689478;
        ID_LOWER_G = 2131689479;
        ID_LOWER_H = 2131689480;
        ID_LOWER_I = 2131689481;
        ID_LOWER_J = 2131689482;
        ID_LOWER_K = 2131689483;
        ID_LOWER_L = 2131689484;
        ID_LOWER_M = 2131689485;
        ID_LOWER_N = 2131689486;
        ID_LOWER_O = 2131689487;
        ID_LOWER_P = 2131689488;
        ID_LOWER_Q = 2131689489;
        ID_LOWER_R = 2131689490;
        ID_LOWER_S = 2131689491;
        // Another single skip: ID_LOWER_S is 2131689491 and ID_LOWER_T is 2131689493.
        ID_LOWER_T = 2131689493;
        ID_LOWER_U = 2131689494;
        ID_LOWER_V = 2131689495;
        ID_LOWER_W = 2131689496;
        ID_LOWER_X = 2131689497;
        ID_LOWER_Y = 2131689498;
        ID_LOWER_Z = 2131689500;
        // ID_A at 2131689501 sits one past ID_LOWER_Z at 2131689500. From here to ID_Z the values
        // are consecutive.
        ID_A = 2131689501;
        ID_B = 2131689502;
        ID_C = 2131689503;
        ID_D = 2131689504;
        ID_E = 2131689505;
        ID_F = 2131689506;
        ID_G = 2131689507;
        ID_H = 2131689508;
        ID_I = 2131689509;
        ID_J = 2131689510;
        ID_K = 2131689511;
        ID_L = 2131689512;
        ID_M = 2131689513;
        ID_N = 2131689514;
        ID_O = 2131689515;
        ID_P = 2131689516;
        ID_Q = 2131689517;
        ID_R = 2131689518;
        ID_S = 2131689519;
        ID_T = 2131689520;
        ID_U = 2131689521;
        ID_V = 2131689522;
        ID_W = 2131689523;
        ID_X = 2131689524;
        ID_Y = 2131689525;
        // ID_Z is 2131689526, one below ID_LOWER_A_0 at 2131689527, so the unsuffixed and _0 runs
        // meet without a gap.
        ID_Z = 2131689526;
    }
}
