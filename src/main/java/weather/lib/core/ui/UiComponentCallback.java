package weather.lib.core.ui;

/**
 * Callback that the host application hands to the UI component module through
 * AppConfig.callback.
 */
public interface UiComponentCallback {
}
