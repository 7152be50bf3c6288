/*
 * Base for page cards that draws each card as the start, middle or end of a visual group. The
 * item's side value picks a background and where a 6 dp outer margin goes.
 */
package app.weather.daily;

import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import fenvaro.app.weather.weather_19.MainActivity;
import fenvaro.app.weather.weather_19.fragment.main.WeatherPagerFragment;

import weather.solar.weatherchannel.live.R;

public abstract class BaseCardHolder<T extends ViewBinding> extends AbstractPagePresenter<T> {

    public final int cardMargin;
    /**
     * Side last applied. Starting at -10 makes the first call restyle for any side other than -10.
     */
    public int lastStyle = -10;

    public BaseCardHolder(T binding, MainActivity activity) {
        super(binding, activity);

        cardMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, activity.getDisplayMetrics2());
    }

    /**
     * Skips the work when the holder is rebound with the same side. Side 1 gets the end background
     * and a bottom margin, -1 gets the start background and a top margin, and anything else gets
     * the middle background with no margins, so a group has spacing only at its outer edges.
     */
    public void applyCardStyle(WeatherPagerFragment.PageHolderItem item) {
        if (lastStyle != item.side) {
            lastStyle = item.side;

            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) binding.getRoot().getLayoutParams();
            switch (lastStyle) {
                case 1:
                    binding.getRoot().setBackgroundResource(R.drawable.bg_main_card_item_end);
                    lp.topMargin = 0;
                    lp.bottomMargin = cardMargin;
                    break;

                case -1:
                    binding.getRoot().setBackgroundResource(R.drawable.bg_main_card_item_start);
                    lp.topMargin = cardMargin;
                    lp.bottomMargin = 0;
                    break;

                default:
                    binding.getRoot().setBackgroundResource(R.drawable.bg_main_card_item_mid);
                    lp.topMargin = 0;
                    lp.bottomMargin = 0;
                    break;
            }
        }
    }
}
