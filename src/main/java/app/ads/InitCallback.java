/*
 * Reruns AdManager.onMainActivityCreate with the stored activity whenever notification settings
 * change; with no stored activity it does nothing.
 */
package app.ads;

import android.app.Activity;

import app.settings.SettingsStore;

public class InitCallback implements SettingsStore.NotificationSettings.NotificationSettingsListener {
    @Override
    public void onNotificationSettingsChange() {
        Activity current = AdManager.currentActivity;
        if (current != null) {
            AdManager.onMainActivityCreate(current);
        }
    }
}
