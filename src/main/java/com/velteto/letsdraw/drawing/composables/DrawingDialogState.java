package com.velteto.letsdraw.drawing.composables;

import S.f1_2;
import S.o0_2;
import S.q1_2;

import r6.h_2;
import r6.p_2;

/**
 * Holds eight o0_2 holders: five dialog-visibility flags, the brush and eraser sizes, and the menu
 * flag. Fields are final, so only the holders' contents can change.
 */
public final class DrawingDialogState {

  public static final int $stable = 0;
  private final o0_2 showBrushDialog;
  private final o0_2 showEraserDialog;
  private final o0_2 showSaveDialog;
  private final o0_2 showNewDialog;
  private final o0_2 showExitDialog;
  private final o0_2 brushSize;
  private final o0_2 eraserSize;
  private final o0_2 menuVisible;

  public DrawingDialogState() {
    // The 0xFF mask sets all eight bits, so every null here is replaced by a default: false for
    // the flags and 50 for both sizes. No null reaches the main constructor.
    this(null, null, null, null, null, null, null, null, 0xFF, null);
  }

  /**
   * Every argument is passed to p_2.f under its own name before the first field is assigned.
   */
  public DrawingDialogState(o0_2 showBrushDialog, o0_2 showEraserDialog, o0_2 showSaveDialog, o0_2 showNewDialog, o0_2 showExitDialog, o0_2 brushSize, o0_2 eraserSize, o0_2 menuVisible) {
    p_2.f(showBrushDialog, "showBrushDialog");
    p_2.f(showEraserDialog, "showEraserDialog");
    p_2.f(showSaveDialog, "showSaveDialog");
    p_2.f(showNewDialog, "showNewDialog");
    p_2.f(showExitDialog, "showExitDialog");
    p_2.f(brushSize, "brushSize");
    p_2.f(eraserSize, "eraserSize");
    p_2.f(menuVisible, "menuVisible");
    this.showBrushDialog = showBrushDialog;
    this.showEraserDialog = showEraserDialog;
    this.showSaveDialog = showSaveDialog;
    this.showNewDialog = showNewDialog;
    this.showExitDialog = showExitDialog;
    this.brushSize = brushSize;
    this.eraserSize = eraserSize;
    this.menuVisible = menuVisible;
  }

  public final o0_2 getBrushSize() {
    return this.brushSize;
  }

  public final o0_2 getEraserSize() {
    return this.eraserSize;
  }

  public final o0_2 getMenuVisible() {
    return this.menuVisible;
  }

  public final o0_2 getShowBrushDialog() {
    return this.showBrushDialog;
  }

  public final o0_2 getShowEraserDialog() {
    return this.showEraserDialog;
  }

  public final o0_2 getShowExitDialog() {
    return this.showExitDialog;
  }

  public final o0_2 getShowNewDialog() {
    return this.showNewDialog;
  }

  public final o0_2 getShowSaveDialog() {
    return this.showSaveDialog;
  }

  // Each set bit in the mask replaces the matching argument with its default state.
  public DrawingDialogState(o0_2 showBrushDialog, o0_2 showEraserDialog, o0_2 showSaveDialog, o0_2 showNewDialog, o0_2 showExitDialog, o0_2 brushSize, o0_2 eraserSize, o0_2 menuVisible, int mask, h_2 marker) {
    // Bit map: 0x1 brush dialog, 0x2 eraser dialog, 0x4 save, 0x8 new, 0x10 exit, 0x20 brush size,
    // 0x40 eraser size, 0x80 menu. For example, mask 0x60 replaces only the two sizes with 50. The
    // marker argument is never read.
    this((mask & 1) != 0 ? q1_2.i(Boolean.FALSE, null, 2, null) : showBrushDialog,
        (mask & 2) != 0 ? q1_2.i(Boolean.FALSE, null, 2, null) : showEraserDialog,
        (mask & 4) != 0 ? q1_2.i(Boolean.FALSE, null, 2, null) : showSaveDialog,
        (mask & 8) != 0 ? q1_2.i(Boolean.FALSE, null, 2, null) : showNewDialog,
        (mask & 0x10) != 0 ? q1_2.i(Boolean.FALSE, null, 2, null) : showExitDialog,
        (mask & 0x20) != 0 ? f1_2.a(50) : brushSize,
        (mask & 0x40) != 0 ? f1_2.a(50) : eraserSize,
        (mask & 0x80) != 0 ? q1_2.i(Boolean.FALSE, null, 2, null) : menuVisible);
  }
}
