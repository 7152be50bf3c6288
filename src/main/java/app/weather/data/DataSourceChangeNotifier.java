/*
 * Shows a short toast naming the data source id, which is read when the runnable runs rather than
 * when it is posted.
 */
package app.weather.data;

import android.widget.Toast;

/**
 * Posted to the main thread by WeatherDataModule.setDataSource: shows which weather source the
 * city list is being reloaded from.
 */
public class DataSourceChangeNotifier implements Runnable {

    @Override
    public void run() {
        // It uses the application context, so no activity needs to be open.
        Toast.makeText(WeatherDataHolder.application, "Data source: " + WeatherDataModule.getDataSource(),
                Toast.LENGTH_SHORT).show();
    }
}
