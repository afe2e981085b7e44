/*
 * Keeps one inflated row view and resolves four children from it lazily: a name text, a thumbnail,
 * a source icon and a star icon. Each getter searches base by id on its first call and stores the
 * result in its own field. Callers then reuse that reference without searching again. Base is
 * fixed at construction, and every lookup depends on it being non-null.
 */
package com.ralnorel.wallpaper.wrapper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnorel.wallpaper.R;

public class DevianartWrapper {
    private View base = null;

    private ImageView img_article_thumbnail = null;
    private TextView txt_article_name = null;
    private ImageView img_source_type = null;
    private ImageView img_action_star = null;

    public DevianartWrapper(View base) {
        this.base = base;
    }

    /**
     * A null field means not looked up yet, so an id missing from the row layout is searched again
     * on every call.
     */
    public TextView getTxtArticleName() {
        if (txt_article_name == null) {

            txt_article_name =
                    (TextView) base.findViewById(R.id.txt_article_name);
        }

        return txt_article_name;
    }

    public ImageView getImageArticleThumb() {
        if (img_article_thumbnail == null) {
            img_article_thumbnail = (ImageView)
                    base.findViewById(R.id.img_article_thumbnail);
        }

        return img_article_thumbnail;
    }

    public ImageView getImageSourceType() {
        if (img_source_type == null) {
            img_source_type = (ImageView)
                    base.findViewById(R.id.img_source_type);
        }

        return img_source_type;
    }

    /**
     * Casts the found view to ImageView. A different view type under that id would throw on the
     * first call.
     */
    public ImageView getImageStar() {
        if (img_action_star == null) {
            img_action_star = (ImageView)
                    base.findViewById(R.id.img_action_star);
        }

        return img_action_star;
    }
}
