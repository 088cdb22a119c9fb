/*
 * Callback that receives the loaded ConsentForm once loading succeeds.
 */
package consent;

public interface ConsentFormLoadSuccessListener {
    void onConsentFormLoadSuccess(ConsentForm consentForm);
}
