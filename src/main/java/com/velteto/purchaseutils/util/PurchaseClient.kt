package com.velteto.purchaseutils.util

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Google Play Billing Client wrapper.
 *
 * Features:
 * - Lifecycle-aware (refresh on resume, disconnect on destroy)
 * - Suspending API for one-time products
 * - Automatic purchase acknowledgment
 * - State exposure via [purchaseState] StateFlow
 * - Error handling with sealed exceptions
 *
 * Usage:
 * ```
 * // Inject or create as singleton
 * val purchaseClient = PurchaseClient(context)
 *
 * // In Activity/Fragment
 * lifecycle.addObserver(purchaseClient)
 *
 * // Make purchase
 * lifecycleScope.launch {
 *     try {
 *         purchaseClient.purchase(activity, "premium_key")
 *         // Success - purchaseState updates automatically
 *     } catch (e: PurchaseClient.PurchaseException) {
 *         // Handle error
 *     }
 * }
 * ```
 *
 * Note: Register as LifecycleObserver so the state is refreshed on resume
 * and the connection is closed on destroy. Operations connect on demand.
 */

class PurchaseClient(
    private val context: Context
) : DefaultLifecycleObserver, PurchasesUpdatedListener {

    // region Public State Types

    /**
     * Represents the current purchase state of the user.
     */
    sealed class PurchaseState {
        /** Initial state, not yet checked */
        object Unknown : PurchaseState()

        /** User has not purchased the product */
        object NotPurchased : PurchaseState()

        /** User has successfully purchased the product */
        data class Purchased(val purchase: Purchase) : PurchaseState()

        /** Purchase is pending (e.g., slow payment method) */
        data class Pending(val purchase: Purchase) : PurchaseState()

        /** An error occurred while checking purchase state */
        data class Error(val exception: Throwable) : PurchaseState()
    }

    /**
     * Exceptions thrown by [PurchaseClient.purchase].
     */
    sealed class PurchaseException(message: String) : Exception(message) {
        /** User canceled the purchase */
        class UserCanceled(message: String) : PurchaseException(message)

        /** Item is already owned by the user */
        class AlreadyOwned(message: String) : PurchaseException(message)

        /** Product not found in Play Store */
        class ProductNotFound(message: String) : PurchaseException(message)

        /** Billing service connection failed */
        class ConnectionFailed(message: String) : PurchaseException(message)

        /** Purchase flow failed */
        class BillingError(message: String) : PurchaseException(message)
    }

    // endregion

    // region Private State
    private val mutablePurchaseState = MutableStateFlow<PurchaseState>(PurchaseState.Unknown)
    private var billingClient: BillingClient? = null
    private var isConnected = false
    private var purchaseContinuation: CompletableDeferred<Purchase>? = null
    // endregion

    /**
     * Observable purchase state. Observe this to react to purchase changes.
     */
    val purchaseState: StateFlow<PurchaseState> = mutablePurchaseState.asStateFlow()

    /**
     * The client is built at construction, but no connection is opened until an operation calls
     * connectIfNeeded.
     */
    init {
        setupBillingClient()
    }

    // region Lifecycle

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Refresh state when app comes to foreground
        CoroutineScope(Dispatchers.IO).launch {
            refreshPurchaseState()
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        disconnect()
    }

    // endregion

    // region Billing Client Setup

    private fun setupBillingClient() {
        // This lets one-time purchases arrive in the PENDING state, which handlePurchase maps to
        // PurchaseState.Pending.
        billingClient = BillingClient.newBuilder(context)
            .setListener(this)
            .enablePendingPurchases(
                PendingPurchasesParams.newBuilder()
                    .enableOneTimeProducts()
                    .build()
            )
            .build()
    }

    /**
     * This is called from onDestroy. Cancelling the deferred makes a suspended purchase() throw
     * CancellationException from await.
     */
    private fun disconnect() {
        // Cancel any pending purchase operations
        purchaseContinuation?.cancel()
        purchaseContinuation = null

        billingClient?.endConnection()
        billingClient = null
        isConnected = false
    }

    // endregion

    // region Purchase Operations

    /**
     * Initiates a purchase flow for the specified product.
     *
     * This method:
     * 1. Connects to Google Play services (if needed)
     * 2. Checks if user already owns the product
     * 3. Launches the Play Store purchase UI
     * 4. Waits for the purchase result and returns the completed purchase
     *
     * The [purchaseState] StateFlow is automatically updated on success.
     *
     * @param activity Current Activity
     * @param productId The product ID to purchase (must match Play Console)
     * @return the completed purchase
     * @throws PurchaseException on failure (see subclasses)
     */
    suspend fun purchase(activity: Activity, productId: String): Purchase {
        // Ensure connected
        connectIfNeeded()

        // Double-check not already purchased
        if (hasPurchase(productId)) {
            // This check is skipped in effect when hasPurchase swallows an error and returns
            // false.
            throw PurchaseException.AlreadyOwned("Product already owned")
        }

        // Get product details
        val productDetails = queryProductDetails(productId)
            ?: throw PurchaseException.ProductNotFound("Product not found: $productId")

        // Create purchase flow params
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(
                listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .build()
                )
            )
            .build()

        // Create completable deferred to wait for purchase result
        purchaseContinuation = CompletableDeferred()

        // Launch billing flow on main thread
        withContext(Dispatchers.Main) {
            // launchBillingFlow is called on the main thread, which is why this block switches
            // dispatchers.
            val result = billingClient?.launchBillingFlow(activity, billingFlowParams)
            // A null result, meaning no client, also fails this check and reports "null" as the
            // code.
            if (result?.responseCode != BillingClient.BillingResponseCode.OK) {
                // The deferred is dropped, so any onPurchasesUpdated that arrives later completes
                // nothing.
                purchaseContinuation?.cancel()
                purchaseContinuation = null
                throw PurchaseException.BillingError(
                    "Failed to launch billing flow: ${result?.responseCode}"
                )
            }
        }

        // Wait for purchase to complete (onPurchasesUpdated will complete this)
        return withTimeout(30_000) { // 30 second timeout
            // The wait is 30,000 ms. When it runs out, withTimeout throws
            // TimeoutCancellationException rather than a PurchaseException, so callers catching
            // only PurchaseException will not see it.
            purchaseContinuation!!.await()
        }
    }

    /**
     * Checks if the user has purchased the specified product.
     *
     * This is a convenience method that queries Google Play directly.
     * For most use cases, prefer observing [purchaseState] instead.
     *
     * @param productId The product ID to check
     * @return true if user owns the product
     */
    suspend fun hasPurchase(productId: String): Boolean {
        return try {
            val purchases = queryPurchases()
            purchases.any { purchase ->
                purchase.products.contains(productId) &&
                        purchase.purchaseState == Purchase.PurchaseState.PURCHASED
            }
        } catch (e: Exception) {
            Log.w(TAG, "Error checking purchase", e)
            // Any failure, including a failed connection, counts as not owned, so purchase() goes
            // on to launch the flow.
            false
        }
    }

    /**
     * Consumes a purchase for a consumable product.
     *
     * Call this after you've granted the user the content from their purchase.
     * This makes the item available for purchase again.
     *
     * @param productId The product ID to consume
     * @throws PurchaseException on failure
     */
    suspend fun consumePurchase(productId: String) {
        connectIfNeeded()

        val purchases = queryPurchases()
        val purchase = purchases.find { purchase ->
            purchase.products.contains(productId) &&
                    purchase.purchaseState == Purchase.PurchaseState.PURCHASED
        } ?: throw PurchaseException.ProductNotFound("Purchase not found: $productId")

        val params = ConsumeParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()

        // The state is changed only after Play confirms the consume. A non-OK code resumes the
        // caller with BillingError.
        suspendCancellableCoroutine<Unit> { continuation ->
            billingClient?.consumeAsync(params) { result, _ ->
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    // The state becomes NotPurchased even if other products are still owned. It
                    // stays that way until the next refresh.
                    mutablePurchaseState.value = PurchaseState.NotPurchased
                    continuation.resume(Unit)
                } else {
                    continuation.resumeWithException(
                        PurchaseException.BillingError("Failed to consume: ${result.responseCode}")
                    )
                }
            }
        }
    }

    /**
     * Checks if Google Play billing is available on this device.
     *
     * @return true if billing is supported
     */
    suspend fun isBillingSupported(): Boolean {
        return try {
            // Support means the setup callback returned OK. Any failure reason is reported as
            // false.
            connectIfNeeded()
            true
        } catch (e: Exception) {
            Log.w(TAG, "Billing not supported", e)
            false
        }
    }

    // endregion

    // region Internal Helpers

    private suspend fun connectIfNeeded() {
        // The flag is cleared only by disconnect() or onBillingServiceDisconnected.
        if (isConnected) return

        suspendCancellableCoroutine<Unit> { continuation ->
            billingClient?.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(result: BillingResult) {
                    when {
                        // Resuming a continuation that was cancelled or already resumed would
                        // throw, so a late or repeated setup callback is only logged.
                        !continuation.isActive -> {
                            Log.w(TAG, "Continuation already completed, ignoring callback")
                        }
                        result.responseCode == BillingClient.BillingResponseCode.OK -> {
                            // The flag is set before resuming, so code that continues after
                            // connectIfNeeded sees the client as connected.
                            isConnected = true
                            if (continuation.isActive) {
                                continuation.resume(Unit)
                            }
                            // Refresh state after connection
                            CoroutineScope(Dispatchers.IO).launch {
                                refreshPurchaseState()
                            }
                        }
                        else -> {
                            if (continuation.isActive) {
                                continuation.resumeWithException(
                                    PurchaseException.ConnectionFailed(
                                        "Connection failed: ${result.responseCode}"
                                    )
                                )
                            }
                        }
                    }
                }

                override fun onBillingServiceDisconnected() {
                    // This only clears the flag so the next operation starts a new connection. A
                    // caller already suspended in connectIfNeeded is not resumed here.
                    isConnected = false
                    Log.w(TAG, "Billing service disconnected")
                }
            })
        }
    }

    private suspend fun queryProductDetails(productId: String): ProductDetails? {
        connectIfNeeded()

        return suspendCancellableCoroutine { continuation ->
            val params = QueryProductDetailsParams.newBuilder()
                .setProductList(
                    listOf(
                        QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(productId)
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build()
                    )
                )
                .build()

            billingClient?.queryProductDetailsAsync(
                params,
                ProductDetailsCallback(continuation)
            )
        }
    }

    private suspend fun queryPurchases(): List<Purchase> {
        connectIfNeeded()

        return suspendCancellableCoroutine { continuation ->
            billingClient?.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build(),
                PurchasesCallback(continuation)
            )
        }
    }

    suspend fun refreshPurchaseState() {
        try {
            val purchases = queryPurchases()
            // This takes the first PURCHASED item of any in-app product, not a particular product
            // ID, so the state reflects ownership of anything.
            val activePurchase = purchases.find {
                it.purchaseState == Purchase.PurchaseState.PURCHASED
            }
            mutablePurchaseState.value = if (activePurchase != null) {
                PurchaseState.Purchased(activePurchase)
            } else {
                PurchaseState.NotPurchased
            }
        } catch (e: Exception) {
            Log.w(TAG, "Failed to refresh purchase state", e)
            // Query failures leave the previous purchase out of the state. Observers receive Error
            // carrying the thrown exception.
            mutablePurchaseState.value = PurchaseState.Error(e)
        }
    }

    private fun handlePurchase(purchase: Purchase) {
        Log.d(TAG, "Handling purchase: ${purchase.products}")

        when (purchase.purchaseState) {
            Purchase.PurchaseState.PURCHASED -> {
                if (!purchase.isAcknowledged) {
                    // The acknowledgment is not awaited, so the state becomes Purchased and the
                    // caller resumes before its result is known. Play refunds purchases that stay
                    // unacknowledged.
                    acknowledgePurchase(purchase)
                }
                mutablePurchaseState.value = PurchaseState.Purchased(purchase)
                // The deferred is cleared after the first PURCHASED item completes it. Later items
                // in the same update only update the state flow.
                purchaseContinuation?.complete(purchase)
                purchaseContinuation = null
            }
            Purchase.PurchaseState.PENDING -> {
                mutablePurchaseState.value = PurchaseState.Pending(purchase)
                // Keep continuation waiting for pending purchases
            }
        }
    }

    private fun acknowledgePurchase(purchase: Purchase) {
        val acknowledgeParams = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()

        billingClient?.acknowledgePurchase(acknowledgeParams) { result ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                Log.d(TAG, "Purchase acknowledged successfully")
            } else {
                Log.w(TAG, "Failed to acknowledge purchase: ${result.responseCode}")
            }
        }
    }

    // endregion

    // region PurchasesUpdatedListener

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        Log.d(TAG, "onPurchasesUpdated: ${result.responseCode}")

        when (result.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // A null list with OK leaves any waiting purchase() pending until it times out.
                purchases?.forEach { handlePurchase(it) }
            }
            // These completions only reach a caller waiting in purchase(). Updates with no waiting
            // caller change nothing but the log.
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                purchaseContinuation?.completeExceptionally(
                    PurchaseException.UserCanceled("User canceled purchase")
                )
                purchaseContinuation = null
            }
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                purchaseContinuation?.completeExceptionally(
                    PurchaseException.AlreadyOwned("Item already owned")
                )
                purchaseContinuation = null
            }
            else -> {
                // Every other response code, such as a service error or network error, maps to
                // BillingError.
                purchaseContinuation?.completeExceptionally(
                    PurchaseException.BillingError("Purchase failed: ${result.responseCode}")
                )
                purchaseContinuation = null
            }
        }
    }

    // endregion

    // region Callback Helpers

    private class ProductDetailsCallback(
        private val continuation: CancellableContinuation<ProductDetails?>
    ) : com.android.billingclient.api.ProductDetailsResponseListener {
        override fun onProductDetailsResponse(
            result: BillingResult,
            productDetailsList: MutableList<ProductDetails>
        ) {
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                // An empty list gives null, which purchase() turns into ProductNotFound.
                continuation.resume(productDetailsList.firstOrNull())
            } else {
                // This exception propagates out of queryProductDetails, so purchase() fails before
                // any flow is launched.
                continuation.resumeWithException(
                    PurchaseException.BillingError("Failed to query product details: ${result.responseCode}")
                )
            }
        }
    }

    private class PurchasesCallback(
        private val continuation: CancellableContinuation<List<Purchase>>
    ) : com.android.billingclient.api.PurchasesResponseListener {
        override fun onQueryPurchasesResponse(
            result: BillingResult,
            purchases: MutableList<Purchase>
        ) {
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                // An empty list is a valid result, and refreshPurchaseState maps it to
                // NotPurchased.
                continuation.resume(purchases)
            } else {
                // Callers differ in how they treat this: hasPurchase turns it into false, and
                // refreshPurchaseState turns it into Error.
                continuation.resumeWithException(
                    PurchaseException.BillingError("Failed to query purchases: ${result.responseCode}")
                )
            }
        }
    }

    // endregion

    companion object {
        private const val TAG = "PurchaseClient"
    }
}
