/*
 * When write access is granted, deletes the confirmed image file, then removes its entry from the
 * slide show's list and refreshes the pager.
 */
package com.velteto.letsdraw.gallery;

import android.Manifest;

import com.velteto.utils.file.FileUtils;
import com.velteto.utils.permissions.PermissionsUtil;

import java.util.Map;

class DeletePermissionListener implements PermissionsUtil.PermissionRequestListener {
    final DeleteClickListener clickListener;

    DeletePermissionListener(DeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onPermissionResponse(Map<String, Boolean> map) {
        try {
            // Boolean.TRUE.equals treats a missing or null entry as denied, so nothing is deleted
            // in that case.
            if (Boolean.TRUE.equals(map.get(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                FileUtils.deleteFile(clickListener.imagePath);
                SlideShowView view = (SlideShowView) clickListener.viewRef.get();
                // If the view has been collected, the file is still deleted and only the list
                // update is skipped.
                if (view != null) {
                    view.images.remove(clickListener.position);
                    view.adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
