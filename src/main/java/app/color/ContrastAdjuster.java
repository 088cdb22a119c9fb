/*
 * Adjusts one configured target color. The enabled flag, the mix color, the target color and the
 * screen density are read once, at construction. When the flag is set and a color matches the
 * target with alpha ignored, its opaque RGB goes to j2.a_2.g with mixColor and a factor that grows
 * logarithmically with the scale. The color's original alpha is then put back. Any other color is
 * returned unchanged.
 */
package app.color;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import f2.b_2;

public class ContrastAdjuster {
    private final boolean enabled;
    private final int mixColor;
    private final int targetColor;
    private final float density;

    public ContrastAdjuster(Context context) {
        this.enabled = q2.b_2.b(context, b_2.p, false);
        this.mixColor = j2.a_2.b(context, b_2.o, 0);
        this.targetColor = j2.a_2.b(context, b_2.m, 0);
        this.density = context.getResources().getDisplayMetrics().density;
    }

    private boolean matchesTargetColor(int color) {
        // Alpha is forced to 255 before comparing, so translucent variants of the target color
        // also match.
        int opaque = ColorUtils.setAlphaComponent(color, 255);
        return opaque == targetColor;
    }

    public float calculateAlpha(float opacity) {
        // Zero or negative density or opacity gives 0, which also rules out dividing by a zero
        // density.
        if (this.density <= 0.0f || opacity <= 0.0f) {
            return 0.0f;
        }
        // Example: density 2 and opacity 4 give log1p(2) ≈ 1.099, so the factor is 2 + 4.95 ≈
        // 6.94, which returns about 0.069. The result reaches its cap of 1 once the log term is
        // about 21.8 or more.
        double value = Math.log1p((double) (opacity / this.density));
        float alphaFactor = 2.0f + (4.5f * (float) value);
        return Math.min(alphaFactor / 100.0f, 1.0f);
    }

    public int blendColor(int color, float scale) {
        float alphaValue = calculateAlpha(scale);
        int originalAlpha = Color.alpha(color);
        // The color is made opaque for the j2.a_2.g call, and its original alpha is restored
        // afterward.
        int rgb = ColorUtils.setAlphaComponent(color, 255);
        rgb = j2.a_2.g(rgb, mixColor, alphaValue);
        return ColorUtils.setAlphaComponent(rgb, originalAlpha);
    }

    public int adjustColor(int color, float scale) {
        if (enabled && matchesTargetColor(color)) {
            return blendColor(color, scale);
        }
        return color;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
