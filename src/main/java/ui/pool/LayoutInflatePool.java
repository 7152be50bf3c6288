/*
 * Keeps views inflated from one layout resource against a fixed parent, asking ObjectPool to
 * prepare at least one view even when initCount is below 1; each view comes from
 * ViewUtils.inflate, which does not attach it to parent.
 */
package ui.pool;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * LayoutInflate缓存池, 在后台线程预先inflate {@link #layoutRes} 对应的布局
 */
public class LayoutInflatePool extends ObjectPool<View> {

    public final LayoutInflater inflater;

    public final int layoutRes;

    public final ViewGroup parent;

    public LayoutInflatePool(int layoutRes, ViewGroup parent, int initCount) {
        this.layoutRes = layoutRes;
        this.parent = parent;
        this.inflater = LayoutInflater.from(parent.getContext());
        this.prepare(initCount < 1 ? 1 : initCount);
    }

    @Override
    public View createItem() {
        return ViewUtils.inflate(inflater, parent, layoutRes);
    }
}
