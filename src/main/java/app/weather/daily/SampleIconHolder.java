/*
 * Fills a grid card with fourteen fixed weather icons and logs how long setting them took. The
 * bound WeatherData and city index do not change what it shows. The title is set once to a
 * constant in the constructor, getCityIndex returns 0, and the attach and flag callbacks do
 * nothing.
 */
package app.weather.daily;

import android.annotation.SuppressLint;
import android.util.Log;

import app.ui.binding.ImageGridBinding;
import app.ui.pager.PageItemHolder;
import app.weather.data.WeatherData;

import fenvaro.app.weather.weather_19.MainActivity;

import weather.solar.weatherchannel.live.R;

public class SampleIconHolder extends AbstractPagePresenter<ImageGridBinding> {
    /**
     * Log tag for the timing line written in bind.
     */
    public final static String TAG = "h";
    
    @SuppressLint("SetTextI18n")
    public SampleIconHolder(ImageGridBinding binding, MainActivity activity) {
        super(binding, activity);
        binding.titleText.setText("ItemHolderDefault");
    }

    @Override
    public void setAttached(boolean isAttached) {}
    
    @Override
    public int getCityIndex() {
        return 0;
    }
    
    @Override
    public void bind(PageItemHolder.ItemType itemHolder, int cityIndex, WeatherData weather) {
        // Timing starts before the icon block and ends when the log line is built, so it covers
        // only the fourteen setImageResource calls.
        long t = System.nanoTime();
        {
            binding.image1.setImageResource(R.drawable.ic_weather_code_01_sunny_day);
            binding.image2.setImageResource(R.drawable.ic_weather_code_02_sunny_night);
            binding.image3.setImageResource(R.drawable.ic_weather_code_03_partly_cloudy_day);
            binding.image4.setImageResource(R.drawable.ic_weather_code_04_partly_cloudy_night);
            binding.image5.setImageResource(R.drawable.ic_weather_code_05_overcast);
            binding.image6.setImageResource(R.drawable.ic_weather_code_06_rainy);
            binding.image7.setImageResource(R.drawable.ic_weather_code_07_thundery_rainy);
            binding.image8.setImageResource(R.drawable.ic_weather_code_08_snowy);
            binding.image9.setImageResource(R.drawable.ic_weather_code_09_thundery_snowy);
            binding.image10.setImageResource(R.drawable.ic_weather_code_10_haily);
            binding.image11.setImageResource(R.drawable.ic_weather_code_11_foggy);
            binding.image12.setImageResource(R.drawable.ic_weather_code_12_hot);
            binding.image13.setImageResource(R.drawable.ic_weather_code_13_cold);
            binding.image14.setImageResource(R.drawable.ic_weather_code_14_windy);
        }
        StringBuilder builder = new StringBuilder("FastImageView.1.useTime=: ");
        // Dividing nanoseconds by 1,000,000 as a float gives milliseconds with a fraction, so
        // 2,500,000 ns logs 2.5.
        builder.append((System.nanoTime() - t) / 1_000_000f);
        Log.d(TAG, builder.toString());
    }

    @Override
    public void onRefreshFlags(int viewFlags) {
    }

    @Override
    public void onPendingFlags(int viewFlags) {
    
    }
}
