/*
 * Adds Mobile Ads to activities, unless isAdFree reports the user ad-free. loadAds places a banner
 * in the layout and may load an interstitial, which is shown as soon as it arrives. Each load
 * outcome feeds the counters in AdCounterActivity. A stored timestamp keeps interstitials at least
 * ten minutes apart. The banner view follows the activity's pause, resume and destroy.
 */
package app.activity;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.solvora.allelix.R;
import com.solvora.allelix.util.PreferenceHelper;

public abstract class BannerAdActivity extends AquariumBaseActivity {
    protected AdView adView;

    /**
     * Build the ad request with keywords from resources.
     */
    private AdRequest buildAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        // Every string in this array resource is added as a targeting keyword, and each request is
        // built fresh.
        String[] keywords = getResources().getStringArray(2130903040);
        for (String keyword : keywords) {
            builder.addKeyword(keyword);
        }
        return builder.build();
    }

    /**
     * Load the banner ad into the layout container.
     */
    private void loadBannerAd() {
        // Layouts without an R.id.ad container get no banner. adView then stays null, and the
        // lifecycle overrides skip it.
        ViewGroup container = (LinearLayout) findViewById(R.id.ad);
        if (container != null) {
            adView = new AdView(this);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            adView.setAdSize(AdSize.BANNER);
            // Both outcomes are counted, which gives AdBlockAnalyticsActivity its success rate.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    AdCounterActivity.recordAdFailure(BannerAdActivity.this);
                }

                @Override
                public void onAdLoaded() {
                    AdCounterActivity.recordAdLoad(BannerAdActivity.this);
                }
            });
            container.addView(adView);
            adView.loadAd(buildAdRequest());
        }
    }

    /**
     * Load an interstitial ad (with 10 min rate-limit).
     */
    protected void loadInterstitialAd() {
        // A missing timestamp defaults to 0, so the very first call always passes the interval
        // check.
        long lastShown = PreferenceHelper.getLong2(this, "interstitial_last_shown", 0L);

        // 10 * 60 * 1000 = 600000 ms. The stored time is written only when an ad is shown, so the
        // interval runs from the last display; before the first one it has passed.
        if (System.currentTimeMillis() - lastShown < 10 * 60 * 1000L) {
            return;
        }

        // No show decision is made after loading: a loaded ad is counted and then displayed at
        // once.
        AdCounterActivity callback = new AdCounterActivity(this) {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                AdCounterActivity.recordAdFailure(BannerAdActivity.this);
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                AdCounterActivity.recordAdLoad(BannerAdActivity.this);
                showAd(ad);
            }

            public void showAd(InterstitialAd ad) {
                ad.show(BannerAdActivity.this);
                // The timestamp is written after show, so the ten-minute window is measured from
                // the display, not from the load request.
                PreferenceHelper.putLong(
                        BannerAdActivity.this,
                        "interstitial_last_shown",
                        System.currentTimeMillis());
            }
        };

        InterstitialAd.load(
                this,
                "ca-app-pub-0000000000000000/1111111111",
                buildAdRequest(),
                callback);
    }

    /**
     * When isAdFree is true, nothing loads and no counters change. Otherwise the banner comes
     * first, then the rate-limited interstitial.
     */
    public void loadAds() {
        if (isAdFree()) {
            return;
        }
        loadBannerAd();
        loadInterstitialAd();
    }

    @Override
    public void onDestroy() {
        // The banner is released before the superclass tears the activity down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            // The banner pauses before the activity does, and resume below runs only after
            // super.onResume.
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
