/*
 * Base of the links a ScrollLinkHelper keeps in step; each subclass brings its own kind of view to
 * a page position.
 */
package app.ui.link;

/**
 * One view's side of a ScrollLinkHelper. Only an enabled link follows the scrolling of the others.
 */
public abstract class ScrollLink {

    public final ScrollLinkHelper helper;

    /**
     * Starts false, so a new link follows nothing until it is enabled.
     */
    public boolean enabled;

    public ScrollLink(ScrollLinkHelper helper) {
        this.helper = helper;
    }

    /**
     * Brings this link's view to the page position another link reported.
     */
    public abstract void scrollTo(int position, float positionOffset);
}
