package com.velteto.letsdraw.intro

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.velteto.letsdraw.R
import com.velteto.letsdraw.ads.AdsService
import com.velteto.letsdraw.ads.BannerAdReusableComposable
import com.velteto.purchaseutils.util.PurchaseManager
import com.velteto.utils.app.AppUtils

/**
 * Every menu button is at least this wide, so short labels still line up in a column.
 */
private val menuButtonMinWidth = 200.dp
private val menuButtonSpacing = 16.dp

/**
 * The intro menu over the intro background: New drawing and Gallery always, the purchase buttons
 * as the ad and billing state allow, reset consent in debug builds, and the banner at the bottom
 * (the banner view comes from the enclosing [com.velteto.letsdraw.ads.ProvideReusableAdView]).
 *
 * With billing supported, Remove ads shows while ads are shown; once ads are off, the consume
 * button shows instead, but only on a test device.
 */
@Composable
fun IntroScreenContent(
    onDrawClicked: () -> Unit,
    onPickFromGalleryClicked: () -> Unit,
    onRemoveAdsClicked: () -> Unit,
    onConsumeClicked: () -> Unit,
    onResetConsentClicked: () -> Unit
) {
    val context = LocalContext.current
    // Ad-removal state; it changes after a purchase or a consume.
    val shouldShowAds by AdsService.shouldShowAdsState.collectAsStateWithLifecycle()
    // Billing support is asked again whenever the ad decision changes, since the choice of
    // purchase button depends on both answers. Until the answer arrives neither button shows.
    val billingSupported by produceState(false, shouldShowAds) {
        value = PurchaseManager.isBillingSupported()
    }
    // Asked once while this screen stays composed.
    val isTestDevice = remember { AdsService.isTestDevice(context) }

    Box(modifier = Modifier.fillMaxSize()) {
        Image(
            painter = painterResource(R.drawable.intro_background),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        Column(modifier = Modifier.fillMaxSize()) {
            // weight(1f) takes all the height above the banner, and the buttons are centred in it
            // with even gaps.
            Column(
                modifier = Modifier.weight(1f).fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(menuButtonSpacing, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                IntroMenuButton(stringResource(R.string.intro_new), onDrawClicked)
                IntroMenuButton(stringResource(R.string.intro_gallery), onPickFromGalleryClicked)
                // With ads off on a device that is not a test device, no purchase button shows at
                // all.
                if (billingSupported) {
                    if (shouldShowAds) {
                        IntroMenuButton("Remove Ads", onRemoveAdsClicked)
                    } else if (isTestDevice) {
                        IntroMenuButton("Consume Remove Ads", onConsumeClicked)
                    }
                }
                // This follows the system property, so it can show in any build where the property
                // is set.
                if (AppUtils.isDebug) {
                    IntroMenuButton("Reset Consent", onResetConsentClicked)
                }
            }
            // Last in the outer column, so the banner sits below the menu and never covers it.
            BannerAdReusableComposable()
        }
    }
}

@Composable
private fun IntroMenuButton(text: String, onClick: () -> Unit) {
    Button(onClick = onClick, modifier = Modifier.widthIn(min = menuButtonMinWidth)) {
        Text(text)
    }
}
