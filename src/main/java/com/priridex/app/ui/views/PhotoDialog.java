/*
 * Bottom-docked dialog with camera, gallery and cancel buttons. build creates the dialog and wires
 * all three buttons to onClick. onClick closes the dialog and, for camera or gallery, passes 1 or
 * 2 to the listener. The setters and show act on the dialog that build made, and the setters
 * return this for chaining.
 */
package com.priridex.app.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.priridex.app.R;

/**
 * Bottom sheet that offers where a photo comes from: 1 camera, 2 gallery, or cancel. build() must
 * run before the setters, as with MyAlertDialog.
 */
public class PhotoDialog implements View.OnClickListener {

    /** Gets the option picked: 1 camera, 2 gallery. */
    public interface OnClickListener {
        void onPhotoOptionSelected(int id);
    }

    private final Context context;
    /**
     * Null until build runs.
     */
    private Dialog dialog;
    private OnClickListener clickListener;

    public PhotoDialog(Context context) {
        this.context = context;
    }

    public PhotoDialog build() {
        View view = LayoutInflater.from(context).inflate(R.layout.photo_dialog_layout, null);
        view.findViewById(R.id.photo_dialog_camera).setOnClickListener(this);
        view.findViewById(R.id.photo_dialog_gallery).setOnClickListener(this);
        view.findViewById(R.id.photo_dialog_cancel).setOnClickListener(this);
        dialog = new Dialog(context);
        // Must come before setContentView, since Android only accepts window features before
        // content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Set after the content, so the sheet spans the full width and is only as tall as its
        // buttons.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public PhotoDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public PhotoDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public PhotoDialog setClickListener(OnClickListener listener) {
        clickListener = listener;
        return this;
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Every button closes the dialog, even when no listener is set.
        dialog.dismiss();
        int id = v.getId();
        if (clickListener == null || id == R.id.photo_dialog_cancel) {
            return;
        }
        // Only camera and gallery can reach this point, so any id other than the camera's means
        // the gallery.
        clickListener.onPhotoOptionSelected(id == R.id.photo_dialog_camera ? 1 : 2);
    }
}
