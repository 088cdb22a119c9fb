/*
 * Water-chemistry formulas, each a single expression over the measured values; int results are
 * truncated toward zero, so getGh(100f) gives 3 and getCv(5) gives 7.
 */
package com.solvora.allelix.util;

public class CalcUtils {

    public static Float getCo2(Float kh, Float ph) {
        return (float)(kh / 2.8F * Math.pow(10, 7.9F-ph));
    }

    public static int getGh(Float ppm) {
        return (int)(ppm / 33);
    }

    public static float getNh3(float totalAmmonia, float temperature, float ph) {
        return (float)(0.94412F * totalAmmonia / (1 + Math.pow(10, (0.0925F + 2728.795F / (temperature + 273.15F)) - ph)));
    }

    public static int getCv(int dkh) { return (int)(1.56F * dkh); }

}
