/*
 * Flags probable ad blocking. On creation it reads the persisted ad load success and failure
 * counts that AdCounterActivity keeps. Once more than 100 loads have been recorded and 70 percent
 * or fewer succeeded, it sets the ad_blocking analytics user property to "true".
 */
package app.activity;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.solvora.allelix.util.PreferenceHelper;

public abstract class AdBlockAnalyticsActivity extends BannerAdActivity {
    private FirebaseAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analytics = FirebaseAnalytics.getInstance(this);

        long successCount = PreferenceHelper.getAdSuccessCount(this);
        long failCount = PreferenceHelper.getAdFailCount(this);
        long total = successCount + failCount;
        if (total > 100L) {
            // Integer division rounds down. For example, 70 successes out of 101 gives 7000 / 101
            // = 69, so this case is flagged.
            long successRate = (successCount * 100L) / total;
            if (successRate <= 70L) {
                PreferenceHelper.getInstallationId(this);
                analytics.setUserProperty("ad_blocking", String.valueOf(true));
            }
        }
    }
}
