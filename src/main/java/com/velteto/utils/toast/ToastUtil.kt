package com.velteto.utils.toast

import android.content.Context
import android.view.Gravity
import android.widget.Toast

object ToastUtil {

    /**
     * Shows [text] as a short toast in the middle of the screen.
     */
    fun showTextCenteredToast(text: String, context: Context) {
        val toast = Toast.makeText(context, text, Toast.LENGTH_SHORT)
        // On Android 11 and later, text toasts ignore setGravity and show at the default place.
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }
}
