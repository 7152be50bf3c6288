/*
 * Serves drawables by resource id: cached decodes at most one instance per id, load builds a
 * mutable copy of that instance, and getDrawable and preload are an alias and a warm-up over those
 * two.
 */
package app.resources.drawable;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;

/**
 * Drawable cache of the UI component module, keyed by resource id and filled from
 * AppConfig.application. The cached drawables are never handed out: load returns a mutated copy
 * each time, so a caller changing alpha, bounds or a colour filter changes only its own copy.
 * Code clearing the cache locks on it.
 */
public final class DrawableLoader {

    private DrawableLoader() {
    }

    public static final SparseArray<Drawable> cache = new SparseArray<>();

    private static Drawable cached(int resId) {
        // SparseArray is not thread-safe; with the lock, two threads asking for a new id at the
        // same moment decode it only once.
        synchronized (cache) {
            Drawable drawable = cache.get(resId);
            if (drawable == null) {
                // Needs AppConfig.application to be set first.
                drawable = ContextCompat.getDrawable(AppConfig.application, resId);
                cache.put(resId, drawable);
            }
            return drawable;
        }
    }

    public static Drawable load(int resId) {
        // newDrawable with the application's resources, then mutate, gives the copy state of its
        // own.
        return cached(resId).getConstantState().newDrawable(AppConfig.application.getResources()).mutate();
    }

    public static Drawable getDrawable(int resId) {
        return load(resId);
    }

    /**
     * Decodes the drawables into the cache so later loads are quick.
     */
    public static void preload(int... resIds) {
        for (int resId : resIds) {
            cached(resId);
        }
    }
}
