/*
 * Keeps one app-wide view of whether the remove-ads product is owned and exposes it as a
 * StateFlow. initialize must run first: it builds the PurchaseClient once from the application
 * context and starts collecting its purchaseState on the main dispatcher. PurchaseStateCollector
 * passes each collected state back into updateRemoveAdsState. Before initialize, the purchase,
 * consume and refresh calls throw IllegalStateException, isBillingSupported returns false and
 * registerLifecycle does nothing.
 */
package com.velteto.purchaseutils.util

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

object PurchaseManager {

    const val PRODUCT_ID_REMOVE_ADS = "com.example.letsdraw.remove_ads"

    enum class RemoveAdsPurchaseState {
        UNKNOWN,
        PURCHASED,
        NOT_PURCHASED,
        UNSUPPORTED
    }

    @JvmField
    internal var purchaseClient: PurchaseClient? = null
    /**
     * SupervisorJob stops one failed child coroutine from cancelling the whole scope.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * Stays UNKNOWN until the client reports a state that maps to another value.
     */
    private val mutableRemoveAdsState = MutableStateFlow(RemoveAdsPurchaseState.UNKNOWN)
    val removeAdsPurchaseState: StateFlow<RemoveAdsPurchaseState> = mutableRemoveAdsState.asStateFlow()

    fun initialize(context: Context) {
        // Repeated calls return here, so only one client and one collector are ever created.
        if (purchaseClient != null) return
        purchaseClient = PurchaseClient(
            context.applicationContext
        )
        scope.launch {
            purchaseClient?.purchaseState?.collect(PurchaseStateCollector)
        }
    }

    suspend fun isBillingSupported(): Boolean =
        purchaseClient?.isBillingSupported() ?: false

    internal suspend fun updateRemoveAdsState(state: PurchaseClient.PurchaseState) {
        try {
            // Unknown and Pending keep the current value. Purchased gives PURCHASED only if its
            // products contain PRODUCT_ID_REMOVE_ADS. Error gives NOT_PURCHASED when billing is
            // supported and UNSUPPORTED otherwise, including when the client is null.
            when (state) {
                is PurchaseClient.PurchaseState.Unknown -> Unit
                is PurchaseClient.PurchaseState.NotPurchased -> mutableRemoveAdsState.value =
                    RemoveAdsPurchaseState.NOT_PURCHASED

                is PurchaseClient.PurchaseState.Purchased -> mutableRemoveAdsState.value =
                    if (state.purchase.products.contains(PRODUCT_ID_REMOVE_ADS)) {
                        RemoveAdsPurchaseState.PURCHASED
                    } else {
                        RemoveAdsPurchaseState.NOT_PURCHASED
                    }

                is PurchaseClient.PurchaseState.Pending -> Unit
                is PurchaseClient.PurchaseState.Error -> mutableRemoveAdsState.value =
                    if (isBillingSupported()) {
                        RemoveAdsPurchaseState.NOT_PURCHASED
                    } else {
                        RemoveAdsPurchaseState.UNSUPPORTED
                    }
            }
            Log.d("PurchaseManager", "State updated to: ${mutableRemoveAdsState.value}")
        } catch (e: Exception) {
            // If a step fails, for example isBillingSupported, nothing is assigned and the
            // previous state remains.
            Log.w("PurchaseManager", "Error updating state from client state", e)
        }
    }

    @Throws(
        PurchaseClient.PurchaseException.AlreadyOwned::class,
        PurchaseClient.PurchaseException.ProductNotFound::class
    )
    suspend fun purchaseRemoveAds(activity: Activity) = checkNotNull(purchaseClient) {
        "PurchaseManager not initialized"
    }.purchase(activity, PRODUCT_ID_REMOVE_ADS)

    @Throws(PurchaseClient.PurchaseException.ProductNotFound::class)
    suspend fun consumeRemoveAdsPurchase() = checkNotNull(purchaseClient) {
        "PurchaseManager not initialized"
    }.consumePurchase(PRODUCT_ID_REMOVE_ADS)

    suspend fun refreshPurchaseState() = checkNotNull(purchaseClient) {
        "PurchaseManager not initialized"
    }.refreshPurchaseState()

    fun registerLifecycle(lifecycleOwner: LifecycleOwner) {
        purchaseClient?.let { client ->
            lifecycleOwner.lifecycle.addObserver(client)
        }
    }
}
