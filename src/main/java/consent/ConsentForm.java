/*
 * A form shown on an Activity; its DismissListener receives a FormError when dismissed.
 */
package consent;

import android.app.Activity;

public interface ConsentForm {

    void show(Activity activity, DismissListener dismissListener);

    interface DismissListener {
        void onConsentFormDismissed(FormError formError);
    }
}
