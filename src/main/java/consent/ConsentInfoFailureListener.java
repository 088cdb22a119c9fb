/*
 * Callback that receives a FormError when updating consent information fails.
 */
package consent;

public interface ConsentInfoFailureListener {
    void onConsentInfoUpdateFailure(FormError formError);
}
