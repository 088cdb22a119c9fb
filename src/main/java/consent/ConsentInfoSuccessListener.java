/*
 * Callback with no arguments for a successful consent information update.
 */
package consent;

public interface ConsentInfoSuccessListener {
    void onConsentInfoUpdateSuccess();
}
