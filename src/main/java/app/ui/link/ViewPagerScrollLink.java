/*
 * Links a ViewPager2 into a ScrollLinkHelper: its page callback sends positions out, and scrollTo
 * takes them in.
 */
package app.ui.link;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Reports every scroll of a ViewPager2 to the other links, and when enabled shows the page
 * another link reports.
 */
public class ViewPagerScrollLink extends ScrollLink {

    public final ViewPager2 viewPager;

    public ViewPagerScrollLink(ScrollLinkHelper helper, ViewPager2 viewPager) {
        super(helper);
        this.viewPager = viewPager;
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Every scroll frame is reported, whether or not this link is enabled; enabled
                // only decides whether the link follows the others.
                ViewPagerScrollLink.this.helper.dispatchScroll(ViewPagerScrollLink.this, position, positionOffset);
            }
        });
    }

    @Override
    public void scrollTo(int position, float positionOffset) {
        // Only a page change is applied, and without animation; positionOffset is ignored, so this
        // pager shows whole pages only.
        if (viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position, false);
        }
    }
}
