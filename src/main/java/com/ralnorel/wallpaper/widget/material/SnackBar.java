/*
 * Builds a horizontal bar holding a text and a button in the constructor, and attaches it only
 * when show is called, at the bottom of the activity's content frame. Pressing the button runs the
 * caller's listener first and then detaches the bar. Nothing removes it on a timer, so it stays
 * until pressed.
 */
package com.ralnorel.wallpaper.widget.material;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dark bar at the bottom of the activity with a text and a button; the button runs the
 * listener and removes the bar.
 */
public class SnackBar {

    private final ViewGroup mContent;
    private final LinearLayout mLayout;

    public SnackBar(Activity activity, String text, String buttonText, final View.OnClickListener listener) {
        mContent = (ViewGroup) activity.findViewById(android.R.id.content);
        mLayout = new LinearLayout(activity);
        mLayout.setBackgroundColor(0xFF323232);
        mLayout.setGravity(Gravity.CENTER_VERTICAL);

        TextView txtText = new TextView(activity);
        txtText.setText(text);
        txtText.setTextColor(Color.WHITE);
        // A width of 0 with weight 1 lets the text take all the space the button leaves.
        mLayout.addView(txtText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        Button btnAction = new Button(activity);
        btnAction.setText(buttonText);
        btnAction.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onClick(v);
                mContent.removeView(mLayout);
            }
        });
        mLayout.addView(btnAction);
    }

    public void show() {
        // Call show once per bar: if mLayout already has a parent, addView throws
        // IllegalStateException.
        mContent.addView(mLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }
}
