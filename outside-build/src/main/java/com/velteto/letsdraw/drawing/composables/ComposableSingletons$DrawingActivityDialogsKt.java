/*
 * Builds sixteen static objects once, when the class initializes. Each one comes from a call to
 * d_2.b with a distinct integer key, the flag false, and a lambda that casts its arguments and
 * forwards them to one private static method. Public getters hand out those same objects. Seven
 * take three arguments (an A_2 scope, the composer and a changed mask) and nine take two (the
 * composer and the mask). Every forwarded method follows one pattern: it computes a flag from the
 * mask and calls C on the composer. If C returns true, the method brackets its body with o_2.P and
 * o_2.O, and the body either passes one fixed string to X_2.b or does nothing. If C returns false,
 * the method calls B instead.
 */
package com.velteto.letsdraw.drawing.composables;

import O.X_2;

import S.l_2;
import S.o_2;

import a0.d_2;

import q6.p_2;
import q6.q_2;

import z.A_2;

// Cached composable lambdas used by the drawing activity dialogs.
public final class ComposableSingletons$DrawingActivityDialogsKt {

  /**
   * INSTANCE is the shared object through which callers reach the getters, because the getters are
   * instance methods while every field they read is static.
   */
  public static final ComposableSingletons$DrawingActivityDialogsKt INSTANCE = new ComposableSingletons$DrawingActivityDialogsKt();
  /**
   * The key given to d_2.b appears in two more places: as the first argument of o_2.P inside the
   * forwarded method, and in the getter's name with the minus sign written as an underscore. For
   * example, -1677160482 appears here, in yesButton105Content and in
   * getLambda$_1677160482$app_release, so changing one copy means changing all three.
   */
  private static q_2 yesButton105 = d_2.b( -1677160482, false,
      (q_2) (scope, composer, changed) -> yesButton105Content((A_2) scope, (l_2) composer, (Integer) changed));
  /**
   * Texts may repeat but keys do not. CANCEL is produced by three separate objects under keys
   * 2077377308, 847671349 and -676554644, and YES by two, each with its own method and getter.
   */
  private static q_2 cancelButton109 = d_2.b( 2077377308, false,
      (q_2) (scope, composer, changed) -> cancelButton109Content((A_2) scope, (l_2) composer, (Integer) changed));
  /**
   * Two-argument lambdas are cast to p_2 and three-argument ones to q_2, and the getter for each
   * field declares the same type, so a field cannot move between the groups without its getter
   * changing too.
   */
  private static p_2 saveDrawingTitle = d_2.b( -545268662, false,
      (p_2) (composer, changed) -> saveDrawingTitleContent((l_2) composer, (Integer) changed));
  private static p_2 saveToGalleryText = d_2.b( 1332000233, false,
      (p_2) (composer, changed) -> saveToGalleryTextContent((l_2) composer, (Integer) changed));
  private static q_2 yesButton130 = d_2.b( 1003651891, false,
      (q_2) (scope, composer, changed) -> yesButton130Content((A_2) scope, (l_2) composer, (Integer) changed));
  private static q_2 cancelButton133 = d_2.b( 847671349, false,
      (q_2) (scope, composer, changed) -> cancelButton133Content((A_2) scope, (l_2) composer, (Integer) changed));
  private static p_2 newDrawingText = d_2.b( 1732901191, false,
      (p_2) (composer, changed) -> newDrawingTextContent((l_2) composer, (Integer) changed));
  private static p_2 startNewDrawingText = d_2.b( 1654910920, false,
      (p_2) (composer, changed) -> startNewDrawingTextContent((l_2) composer, (Integer) changed));
  private static q_2 saveButton158 = d_2.b( 1022274343, false,
      (q_2) (scope, composer, changed) -> saveButton158Content((A_2) scope, (l_2) composer, (Integer) changed));
  private static q_2 exitButton170 = d_2.b( -623756221, false,
      (q_2) (scope, composer, changed) -> exitButton170Content((A_2) scope, (l_2) composer, (Integer) changed));
  private static q_2 cancelButton175 = d_2.b( -676554644, false,
      (q_2) (scope, composer, changed) -> cancelButton175Content((A_2) scope, (l_2) composer, (Integer) changed));
  /**
   * The three emptyContent objects forward to methods with nothing between P and O, so none of
   * them reaches X_2.b on any path.
   */
  private static p_2 emptyContent179 = d_2.b( -1816010613, false,
      (p_2) (composer, changed) -> emptyContent179Content((l_2) composer, (Integer) changed));
  private static p_2 exitText = d_2.b( 1938527177, false,
      (p_2) (composer, changed) -> exitTextContent((l_2) composer, (Integer) changed));
  private static p_2 drawingNotSavedText = d_2.b( -479171224, false,
      (p_2) (composer, changed) -> drawingNotSavedTextContent((l_2) composer, (Integer) changed));
  private static p_2 emptyContent208 = d_2.b( -127106391, false,
      (p_2) (composer, changed) -> emptyContent208Content((l_2) composer, (Integer) changed));
  private static p_2 emptyContent209 = d_2.b( 853848423, false,
      (p_2) (composer, changed) -> emptyContent209Content((l_2) composer, (Integer) changed));

