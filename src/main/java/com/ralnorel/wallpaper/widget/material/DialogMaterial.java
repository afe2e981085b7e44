/*
 * Wraps an AlertDialog.Builder: the constructor sets the title and message, the add methods
 * register buttons, and show builds and displays a dialog, so buttons added after show do not
 * appear on it.
 */
package com.ralnorel.wallpaper.widget.material;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * An AlertDialog with a title, a message, a cancel and an accept button; both buttons close it.
 */
public class DialogMaterial {

    private final AlertDialog.Builder mBuilder;
    private View.OnClickListener mAcceptListener;

    public DialogMaterial(Context context, String title, String message) {
        mBuilder = new AlertDialog.Builder(context).setTitle(title).setMessage(message);
    }

    public void addCancelButton(String text) {
        mBuilder.setNegativeButton(text, null);
    }

    public void addAcceptButton(String text) {
        mBuilder.setPositiveButton(text, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener is read when the button is pressed, not when it is added, so it may
                // be set before or after addAcceptButton; it receives the dialog's positive Button
                // as its view.
                mAcceptListener.onClick(((AlertDialog) dialog).getButton(which));
            }
        });
    }

    public void setOnAcceptButtonClickListener(View.OnClickListener listener) {
        mAcceptListener = listener;
    }

    public void show() {
        mBuilder.show();
    }
}
