/*
 * Places the list through scrollToPositionWithOffset so the reported item is centered, shifting it
 * by a fraction of an item width as the page offset grows.
 */
package app.ui.link;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scrolls a list of equally wide items so that the item of the reported page position sits in the
 * middle of the list, moving along with the page offset.
 */
public class RecyclerScrollLink extends ScrollLink {

    public final RecyclerView recyclerView;

    public RecyclerScrollLink(ScrollLinkHelper helper, RecyclerView recyclerView) {
        super(helper);
        this.recyclerView = recyclerView;
    }

    @Override
    public void scrollTo(int position, float positionOffset) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Without a LinearLayoutManager (this also covers a null one) or any laid-out child, there
        // is nothing to measure or scroll.
        if (!(layoutManager instanceof LinearLayoutManager) || recyclerView.getChildCount() == 0) {
            return;
        }
        View item = layoutManager.findViewByPosition(position);
        if (item == null) {
            // When the target item is not attached, the first child's width stands in, which holds
            // as long as all items are equally wide.
            item = recyclerView.getChildAt(0);
        }
        int itemWidth = item.getWidth();
        // A zero width means the item is not measured yet.
        if (itemWidth == 0) {
            return;
        }
        // Offset of the item's start edge from the list's start edge. Example: a 1080 px list, 216
        // px items and offset 0.5 give 432 - 108 = 324. The layout manager closes any gap at either
        // end of the list.
        int offset = (recyclerView.getWidth() - itemWidth) / 2 - Math.round(itemWidth * positionOffset);
        ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, offset);
    }
}
