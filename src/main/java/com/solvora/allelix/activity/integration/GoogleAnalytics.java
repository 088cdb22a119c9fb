/*
 * Keeps the event and category name constants used for tracking, and on each activity creation
 * decides whether to mark the user as blocking ads. It reads the ad load success and failure
 * counts that AlleLixAdListener stores in AppSettings. Once more than 100 loads have been counted,
 * a success rate of 70 percent or less sets the Firebase Analytics user property ad_blocking to
 * true. The property is never set back to false here, so it stays set once written.
 */
package com.solvora.allelix.activity.integration;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.solvora.allelix.util.AppSettings;

/**
 * Basic class to which keep and handle constants used in tracking actvities
 *
 */
public class GoogleAnalytics extends GoogleAdMob {
    /*
     * Event action constants
     */
    public static final String ACTION_AQUARIUM_CREATED = "aquarium_added";
    public static final String ACTION_AQUARIUM_PHOTOS_ADDED = "aquarium_photos_added";
    public static final String ACTION_INHABITANT_CREATED = "inhabitant_added";
    public static final String ACTION_INHABITANT_PHOTOS_ADDED = "inhabitant_photos_added";
    public static final String ACTION_COST_CREATED = "cost_added";
    public static final String ACTION_TASK_CREATED = "task_added";
    public static final String ACTION_WATER_CONDITIONS_CREATED = "water_conditions_added";
    public static final String ACTION_PLANT_CREATED = "plant_added";
    public static final String ACTION_PLANT_PHOTOS_ADDED = "plant_photos_added";
    public static final String ACTION_CORAL_CREATED = "coral_added";
    public static final String ACTION_CORAL_PHOTOS_ADDED = "coral_photos_added";
    public static final String ACTION_INVERTEBRATE_PHOTOS_ADDED = "invertebrate_photos_added";
    public static final String ACTION_INVERTEBRATE_CREATED = "invertebrate_added";
    public static final String ACTION_VOUCHER_REDEEMED = "voucher_redeemed";
    public static final String ACTION_OVERFLOW_ACTION_SOCIAL_MEDIA = "overflow_menu_social_media";
    public static final String ACTION_COMPONENT_PHOTOS_ADDED = "component_photos_added";
    public static final String ACTION_COMPONENT_CREATED = "component_added";
    public static final String ACTION_CONTINUE_ASSISTANT = "continue_assistant";
    public static final String ACTION_SKIP_ASSISTANT = "skip_assistant";
    public static final String ACTION_GTIN_NOT_FOUND = "gtin_not_found";
    public static final String ACTION_DIARY_PHOTOS_ADDED = "diary_photos_added";
    public static final String ACTION_UNRECOGNIZED_OBJECT = "unrecognized_object";
    public static final String ACTION_BILLING_EXCEPTION = "billing_exception";
    public static final String ACTION_DIARY_CREATED = "diary_added";

    /*
     * EVent category constants
     */

    /**
     * User counting related
     */
    public static final String CATEGORY_USER_BEHAVIOR = "user_behavior";
    public static final String CATEGORY_SYSTEM_BEHAVIOR = "system_behavior";
    public static final String ACTION_RUNTIME_EXCEPTION = "runtime_exception";
    /**
     * System counting related
     */
    public static final String CATEGORY_DEVICE_INFO = "device_info";

    /*
     * Event action constants
     */
    public static final String EVENT_ADS_FAILURE_THRESHOLD_REACHED = "ads_failure_threshold_reached";
    public static final String EVENT_ADS_RECEIVE_ERROR = "ads_receive_error";
    public static final String EVENT_ADS_RECEIVE_SUCCESS = "ads_receive_success";
    private static final String TAG = GoogleAnalytics.class.getSimpleName();

    /**
     * Not a success count: the check compares it against the total of successes and failures.
     */
    private static final int MIN_SUCCESS_REQUESTS = 100;
    /**
     * This is the highest success percentage that still counts as ad blocking, even though the
     * name says fail.
     */
    private static final int REQUEST_FAIL_PERCENTAGE = 70;
    private static final String SCIENTIFIC_NAME_MIN_REQUIREMENT = "^[A-Za-z]{2,}[' ']{1,1}[A-Za-z]{2,}.*$";

    private FirebaseAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The analytics instance is ready only after onCreate, so subclasses must not use it
        // before calling super.onCreate.
        analytics = FirebaseAnalytics.getInstance(this);

        /*
         * Ads block tracking
         */
        long countSuccessful = AppSettings.getAdLoadSuccessCount(this);
        long countFail = AppSettings.getAdLoadFailCount(this);
        // Both counts come from the same AppSettings store the ad listener updates, so they cover
        // every load reported since install.
        long countRequests = countSuccessful + countFail;
        
        // A strict comparison, so exactly 100 counted loads are not yet judged.
        if (countRequests > MIN_SUCCESS_REQUESTS) {
            // Integer division truncates. For example, 80 successes and 40 failures give 8000 /
            // 120 = 66, which is at or below 70, so the property is set.
            int successPercentage = (int) ((countSuccessful * 100) / countRequests);
            /*
             * If less than REQUEST_FAIL_PERCENTAGE of the ads have been successful loaded
             */
            if (successPercentage <= REQUEST_FAIL_PERCENTAGE) {
                AppSettings.getDeviceInstallationId(this);
                analytics.setUserProperty("ad_blocking", "true");
            }
        }
    }

}
