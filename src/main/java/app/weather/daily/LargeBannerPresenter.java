/*
 * Holds a large ad banner page. The constructor loads the banner into the root view through the
 * fragment and gives it 6 dp of top and bottom padding converted to pixels; after that the page
 * ignores binding, attachment and flag callbacks.
 */
package app.weather.daily;

import android.annotation.SuppressLint;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import app.ui.binding.RecyclerBannerBinding;
import app.weather.data.WeatherData;

import fenvaro.app.weather.weather_19.MainActivity;
import fenvaro.app.weather.weather_19.fragment.main.WeatherPagerFragment;

public class LargeBannerPresenter extends AbstractPagePresenter<RecyclerBannerBinding> {

    @SuppressLint("SetTextI18n")
    public LargeBannerPresenter(@NonNull RecyclerBannerBinding binding, MainActivity activity, WeatherPagerFragment fragment) {
        super(binding, activity);
        fragment.loadLargeBanner(binding.rootView);
        binding.rootView.setAdTopBottomPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, activity.getDisplayMetrics2()));
    }

    @Override
    public int getCityIndex() {
        return 0;
    }

    /**
     * Nothing here depends on the weather data, so binding leaves the banner untouched.
     */
    @Override
    public void bind(ItemType type, int cityIndex, @NonNull WeatherData item) {
    }

    @Override
    public void setAttached(boolean flag) {
    }

    @Override
    public void onRefreshFlags(int flags) {
    }

    @Override
    public void onPendingFlags(int flags) {
    }
}
