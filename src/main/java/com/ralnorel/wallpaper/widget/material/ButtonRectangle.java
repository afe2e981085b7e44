/*
 * A plain Button subclass that adds no behaviour, so it acts exactly like Button in layouts and
 * code.
 */
package com.ralnorel.wallpaper.widget.material;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonRectangle extends Button {

    public ButtonRectangle(Context context) {
        super(context);
    }

    public ButtonRectangle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
