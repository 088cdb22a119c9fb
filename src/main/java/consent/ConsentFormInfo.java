/*
 * Immutable snapshot of whether a form is required, its URL string and a ConsentInfo, filled in
 * from a Builder.
 */
package consent;

/// <summary>Consent form 详情数据类</summary>
public class ConsentFormInfo {

    private final boolean formRequired;

    private final ConsentInfo consentInfo;

    private final String formUrl;

    /**
     * Copies the builder's three fields once, so later changes to that builder never reach this
     * instance and one builder can produce several separate snapshots.
     */
    ConsentFormInfo(Builder builder) {
        this.formRequired = builder.formRequired;
        this.formUrl = builder.formUrl;
        this.consentInfo = builder.consentInfo;
    }

    public ConsentInfo getConsentInfo() {
        return this.consentInfo;
    }

    public boolean isFormRequired() {
        return this.formRequired;
    }

    public final String getFormUrl() {
        return this.formUrl;
    }


    public static final class Builder {

        private boolean formRequired;
        private String formUrl;
        private ConsentInfo consentInfo;


        public ConsentFormInfo build() {
            return new ConsentFormInfo(this);
        }

    }

}
