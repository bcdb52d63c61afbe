/*
 * Turns the stored option index of the two continuous-shooting settings into the actual limits.
 * Unset settings read as index 0.
 */
package app.camera.util;

public class ShootingLimits {
    public static int getContinuousShootingCount() {
        // Index 0 gives 2 shots and 11 gives 500. Any other index, including a negative one, gives
        // Integer.MAX_VALUE.
        switch (AppPreferences.getInstance().getInt("continuous_shooting_count", 0)) {
            case 0:
                return 2;
            case 1:
                return 3;
            case 2:
                return 4;
            case 3:
                return 5;
            case 4:
                return 10;
            case 5:
                return 20;
            case 6:
                return 30;
            case 7:
                return 40;
            case 8:
                return 50;
            case 9:
                return 100;
            case 10:
                return 200;
            case 11:
                return 500;
            default:
                return Integer.MAX_VALUE;
        }
    }

    public static int getContinuousShootingTime() {
        // Index 0 gives 0 and 4 gives 5000. Index 15 gives 3600000, and any index outside 0–15
        // gives 7200000.
        switch (AppPreferences.getInstance().getInt("continuous_shooting_time", 0)) {
            case 0:
                return 0;
            case 1:
                return 1000;
            case 2:
                return 2000;
            case 3:
                return 3000;
            case 4:
                return 5000;
            case 5:
                return 10000;
            case 6:
                return 15000;
            case 7:
                return 20000;
            case 8:
                return 30000;
            case 9:
                return 60000;
            case 10:
                return 120000;
            case 11:
                return 300000;
            case 12:
                return 600000;
            case 13:
                return 1200000;
            case 14:
                return 1800000;
            case 15:
                return 3600000;
            default:
                return 7200000;
        }
    }
}
