/*
 * Carries the chosen source id into WeatherDataModule.setDataSource when the executor runs it.
 */
package app.weather.data;

/**
 * Switches the weather source and reloads the city list from it. Runs on WeatherDataHolder.executor,
 * since the reload blocks.
 */
public class CitySwitchEvent implements Runnable {
    /**
     * The id is fixed when the event is built and is passed on unchanged.
     */
    public final int dataSource;

    public CitySwitchEvent(int dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void run() {
        WeatherDataModule.setDataSource(dataSource);
    }
}
