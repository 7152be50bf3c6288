/*
 * A ThemeListItem with a null theme is a title row, view type 1 at full width; any other is a
 * theme row, type 2 in one column. Attaching installs the grid layout manager and stores the
 * RecyclerView that the click handlers need to map views to positions; detaching clears it. Theme
 * rows load their icon with Glide, then delegate to the owner's ThemeItemBinder. items is never
 * changed here, so callers fill it and send change notifications.
 */
package weather.theme.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.res.LayoutRes;
import weather.lib.core.remote.ViewIds;
import weather.lib.core.remote.WidgetTheme;

import fenvaro.lib.weather.remote_view.ui.base._WeatherRemoteThemeFragmentBase;

import java.util.ArrayList;

/**
 * Two-column grid of section titles and themes. Binding and clicks go to the owner fragment.
 */
public abstract class ThemeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Receives theme clicks and menu requests; its mWeatherRemoteThemeFragmentUiHelper must be a
     * ThemeItemBinder or theme rows fail to bind.
     */
    public final _WeatherRemoteThemeFragmentBase owner;
    /**
     * Null until attached and after detach, which makes findViewHolder return null and both click
     * handlers ignore input.
     */
    public RecyclerView recyclerView;
    /**
     * Shared by onClick and onLongClick, so a long click just after a click is also rejected.
     */
    public long lastClickTime;
    // Section titles span the whole row, themes take one of the two columns.
    public final GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            return items.get(position).theme == null ? 2 : 1;
        }
    };
    public final ArrayList<ThemeListItem> items = new ArrayList<>();

    public ThemeListAdapter(_WeatherRemoteThemeFragmentBase owner) {
        this.owner = owner;
    }

    // A click within 250 ms of the previous one counts as a repeated click.
    public final boolean isFastClick() {
        long _t = System.currentTimeMillis();
        // Last 1000 and now 1200 gives a 200 gap, a repeat; a gap of 0 or below, or the first call
        // with last at 0, is not. The time is stored either way, so taps 200 ms apart keep being
        // rejected.
        if (_t - lastClickTime < 250 && _t - lastClickTime > 0) {
            lastClickTime = _t;
            return true;
        }
        lastClickTime = _t;
        return false;
    }

    /**
     * Linear scan returning the first theme row whose id equals id, or -1; title rows are skipped
     * and every theme's id must be non-null.
     */
    public int findPositionById(String id) {
        for (int _i = 0; _i < items.size(); _i++) {
            WidgetTheme _theme = items.get(_i).theme;
            if (_theme != null && _theme.id.equals(id)) {
                return _i;
            }
        }
        return -1;
    }

    public RecyclerView.ViewHolder findViewHolder(int pos) {
        return recyclerView == null ? null : recyclerView.findViewHolderForAdapterPosition(pos);
    }

    public WidgetTheme getTheme(int pos) {
        return items.get(pos).theme;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).theme == null ? 1 : 2;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // Two spans, matching the 2 and 1 returned by spanSizeLookup; any layout manager already
        // set is replaced.
        GridLayoutManager _layoutManager = new GridLayoutManager(recyclerView.getContext(), 2, RecyclerView.VERTICAL, false);
        _layoutManager.setSpanSizeLookup(spanSizeLookup);
        this.recyclerView.setLayoutManager(_layoutManager);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThemeListItem _item = items.get(position);
        WidgetTheme _theme = _item.theme;
        if (_theme == null) {
            String _title = _item.title;
            ThemeItemBinder.ItemHolder _holder = (ThemeItemBinder.ItemHolder) holder;
            AppCompatTextView textView = (AppCompatTextView) ThemeItemBinder.ItemHolder.findView(_holder, ViewIds.wrv_fg_theme_item_title);
            textView.setText(_title);
        } else {
            ThemeItemBinder _binder = (ThemeItemBinder) owner.mWeatherRemoteThemeFragmentUiHelper;
            AppCompatImageView iconView = (AppCompatImageView) ThemeItemBinder.ItemHolder.findView((ThemeItemBinder.ItemHolder) holder, ViewIds.wrv_fg_theme_item_icon);
            // An empty or null iconUrl loads the bundled iconRes directly.
            if (TextUtils.isEmpty(_theme.iconUrl)) {
                Fragment fragment = _binder.fragment;
                Glide.with(fragment)
                        .load(_theme.iconRes)
                        .into(iconView);
            } else {
                // Remote icon, with the bundled icon as placeholder and error image
                Fragment fragment = _binder.fragment;
                Glide.with(fragment)
                        .asDrawable()
                        .load(_theme.iconUrl)
                        .error(_theme.iconRes)
                        .placeholder(_theme.iconRes)
                        .into(iconView);
            }
            // Text, progress and marks are set by the binder after the icon load starts.
            _binder.bind(holder, _theme);
        }
    }

    @Override
    public void onClick(View v) {
        // The debounce check runs first, so even a tap later ignored for another reason updates
        // lastClickTime.
        if (isFastClick()) {
            return;
        }
        if (recyclerView == null) {
            return;
        }
        // A view that is no longer bound to a position yields -1 and is ignored.
        int _pos = recyclerView.getChildAdapterPosition(v);
        if (_pos < 0 || _pos >= getItemCount()) {
            return;
        }
        WidgetTheme _theme = items.get(_pos).theme;
        if (_theme == null) {
            return;
        }
        WidgetTheme.DownloadStatus _status = _theme.downloadStatus;
        // No status or state 2 opens the theme; any other state, for example 1, opens the item
        // menu instead.
        if (_status == null || _status.state == 2) {
            owner.onThemeClickImp(_theme);
        } else {
            owner.showItemMenu(v, _pos, _theme);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder _holder = null;
        if (viewType == 1) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(
                            LayoutRes.wrv_fragment_widget_theme_rv_title,
                            parent,
                            false);
            _holder = new ThemeItemBinder.ItemHolder(itemView);
        } else if (viewType == 2) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(
                            LayoutRes.wrv_fragment_widget_theme_rv_item,
                            parent,
                            false);
            _holder = new ThemeItemBinder.ItemHolder(itemView);
            // One adapter-wide listener resolves the position at click time, so moved rows still
            // map correctly; title rows get no listeners.
            _holder.itemView.setOnClickListener(this);
            _holder.itemView.setOnLongClickListener(this);
        } else {
            throw new IllegalStateException("viewType 是未知的类型：" + viewType);
        }
        return _holder;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // A detach from a different RecyclerView keeps the stored one.
        if (this.recyclerView == recyclerView) {
            this.recyclerView = null;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Fast or detached long clicks return false, leaving the event unconsumed; bad positions
        // and title rows return true and do nothing.
        if (isFastClick()) {
            return false;
        }
        if (recyclerView == null) {
            return false;
        }
        int _pos = recyclerView.getChildAdapterPosition(v);
        if (_pos < 0 || _pos >= getItemCount()) {
            return true;
        }
        WidgetTheme _theme = items.get(_pos).theme;
        if (_theme == null) {
            return true;
        }
        // Unlike onClick, the menu opens whatever the download state.
        owner.showItemMenu(v, _pos, _theme);
        return true;
    }

    /**
     * A title row when theme is null; the one-argument constructor always builds one.
     */
    public static class ThemeListItem {
        public final String title;
        public final WidgetTheme theme;

        public ThemeListItem(String title) {
            this.title = title;
            theme = null;
        }

        public ThemeListItem(String title, WidgetTheme theme) {
            this.title = title;
            this.theme = theme;
        }
    }
}
