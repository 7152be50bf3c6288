/*
 * Supplies the WorldWeatherOnline key by passing its setting name to ApiKeyProviderImpl, which
 * does the whole lookup and fallback.
 */
package app.weather.lib.data.apikey.impl;

import app.weather.provider.key.ApiKeyProviderImpl;

/**
 * WorldWeatherOnline key: the setting KEY, read as ApiKeyProviderImpl reads its own.
 */
public class DefaultApiKeyProvider extends ApiKeyProviderImpl {
    public static final String KEY = "weather.key.worldweatheronline";

    public DefaultApiKeyProvider() {
        super(KEY);
    }
}
