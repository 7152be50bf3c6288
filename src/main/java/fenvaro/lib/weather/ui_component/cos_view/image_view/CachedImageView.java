/*
 * Routes resource images through DrawableLoader.load instead of the framework's own decoding.
 * Every other way of setting an image works as it does in AppCompatImageView.
 */
package fenvaro.lib.weather.ui_component.cos_view.image_view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.resources.drawable.DrawableLoader;

/**
 * Image view whose image resources come from the DrawableLoader cache, so a resource decoded once
 * (or preloaded) is not decoded again. Each view gets its own copy of the drawable.
 */
public class CachedImageView extends AppCompatImageView {

    public CachedImageView(Context context) {
        super(context);
    }

    public CachedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CachedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageResource(int resId) {
        // 0 clears the image, as in ImageView.
        if (resId == 0) {
            super.setImageResource(0);
            return;
        }
        // The loaded drawable is set directly, so the image view never decodes the resource
        // itself.
        setImageDrawable(DrawableLoader.load(resId));
    }
}
