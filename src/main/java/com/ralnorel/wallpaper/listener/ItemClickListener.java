/*
 * Callback that hands the model of a clicked item to its receiver.
 */
package com.ralnorel.wallpaper.listener;

import com.ralnorel.wallpaper.model.DevianartModel;

public interface ItemClickListener {
    void onItemClick(DevianartModel item);
}
