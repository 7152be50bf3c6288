/*
 * Base class for the service's agents. Each agent gets its owning service through the constructor
 * and keeps it in service. Subclasses implement the five abstract hooks, and update is the only
 * hook with a default.
 */
package app.weather.push;

import android.content.res.Configuration;

import fenvaro.lib.weather.base.base_service.WeatherServiceBase;

/**
 * One job of the weather service. WeatherServiceBase creates its agents in onCreate, starts them
 * all, forwards each start command (onWeatherUpdated) and configuration change to them in the
 * order they were added, and stops them in onDestroy.
 */
public abstract class AgentBase {

    /**
     * The owning service, set once at construction and never replaced.
     */
    public final WeatherServiceBase service;

    public AgentBase(WeatherServiceBase service) {
        this.service = service;
    }

    public abstract void start();

    public abstract void stop();

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract void onWeatherUpdated();

    public abstract void cancelNotification();

    /**
     * Called by WeatherActivityBase.onStart while the service runs. By default the agent does
     * the same work as on a start command of the service.
     */
    public void update() {
        // Subclasses that need different work when an activity starts override this method.
        onWeatherUpdated();
    }
}
