/*
 * Controls one city's weather page: a swipe-to-refresh list with a banner that slides as the list
 * scrolls, and a pull icon whose animation and caption follow the city's update status.
 * attachCityPage registers LiveData observers and starts the icon animation; detachCityPage
 * removes them and resets it, so the two must be called in pairs. Scrolling and banner layout
 * changes drive updateHeaderVisibility, which runs slideAnimator. Its fraction, held in progress,
 * sets the banner offset through updateHeaderOffset, and an item decoration reads that offset to
 * pad the list. In debug builds an extra panel shows per-kind data states.
 */
package app.weather.daily;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.WeatherCodePopup;
import app.ui.binding.ClockBinding;
import app.ui.binding.SwipeRefreshBinding;
import app.ui.pager.PageListController;
import app.ui.swipe.SwipeHelper;
import app.weather.data.WeatherData;

import fenvaro.app.weather.weather_19.MainActivity;
import fenvaro.app.weather.weather_19.fragment.main.WeatherPagerFragment;
import fenvaro.lib.weather.base.WeatherAppBase;
import fenvaro.lib.weather.ui_component.cos_view.nest_scroll.SwipeRefreshConstrainLayout;
import fenvaro.lib.weather.ui_component.cos_view.text_view.ClockTextView;
import fenvaro.lib.weather.ui_component.cos_view.text_view.FontScaleTextView;

import weather.solar.weatherchannel.live.R;

public class WeatherPagePresenter extends PageListController {
    public final WeatherCodePopup debugHelper;
    public final SwipeRefreshBinding binding;
    public final ValueAnimator slideAnimator;
    /**
     * Fraction of slideAnimator that was last applied. It starts at 1, so the banner begins pushed
     * down by its full height plus one pixel.
     */
    public float progress = 1f;
    /**
     * Target of the slide: true drives slideAnimator toward 1, false toward 0. Only
     * updateHeaderVisibility changes it, so the animator is not restarted on every scroll event.
     */
    public boolean headerShown = true;
    public final ClockBinding debugBinding;
    public final SwipeHelper swipeHelper;

