/*
 * Relays each reported position synchronously, inside the dispatchScroll call, to the links stored
 * in the map.
 */
package app.ui.link;

import android.view.View;

import java.util.HashMap;

/**
 * Keeps scrolling views in step. Each view is registered in links under itself; when one of them
 * scrolls, its link hands the page position on to every other link that is enabled.
 */
public class ScrollLinkHelper {

    public final HashMap<View, ScrollLink> links = new HashMap<>();

    /**
     * position and positionOffset are a page position as ViewPager2 reports it: page 3 scrolled a
     * quarter of the way to page 4 is (3, 0.25).
     */
    public void dispatchScroll(ScrollLink source, int position, float positionOffset) {
        // HashMap order is unspecified, so the links are called in no fixed order.
        for (ScrollLink link : links.values()) {
            // The source is skipped so that no link is asked to follow its own scroll.
            if (link != source && link.enabled) {
                link.scrollTo(position, positionOffset);
            }
        }
    }
}
