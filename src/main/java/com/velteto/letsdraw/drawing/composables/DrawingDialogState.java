/*
 * Groups eight observable holders into one object that callers share by reading and writing
 * through its getters. The no-argument constructor passes null for every holder plus mask 0xFF to
 * the masked constructor. The masked constructor swaps in fresh default holders and delegates to
 * the full constructor, where the null checks run before any field is set. Each instance owns its
 * holders unless the caller supplies existing ones.
 */
package com.velteto.letsdraw.drawing.composables;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotIntStateKt;
import androidx.compose.runtime.SnapshotStateKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds eight MutableState holders: five dialog-visibility flags, the brush and eraser sizes, and the menu
 * flag. Fields are final, so only the holders' contents can change.
 */
public final class DrawingDialogState {

  public static final int $stable = 0;
  private final MutableState<Boolean> showBrushDialog;
  private final MutableState<Boolean> showEraserDialog;
  private final MutableState<Boolean> showSaveDialog;
  private final MutableState<Boolean> showNewDialog;
  private final MutableState<Boolean> showExitDialog;
  /**
   * When built by the masked constructor, both sizes start at 50 and are created with
   * mutableIntStateOf rather than mutableStateOf.
   */
  private final MutableState<Integer> brushSize;
  private final MutableState<Integer> eraserSize;
  /**
   * By default the menu flag starts false, like the five dialog flags.
   */
  private final MutableState<Boolean> menuVisible;

  public DrawingDialogState() {
    // 0xFF is 255, so all eight bits from 1 through 0x80 are set and every null is replaced before
    // the null checks see it. Without the mask, the check on the first argument would throw.
    this(null, null, null, null, null, null, null, null, 0xFF, null);
  }

  /**
   * Every argument is passed to Intrinsics.checkNotNullParameter under its own name before the first field is assigned.
   */
  public DrawingDialogState(MutableState<Boolean> showBrushDialog, MutableState<Boolean> showEraserDialog, MutableState<Boolean> showSaveDialog, MutableState<Boolean> showNewDialog, MutableState<Boolean> showExitDialog, MutableState<Integer> brushSize, MutableState<Integer> eraserSize, MutableState<Boolean> menuVisible) {
    Intrinsics.checkNotNullParameter(showBrushDialog, "showBrushDialog");
    Intrinsics.checkNotNullParameter(showEraserDialog, "showEraserDialog");
    Intrinsics.checkNotNullParameter(showSaveDialog, "showSaveDialog");
    Intrinsics.checkNotNullParameter(showNewDialog, "showNewDialog");
    Intrinsics.checkNotNullParameter(showExitDialog, "showExitDialog");
    Intrinsics.checkNotNullParameter(brushSize, "brushSize");
    Intrinsics.checkNotNullParameter(eraserSize, "eraserSize");
    Intrinsics.checkNotNullParameter(menuVisible, "menuVisible");
    // Fields are assigned only after all eight checks pass, so a failing argument stops
    // construction before any holder is stored.
    this.showBrushDialog = showBrushDialog;
    this.showEraserDialog = showEraserDialog;
    this.showSaveDialog = showSaveDialog;
    this.showNewDialog = showNewDialog;
    this.showExitDialog = showExitDialog;
    this.brushSize = brushSize;
    this.eraserSize = eraserSize;
    this.menuVisible = menuVisible;
  }

  /**
   * Getters return the stored holder itself, so a value one caller writes through it is seen by
   * every other caller of the same instance.
   */
  public final MutableState<Integer> getBrushSize() {
    return this.brushSize;
  }

  public final MutableState<Integer> getEraserSize() {
    return this.eraserSize;
  }

  public final MutableState<Boolean> getMenuVisible() {
    return this.menuVisible;
  }

  /**
   * The dialog flags come out the same way, so showing or hiding a dialog means setting the
   * holder's value, not replacing the holder.
   */
  public final MutableState<Boolean> getShowBrushDialog() {
    return this.showBrushDialog;
  }

  public final MutableState<Boolean> getShowEraserDialog() {
    return this.showEraserDialog;
  }

  public final MutableState<Boolean> getShowExitDialog() {
    return this.showExitDialog;
  }

  public final MutableState<Boolean> getShowNewDialog() {
    return this.showNewDialog;
  }

  public final MutableState<Boolean> getShowSaveDialog() {
    return this.showSaveDialog;
  }

  // Each set bit in the mask replaces the matching argument with its default state.
  public DrawingDialogState(MutableState<Boolean> showBrushDialog, MutableState<Boolean> showEraserDialog, MutableState<Boolean> showSaveDialog, MutableState<Boolean> showNewDialog, MutableState<Boolean> showExitDialog, MutableState<Integer> brushSize, MutableState<Integer> eraserSize, MutableState<Boolean> menuVisible, int mask, DefaultConstructorMarker marker) {
    // Worked example: mask 0x60 (0x20 | 0x40) replaces only brushSize and eraserSize with new
    // holders set to 50. The other six arguments pass through unchanged and must be non-null, or
    // the full constructor's checks throw. Each default is a new holder, so two instances built
    // with defaults never share state. The Boolean defaults start false and use structural
    // equality.
    this((mask & 1) != 0 ? SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy()) : showBrushDialog,
        (mask & 2) != 0 ? SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy()) : showEraserDialog,
        (mask & 4) != 0 ? SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy()) : showSaveDialog,
        (mask & 8) != 0 ? SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy()) : showNewDialog,
        (mask & 0x10) != 0 ? SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy()) : showExitDialog,
        (mask & 0x20) != 0 ? SnapshotIntStateKt.mutableIntStateOf(50) : brushSize,
        (mask & 0x40) != 0 ? SnapshotIntStateKt.mutableIntStateOf(50) : eraserSize,
        (mask & 0x80) != 0 ? SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy()) : menuVisible);
  }
}
