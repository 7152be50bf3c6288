/*
 * Supplies the API key and language a weather provider sends with its requests. The key is looked
 * up under one setting name, first in the data module's preferences, then as a system property.
 * Subclasses change only that name.
 */
package app.weather.provider.key;

import android.content.SharedPreferences;

import app.weather.data.ApiKeyProvider;
import app.weather.data.WeatherDataHolder;

import java.util.Locale;

/**
 * AccuWeather key (or the key of the setting a subclass names): the setting, read from the data
 * module's preferences, else from the system property of the same name; empty when neither is set.
 * The language is the device's.
 */
public class ApiKeyProviderImpl implements ApiKeyProvider {
    public static final String KEY = "weather.key.accuweather";

    /**
     * Names both the preference entry and the system property that are checked.
     */
    private final String key;

    public ApiKeyProviderImpl() {
        this(KEY);
    }

    protected ApiKeyProviderImpl(String key) {
        this.key = key;
    }

    @Override
    public String getApiKey() {
        SharedPreferences preferences = WeatherDataHolder.preferences;
        // Preferences that are not set yet skip straight to the system property.
        String value = preferences == null ? null : preferences.getString(key, null);
        // Only a missing setting falls back, so a stored empty string is returned as it is. If
        // neither source has the key, the result is "".
        return value != null ? value : System.getProperty(key, "");
    }

    @Override
    public String getLanguage() {
        // Read on every call, so a change to the default locale applies to the next request.
        return Locale.getDefault().getLanguage();
    }
}
