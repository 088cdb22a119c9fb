/*
 * Shows an informational crouton for a text until the user taps it; after that, the same text is
 * suppressed. makeText builds a settings key from the text's hash code and checks the stored flag
 * through AppSettings. The flag is set only in the click listener, so a crouton that just times
 * out appears again on the next call.
 */
package com.solvora.allelix.util.crouton;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.solvora.allelix.R;
import com.solvora.allelix.util.AppSettings;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

public class InfoCrouton {

    private static final String KEY_PATTERN = "crouton/%s/shown";
    /**
     * Crouton durations are in milliseconds, so this is 15 seconds.
     */
    private static final int DISPLAY_DURATION = 15000;
    public static final Style INFO = new Style.Builder().setTextColor(R.color.crouton_default_text_color).setPaddingDimensionResId(R.dimen.crouton_padding).setBackgroundColor(R.color.crouton_info).build();


    public static void makeText(final Activity activity, final String text) {
        final String key = getCroutonKey(text);
        // Skips showing if this text was already dismissed by a tap; text must not be null.
        if (isShown(activity, key)) {
            return;
        }

        Configuration configuration = new Configuration.Builder().setDuration(DISPLAY_DURATION).build();
        final Crouton crouton = Crouton.makeText(activity, text, INFO);
        crouton.setConfiguration(configuration);
        crouton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crouton.hide();
                // Marks the text as seen only on tap, persisting the flag for later calls.
                setShown(activity, key);
            }
        });
        crouton.show();
    }


    private static String getCroutonKey(String text) {
        // For example, "abc" has hash code 96354, giving the key "crouton/96354/shown".
        return String.format(KEY_PATTERN, String.valueOf(text.hashCode()));
    }

    private static boolean isShown(Context context, String croutonKey) {
        return AppSettings.getBoolean(context, croutonKey, false);
    }


    private static void setShown(Context context, String croutonKey) {
        AppSettings.putBoolean(context, croutonKey, true);
    }
}
