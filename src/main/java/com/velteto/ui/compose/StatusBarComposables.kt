/*
 * Sets the status bar's colour and icon tone from Compose, and hides the status bar on phones held
 * in landscape. LightStatusBar and DarkStatusBar differ only in the light flag they pass to
 * StatusBarController. HideStatusBarInLandscapePhones reacts to each orientation value it composes
 * with.
 */
package com.velteto.ui.compose

import android.content.res.Configuration

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

import com.google.accompanist.systemuicontroller.rememberSystemUiController

import com.velteto.utils.app.AppUtils
import com.velteto.utils.view.findActivity

@Composable
fun LightStatusBar(
    color: Color = Color.Transparent
) = StatusBarController(true, color)

@Composable
fun DarkStatusBar(
    color: Color = Color.Transparent
) = StatusBarController(false, color)

@Composable
fun StatusBarController(
    lightColors: Boolean,
    color: Color = Color.Transparent
) {
    val statusBarController = rememberSystemUiController()
    // SideEffect runs after every successful composition, so the latest colour and flag are
    // applied again whenever this recomposes.
    SideEffect {
        // A light status bar needs dark icons
        statusBarController.setStatusBarColor(color, lightColors)
    }
}

@Composable
fun HideStatusBarInLandscapePhones() {
    val context = LocalContext.current
    val activity = remember { context.findActivity() }
    val view = LocalView.current
    val orientation = LocalConfiguration.current.orientation
    val isTablet = remember { AppUtils.isTablet(context) }
    // Keyed on orientation: a new value cancels and restarts the effect, so the bar follows the
    // current orientation.
    LaunchedEffect(orientation) {
        // Tablets keep whatever status bar state they already have.
        if (isTablet) return@LaunchedEffect
        // With no activity reachable from the context there is no window to control, so nothing
        // changes.
        val window = activity?.window ?: return@LaunchedEffect
        val controller = WindowInsetsControllerCompat(window, view)
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            controller.hide(WindowInsetsCompat.Type.statusBars())
            // While the bar is hidden, a swipe reveals it only briefly instead of restoring it.
            controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        } else {
            controller.show(WindowInsetsCompat.Type.statusBars())
        }
    }
}
