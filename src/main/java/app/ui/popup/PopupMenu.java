/*
 * Builds a dropdown popup whose card holds one clickable row per entry, either a caller-supplied
 * view or an inflated icon-and-title row. Each row's click handler drops throttled taps, passes
 * the entry id to the optional itemClickListener, and dismisses the popup unless the listener
 * returns false. The constructor adds every row before measureWidth runs, because the width is
 * taken from the measured rows.
 */
package app.ui.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.cardview.widget.CardView;

import app.resources.drawable.IdResources;
import app.res.LayoutRes;
import app.ui.binding3.CardBinding;
import app.ui.binding3.MenuItemBinding;
import ui.pool.ViewUtils;

import java.util.ArrayList;

public class PopupMenu {

    public final Activity activity;
    public final PopupWindow popupWindow;
    public final CardBinding menuContent;
    public OnItemClickListener itemClickListener;

    public PopupMenu(Activity activity, ArrayList<MenuItem> entries) {
        this.activity = activity;

        LayoutInflater layoutInflater = activity.getLayoutInflater();
        // The root of this layout is cast to CardView below, so the layout must have a card at its
        // root.
        View view = layoutInflater.inflate(LayoutRes._base_view_popup_menu, null, false);
        int containerId = IdResources.base_menu_div_item;
        LinearLayout container = view.findViewById(containerId);
        // No rows can be added without the container, so the constructor throws and names the
        // missing resource ID.
        if (container == null) {
            String resourceName = view.getResources().getResourceName(containerId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        menuContent = new CardBinding((CardView) view, container);

        for (MenuItem e : entries) {
            View contentView = e.customView;

            if (contentView == null) {
                MenuItemBinding menuItemBinding = MenuItemBinding.inflate(layoutInflater, menuContent.container, false);
                menuItemBinding.icon.setImageResource(e.iconRes);
                menuItemBinding.title.setText(e.title);
                contentView = menuItemBinding.root;
            }

            // The -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so each row spans the
            // card and keeps its own height.
            menuContent.container.addView(contentView, -1, -2);

            // Copied into a local so the anonymous listener captures this entry's id.
            int id = e.id;
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ViewUtils.isThrottled()) {
                        return;
                    }

                    // With no listener set, a click dismisses the menu; a listener that returns
                    // false keeps it open.
                    boolean dismiss = true;
                    if (itemClickListener != null) {
                        dismiss = itemClickListener.onItemClick(PopupMenu.this, id, v);
                    }

                    if (dismiss) {
                        // popupWindow is assigned only after this loop, but clicks arrive after
                        // the constructor has returned, so the field is set by then.
                        popupWindow.dismiss();
                    }
                }
            });
        }

        // The width of 400 is a placeholder that measureWidth replaces at the end of the
        // constructor.
        popupWindow = new PopupWindow(menuContent.card, 400, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

        measureWidth();
    }

    /**
     * The width is the larger of one third of the screen width and the widest row measured without
     * constraint; for example, on a 1080-pixel screen (1080 * 0.333 = 359.64, truncated to 359)
     * rows narrower than 359 pixels give a width of 359.
     */
    public final void measureWidth() {
        int width = 0;

        WindowManager wm = (WindowManager) activity.getSystemService(activity.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int mW = dm.widthPixels;

        width = (int) (mW * 0.333f);

        LinearLayout container = menuContent.container;
        int countC = container.getChildCount();
        for (int i = 0; i < countC; i++) {
            View view = container.getChildAt(i);
            // An UNSPECIFIED spec of size 0 lets each row report its natural width, unaffected by
            // the popup's current width.
            int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(measureSpec, measureSpec);
            width = Math.max(view.getMeasuredWidth(), width);
        }

        popupWindow.setWidth(width);
    }

    public interface OnItemClickListener {
        boolean onItemClick(PopupMenu menu, int id, View view);
    }

    /**
     * The id is handed back to the click listener; a non-null customView replaces the default
     * icon-and-title row, and title and iconRes are then not used.
     */
    public static class MenuItem {

        public final int id;
        public final String title;
        public final int iconRes;
        public final View customView;


        public MenuItem(int id, View customView) {
            this.id = id;
            this.title = null;
            this.iconRes = 0;
            this.customView = customView;
        }

        public MenuItem(int id, String title, int iconRes) {
            this.id = id;
            this.title = title;
            this.iconRes = iconRes;

            this.customView = null;
        }
    }
}