  /**
   * Three-argument methods test ($changed & 0x11) != 16, which is false only when bit 4 is set and
   * bit 0 is clear. A mask of 16 gives false, while 17 and 0 give true. That result and $changed &
   * 1 go to C. The scope is passed with its own name to r6.p_2.f and is not used afterwards.
   */
  private static final b6.A_2 yesButton105Content(A_2 $this$Button, l_2 $composer, int $changed) {
    r6.p_2.f($this$Button, "$this$Button");
    if ( $composer.C(($changed & 0x11) != 16, $changed & 1)) {
      // P runs only when o_2.H() returns true. It receives the same key as the field, the incoming
      // mask, -1 and a label string naming this lambda.
      if ( o_2.H())
        o_2.P( -1677160482, $changed, -1, "com.velteto.letsdraw.drawing.composables.ComposableSingletons$DrawingActivityDialogsKt.lambda$-1677160482.<anonymous> (DrawingActivityDialogs.kt:105)");
      // Apart from the literal text, every non-empty method here passes this same argument list,
      // so a change to how the text is passed has to be repeated in each of them.
      X_2.b( "YES", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 6, 0, 131070);
      // O is guarded by the same o_2.H() test as P and follows the body, so the body always sits
      // between the two calls.
      if ( o_2.H())
        o_2.O();
    } else
      $composer.B();
    // Both branches end here, so every method returns b6.A_2.a whatever C decided.
    return b6.A_2.a;
  }

  /**
   * Two-argument methods test ($changed & 3) != 2. A mask of 2 gives false, while 0, 1 and 3 give
   * true. Bit 0 of the mask is passed to C as its second argument, as in the three-argument
   * methods.
   */
  private static final b6.A_2 emptyContent179Content(l_2 $composer, int $changed) {
    if ( $composer.C(($changed & 3) != 2, $changed & 1)) {
      if ( o_2.H())
        o_2.P( -1816010613, $changed, -1, "com.velteto.letsdraw.drawing.composables.ComposableSingletons$DrawingActivityDialogsKt.lambda$-1816010613.<anonymous> (DrawingActivityDialogs.kt:179)");
      if ( o_2.H())
        o_2.O();
    } else
      $composer.B();
    return b6.A_2.a;
  }

  /**
   * Same flow as the other two-argument text methods; only the literal and the key -479171224
   * differ. It is reached through drawingNotSavedText and getLambda$_479171224$app_release.
   */
  private static final b6.A_2 drawingNotSavedTextContent(l_2 $composer, int $changed) {
    if ( $composer.C(($changed & 3) != 2, $changed & 1)) {
      if ( o_2.H())
        o_2.P( -479171224, $changed, -1, "com.velteto.letsdraw.drawing.composables.ComposableSingletons$DrawingActivityDialogsKt.lambda$-479171224.<anonymous> (DrawingActivityDialogs.kt:146)");
      X_2.b( "Drawing not saved.", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 6, 0, 131070);
      if ( o_2.H())
        o_2.O();
    } else
      $composer.B();
    return b6.A_2.a;
  }

  private static final b6.A_2 saveDrawingTitleContent(l_2 $composer, int $changed) {
    if ( $composer.C(($changed & 3) != 2, $changed & 1)) {
      if ( o_2.H())
        o_2.P( -545268662, $changed, -1, "com.velteto.letsdraw.drawing.composables.ComposableSingletons$DrawingActivityDialogsKt.lambda$-545268662.<anonymous> (DrawingActivityDialogs.kt:97)");
      X_2.b( "Save drawing", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 6, 0, 131070);
      if ( o_2.H())
        o_2.O();
    } else
      $composer.B();
    return b6.A_2.a;
  }

  /**
   * Same flow as yesButton105Content with the text EXIT. It is reached through exitButton170 and
   * getLambda$_623756221$app_release.
   */
  private static final b6.A_2 exitButton170Content(A_2 $this$Button, l_2 $composer, int $changed) {
    r6.p_2.f($this$Button, "$this$Button");
    if ( $composer.C(($changed & 0x11) != 16, $changed & 1)) {
      if ( o_2.H())
        o_2.P( -623756221, $changed, -1, "com.velteto.letsdraw.drawing.composables.ComposableSingletons$DrawingActivityDialogsKt.lambda$-623756221.<anonymous> (DrawingActivityDialogs.kt:170)");
      X_2.b( "EXIT", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 6, 0, 131070);
      if ( o_2.H())
        o_2.O();
    } else
      $composer.B();
    return b6.A_2.a;
  }