    public WeatherPagePresenter(@NonNull SwipeRefreshBinding binding, MainActivity activity, WeatherPagerFragment fragment) {
        super(binding.rootView, binding.recyclerViewA, activity, fragment);
        this.binding = binding;
        this.swipeHelper = new SwipeHelper(700, 350) {
            @Override
            public void onAnimationFrame(float scale, float degree) {
                // Before layout the height is 0 and the formula below would give an offset of 0,
                // leaving the icon in place. Both views are therefore parked far above and the
                // caption is hidden.
                if (binding.iconView.getHeight() == 0) {
                    binding.iconView.setTranslationY(-1000);
                    binding.secondItem.setTranslationY(-1000);
                    binding.secondItem.setAlpha(0);
                } else {
                    binding.iconView.setRotation(degree * 180);
                    // With icon height h the offset is 2h*scale - h. For h = 60, scale 0 gives -60
                    // (one height above), 0.5 gives 0 and 1 gives 60. The caption follows with
                    // alpha sqrt(scale), so a scale of 0.25 already gives alpha 0.5.
                    float H = -binding.iconView.getHeight();
                    float t = (binding.iconView.getHeight() - H) * scale + H;
                    binding.iconView.setTranslationY(t);
                    binding.secondItem.setTranslationY(t);
                    binding.secondItem.setAlpha((float) Math.sqrt(scale));
                }
            }
        };
        binding.swipeRefresh.setTargetRecyclerView(binding.recyclerViewA);
        binding.swipeRefresh.setOnTriggerUpdateListener(new SwipeRefreshConstrainLayout.OnTriggerUpdateListener() {
            @Override
            public void onTriggerUpdate() {
                // A pull asks for every kind of data the page shows; kinds that are still valid
                // only report that they are up to date.
                if (cityPage != null && position != -1) {
                    cityPage.update(8, 16, 32, 64, 128);
                }
            }
        });

        // Any change to the banner's size or position recomputes its offset and re-checks which
        // slide state applies.
        this.fragment.loadBanner(binding.adsView);
        binding.adsView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                updateHeaderOffset(WeatherPagePresenter.this);
                updateHeaderVisibility(WeatherPagePresenter.this);
            }
        });
        slideAnimator = ValueAnimator.ofFloat(0, 1);
        slideAnimator.setDuration(150);
        slideAnimator.setInterpolator(new DecelerateInterpolator());
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame stores the fraction and moves the banner; the list padding catches up
                // through the posted decoration refresh.
                progress = animation.getAnimatedFraction();
                updateHeaderOffset(WeatherPagePresenter.this);
            }
        });
        binding.recyclerViewA.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Offsets depend on the banner height. With px = 100, item 0 gets 100 extra below
                // it and item 1 pulls up by 100, which cancels that gap. The last item gets 100
                // minus the banner translation: 100 at progress 0 and -1 at progress 1
                // (translation 101). This lets the end of the list scroll clear of a banner at
                // rest. A banner that has not been measured yet adds nothing.
                int px = binding.adsView.getHeight();
                if (px > 0) {
                    int index = parent.getChildAdapterPosition(view);
                    if (index == 0) {
                        outRect.bottom = px;
                    } else if (index == 1) {
                        outRect.top = -px;
                    } else if (index == parent.getAdapter().getItemCount() - 1) {
                        outRect.bottom = (int) (px - binding.adsView.getTranslationY());
                    }
                }
            }
        });
        binding.recyclerViewA.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                updateHeaderVisibility(WeatherPagePresenter.this);
            }
        });
        // With no item animator, item changes are applied at once instead of being animated.
        binding.recyclerViewA.setItemAnimator(null);

        if (WeatherAppBase.isDebug) {
            LayoutInflater mInflater = activity.getLayoutInflater();
            View inflate = mInflater.inflate(R.layout.fragment_weather_page_debug, binding.rootView, false);
            binding.rootView.addView(inflate);
            // Bind the debug panel views, failing on the first missing one
            int missingId = R.id.fg_weather_debug_btn_change;
            Button btnChange = inflate.findViewById(R.id.fg_weather_debug_btn_change);
            if (btnChange != null) {
                missingId = R.id.fg_weather_debug_tc;
                ClockTextView clockText = inflate.findViewById(R.id.fg_weather_debug_tc);
                if (clockText != null) {
                    missingId = R.id.fg_weather_debug_tv_update_air;
                    FontScaleTextView tvUpdateAir = inflate.findViewById(R.id.fg_weather_debug_tv_update_air);
                    if (tvUpdateAir != null) {
                        missingId = R.id.fg_weather_debug_tv_update_alert;
                        FontScaleTextView tvUpdateAlert = inflate.findViewById(R.id.fg_weather_debug_tv_update_alert);
                        if (tvUpdateAlert != null) {
                            missingId = R.id.fg_weather_debug_tv_update_cloud;
                            FontScaleTextView tvUpdateCloud = inflate.findViewById(R.id.fg_weather_debug_tv_update_cloud);
                            if (tvUpdateCloud != null) {
                                missingId = R.id.fg_weather_debug_tv_update_hourly;
                                FontScaleTextView tvUpdateHourly = inflate.findViewById(R.id.fg_weather_debug_tv_update_hourly);
                                if (tvUpdateHourly != null) {
                                    missingId = R.id.fg_weather_debug_tv_update_life;
                                    FontScaleTextView tvUpdateLife = inflate.findViewById(R.id.fg_weather_debug_tv_update_life);
                                    if (tvUpdateLife != null) {
                                        SwipeRefreshConstrainLayout debugRoot = (SwipeRefreshConstrainLayout) inflate;
                                        this.debugBinding = new ClockBinding(debugRoot, btnChange, clockText, tvUpdateAir, tvUpdateAlert, tvUpdateCloud, tvUpdateHourly, tvUpdateLife, debugRoot);
                                        this.debugHelper = new WeatherCodePopup(activity, btnChange);
                                        btnChange.setVisibility(View.VISIBLE);
                                        clockText.setVisibility(View.VISIBLE);
                                        // Returning here keeps the final fields from being
                                        // assigned a second time by the non-debug assignments
                                        // below.
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // missingId holds the ID that was being looked up when the chain stopped, so the
            // message names the first absent view.
            String resourceName = inflate.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        this.debugBinding = null;
        this.debugHelper = null;
    }

    /**
     * Posted rather than run directly, so invalidateItemDecorations is not called while
     * RecyclerView is computing a layout, where it is rejected; updateHeaderOffset can run from a
     * layout change listener.
     */
    public final Runnable invalidateDecorations = new Runnable() {
        @Override
        public void run() {
            binding.recyclerViewA.invalidateItemDecorations();
        }
    };

    public static void updateHeaderOffset(WeatherPagePresenter presenter) {
        // Offset = (height + 1) * progress. With a 100 px banner, progress 1 moves it down 101 px,
        // one pixel past its own height, and progress 0 leaves it in place.
        presenter.binding.adsView.setTranslationY((presenter.binding.adsView.getHeight() + 1) * presenter.progress);
        presenter.binding.recyclerViewA.post(presenter.invalidateDecorations);
    }

    public static void updateHeaderVisibility(WeatherPagePresenter presenter) {
        // Only the first child with a negative view type decides; children with non-negative types
        // are skipped. If that child is taller than 1 px and its top lies at least 2 px above the
        // banner's top (measured relative to the list), headerShown becomes true; otherwise it
        // becomes false. With no such child on screen, headerShown becomes false.
        for (int i = 0; i < presenter.binding.recyclerViewA.getChildCount(); i++) {
            View child = presenter.binding.recyclerViewA.getChildAt(i);
            int itemViewType = presenter.binding.recyclerViewA.getChildViewHolder(child).getItemViewType();
            if (itemViewType >= 0) {
                continue;
            }
            if (child.getHeight() > 1 && child.getTop() + 1 < presenter.binding.adsView.getTop() - presenter.binding.recyclerViewA.getTop()) {
                if (!presenter.headerShown) {
                    presenter.headerShown = true;
                    // If the animator is still running toward 0, reversing turns it back from its
                    // current fraction; otherwise it starts fresh from 0.
                    if (presenter.slideAnimator.isRunning()) {
                        presenter.slideAnimator.reverse();
                    } else {
                        presenter.slideAnimator.start();
                    }
                }
            } else {
                if (presenter.headerShown) {
                    presenter.headerShown = false;
                    // reverse() on an idle animator plays from 1 down to 0, which moves the banner
                    // back to its resting place.
                    presenter.slideAnimator.reverse();
                }
            }
            return;
        }
        if (presenter.headerShown) {
            presenter.headerShown = false;
            presenter.slideAnimator.reverse();
        }
    }

    @Override
    public void attachCityPage(int cityIndex, @NonNull WeatherData item) {
        super.attachCityPage(cityIndex, item);
        // The running flag guards against double starts. While the city's status is 1 (updating),
        // playback starts; otherwise the frame is snapped to 0, which hides the icon above its
        // place and hides the caption.
        if (!swipeHelper.running) {
            swipeHelper.running = true;
            if (swipeHelper.playWhenReady) {
                swipeHelper.playAnimator.start();
            } else {
                swipeHelper.onAnimationFrame(0, 0);
            }
        }
        // cityPage is read only after the super call. Observers added with observeForever stay
        // registered until they are removed, so detachCityPage must remove each one from the same
        // cityPage.
        cityPage.dailyHelper.state.observeForever(updateStatusObserver);
        if (WeatherAppBase.isDebug) {
            // State codes pair with debug slots: 8 hourly, 32 alert, 64 AQI, 16 life index, 128
            // cloud map. This relies on isDebug keeping the value it had at construction, since
            // debugHelper and debugBinding are set only then.
            cityPage.stateLiveData.getStateLiveData(8).observeForever(hourlyObserver);
            cityPage.stateLiveData.getStateLiveData(32).observeForever(alertObserver);
            cityPage.stateLiveData.getStateLiveData(64).observeForever(aqiObserver);
            cityPage.stateLiveData.getStateLiveData(16).observeForever(lifeIndexObserver);
            cityPage.stateLiveData.getStateLiveData(128).observeForever(cloudMapObserver);
            debugHelper.weatherInfo = cityPage;
            debugBinding.clock.setTimeZone(cityPage.cityData.timeZone);
        }
    }

    @Override
    public void detachCityPage() {
        super.detachCityPage();
        cityPage.dailyHelper.state.removeObserver(updateStatusObserver);
        if (swipeHelper.running) {
            swipeHelper.running = false;
            // Both animators are cancelled and the frame is reset to 0, so a page that returns
            // later starts with the icon hidden.
            swipeHelper.playAnimator.cancel();
            swipeHelper.fadeAnimator.cancel();
            swipeHelper.onAnimationFrame(0, 0);
        }
        if (WeatherAppBase.isDebug) {
            cityPage.stateLiveData.getStateLiveData(8).removeObserver(hourlyObserver);
            cityPage.stateLiveData.getStateLiveData(32).removeObserver(alertObserver);
            cityPage.stateLiveData.getStateLiveData(64).removeObserver(aqiObserver);
            cityPage.stateLiveData.getStateLiveData(16).removeObserver(lifeIndexObserver);
            cityPage.stateLiveData.getStateLiveData(128).removeObserver(cloudMapObserver);
        }
    }

    public final Observer<Integer> updateStatusObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer newStatus) {
            // A null status counts as 0. Only status 1 sets playWhenReady, and playback starts
            // only while the page is attached. Status 2 and values outside the switch keep the
            // current caption.
            int status = newStatus != null ? newStatus : 0;
            swipeHelper.playWhenReady = status == 1;
            if (swipeHelper.running && swipeHelper.playWhenReady) {
                swipeHelper.playAnimator.start();
            }
            switch (status) {
                case 0:
                    binding.secondItem.setText(R.string.w_common_swipe_update);
                    break;
                case 1:
                    binding.secondItem.setText(R.string.w_common_updating_weather);
                    break;
                case 3:
                    binding.secondItem.setText(R.string.w_common_update_data_successful);
                    break;
                case 4:
                    binding.secondItem.setText(R.string.w_common_update_data_failed);
                    break;
                case 5:
                    binding.secondItem.setText(R.string.w_common_update_data_up_to_date);
                    break;
            }
        }
    };

    @SuppressLint("SetTextI18n")
    public final Observer<Integer> hourlyObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer state) {
            // Each debug observer makes its text slot visible on the first update and labels it
            // with the state's name.
            debugBinding.textFour.setVisibility(View.VISIBLE);
            debugBinding.textFour.setText("hourly:" + WeatherData.StateLiveData.stateName(state));
        }
    };

    @SuppressLint("SetTextI18n")
    public final Observer<Integer> alertObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer state) {
            debugBinding.textTwo.setVisibility(View.VISIBLE);
            debugBinding.textTwo.setText("Alert:" + WeatherData.StateLiveData.stateName(state));
        }
    };

    @SuppressLint("SetTextI18n")
    public final Observer<Integer> aqiObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer state) {
            debugBinding.textOne.setVisibility(View.VISIBLE);
            debugBinding.textOne.setText("AQI:" + WeatherData.StateLiveData.stateName(state));
        }
    };

    @SuppressLint("SetTextI18n")
    public final Observer<Integer> lifeIndexObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer state) {
            debugBinding.textFive.setVisibility(View.VISIBLE);
            debugBinding.textFive.setText("LifeIndex:" + WeatherData.StateLiveData.stateName(state));
        }
    };

    @SuppressLint("SetTextI18n")
    public final Observer<Integer> cloudMapObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer state) {
            debugBinding.textThree.setVisibility(View.VISIBLE);
            debugBinding.textThree.setText("CloudMap:" + WeatherData.StateLiveData.stateName(state));
        }
    };
}
