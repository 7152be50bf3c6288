/*
 * Keeps the rows in its own items list and updates the RecyclerView either all at once or row by
 * row through DiffUtil; subclasses create and bind the views and read rows with getItem. The
 * remaining methods are other names for the two setItems forms.
 */
package app.ui.popup.list;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of items of type T. setItems(list) replaces the whole list; the forms that
 * take a boolean update only the rows that changed, comparing items by reference, and the boolean
 * says whether moved items are detected.
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Changing items directly needs a matching notify call, or the list and the views disagree.
     */
    public final ArrayList<T> items = new ArrayList<>();

    @Override
    public int getItemCount() {
        return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public void setItems(List<? extends T> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void setItems(List<? extends T> list, boolean detectMoves) {
        // Copies of both lists: the diff reads these, so clearing items below can't change what it
        // compares.
        final ArrayList<T> oldItems = new ArrayList<>(items);
        final ArrayList<T> newItems = new ArrayList<>(list);
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldItems.size();
            }

            @Override
            public int getNewListSize() {
                return newItems.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                return oldItems.get(oldItemPosition) == newItems.get(newItemPosition);
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                // Same reference also counts as same contents, so an item changed in place is not
                // rebound.
                return oldItems.get(oldItemPosition) == newItems.get(newItemPosition);
            }
        }, detectMoves);
        items.clear();
        items.addAll(newItems);
        // items already holds the new list here, so the bind calls this dispatch causes read the
        // new rows. Old [A, B, C] and new [A, C, D] remove B and insert D, while A and C keep
        // their rows.
        result.dispatchUpdatesTo(this);
    }

    public void replaceAll(List<? extends T> list) {
        setItems(list);
    }

    public void submitItems(List<? extends T> list, boolean detectMoves) {
        setItems(list, detectMoves);
    }

    public void updateItems(List<? extends T> list, boolean detectMoves) {
        setItems(list, detectMoves);
    }

    public void setData(ArrayList<T> list, boolean detectMoves) {
        setItems(list, detectMoves);
    }
}
