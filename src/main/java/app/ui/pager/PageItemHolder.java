/*
 * Base class for the holders in a city page list. It adds a generation stamp, taken from the unit
 * settings change time when the holder is created, that subclasses check through syncGeneration.
 * It also declares the hooks the page controller calls: city index lookup, binding, attach state,
 * and the two kinds of update flags.
 */
package app.ui.pager;

import android.view.View;

import app.settings.SettingsStore;
import app.ui.popup.list.PageViewHolder;
import app.weather.data.WeatherData;

public abstract class PageItemHolder extends PageViewHolder {
    public long generation = SettingsStore.UnitSettings.lastChangeTime;
    public PageItemHolder(View itemView) {
        super(itemView);
    }

    // 单位设置变化后返回 true，并记录最新的变化时间
    public boolean syncGeneration() {
        if (generation != SettingsStore.UnitSettings.lastChangeTime) {
            generation = SettingsStore.UnitSettings.lastChangeTime;
            return true;
        }
        return false;
    }

    /**
     * The controller passes this index to cityPage.missingFlags before each bind.
     */
    public abstract int getCityIndex();

    public abstract void bind(ItemType item, int position, WeatherData city);

    public abstract void setAttached(boolean attached);

    public abstract void onRefreshFlags(int flags);

    public abstract void onPendingFlags(int flags);

    /**
     * Wraps the integer view type. The adapter returns it from getItemViewType and hands it to
     * createPageItemHolder; PageDiffCallback compares instances by identity, not by type value.
     */
    public static class ItemType {
        public final int type;
        public ItemType(int type) {
            this.type = type;
        }
    }
}
