/*
 * Shows the products that can still be bought and runs their purchase through the Play Billing
 * library. Each resume connects the lazily built billing client and queries in-app and
 * subscription details for every id in SkuOwnershipManager.SkuProduct. The results become
 * ProductRow cards, minus the ones already owned, and fill the card adapter. Tapping a card starts
 * the billing flow. The outcome comes back through purchaseListener into onPurchasesUpdated, which
 * acknowledges new purchases and then shows either the success dialog or the error view.
 */
package com.solvora.allelix.activity

import android.os.Bundle
import android.view.Menu
import android.view.View
import android.view.Window
import androidx.lifecycle.lifecycleScope
import app.conditions.ProductRow
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResult
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.querySkuDetails
import com.solvora.allelix.R
import com.solvora.allelix.databinding.ActivityBuySubscriptionBinding
import com.solvora.allelix.util.SkuOwnershipManager
import dialogs.PurchaseSuccessDialog
import it.gmariotti.cardslib.library.internal.Card
import it.gmariotti.cardslib.library.internal.CardArrayAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BuySubscriptionActivity : BaseActivity() {

    private lateinit var binding: ActivityBuySubscriptionBinding

    /**
     * Registered on billingClient, so every purchase result from a launched billing flow arrives
     * here and is forwarded to onPurchasesUpdated.
     */
    private val purchaseListener = PurchasesUpdatedListener { billingResult: BillingResult, purchases: MutableList<Purchase>? ->
        this.onPurchasesUpdated(
            billingResult, purchases
        )
    }

    private val skuOwnershipManager by lazy {
        SkuOwnershipManager(this)
    }

    /**
     * Starts empty and is attached to the product list in onCreate, so later changes from
     * updateSkuList show up on screen.
     */
    private val skuAdapter by lazy {
        CardArrayAdapter(
            this@BuySubscriptionActivity, ArrayList<Card>()
        )
    }

    /**
     * Built on first access, which is the first getBillingClientState call. The single instance is
     * then reused for connecting, querying, acknowledging and launching flows.
     */
    private val billingClient by lazy {
        BillingClient.newBuilder(this).setListener(purchaseListener).enablePendingPurchases().build()
    }

    /**
     * Keeps the store order and drops any SKU that skuOwnershipManager reports as owned. For
     * example, three details with one owned produce two rows.
     */
    private fun buildSkuItems(skuDetailsList: List<SkuDetails>): List<ProductRow> {
        val items: MutableList<ProductRow> = ArrayList()

        for (skuDetails in skuDetailsList) {
            val sku = skuDetails.sku
            if (skuOwnershipManager.isOwned(sku)) continue else {
                val price = skuDetails.price
                val title = skuDetails.title
                val items_count = skuDetails.description
                val every_x_monts = skuDetails.subscriptionPeriod

                items.add(
                    ProductRow(
                        this,
                        skuDetails,
                        sku,
                        price,
                        title,
                        items_count,
                        every_x_monts
                    ) {
                        // Each row's click callback passes the row itself, so the purchase flow
                        // can read the SkuDetails the row was built from.
                        this.onSkuItemClick(it)
                    })
            }
        }

        return items
    }

    private fun onSkuItemClick(cardItem: ProductRow) {
        launchPurchaseFlow(cardItem)
    }

    /**
     * Either argument may be null. In every case the method ends by making the error_msg view
     * visible.
     */
    internal fun showError(billingResult: BillingResult? = null, msg: String? = null) {
        if (billingResult != null) "Message: ${billingResult.debugMessage}, Code: ${billingResult.responseCode}"
        if (msg != null) "Message: $msg"

        findViewById<View>(R.id.error_msg)!!.visibility = View.VISIBLE
    }

    /**
     * Only purchases in the PURCHASED state that are not yet acknowledged reach the acknowledge
     * call. Pending or already acknowledged purchases return without showing a dialog or an error.
     */
    private suspend fun handlePurchase(purchase: Purchase) {
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
            "Purchase Handler can not handle state: ${purchase.purchaseState}"
        } else if (purchase.isAcknowledged) {
            // Nothing left to do for this purchase
        } else {
            // Acknowledge purchase
            val params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)

            // The acknowledge request is keyed by the purchase token and suspends on the IO
            // dispatcher until the billing result returns.
            val billingResult = withContext(Dispatchers.IO) {
                getBillingClientState().acknowledgePurchase(
                    params.build()
                )
            }

            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                showPurchaseDialog()
            } else {
                showError(billingResult)
            }
        }
    }

    /**
     * An OK result with a non-null list sends each purchase to handlePurchase. A user cancel or
     * any other code, including OK with a null list, shows the error view.
     */
    private fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) {
                for (sku in purchase.skus) {
                    "Freshly purchased: $sku"
                }

                // Each purchase is handled in its own coroutine on lifecycleScope, so the work is
                // cancelled if the activity is destroyed.
                lifecycleScope.launch {
                    handlePurchase(purchase)
                }
            }
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            showError(billingResult)
        } else {
            showError(billingResult)
        }
    }

    /**
     * Uses the same id list as querySubscriptions. Each query returns details only for the ids the
     * store knows under that product type.
     */
    private suspend fun queryInAppProducts(): SkuDetailsResult {
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(getSkuIds())
            .setType(BillingClient.SkuType.INAPP)
        val result = withContext(Dispatchers.IO) {
            getBillingClientState().querySkuDetails(
                params.build()
            )
        }
        // The list can be null when the query fails. The caller adds its entries only when it is
        // non-null.
        val skuDetailsList = result.skuDetailsList
        if (skuDetailsList != null) {
            for (skuDetails in skuDetailsList) {
                val sku = skuDetails.sku
                val price = skuDetails.title
                "Available INAPP-SKU: $sku ($price"
            }
        }
        return result
    }

    private suspend fun querySubscriptions(): SkuDetailsResult {
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(getSkuIds())
            .setType(BillingClient.SkuType.SUBS)
        val result = withContext(Dispatchers.IO) {
            getBillingClientState().querySkuDetails(
                params.build()
            )
        }

        val skuDetailsList = result.skuDetailsList
        if (skuDetailsList != null) {
            for (skuDetails in skuDetailsList) {
                val sku = skuDetails.sku
                val price = skuDetails.title
                "Available SUBS-SKU: $sku ($price)"
            }
        }
        return result
    }

    /**
     * The adapter is cleared before adding, so a reconnection on a later resume replaces the rows
     * instead of appending duplicates.
     */
    private fun updateSkuList(skuList: List<SkuDetails>) {
        skuAdapter.clear()
        skuAdapter.addAll(buildSkuItems(skuList))
    }

    private fun showProgress() {
        setProgressBarIndeterminateVisibility(true)
        findViewById<View>(R.id.loading_container)!!.visibility = View.VISIBLE
    }

    /**
     * The purchase result does not come back through this call. It arrives later through
     * purchaseListener.
     */
    private fun launchPurchaseFlow(cardItem: ProductRow) {
        val skuDetails = cardItem.skuDetails
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setSkuDetails(skuDetails)
            .build()
        getBillingClientState().launchBillingFlow(this, billingFlowParams)
    }

    private fun hideProgress() {
        setProgressBarIndeterminateVisibility(false)
        findViewById<View>(R.id.loading_container)!!.visibility = View.GONE
    }

    private fun showPurchaseDialog() {
        val purchaseSuccessDialog = PurchaseSuccessDialog.newInstance(null)
        purchaseSuccessDialog.show(fragmentManager, "dialog")
    }

    /**
     * The loop runs on lifecycleScope. Each pass shows progress, calls startConnection and waits
     * 250 ms. It stops once onBillingSetupFinished has set connected, whatever the response code.
     */
    private fun startBillingConnection() {
        lifecycleScope.launch {
            var connected = false
            // Retry the connection until the billing setup has reported back
            while (!connected) {
                showProgress()

                getBillingClientState().startConnection(object : BillingClientStateListener {
                    override fun onBillingSetupFinished(billingResult: BillingResult) {
                        connected = true

                        // Hiding the progress is posted to the main dispatcher because it touches
                        // views.
                        lifecycleScope.launch(Dispatchers.Main) {
                            hideProgress()
                        }

                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                            // The queries run on IO, with in-app products first and subscriptions
                            // after. The combined list is then handed to the main dispatcher for
                            // the adapter update.
                            lifecycleScope.launch(Dispatchers.IO) {
                                val allSkuDetails = mutableListOf<SkuDetails>()

                                queryInAppProducts().skuDetailsList?.let {
                                    allSkuDetails.addAll(it)
                                }

                                querySubscriptions().skuDetailsList?.let {
                                    allSkuDetails.addAll(it)
                                }

                                withContext(Dispatchers.Main) {
                                    updateSkuList(allSkuDetails)
                                }
                            }
                        } else {
                            // Setup finished with a non-OK code, so no products are queried.
                            showError(billingResult)
                        }
                    }

                    // Reports the lost connection through the error view.
                    override fun onBillingServiceDisconnected() {
                        hideProgress()
                        showError(msg = "Something went wrong")
                    }
                })
                delay(250)
            }
        }
    }

    private fun getBillingClientState() = billingClient

    /**
     * Maps every SkuProduct enum value to its sku string, so adding an enum value adds it to both
     * queries.
     */
    private fun getSkuIds(): List<String> = SkuOwnershipManager.SkuProduct.values().map { it.sku }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Window features have to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS)
        binding = ActivityBuySubscriptionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val actionBar = actionBar
        actionBar?.setTitle(getString(R.string.upload_photo_title3))

        binding.productList.adapter = skuAdapter
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Removes this menu action while this screen is shown.
        menu.removeItem(R.id.action_add_parameters)
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()
        // Reconnects on every resume, so the product list and ownership filter are rebuilt each
        // time the activity returns to the foreground.
        startBillingConnection()
    }

    companion object {
        private val TAG = BuySubscriptionActivity::class.java.simpleName
    }
}
