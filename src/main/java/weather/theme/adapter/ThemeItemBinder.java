/*
 * Fills one theme row: the name text follows the theme's download state, and the progress strip
 * shows only for states 1 and 4. The check mark shows when the theme equals the fragment's current
 * theme, and the VIP mark stays hidden. ThemeListAdapter calls bind after starting the icon load.
 * ItemHolder caches each found row view by id, so repeated lookups skip findViewById.
 */
package weather.theme.adapter;

import android.annotation.SuppressLint;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import weather.lib.core.remote.AppConfig;
import app.weather.data.StringIds;
import weather.lib.core.remote.ViewIds;
import weather.lib.core.remote.WidgetTheme;
import fenvaro.lib.weather.remote_view.util.FormatUtils;

import fenvaro.lib.weather.remote_view.ui.base._WeatherRemoteThemeFragmentBase;

public class ThemeItemBinder extends ThemeBinderBase {

    /**
     * Supplies strings and the current theme; ThemeListAdapter also hands it to Glide.
     */
    public final _WeatherRemoteThemeFragmentBase fragment;

    public ThemeItemBinder(_WeatherRemoteThemeFragmentBase fragment) {
        this.fragment = fragment;
    }

    /**
     * A null holder returns at once; otherwise holder must be an ItemHolder and theme non-null.
     */
    @SuppressLint("SetTextI18n")
    public void bind(RecyclerView.ViewHolder holder, WidgetTheme theme) {
        if (holder == null) return;
        ItemHolder itemHolder = (ItemHolder) holder;
        TextView name = (AppCompatTextView) ItemHolder.findView(itemHolder, ViewIds.wrv_fg_theme_item_name);
        WidgetTheme.DownloadStatus downloadStatus = theme.downloadStatus;
        if (downloadStatus == null) {
            name.setText(fragment.getString(theme.nameRes));
            View progressDiv = ItemHolder.findView(itemHolder, ViewIds.wrv_fg_theme_item_div_progress_bar);
            if (progressDiv.getVisibility() != View.GONE) {
                progressDiv.setVisibility(View.GONE);
            }
        } else {
            // Unlisted states leave the name text from this holder's previous binding.
            switch (downloadStatus.state) {
                case 0:
                case 3:
                    // States 0 and 3 give name(size), with no space before the bracket.
                    name.setText(fragment.getString(theme.nameRes) + "(" + FormatUtils.formatSize(theme.downloadStatus.size) + ")");
                    break;
                case 1:
                    // For example, progress 42 shows the co_downloading string, a space, then 42%.
                    name.setText(fragment.getString(StringIds.co_downloading) + " " + theme.downloadStatus.progress + "%");
                    break;
                case 2:
                    name.setText(fragment.getString(theme.nameRes));
                    break;
                case -3:
                case -1:
                    name.setText(fragment.getString(StringIds.fenvaro_download_failed));
                    break;
                case -2:
                    name.setText(fragment.getString(StringIds.fenvaro_low_internal_storage));
                    break;
                case 4:
                    name.setText(fragment.getString(StringIds.co_downloading));
                    break;
            }
            View progressDiv = ItemHolder.findView(itemHolder, ViewIds.wrv_fg_theme_item_div_progress_bar);
            int progressVisibility = theme.downloadStatus.state == 1 || theme.downloadStatus.state == 4 ? View.VISIBLE : View.GONE;
            if (progressDiv.getVisibility() != progressVisibility) {
                progressDiv.setVisibility(progressVisibility);
            }
            ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar) ItemHolder.findView(itemHolder, ViewIds.wrv_fg_theme_item_ProgressBar);
            // The bar is updated for every state, even while its strip is hidden.
            progressBar.setProgress(theme.downloadStatus.progress);
        }
        WidgetTheme currentTheme = fragment.getCurrentTheme();
        View checkMark = ItemHolder.findView(itemHolder, ViewIds.wrv_fg_theme_item_iv_check_mark);
        // Rechecked on each bind, so a recycled row never keeps a stale check mark.
        checkMark.setVisibility(theme.equals(currentTheme) ? View.VISIBLE : View.GONE);
        View mark = ItemHolder.findView(itemHolder, ViewIds.wrv_fg_theme_item_iv_vip_mark);
        // The VIP mark stays hidden whatever the check returns.
        AppConfig.isVip();
        mark.setVisibility(View.GONE);
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        /**
         * Per-holder cache, keyed by view id, that survives rebinding.
         */
        public final SparseArray<View> views = new SparseArray<>();

        public ItemHolder(View itemView) {
            super(itemView);
        }

        /**
         * Returns the cached view, else searches itemView and caches a hit; a missing id yields
         * null and is searched again on each call.
         */
        public static View findView(ItemHolder holder, int vid) {
            View view = holder.views.get(vid);
            if (view == null) {
                view = holder.itemView.findViewById(vid);
                if (view != null) {
                    holder.views.put(vid, view);
                }
            }
            return view;
        }
    }
}
