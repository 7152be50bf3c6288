/*
 * Wraps one list row, caching the child views it looks up by id and passing row clicks to a
 * listener that receives the holder itself, so the listener can read the holder's adapter position
 * and fields.
 */
package app.ui.popup.list;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * List holder shared by the adapters. Child views are looked up once and kept by id; the Object
 * fields carry whatever the owning adapter or page binds to the row.
 */
public class PageViewHolder extends RecyclerView.ViewHolder {

    public Object item;
    public Object boundItem;
    public Object data;
    public Object extra;
    public Object binding;
    public Object dailyAdapter;
    public Object hourlyAdapter;

    private final SparseArray<View> views = new SparseArray<>();

    public PageViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Looks up viewId at once, so the first bind finds it cached.
     */
    public PageViewHolder(@NonNull View itemView, int viewId) {
        super(itemView);
        findView(viewId);
    }

    /**
     * Returns the child with this id, or null when the row has none.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            // Only views that are found get cached; a missing id is searched again on every call.
            if (view != null) {
                views.put(id, view);
            }
        }
        // The cast is unchecked: asking for the wrong view type fails with ClassCastException
        // where the caller assigns the result.
        return (T) view;
    }

    /**
     * Clicks on the row go to listener.
     */
    public void setItemClickListener(final ItemClickListener listener) {
        // Replaces any click listener the row had before.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(PageViewHolder.this);
            }
        });
    }

    public interface ItemClickListener {
        void onItemClick(PageViewHolder holder);
    }
}
