/*
 * Handles the confirm button of the delete dialog by asking for write access to external storage,
 * with the save-drawing rationale shown, and handing the answer to a DeletePermissionListener that
 * reads this object's path, position and view reference.
 */
package com.velteto.letsdraw.gallery;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;

import com.velteto.letsdraw.R;
import com.velteto.utils.permissions.PermissionsUtil;

import java.lang.ref.WeakReference;

class DeleteClickListener implements DialogInterface.OnClickListener {
    /**
     * Held weakly so a pending dialog does not keep the slide show alive; the field is untyped, so
     * every reader casts what it gets back.
     */
    final WeakReference viewRef;
    final String imagePath;
    final int position;

    DeleteClickListener(SlideShowView slideShowView, WeakReference<SlideShowView> viewRef, String imagePath, int position) {
        this.viewRef = viewRef;
        this.imagePath = imagePath;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        SlideShowView view = (SlideShowView) this.viewRef.get();
        if ((view != null) && (view.activity != null)) {
            Activity activity = (Activity) view.activity.get();
            if (activity != null) {
                String reason = activity.getString(R.string.save_drawing_rational);
                PermissionsUtil.requestPermission(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, reason, new DeletePermissionListener(this));
            }
        }
    }
}
