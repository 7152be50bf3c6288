/*
 * An AdManager.AdDismissListener tied to one DatasourceSettingsItem through this$0. Its a() asks
 * AdManager to show an interstitial, passing true and a new DatasourceSettingsItem$c$a built
 * around this listener.
 */
package fenvaro.lib.weather.base.base_settings;

import app.ads.AdManager;

/**
 * Listener that the rewarded video dialog of DatasourceSettingsItem reports to (under the name
 * AdManager uses for it). The dialog calls this$0.applySettings() when the reward is earned and
 * this$0.jumpMainFragment() when the video closes after it; a(), when no video could be loaded
 * or shown.
 */
public class DatasourceSettingsItem$c implements AdManager.AdDismissListener {
    /**
     * The row that created this listener; watchVideo builds a new listener for every video
     * request.
     */
    public final DatasourceSettingsItem this$0;

    public DatasourceSettingsItem$c(DatasourceSettingsItem this$0) {
        this.this$0 = this$0;
    }

    /**
     * No video: an interstitial is shown in its place; when none can be shown either, AdManager
     * switches the source through the callback at once.
     */
    public void a() {
        AdManager.showInterstitialAd(new DatasourceSettingsItem$c$a(this), true);
    }
}
