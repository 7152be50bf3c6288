/*
 * Callback that TextScaleBroadcaster.notifyRunnable invokes for each registered listener.
 */
package app.ui.textscale;

public interface TextScaleListener {
    void onTextScaleSettingChange();
}