  private static final b6.A_2 cancelButton175Content(A_2 $this$Button, l_2 $composer, int $changed) {
    r6.p_2.f($this$Button, "$this$Button");
    if ( $composer.C(($changed & 0x11) != 16, $changed & 1)) {
      if ( o_2.H())
        o_2.P( -676554644, $changed, -1, "com.velteto.letsdraw.drawing.composables.ComposableSingletons$DrawingActivityDialogsKt.lambda$-676554644.<anonymous> (DrawingActivityDialogs.kt:175)");
      X_2.b( "CANCEL", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 6, 0, 131070);
      if ( o_2.H())
        o_2.O();
    } else
      $composer.B();
    return b6.A_2.a;
  }

  private static final b6.A_2 yesButton130Content(A_2 $this$Button, l_2 $composer, int $changed) {
    r6.p_2.f($this$Button, "$this$Button");
    if ( $composer.C(($changed & 0x11) != 16, $changed & 1)) {
      if ( o_2.H())
        o_2.P( 1003651891, $changed, -1, "com.velteto.letsdraw.drawing.composables.ComposableSingletons$DrawingActivityDialogsKt.lambda$1003651891.<anonymous> (DrawingActivityDialogs.kt:130)");
      X_2.b( "YES", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 6, 0, 131070);
      if ( o_2.H())
        o_2.O();
    } else
      $composer.B();
    return b6.A_2.a;
  }

  /**
   * Same three-argument flow with the text SAVE, under key 1022274343, which is also the getter's
   * number.
   */
  private static final b6.A_2 saveButton158Content(A_2 $this$Button, l_2 $composer, int $changed) {
    r6.p_2.f($this$Button, "$this$Button");
    if ( $composer.C(($changed & 0x11) != 16, $changed & 1)) {
      if ( o_2.H())
        o_2.P( 1022274343, $changed, -1, "com.velteto.letsdraw.drawing.composables.ComposableSingletons$DrawingActivityDialogsKt.lambda$1022274343.<anonymous> (DrawingActivityDialogs.kt:158)");
      X_2.b( "SAVE", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 6, 0, 131070);
      if ( o_2.H())
        o_2.O();
    } else
      $composer.B();
    return b6.A_2.a;
  }

  private static final b6.A_2 saveToGalleryTextContent(l_2 $composer, int $changed) {
    if ( $composer.C(($changed & 3) != 2, $changed & 1)) {
      if ( o_2.H())
        o_2.P( 1332000233, $changed, -1, "com.velteto.letsdraw.drawing.composables.ComposableSingletons$DrawingActivityDialogsKt.lambda$1332000233.<anonymous> (DrawingActivityDialogs.kt:98)");
      X_2.b( "Save drawing to device Gallery?", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 6, 0, 131070);
      if ( o_2.H())
        o_2.O();
    } else
      $composer.B();
    return b6.A_2.a;
  }

  /**
   * The longest literal in the file is passed unchanged to X_2.b; its length does not affect the
   * arguments that follow it.
   */
  private static final b6.A_2 startNewDrawingTextContent(l_2 $composer, int $changed) {
    if ( $composer.C(($changed & 3) != 2, $changed & 1)) {
      if ( o_2.H())
        o_2.P( 1654910920, $changed, -1, "com.velteto.letsdraw.drawing.composables.ComposableSingletons$DrawingActivityDialogsKt.lambda$1654910920.<anonymous> (DrawingActivityDialogs.kt:123)");
      X_2.b( "Start new drawing (you will lose the current drawing)?", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 6, 0, 131070);
      if ( o_2.H())
        o_2.O();
    } else
      $composer.B();
    return b6.A_2.a;
  }

  private static final b6.A_2 newDrawingTextContent(l_2 $composer, int $changed) {
    if ( $composer.C(($changed & 3) != 2, $changed & 1)) {
      if ( o_2.H())
        o_2.P( 1732901191, $changed, -1, "com.velteto.letsdraw.drawing.composables.ComposableSingletons$DrawingActivityDialogsKt.lambda$1732901191.<anonymous> (DrawingActivityDialogs.kt:122)");
      X_2.b( "New drawing", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 6, 0, 131070);
      if ( o_2.H())
        o_2.O();
    } else
      $composer.B();
    return b6.A_2.a;
  }

