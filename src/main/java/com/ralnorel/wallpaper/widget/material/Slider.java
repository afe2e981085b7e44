package com.ralnorel.wallpaper.widget.material;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A SeekBar whose value runs from min to max (progress = value - min), as ProgressBar.setMin
 * only exists from API 26.
 */
public class Slider extends SeekBar {

    private int iMin;
    private boolean bShowNumberIndicator;

    public interface OnValueChangedListener {
        void onValueChanged(int value);
    }

    public Slider(Context context) {
        super(context);
    }

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setMax(int max) {
        super.setMax(max - iMin);
    }

    /**
     * Keeps the current value while moving the minimum.
     */
    @Override
    public void setMin(int min) {
        int value = getValue();
        int max = getMax() + iMin;
        iMin = min;
        super.setMax(max - min);
        setValue(value);
    }

    public void setValue(int value) {
        setProgress(value - iMin);
    }

    public int getValue() {
        return getProgress() + iMin;
    }

    /**
     * When on, the thumb's content description shows the current value as it changes.
     */
    public void setShowNumberIndicator(boolean show) {
        bShowNumberIndicator = show;
    }

    public void setOnValueChangedListener(final OnValueChangedListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (bShowNumberIndicator)
                    setContentDescription(String.valueOf(getValue()));
                listener.onValueChanged(getValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
