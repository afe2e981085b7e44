/*
 * Rebuilds its rounded-rectangle outline whenever its size changes and clips each draw to it, so
 * everything the ImageView paints is cut at the corners.
 */
package com.ralnorel.wallpaper.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView clipped to a rectangle with rounded corners (8dp).
 */
public class CornerImageView extends ImageView {

    private final Path mPath = new Path();

    public CornerImageView(Context context) {
        super(context);
    }

    public CornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Converts 8dp to pixels: at density 3.0 this gives a 24px radius.
        float radius = 8 * getResources().getDisplayMetrics().density;
        mPath.reset();
        mPath.addRoundRect(new RectF(0, 0, w, h), radius, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clipping before super.onDraw means the image is painted only inside the path.
        canvas.clipPath(mPath);
        super.onDraw(canvas);
    }
}
