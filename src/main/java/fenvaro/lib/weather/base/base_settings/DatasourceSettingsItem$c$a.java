/*
 * An AdManager.SettingsCallback that only keeps a final reference to the DatasourceSettingsItem$c
 * that creates it and adds no behaviour of its own over its superclass.
 */
package fenvaro.lib.weather.base.base_settings;

import app.ads.AdManager;

/**
 * Callback handed to AdManager.showInterstitialAd by DatasourceSettingsItem$c.a(); when no
 * interstitial is shown, AdManager applies this$1.this$0's source and opens the main page.
 */
public class DatasourceSettingsItem$c$a extends AdManager.SettingsCallback {
    public final DatasourceSettingsItem$c this$1;

    public DatasourceSettingsItem$c$a(DatasourceSettingsItem$c this$1) {
        this.this$1 = this$1;
    }
}
