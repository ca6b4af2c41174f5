/*
 * Hosts the drawing screen: an inflated classic view layout holding the canvas and confetti view,
 * wrapped in a Compose tree that adds sliding top and bottom menus, floating toggle buttons, a
 * pan-mode overlay and a banner ad. onCreate wires things in a fixed order: view model, analytics,
 * ad view, binding, canvas setup, then Compose content and the interstitial observer. Button
 * handlers called from the menus record an analytics event and then act on binding.drawing or
 * drawingViewModel. Images reach the canvas from incoming share, view or edit intents and from the
 * gallery picker. Each of these paths ends in setBackgroundImage, after a read-permission check
 * where one is needed. Saving and sharing both start from the view model's snapshot image.
 */
package com.velteto.letsdraw.drawing

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.google.android.gms.ads.AdView
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.velteto.letsdraw.R
import com.velteto.letsdraw.ads.AdMobInterstitial
import com.velteto.letsdraw.ads.BannerAdReusableHiddenForPhoneLandscape
import com.velteto.letsdraw.ads.ProvideReusableAdView
import com.velteto.letsdraw.ads.createReusableBannerAdView
import com.velteto.letsdraw.analytics.AnalyticsManager
import com.velteto.letsdraw.databinding.DrawingActivityBinding
import com.velteto.letsdraw.drawing.composables.BottomMenu
import com.velteto.letsdraw.drawing.composables.LocalDrawingDialogState
import com.velteto.letsdraw.drawing.composables.ProvideDrawingDialogState
import com.velteto.letsdraw.drawing.composables.TopMenu
import com.velteto.letsdraw.drawing.views.VirtualizedDrawingViewCanvas
import com.velteto.letsdraw.drawing.views.showColorPickerDialog
import com.velteto.letsdraw.share.DrawingShareUtils
import com.velteto.ui.activities.BaseActivity
import com.velteto.ui.compose.HideStatusBarInLandscapePhones
import com.velteto.ui.compose.KeepScreenOn
import com.velteto.ui.compose.LightStatusBar
import com.velteto.ui.compose.DarkStatusBar
import com.velteto.utils.bitmap.BitmapUtils
import com.velteto.utils.permissions.PermissionsUtil
import com.velteto.utils.toast.ToastUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size

/**
 * The menus call the internal handlers below, so their names and visibility are part of the
 * contract with TopMenu and BottomMenu.
 */
class DrawingActivity : BaseActivity() {

    companion object {
        // Brush size constants
        const val BRUSH_SIZE_MIN = 1
        /**
         * Brush sizes lie in the range BRUSH_SIZE_MIN..BRUSH_SIZE_MAX, so 1 to 200.
         */
        const val BRUSH_SIZE_MAX = 200
        /**
         * Converted to Float and applied to the canvas in setupDrawingView, so every new activity
         * instance starts at size 50.
         */
        const val BRUSH_SIZE_DEFAULT = 50

        /**
         * The colors are signed ARGB ints with full alpha, e.g. -23296 is 0xFFFFA500, orange. The
         * first entry is DEFAULT_COLOR.
         */
        val PALETTE_COLORS = listOf(
            Color.BLUE,
            Color.BLACK,
            Color.WHITE,
            Color.RED,
            Color.GREEN,
            Color.YELLOW,
            -23296, // orange
            -8388480, // purple
            Color.CYAN,
            -38476, // pink
            -7650029, // brown
            -4194560, // lime
            -16744320, // teal
            -8355712, // gray
            -16777088, // navy
            -6987, // moccasin
            -14513374, // forest green
            -10496, // gold
            -2354116, // crimson
            -12156236 // steel blue
        )

        /**
         * Resolves to Color.BLUE. DrawingScreenContent applies it once when its composition
         * starts, which includes after the activity is recreated.
         */
        val DEFAULT_COLOR = PALETTE_COLORS.first()
    }

    /**
     * Assigned in onCreate before setupDrawingView, so it is ready before any handler or intent
     * that records an event runs.
     */
    private lateinit var analyticsManager: AnalyticsManager

    /** Reusable banner ad view */
    private var reusableAdView: AdView? = null

