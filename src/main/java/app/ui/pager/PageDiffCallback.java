/*
 * Tells DiffUtil how the controller's current item list differs from a new list. Both item and
 * content checks use reference identity, so an item counts as unchanged only when the same
 * ItemType object appears in both lists; an equal but newly created object is treated as a
 * different item. The old list is read live from pager.items, so that list must stay unchanged
 * until the diff has been computed.
 */
package app.ui.pager;

import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;

public class PageDiffCallback extends DiffUtil.Callback {
    public final PageListController pager;
    public final ArrayList newList;

    public PageDiffCallback(PageListController pager, ArrayList newList) {
        this.pager = pager;
        this.newList = newList;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return pager.items.get(oldItemPosition) == newList.get(newItemPosition);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return pager.items.get(oldItemPosition) == newList.get(newItemPosition);
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public int getOldListSize() {
        return pager.items.size();
    }
}
