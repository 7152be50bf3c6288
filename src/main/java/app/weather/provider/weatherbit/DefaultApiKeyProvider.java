/*
 * Supplies the WeatherBit key by passing its setting name to ApiKeyProviderImpl, which does the
 * whole lookup and fallback.
 */
package app.weather.provider.weatherbit;

import app.weather.provider.key.ApiKeyProviderImpl;

/**
 * WeatherBit key: the setting KEY, read as ApiKeyProviderImpl reads its own.
 */
public class DefaultApiKeyProvider extends ApiKeyProviderImpl {
    public static final String KEY = "weather.key.weatherbit";

    public DefaultApiKeyProvider() {
        super(KEY);
    }
}