    /**
     * Keeps launch intents to a single load: handleIntent is posted only when this is false, and
     * it is then set to true before posting.
     */
    private var intentHandled = false
    /**
     * Created at the end of onCreate and added as a lifecycle observer, so it receives this
     * activity's later lifecycle events.
     */
    private lateinit var interstitial: AdMobInterstitial

    private var destroyed = false

    /**
     * Inflated once in onCreate; its root view is the one AndroidView shows, so the listeners set
     * on it in setupDrawingView stay in place.
     */
    internal lateinit var binding: DrawingActivityBinding
    /**
     * Obtained through ViewModelProvider, so the same instance and its drawing state survive
     * configuration changes.
     */
    internal lateinit var drawingViewModel: DrawingViewModel

    // Register the launcher at class level
    private val galleryLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // Only an OK result that carries a data URI is used; a cancelled picker or a result
            // without a URI leaves the drawing unchanged. No permission check is made here,
            // because galleryButtonClicked checks before launching the picker.
            result.data?.data?.let { uri ->
                setBackgroundImage(uri)
            }
        }
    }

    /**
     * Handle incoming intents (ACTION_SEND, ACTION_VIEW, ACTION_EDIT)
     */
    private fun handleIntent() {
        // With no launch intent there is nothing to load.
        val intent = intent ?: return
        // Actions are compared ignoring case. A null action matches no branch, so the intent is
        // ignored.
        when {
            // For a share, the image comes from the EXTRA_STREAM extra rather than from the
            // intent's data URI.
            intent.action.equals(Intent.ACTION_SEND, ignoreCase = true) -> {
                val bundle = Bundle()
                bundle.putString("action_name", intent.action)
                analyticsManager.trackEvent("Drawing Intent", bundle)

                val extras = intent.extras
                if (extras != null) {
                    if (extras.containsKey(Intent.EXTRA_STREAM)) {
                        // A missing or null stream ends the handler quietly; the analytics event
                        // above has already been recorded.
                        val uri = extras.getParcelable<Uri>(Intent.EXTRA_STREAM) ?: return
                        loadImageFromUri(uri)
                    }
                }
            }

            // View and edit intents carry the image as the intent's data URI. They are handled the
            // same way, with the action name recorded.
            intent.action.equals(Intent.ACTION_VIEW, ignoreCase = true) || intent.action.equals(
                Intent.ACTION_EDIT, ignoreCase = true
            ) -> {
                val bundle = Bundle()
                bundle.putString("action_name", intent.action)
                analyticsManager.trackEvent("Drawing Intent", bundle)
                intent.data?.let { uri ->
                    loadImageFromUri(uri)
                }
            }
        }
    }

    /**
     * Start a new drawing with the given image as background
     */
    private fun setBackgroundImage(uri: Uri) {
        // Every image path ends here, so picking or receiving an image always starts a new drawing
        // first and then sets the image on it.
        binding.drawing.startNew()
        binding.drawing.setBackground(uri)
    }

    /**
     * Load image from URI with permission check
     */
    private fun loadImageFromUri(uri: Uri) {
        // The rationale string is read before the coroutine starts. The permission request
        // suspends until the user answers; if it is denied, a toast is shown and the canvas is
        // left as it was.
        val rationale = getString(R.string.get_image_rational)
        lifecycleScope.launch {
            val hasPermission =
                PermissionsUtil.requestImageReadPermission(
                    this@DrawingActivity,
                    rationale
                )
            if (hasPermission) {
                setBackgroundImage(uri)
            } else ToastUtil.showTextCenteredToast(
                getString(R.string.get_image_missing_permission),
                this@DrawingActivity
            )
        }
    }

    /**
     * Queries the canvas undo/redo state; called when the canvas changes
     */
    private fun updateCanvasState() {
        binding.drawing.drawingViewCanvas.hasUndo()
        binding.drawing.drawingViewCanvas.hasRedo()
    }

    /**
     * Setup drawing view with ViewModel
     */
    private fun setupDrawingView() {
        // Requires binding and drawingViewModel to be set already, which onCreate ensures by
        // assigning both before calling this.
        binding.drawing.setDrawingViewModel(drawingViewModel, this)

        // Set up callback for undo/redo state changes
        binding.drawing.drawingViewCanvas.setDrawingViewListener(object :
            VirtualizedDrawingViewCanvas.VirtualizedDrawingViewListener {
            // Called by the canvas each time its content changes, so undo and redo state is
            // queried again after every stroke.
            override fun canvasStatusChanged() {
                updateCanvasState()
            }
        })

        // Brush size set to default
        binding.drawing.setBrushSize(BRUSH_SIZE_DEFAULT.toFloat())

        // Update undo/redo button states
        updateCanvasState()

        // Handle any incoming intents (ACTION_SEND, ACTION_VIEW, etc.)
        if (intentHandled) return

        // The flag is set before posting, so a second call of this method cannot queue a second
        // load of the same intent.
        intentHandled = true

        // Posted so the intent is handled after the current layout pass, once the drawing view is
        // attached.
        binding.root.post(this::handleIntent)
    }

    /**
     * Share the current drawing
     */
    private fun shareDrawing() {
        // Get snapshot image from ViewModel
        val image = drawingViewModel.getSnapshotImage()
        // Without a snapshot there is nothing to share, so the user gets a toast and no share
        // starts.
        if (image == null) {
            ToastUtil.showTextCenteredToast(
                getString(R.string.share_drawing_problem),
                this
            )
            return
        }

        // The share runs in lifecycleScope, so it is cancelled if the activity is destroyed first.
        lifecycleScope.launch {
            DrawingShareUtils.shareDrawing(this@DrawingActivity, image)
        }
    }

    /**
     * Shows a colorful confetti burst over the drawing area.
     */
    private fun showConfetti() {
        // Colour resources are resolved to ARGB ints through ContextCompat, because addColors
        // takes colour values rather than resource IDs.
        val colors = listOf(
            R.color.confetti_yellow,
            R.color.confetti_orange,
            R.color.confetti_purple,
            R.color.confetti_pink,
            R.color.confetti_blue,
            R.color.confetti_cyan,
            R.color.confetti_green,
            R.color.confetti_red
        ).map { colorRes ->
            ContextCompat.getColor(this, colorRes)
        }

        // Particles fly in all directions (0 to 359 degrees), fade out and live 1.5 seconds each.
        // The origin is the view's centre horizontally and one third of the way down. For a view
        // at (0, 0) sized 1080 by 1920, that gives (540, 640). Width and height are Ints, so an
        // odd width such as 1081 also gives 540.
        binding.confettiView.build()
            .addColors(colors)
            .setDirection(0.0, 359.0)
            .setSpeed(4f, 7f)
            .setFadeOutEnabled(true)
            .setTimeToLive(1500L)
            .addShapes(Shape.Square, Shape.Circle)
            .addSizes(
                Size(12, 5f),
                Size(16, 6f)
            )
            .setPosition(
                binding.confettiView.x + binding.confettiView.width / 2,
                binding.confettiView.y + binding.confettiView.height / 3
            )
            .burst(100)
    }

    /**
     * Both menus read the same menuVisible flag, so they always show and hide together. Offsets of
     * plus or minus the full height move each menu completely off its edge, and clipToBounds keeps
     * a sliding menu from drawing outside this box.
     */
    @Composable
    private fun AnimatedMenusOverlay() {
        val dialogState = LocalDrawingDialogState.current
        val isVisible = dialogState.menuVisible.value

        Box(modifier = Modifier.fillMaxSize().clipToBounds()) {
            // Top menu slides from top (hidden above screen when not visible)
            AnimatedVisibility(
                visible = isVisible,
                modifier = Modifier.align(Alignment.TopCenter),
                enter = slideInVertically(initialOffsetY = { fullHeight -> -fullHeight }),
                exit = slideOutVertically(targetOffsetY = { fullHeight -> -fullHeight }),
            ) {
                TopMenu(activity = this@DrawingActivity, modifier = Modifier)
            }

            // Bottom menu slides from bottom (hidden below screen when not visible)
            AnimatedVisibility(
                visible = isVisible,
                modifier = Modifier.align(Alignment.BottomCenter),
                enter = slideInVertically(initialOffsetY = { fullHeight -> fullHeight }),
                exit = slideOutVertically(targetOffsetY = { fullHeight -> fullHeight }),
            ) {
                BottomMenu(activity = this@DrawingActivity, modifier = Modifier)
            }
        }
    }

    /**
     * The providers wrap the content, so LocalDrawingDialogState and the reusable ad view are
     * available to every composable below, including the menus and the banner.
     */
    @Composable
    private fun DrawingScreen() {
        HideStatusBarInLandscapePhones()
        KeepScreenOn()
        // Status bar style depends on the Android version (API 35 and up)
        if (Build.VERSION.SDK_INT >= 35) {
            LightStatusBar()
        } else {
            DarkStatusBar()
        }
        ProvideReusableAdView(reusableAdView) {
            ProvideDrawingDialogState(this@DrawingActivity) {
                DrawingScreenContent()
            }
        }
    }

    /**
     * Builds the screen from back to front: background image, then the classic canvas view, then
     * overlays in drawing order. The floating buttons are added last, so they sit on top.
     */
    @Composable
    private fun DrawingScreenContent() {
        // Dialog state provided by ProvideDrawingDialogState
        val state = LocalDrawingDialogState.current
        val drawingState by drawingViewModel.drawingState.collectAsState()
        // The exit dialog is requested only when there are unsaved changes and something to undo.
        // With both flags false, for example right after a save, back leaves the screen normally.
        val showSaveBadge =
            (drawingState.hasChangesToSave && drawingState.hasUndo)
        // Ask before leaving while there are unsaved changes
        BackHandler(showSaveBadge) {
            state.showExitDialog.value = true
        }
        // Ensure canvas uses default color initially
        LaunchedEffect(Unit) {
            // No view is passed, so no palette swatch is marked as selected; only the canvas
            // colour is set.
            paintChanged(DEFAULT_COLOR, binding.drawing)
        }
        Box(modifier = Modifier.fillMaxSize()) {
            Image(
                painter = painterResource(R.drawable.intro_background),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .statusBarsPadding()
            ) {
                // weight(1f) gives the canvas area all the height left over after the banner ad.
                Box(modifier = Modifier.weight(1f)) {
                    // Hosts the classic drawing view layout
                    AndroidView(
                        factory = {
                            binding.root
                        },
                        modifier = Modifier.fillMaxSize()
                    )

                    // Overlay: hand sign while in pan mode
                    PanModeIndication()

                    // Overlay: top and bottom menus (slide in when visible)
                    AnimatedMenusOverlay()

                    // Overlay: floating toggle and mode button controls
                    FloatingMenuAndModeButtons()
                }

                // Hide ad banner in landscape on phones
                BannerAdReusableHiddenForPhoneLandscape()
            }
        }
    }


    // Floating buttons to toggle the menus and the draw/pan mode
    @Composable
    private fun FloatingMenuAndModeButtons() {
        // Reads the same dialog state as the menus, so the first button and AnimatedMenusOverlay
        // stay in sync through menuVisible.
        val state = LocalDrawingDialogState.current
        val drawingState by drawingViewModel.drawingState.collectAsState()

        Box(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(24.dp),
                horizontalAlignment = Alignment.End
            ) {
                // Floating icon to toggle menus
                FloatingActionButton(onClick = {
                    state.menuVisible.value = !state.menuVisible.value
                }, modifier = Modifier) {
                    // The icon and its description follow menuVisible: Close while the menus are
                    // shown, Menu while they are hidden.
                    Icon(
                        imageVector = if (state.menuVisible.value) Icons.Default.Close else Icons.Default.Menu,
                        contentDescription = if (state.menuVisible.value) "Hide menus" else "Show menus"
                    )
                }

                Spacer(modifier = Modifier.height(16.dp))

                // Draw/Pan mode toggle button
                FloatingActionButton(onClick = {
                    drawingViewModel.toggleDrawMode()
                    // The collected state catches up only on the next composition.
                    val modeName = if (drawingViewModel.drawingState.value.isDrawMode) "draw" else "pan"
                    analyticsManager.trackEvent("Mode toggled to $modeName", null)
                },
                    modifier = Modifier
                ) {
                    // The icon shows the mode the button switches to: in draw mode it shows the
                    // pan icon, in pan mode the draw icon.
                    Icon(
                        painter = painterResource(
                            if (drawingState.isDrawMode) {
                                R.drawable.ic_mode_pan
                            } else {
                                R.drawable.ic_mode_draw
                            }
                        ),
                        contentDescription = "Toggle pan/draw mode"
                    )
                }
            }
        }
    }

    /**
     * Full-size box with a centred symbol. It is composed only while draw mode is off, and it
     * re-renders when the collected drawing state changes.
     */
    @Composable
    private fun PanModeIndication() {
        val drawingState by drawingViewModel.drawingState.collectAsState()

        Box(modifier = Modifier.fillMaxSize()) {
            // Hand sign shown while in pan mode
            if (!drawingState.isDrawMode) {
                Text(
                    text = "\u270b",
                    modifier = Modifier.align(Alignment.Center),
                    color = ComposeColor.White,
                    fontSize = 40.sp,
                    style = TextStyle(
                        shadow = Shadow(
                            color = ComposeColor.Black.copy(alpha = 0.5f),
                            offset = Offset(2f, 2f),
                            blurRadius = 8f
                        )
                    )
                )
            }
        }
    }

    /**
     * Order matters: the view model and analytics come before setupDrawingView, which uses both,
     * and the binding must exist before setContent hosts its root.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Returns the retained instance when the activity is recreated, so an existing drawing is
        // kept instead of being rebuilt.
        drawingViewModel = ViewModelProvider(this)[DrawingViewModel::class.java]
        analyticsManager = AnalyticsManager(applicationContext)
        // The ad view is made before setContent because DrawingScreen passes it to
        // ProvideReusableAdView. onDestroy destroys it and sets it to null.
        reusableAdView = createReusableBannerAdView(this)
        // Inflated here and not through setContentView; Compose attaches the root later through
        // AndroidView.
        binding = DrawingActivityBinding.inflate(layoutInflater)
        // A recreated activity finds the intent handled: its drawing lives on in the view model.
        intentHandled = savedInstanceState != null
        // Runs before setContent, so the canvas listener, brush size and any posted intent
        // handling are set up before the first composition.
        setupDrawingView()
        setContent {
            DrawingScreen()
        }
        // Created after setContent and registered as an observer, so it follows the activity
        // lifecycle from here on.
        interstitial = AdMobInterstitial(this)
        lifecycle.addObserver(interstitial)
    }

    /**
     * The reusable banner view is destroyed and the reference is dropped, so DrawingScreen cannot
     * hand out a destroyed ad view.
     */
    override fun onDestroy() {
        super.onDestroy()
        // The field reference is cleared after destroy so nothing here reaches a destroyed ad view.
        destroyed = true
        reusableAdView?.destroy()
        reusableAdView = null
    }

    /**
     * Sets the canvas colour in every case. The view, when given, is only marked as selected if it
     * is an ImageView.
     */
    fun paintChanged(color: Int, view: View? = null) {
        binding.drawing.setColor(color)
        if (view is ImageView) {
            view.isSelected = true
        }
    }

    /**
     * The view's tag must hold a colour string that Color.parseColor accepts, such as #RRGGBB or
     * #AARRGGBB. A missing tag becomes the text null, and parseColor throws
     * IllegalArgumentException on it.
     */
    fun paintClicked(view: View) {
        val tag = view.tag.toString()
        paintChanged(Color.parseColor(tag), view)
    }

    /**
     * The button's tag holds its current colour as a string and starts the picker from it. After a
     * pick, the tag and background are updated, so the next click opens with the new colour.
     */
    fun colorChooseButtonClicked(view: View) {
        analyticsManager.trackEvent("Color picker button clicked", null)

        lifecycleScope.launch {
            val currentColor = view.tag.toString()
            val currentColorParsed = Color.parseColor(currentColor)

            val newColor =
                showColorPickerDialog(
                    this@DrawingActivity,
                    currentColorParsed,
                    true
                )
            // A null result means the dialog closed without a choice; the button, tag and canvas
            // colour stay as they were.
            if (newColor != null) {
                view.setBackgroundColor(newColor)
                // The mask drops the sign that toLong carries over from a negative ARGB Int, so
                // the result is always eight hex digits. For example, Color.RED is -65536, masked
                // to 4294901760, formatted as #FFFF0000. Without the mask, %X of the Long would
                // print sixteen digits, and parseColor would reject the tag on the next click.
                val colorHex = java.lang.String.format("#%08X", (0xFFFFFFFF and newColor.toLong()))
                view.tag = colorHex
                paintChanged(newColor, view)
                analyticsManager.trackEvent("Color picker color changed", null)
            }
        }
    }

    /**
     * Fills the canvas through the view model and does not refresh undo state here.
     */
    internal fun fillCanvasClicked() {
        analyticsManager.trackEvent("Fill canvas button clicked", null)
        drawingViewModel.fillCanvas()
    }

    /**
     * The picker opens only after read permission is granted. Its result goes to galleryLauncher,
     * which replaces the drawing through setBackgroundImage.
     */
    internal fun galleryButtonClicked() {
        analyticsManager.trackEvent("Gallery button clicked", null)
        val rationale = getString(R.string.get_image_rational)
        lifecycleScope.launch {
            val hasPermission =
                PermissionsUtil.requestImageReadPermission(
                    this@DrawingActivity,
                    rationale
                )
            if (hasPermission) {
                val intent = Intent()
                intent.type = "image/*"
                intent.action = Intent.ACTION_GET_CONTENT
                val chooser = Intent.createChooser(intent, "Select Picture")
                galleryLauncher.launch(chooser)
                analyticsManager.trackEvent("Gallery button - permission granted", null)
            } else {
                analyticsManager.trackEvent("Gallery button - permission not granted", null)
                ToastUtil.showTextCenteredToast(
                    getString(R.string.get_image_missing_permission),
                    this@DrawingActivity
                )
            }
        }
    }

    /**
     * Starts an empty drawing without recording an analytics event, then queries undo and redo
     * state again.
     */
    internal fun newDrawing() {
        binding.drawing.startNew()
        updateCanvasState()
    }

    /**
     * Each undo or redo is followed by a fresh query of undo and redo state, as after every canvas
     * change.
     */
    internal fun redoButtonClicked() {
        analyticsManager.trackEvent("Redo button clicked", null)
        binding.drawing.redo()
        updateCanvasState()
    }

    internal fun undoButtonClicked() {
        analyticsManager.trackEvent("Undo button clicked", null)
        binding.drawing.undo()
        updateCanvasState()
    }

    /**
     * The event is recorded even when shareDrawing stops early because there is no snapshot.
     */
    internal fun shareButtonClicked() {
        shareDrawing()
        analyticsManager.trackEvent("Share button clicked", null)
    }

    /**
     * Suspends, so callers must run it from a coroutine. It returns true only when a file was
     * written. A missing snapshot, denied permission, a null file or any exception each shows a
     * toast and returns false.
     */
    internal suspend fun saveCurrentDrawing(): Boolean {
        // Get snapshot image from ViewModel
        val image = drawingViewModel.getSnapshotImage() ?: run {
            ToastUtil.showTextCenteredToast(
                getString(R.string.save_drawing_problem),
                this
            )
            return false
        }

        val rationale = getString(R.string.save_drawing_rational)

        val userAllowed = PermissionsUtil.requestImageWritePermission(this, rationale)
        if (!userAllowed) {
            analyticsManager.trackEvent("Save image - permission not granted", null)
            ToastUtil.showTextCenteredToast(
                "Error - Missing permission for external storage.",
                this
            )
            return false
        }
        analyticsManager.trackEvent("Save image - permission granted", null)
        return try {
            // The bitmap is written on the IO dispatcher so disk work stays off the caller's
            // thread. Execution returns to the caller's context for the toast and confetti.
            val file = withContext(Dispatchers.IO) {
                BitmapUtils.saveBitmapToDirectory(image, "Let's Draw", this@DrawingActivity)
            }

            if (file != null) {
                analyticsManager.trackEvent("Saved image", null)
                // Reset the unsaved-changes flag
                drawingViewModel.resetHasChangesToSave()
                ToastUtil.showTextCenteredToast(
                    "Drawing saved to Gallery in the Let's Draw folder!",
                    this
                )
                showConfetti()
                true
            } else {
                ToastUtil.showTextCenteredToast(
                    "Oops! Image could not be saved.",
                    this
                )
                false
            }
        } catch (e: Exception) {
            ToastUtil.showTextCenteredToast(
                "Oops! Image could not be saved.",
                this
            )
            false
        }
    }
}
