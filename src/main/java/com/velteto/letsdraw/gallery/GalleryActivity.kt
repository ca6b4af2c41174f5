/*
 * Hosts the gallery grid and the single-image slideshow on one Compose screen, switching between
 * them with an animated zoom driven by the view model's UI state. onCreate creates GalleryActions,
 * a reusable banner ad view and the back handler before setContent, so the composables can rely on
 * all three; the ad view is destroyed in onDestroy. A back press closes the slideshow first and
 * leaves the activity only from the grid. Images are loaded when the screen enters composition.
 */
package com.velteto.letsdraw.gallery

import com.google.android.gms.ads.AdView
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.togetherWith
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.res.integerResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.velteto.letsdraw.R
import com.velteto.letsdraw.ads.ProvideReusableAdView
import com.velteto.letsdraw.ads.createReusableBannerAdView
import com.velteto.letsdraw.drawing.DrawingActivity
import com.velteto.ui.activities.BaseActivity
import com.velteto.ui.compose.DarkStatusBar
import com.velteto.ui.compose.HideStatusBarInLandscapePhones

/**
 * Activity for browsing gallery images and viewing them in slideshow mode.
 */
class GalleryActivity : BaseActivity() {

    /**
     * Set in onCreate before setContent, because the slideshow composable receives it.
     */
    private lateinit var actions: GalleryActions

    private val viewModel: GalleryViewModel by viewModels()

    private fun registerBackHandler() {
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(enabled = true) {
                override fun handleOnBackPressed() {
                    if (viewModel.uiState.value.isInSlideshowMode) {
                        viewModel.closeSlideshow()
                    } else {
                        // Removing this callback before dispatching again lets the press reach the
                        // next handler; without remove() the dispatcher would call this same
                        // callback again.
                        remove()
                        onBackPressedDispatcher.onBackPressed()
                    }
                }
            },
        )
    }

    /**
     * Created once per activity and handed to the composables through ProvideReusableAdView; it is
     * nulled after destroy so the destroyed view is not kept.
     */
    private var adView: AdView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Initialize actions
        actions = GalleryActions(this, lifecycleScope, viewModel)

        // Initialize reusable ad view
        adView = createReusableBannerAdView(this)

        registerBackHandler()

        setContent { MaterialTheme { GalleryScreen() } }
    }

    override fun onDestroy() {
        super.onDestroy()
        adView?.destroy()
        adView = null
    }

    @Composable
    private fun GalleryScreen() {
        val uiState by viewModel.uiState.collectAsStateWithLifecycle()

        DarkStatusBar()
        HideStatusBarInLandscapePhones()

        // Keyed on Unit, so loading runs once when this screen enters composition rather than on
        // every recomposition.
        LaunchedEffect(Unit) { viewModel.loadImages(this@GalleryActivity) }

        ProvideReusableAdView(
            reusableAdView = adView,
        ) {
            // Starting a new drawing also finishes the gallery, so the gallery is not left behind
            // the drawing screen.
            GalleryToSlideshowTransition(
                isSlideshow = uiState.isInSlideshowMode,
                transitionSourceIndex = uiState.transitionSourceIndex,
                currentSlideIndex = uiState.currentSlideIndex,
                slideshow = { SlideShowComposable(viewModel, actions) },
                gallery = {
                    GalleryComposable(
                        viewModel = viewModel,
                        onNewDrawingClick = {
                            startActivity(Intent(this@GalleryActivity, DrawingActivity::class.java))
                            finish()
                        },
                        onBackClick = { finish() },
                    )
                },
            )
        }
    }

    @Composable
    private fun GalleryToSlideshowTransition(
        isSlideshow: Boolean,
        transitionSourceIndex: Int,
        currentSlideIndex: Int,
        slideshow: @Composable (() -> Unit),
        gallery: @Composable (() -> Unit),
    ) {
        // Calculate transform origin based on which image was clicked
        val gridColumns = integerResource(R.integer.gallery_grid_columns)

        // Convert linear position to normalized coordinates in grid
        val transformOrigin =
            remember(transitionSourceIndex, currentSlideIndex, gridColumns) {
                // While the slideshow is shown, the origin follows the current slide; otherwise it
                // uses the grid index the transition started from. isSlideshow is not a remember
                // key, so a change of mode alone does not recompute the origin.
                val sourceIndex = if (isSlideshow) currentSlideIndex else transitionSourceIndex
                // A negative index means there is no source cell, so the zoom falls back to the
                // centre.
                if (sourceIndex >= 0) {
                    val column = sourceIndex % gridColumns
                    val row = sourceIndex / gridColumns

                    // X is the column center in 0-1 range
                    val normalizedX = (column + 0.5f) / gridColumns
                    // Y starts at 0.3 and moves down per row, capped at 1.0
                    val transformedY = (row * 0.15f).coerceAtMost(0.7f) + 0.3f

                    TransformOrigin(normalizedX, transformedY)
                } else TransformOrigin.Center
            }

        // On opening, the slideshow grows from 10% at the origin, and its fade waits 200 ms so the
        // zoom shows first, while the grid shrinks to 90% and fades. On closing, the grid grows
        // back from 90% at the origin, and the slideshow shrinks to 10% towards that origin and
        // fades after a 200 ms delay.
        AnimatedContent(
            isSlideshow,
            label = "hero_transition",
            transitionSpec = {
                if (targetState) {
                    (scaleIn(
                        animationSpec = tween(700),
                        initialScale = 0.1f,
                        transformOrigin = transformOrigin,
                    ) + fadeIn(animationSpec = tween(500, delayMillis = 200)))
                        .togetherWith(
                            (scaleOut(animationSpec = tween(400), targetScale = 0.9f) +
                                    fadeOut(animationSpec = tween(300)))
                        )
                } else {
                    (scaleIn(
                        animationSpec = tween(600),
                        initialScale = 0.9f,
                        transformOrigin = transformOrigin,
                    ) + fadeIn(animationSpec = tween(400, delayMillis = 150)))
                        .togetherWith(
                            (scaleOut(
                                animationSpec = tween(700),
                                targetScale = 0.1f,
                                transformOrigin = transformOrigin,
                            ) + fadeOut(animationSpec = tween(400, delayMillis = 200)))
                        )
                }
            },
        ) { targetState ->
            if (targetState) slideshow() else gallery()
        }
    }
}
