/*
 * Callers get a provider's key and language without knowing its implementation.
 */
package app.weather.data;

/**
 * The key and the data language one weather provider is called with. Each provider has its own
 * implementation, reading its key from the settings.
 */
public interface ApiKeyProvider {
    String getApiKey();

    String getLanguage();
}