  private static final b6.A_2 exitTextContent(l_2 $composer, int $changed) {
    if ( $composer.C(($changed & 3) != 2, $changed & 1)) {
      if ( o_2.H())
        o_2.P( 1938527177, $changed, -1, "com.velteto.letsdraw.drawing.composables.ComposableSingletons$DrawingActivityDialogsKt.lambda$1938527177.<anonymous> (DrawingActivityDialogs.kt:145)");
      X_2.b( "Exit", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 6, 0, 131070);
      if ( o_2.H())
        o_2.O();
    } else
      $composer.B();
    return b6.A_2.a;
  }

  private static final b6.A_2 cancelButton109Content(A_2 $this$Button, l_2 $composer, int $changed) {
    r6.p_2.f($this$Button, "$this$Button");
    if ( $composer.C(($changed & 0x11) != 16, $changed & 1)) {
      if ( o_2.H())
        o_2.P( 2077377308, $changed, -1, "com.velteto.letsdraw.drawing.composables.ComposableSingletons$DrawingActivityDialogsKt.lambda$2077377308.<anonymous> (DrawingActivityDialogs.kt:109)");
      X_2.b( "CANCEL", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 6, 0, 131070);
      if ( o_2.H())
        o_2.O();
    } else
      $composer.B();
    return b6.A_2.a;
  }

  private static final b6.A_2 cancelButton133Content(A_2 $this$Button, l_2 $composer, int $changed) {
    r6.p_2.f($this$Button, "$this$Button");
    if ( $composer.C(($changed & 0x11) != 16, $changed & 1)) {
      if ( o_2.H())
        o_2.P( 847671349, $changed, -1, "com.velteto.letsdraw.drawing.composables.ComposableSingletons$DrawingActivityDialogsKt.lambda$847671349.<anonymous> (DrawingActivityDialogs.kt:133)");
      X_2.b( "CANCEL", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 6, 0, 131070);
      if ( o_2.H())
        o_2.O();
    } else
      $composer.B();
    return b6.A_2.a;
  }

  /**
   * emptyContent209Content and emptyContent208Content differ only in their keys. Each still calls
   * B when C returns false, so the skip branch behaves like that of the text methods.
   */
  private static final b6.A_2 emptyContent209Content(l_2 $composer, int $changed) {
    if ( $composer.C(($changed & 3) != 2, $changed & 1)) {
      if ( o_2.H())
        o_2.P( 853848423, $changed, -1, "com.velteto.letsdraw.drawing.composables.ComposableSingletons$DrawingActivityDialogsKt.lambda$853848423.<anonymous> (DrawingActivityDialogs.kt:209)");
      if ( o_2.H())
        o_2.O();
    } else
      $composer.B();
    return b6.A_2.a;
  }

  private static final b6.A_2 emptyContent208Content(l_2 $composer, int $changed) {
    if ( $composer.C(($changed & 3) != 2, $changed & 1)) {
      if ( o_2.H())
        o_2.P( -127106391, $changed, -1, "com.velteto.letsdraw.drawing.composables.ComposableSingletons$DrawingActivityDialogsKt.lambda$-127106391.<anonymous> (DrawingActivityDialogs.kt:208)");
      if ( o_2.H())
        o_2.O();
    } else
      $composer.B();
    return b6.A_2.a;
  }

  /**
   * Each getter returns the stored field without building anything, so repeated calls give the
   * same object. Its name carries the field's key, with a leading underscore for negative keys.
   */
  public final p_2 getLambda$_127106391$app_release() {
    return emptyContent208;
  }

  public final q_2 getLambda$_1677160482$app_release() {
    return yesButton105;
  }

  public final p_2 getLambda$_1816010613$app_release() {
    return emptyContent179;
  }

  public final p_2 getLambda$_479171224$app_release() {
    return drawingNotSavedText;
  }

  public final p_2 getLambda$_545268662$app_release() {
    return saveDrawingTitle;
  }

  public final q_2 getLambda$_623756221$app_release() {
    return exitButton170;
  }

  public final q_2 getLambda$_676554644$app_release() {
    return cancelButton175;
  }

  public final q_2 getLambda$1003651891$app_release() {
    return yesButton130;
  }

  public final q_2 getLambda$1022274343$app_release() {
    return saveButton158;
  }

  public final p_2 getLambda$1332000233$app_release() {
    return saveToGalleryText;
  }

  public final p_2 getLambda$1654910920$app_release() {
    return startNewDrawingText;
  }

  public final p_2 getLambda$1732901191$app_release() {
    return newDrawingText;
  }

  public final p_2 getLambda$1938527177$app_release() {
    return exitText;
  }

  public final q_2 getLambda$2077377308$app_release() {
    return cancelButton109;
  }

  public final q_2 getLambda$847671349$app_release() {
    return cancelButton133;
  }

  /**
   * Returns the object built under key 853848423, whose forwarded method has an empty body.
   */
  public final p_2 getLambda$853848423$app_release() {
    return emptyContent209;
  }
}
