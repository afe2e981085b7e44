/*
 * Keeps an image button round by replacing any background colour it is given with an oval
 * GradientDrawable; the one-argument constructor delegates to the two-argument one.
 */
package com.ralnorel.wallpaper.widget.material;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * A round image button: its background is always an oval of the background colour.
 */
public class ButtonFloat extends ImageButton {

    public ButtonFloat(Context context) {
        this(context, null);
    }

    public ButtonFloat(Context context, AttributeSet attrs) {
        super(context, attrs);
        Drawable background = getBackground();
        // A plain colour from the layout becomes the oval's fill; any other drawable, or none,
        // gives dark grey.
        setBackgroundColor(background instanceof ColorDrawable
                ? ((ColorDrawable) background).getColor() : Color.DKGRAY);
    }

    @Override
    public void setBackgroundColor(int color) {
        GradientDrawable oval = new GradientDrawable();
        oval.setShape(GradientDrawable.OVAL);
        oval.setColor(color);
        // setBackgroundDrawable is the older name of setBackground, so the oval replaces the whole
        // background.
        setBackgroundDrawable(oval);
    }

    public void setDrawableIcon(Drawable icon) {
        setImageDrawable(icon);
    }
}
