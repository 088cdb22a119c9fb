package billing;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.util.SkuOwnershipManager;
import com.solvora.allelix.util.SkuOwnershipManager.SkuProduct;

/**
 * The user's subscription level, from the products SkuOwnershipManager records as owned: 0 without a
 * subscription for more tanks, 1 with five more tanks, 2 with unlimited tanks.
 */
public final class SubscriptionManager {

    public static final SubscriptionManager INSTANCE = new SubscriptionManager();

    private SubscriptionManager() {
    }

    public int getSubscriptionLevel() {
        SkuOwnershipManager ownership = new SkuOwnershipManager(AlleLixApplication.Companion.getInstance());
        if (ownership.isOwned(SkuProduct.ONE_YEAR_UNLIMITED.getSku())) {
            return 2;
        }
        if (ownership.isOwned(SkuProduct.ONE_MONTH_FIVE_MORE_TANKS.getSku())) {
            return 1;
        }
        return 0;
    }
}
