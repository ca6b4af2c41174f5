/*
 * Forwards every purchase state emitted by the client's flow to
 * PurchaseManager.updateRemoveAdsState, which maps it to the remove-ads state.
 */
package com.velteto.purchaseutils.util

import kotlinx.coroutines.flow.FlowCollector

internal object PurchaseStateCollector : FlowCollector<PurchaseClient.PurchaseState> {
    override suspend fun emit(value: PurchaseClient.PurchaseState) {
        handleState(value)
    }

    suspend fun handleState(state: PurchaseClient.PurchaseState) {
        PurchaseManager.updateRemoveAdsState(state)
    }
}
