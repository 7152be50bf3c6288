/*
 * Shows a city's weather alerts as a list and slides between that list and a detail pane for one
 * alert. setupDataView must run first. It reads the city id and alert id from the fragment
 * arguments, loads the alerts, builds the date format and the 350 ms transition animator, inflates
 * and binds the layout, and fills the list adapter. loadDetail fills the pane from one alert,
 * prepareAnimation records where the detail icon should fly from, and showDetail plays the
 * animator forward. showRv and the back handler play it in reverse. The isDetail flag and the one
 * animator are shared by all of these, and the animator's start, end and cancel callbacks decide
 * which views are visible.
 */
package fenvaro.lib.weather.base.base_activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.weather.core.base.R;
import app.ui.pager.AlertItemClickListener;
import app.ui.binding2.WeatherDetailBinding;
import app.ui.popup.list.BaseListAdapter;
import app.ui.popup.list.PageViewHolder;
import app.lifeindex.cache.WeatherAlert;
import app.weather.data.WeatherData;
import app.weather.data.WeatherDataModule;
import app.settings.SettingsStore;
import ui.pool.LayoutInflatePool;
import ui.pool.ViewUtils;

import fenvaro.lib.weather.ui_component.activity.BaseLoadingFragment;
import fenvaro.lib.weather.ui_component.activity.DataNotAvailableException;
import fenvaro.lib.weather.ui_component.cos_view.image_view.CachedImageView;
import fenvaro.lib.weather.ui_component.cos_view.text_view.FontScaleTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

/**
 * Subclasses supply the title bar through updateTitle and receive the loaded city and alert list
 * through onComputedWeatherData.
 */
public abstract class WeatherAlertFragmentBase extends BaseLoadingFragment<WeatherActivityBase> {

    /**
     * Null until setupDataView binds the inflated layout, so every method that touches views must
     * run after it.
     */
    public WeatherDetailBinding mViewBinding;
    /**
     * Built in setupDataView from the user's date setting, with Locale.US and the city's time
     * zone.
     */
    public SimpleDateFormat dateFormat;

    /**
     * The city's alerts; setupDataView passes this same list to the adapter.
     */
    public ArrayList<WeatherAlert> mWeatherAlterDataList;
    public WeatherData mWeatherData;
    /**
     * The first alert whose id equals the "dataId" argument, or null when none matches; because
     * Objects.equals is used, a missing argument matches an alert whose id is null.
     */
    public WeatherAlert mWeatherAlterData;

    /**
     * Row text colors, set in setupDataView and applied when view holders are created.
     */
    public int colorMainText;
    public int colorSubText;

    /**
     * Screen-space centers: anchorX/Y of the view passed to prepareAnimation, iconX/Y of the
     * detail icon; their difference is the detail icon's starting offset.
     */
    public float anchorX, anchorY, iconX, iconY;
    /**
     * Hidden while the transition runs and shown again by resetAnimation, so prepareAnimation must
     * set it before the animator first plays.
     */
    public View iconAnimateAnchor;
    /**
     * Fraction 0 means the list is showing and 1 means the detail pane is; null until
     * setupDataView creates it.
     */
    public ValueAnimator transitionAnimator;

    /**
     * The alert list's adapter; it hands its fragment to the row click listener.
     */
    public abstract static class AlertItemHost extends BaseListAdapter<WeatherAlert> {
        public final WeatherAlertFragmentBase fragment;

        public AlertItemHost(WeatherAlertFragmentBase fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * Created at field initialisation, before itemViewHelper exists; holders are only created once
     * setupDataView has built the pool and attached the adapter.
     */
    public final BaseListAdapter<WeatherAlert> adapter = new AlertItemHost(this) {

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PageViewHolder pageHolder = (PageViewHolder) holder;
            AppCompatImageView imageView = pageHolder.findView(R.id.base_fg_alert_item_iv_icon);
            TextView tvTitle = pageHolder.findView(R.id.base_fg_alert_item_tv_title);
            TextView tvDes = pageHolder.findView(R.id.base_fg_alert_item_tv_des);

            WeatherAlert weatherAlerts = items.get(position);
            // A color of 0 means no tint; the filter is cleared explicitly because holders are
            // recycled and would otherwise keep the previous alert's tint.
            if (weatherAlerts.color != 0) {
                imageView.setColorFilter(weatherAlerts.color);
            } else {
                imageView.clearColorFilter();
            }
            // For example, title "Flood" and id "12" show as "Flood 12".
            tvTitle.setText(weatherAlerts.title + " " + weatherAlerts.id);
            tvDes.setText(weatherAlerts.summary);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row view comes from the inflate pool built in setupDataView rather than a fresh
            // inflation.
            PageViewHolder pageHolder = new PageViewHolder(itemViewHelper.get());
            TextView tvTitle = pageHolder.findView(R.id.base_fg_alert_item_tv_title);
            TextView tvDes = pageHolder.findView(R.id.base_fg_alert_item_tv_des);
            // Colors are set once per holder here rather than on each bind, since they are the
            // same for every row.
            tvTitle.setTextColor(colorMainText);
            tvDes.setTextColor(colorSubText);
            // The listener receives this adapter, which as an AlertItemHost exposes the owning
            // fragment.
            pageHolder.setItemClickListener(new AlertItemClickListener(this));
            return pageHolder;
        }
    };


    /**
     * Returns true when the back press is consumed, false to let the host handle it.
     */
    @Override
    public boolean onBackPressedCo() {
        // While input is throttled or the transition is running, back is swallowed so a press
        // cannot interrupt the slide; otherwise it returns from detail to the list, or is passed
        // on when the list is already showing.
        if (!ViewUtils.isThrottled() && (transitionAnimator == null || !transitionAnimator.isStarted())) {
            if (isDetail) {
                showRv();
                return true;
            }
            return false;
        }
        return true;
    }

    private LayoutInflatePool itemViewHelper;

    @Override
    public void onAttachedToUi() {

    }

    @Override
    public void onDetachedFromUi() {
        // Cancelling a running animator fires onAnimationCancel, which settles the views through
        // resetAnimation; removing the update listeners stops further frames from moving views
        // after detachment.
        if (transitionAnimator != null) {
            transitionAnimator.cancel();
            transitionAnimator.removeAllUpdateListeners();
        }
    }

    /**
     * Records centers in screen coordinates so both positions share one frame of reference even
     * though the views sit in different containers.
     */
    public void prepareAnimation(View v) {
        iconAnimateAnchor = v;
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        anchorX = location[0] + iconAnimateAnchor.getWidth() / 2f;
        anchorY = location[1] + iconAnimateAnchor.getHeight() / 2f;

        int[] locations = new int[2];
        mViewBinding.backgroundImage.getLocationOnScreen(locations);
        iconX = locations[0] + mViewBinding.backgroundImage.getWidth() / 2f;
        iconY = locations[1] + mViewBinding.backgroundImage.getHeight() / 2f;
    }

    /**
     * Runs when the transition ends or is cancelled. isDetail has already been flipped to the
     * target state, so it chooses the final visibility, and all translations return to zero so
     * views rest at their layout positions.
     */
    public void resetAnimation() {
        if (isDetail) {
            mViewBinding.forecastList.setVisibility(View.INVISIBLE);
            mViewBinding.contentRoot.setVisibility(View.VISIBLE);
            mViewBinding.backgroundImage.setVisibility(View.VISIBLE);
        } else {
            mViewBinding.forecastList.setVisibility(View.VISIBLE);
            mViewBinding.contentRoot.setVisibility(View.INVISIBLE);
            mViewBinding.backgroundImage.setVisibility(View.INVISIBLE);
        }
        // The row icon is made visible in both states; in detail the list holding it is hidden
        // anyway.
        iconAnimateAnchor.setVisibility(View.VISIBLE);
        mViewBinding.backgroundImage.setTranslationX(0);
        mViewBinding.backgroundImage.setTranslationY(0);
        mViewBinding.forecastList.setTranslationX(0);
        mViewBinding.contentRoot.setTranslationX(0);
    }

    /**
     * During the slide both panes and the detail icon must be visible, and the row icon is hidden
     * so only the moving copy is seen.
     */
    public void intoAnimation() {
        mViewBinding.forecastList.setVisibility(View.VISIBLE);
        mViewBinding.contentRoot.setVisibility(View.VISIBLE);
        mViewBinding.backgroundImage.setVisibility(View.VISIBLE);
        iconAnimateAnchor.setVisibility(View.INVISIBLE);
    }

    /**
     * Holds the target state; it is flipped before the animator runs so the back handler and
     * resetAnimation see the destination.
     */
    public boolean isDetail = false;

    /**
     * Fills the detail pane from the given alert only; it neither stores the alert in
     * mWeatherAlterData nor starts the transition. It needs mWeatherData and dateFormat from
     * setupDataView.
     */
    public final void loadDetail(WeatherAlert mWeatherAlterData) {
        // Reset so each newly opened alert starts at the top.
        mViewBinding.scrollView.scrollTo(0, 0);
        // For example, alert "Flood" in city "Oslo" gives the title "Flood·Oslo".
        updateTitle(mWeatherAlterData.title + "·" + mWeatherData.cityData.cityName);
        try {
            if (mWeatherAlterData.color != 0) {
                mViewBinding.backgroundImage.setColorFilter(mWeatherAlterData.color);
            } else {
                mViewBinding.backgroundImage.clearColorFilter();
            }
        } catch (Exception e) {
            // do nothing
        }
        // A null or empty area falls back to the city name.
        String place = TextUtils.isEmpty(mWeatherAlterData.area) ? mWeatherData.cityData.cityName : mWeatherAlterData.area;
        mViewBinding.infoText7.setText(place);

        // A time of 0 counts as absent. Each field has a value view and a label view, and they are
        // shown or hidden together; times are epoch milliseconds formatted in the city's zone.
        if (mWeatherAlterData.startTime != 0) {
            mViewBinding.infoText10.setText(dateFormat.format(new Date(mWeatherAlterData.startTime)));
            mViewBinding.infoText10.setVisibility(View.VISIBLE);
            mViewBinding.infoText4.setVisibility(View.VISIBLE);
        } else {
            mViewBinding.infoText10.setVisibility(View.GONE);
            mViewBinding.infoText4.setVisibility(View.GONE);
        }

        if (mWeatherAlterData.endTime != 0) {
            mViewBinding.infoText8.setText(dateFormat.format(new Date(mWeatherAlterData.endTime)));
            mViewBinding.infoText8.setVisibility(View.VISIBLE);
            mViewBinding.infoText2.setVisibility(View.VISIBLE);
        } else {
            mViewBinding.infoText8.setVisibility(View.GONE);
            mViewBinding.infoText2.setVisibility(View.GONE);
        }

        // Null or empty source, summary and text hide both their value and label, like the times
        // above.
        if (!TextUtils.isEmpty(mWeatherAlterData.source)) {
            mViewBinding.infoText9.setText(mWeatherAlterData.source);
            mViewBinding.infoText9.setVisibility(View.VISIBLE);
            mViewBinding.infoText3.setVisibility(View.VISIBLE);
        } else {
            mViewBinding.infoText9.setVisibility(View.GONE);
            mViewBinding.infoText3.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mWeatherAlterData.summary)) {
            mViewBinding.infoText11.setText(mWeatherAlterData.summary);
            mViewBinding.infoText11.setVisibility(View.VISIBLE);
            mViewBinding.infoText5.setVisibility(View.VISIBLE);
        } else {
            mViewBinding.infoText11.setVisibility(View.GONE);
            mViewBinding.infoText5.setVisibility(View.GONE);
        }

        // Traced: "a\n\n  b\tc" becomes "a\n\n b c" after collapsing; trim only strips the ends,
        // so the space after a line break stays.
        if (!TextUtils.isEmpty(mWeatherAlterData.text)) {
            // collapse runs of whitespace while keeping line breaks
            mViewBinding.infoText12.setText(mWeatherAlterData.text.replace("\n", "8NnN").replaceAll("\\s+", " ")
                    .replace("8NnN", "\n").trim());
            mViewBinding.scrollView.setVisibility(View.VISIBLE);
            mViewBinding.infoText6.setVisibility(View.VISIBLE);
        } else {
            mViewBinding.scrollView.setVisibility(View.GONE);
            mViewBinding.infoText6.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when already in detail. Cancelling first settles any reverse still in progress
     * before the forward run starts from fraction 0.
     */
    public final void showDetail() {
        if (!isDetail) {
            isDetail = true;
            transitionAnimator.cancel();
            transitionAnimator.start();
        }
    }

    /**
     * Restores the list title and plays the animator backward from its current point, sliding the
     * list back in and the pane out.
     */
    private void showRv() {
        if (isDetail) {
            isDetail = false;
            updateTitle(getString(R.string.w_Alert_SevereWeatherAlerts) + "·" + mWeatherData.cityData.cityName);
            transitionAnimator.cancel();
            transitionAnimator.reverse();
        }
    }

    /**
     * Throws DataNotAvailableException when no city matches the id or the city has no alerts; on
     * success it leaves the list built and attached.
     */
    public void setupDataView(FrameLayout contentFl, int mColorMainText, int mColorSubText) throws DataNotAvailableException {

        Bundle bundle = getArguments();
        // Without arguments, the city id stays 0 and the alert id stays null.
        int mCityId = 0;
        String mWeatherAlterId = null;
        if (bundle != null) {
            mCityId = bundle.getInt("cityId");
            mWeatherAlterId = bundle.getString("dataId");
        }
        mWeatherData = WeatherDataModule.findCityById(mCityId);
        if (mWeatherData == null) {
            throw new DataNotAvailableException();
        }
        mWeatherAlterDataList = mWeatherData.getAlerts();
        if (mWeatherAlterDataList.isEmpty()) {
            throw new DataNotAvailableException();
        }
        // The first alert with an equal id wins; later duplicates are ignored.
        for (int i = 0; i < mWeatherAlterDataList.size(); i++) {
            WeatherAlert index = mWeatherAlterDataList.get(i);
            if (Objects.equals(index.id, mWeatherAlterId)) {
                mWeatherAlterData = index;
                break;
            }
        }
        // The hook runs before colors, date format and views exist, so on the first setup
        // mViewBinding is still null during it.
        onComputedWeatherData(mWeatherData, mWeatherAlterDataList);

        colorSubText = mColorSubText;
        colorMainText = mColorMainText;

        String dateStr;
        // Setting 1 gives day first, 2 gives month first, and any other value gives year first;
        // the time pattern is appended after a space.
        switch (SettingsStore.UnitSettings.getDateFormat()) {
            case 1:
                dateStr = "dd/MM/yyyy";
                break;
            case 2:
                dateStr = "MM/dd/yyyy";
                break;
            default:
                dateStr = "yyyy/MM/dd";
                break;
        }
        // A fixed locale keeps the formatted text independent of the device locale.
        dateFormat = new SimpleDateFormat(dateStr + " " +
                SettingsStore.UnitSettings.getLongTimePattern(), Locale.US);
        // Alert times are shown in the city's time zone, not the device's.
        dateFormat.setTimeZone(mWeatherData.cityData.timeZone);

        transitionAnimator = ValueAnimator.ofFloat(0, 1);
        transitionAnimator.setDuration(350);
        transitionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // With reverse the fraction runs from 1 back to 0, so the same formulas drive both
                // directions.
                float value = animation.getAnimatedFraction();
                // With width 1080 at fraction 0.5, the list sits at -540 and the detail pane at
                // +540; at 1 the list is fully off left and the pane in place.
                mViewBinding.forecastList.setTranslationX(-mViewBinding.forecastList.getWidth() * value);
                float ow = mViewBinding.contentRoot.getWidth();
                mViewBinding.contentRoot.setTranslationX(ow * (1 - value));
                // Example: anchor (64, 324) and icon (540, 200) give an offset of (-476, 124) at
                // fraction 0, placing the detail icon over the row icon, shrinking to (0, 0) at 1.
                float offsetX = (anchorX - iconX) * (1 - value);
                float offsetY = (anchorY - iconY) * (1 - value);
                mViewBinding.backgroundImage.setTranslationX(offsetX);
                mViewBinding.backgroundImage.setTranslationY(offsetY);
            }
        });
        transitionAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                intoAnimation();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // End and cancel both settle the views through resetAnimation.
                resetAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                resetAnimation();

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Inflated without a parent, so it gets its layout params when added to contentFl below;
        // each required view is then checked so a layout missing an id fails with its resource
        // name.
        View view = mActivity.getLayoutInflater().inflate(R.layout._base_fragment_alert, null, false);
        CachedImageView cachedImageView = view.findViewById(R.id.base_fg_alert_details_iv_icon);
        if (cachedImageView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.base_fg_alert_details_iv_icon));
        }
        CachedImageView cachedImageView2 = view.findViewById(R.id.base_fg_alert_details_iv_icon_anchor);
        if (cachedImageView2 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.base_fg_alert_details_iv_icon_anchor));
        }
        FontScaleTextView fontScaleTextView = view.findViewById(R.id.base_fg_alert_details_tv_key_area);
        if (fontScaleTextView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.base_fg_alert_details_tv_key_area));
        }
        FontScaleTextView fontScaleTextView2 = view.findViewById(R.id.base_fg_alert_details_tv_key_end);
        if (fontScaleTextView2 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.base_fg_alert_details_tv_key_end));
        }
        FontScaleTextView fontScaleTextView3 = view.findViewById(R.id.base_fg_alert_details_tv_key_source);
        if (fontScaleTextView3 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.base_fg_alert_details_tv_key_source));
        }
        FontScaleTextView fontScaleTextView4 = view.findViewById(R.id.base_fg_alert_details_tv_key_start);
        if (fontScaleTextView4 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.base_fg_alert_details_tv_key_start));
        }
        FontScaleTextView fontScaleTextView5 = view.findViewById(R.id.base_fg_alert_details_tv_key_summary);
        if (fontScaleTextView5 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.base_fg_alert_details_tv_key_summary));
        }
        FontScaleTextView fontScaleTextView6 = view.findViewById(R.id.base_fg_alert_details_tv_key_text);
        if (fontScaleTextView6 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.base_fg_alert_details_tv_key_text));
        }
        FontScaleTextView fontScaleTextView7 = view.findViewById(R.id.base_fg_alert_details_tv_value_area);
        if (fontScaleTextView7 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.base_fg_alert_details_tv_value_area));
        }
        FontScaleTextView fontScaleTextView8 = view.findViewById(R.id.base_fg_alert_details_tv_value_end);
        if (fontScaleTextView8 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.base_fg_alert_details_tv_value_end));
        }
        FontScaleTextView fontScaleTextView9 = view.findViewById(R.id.base_fg_alert_details_tv_value_source);
        if (fontScaleTextView9 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.base_fg_alert_details_tv_value_source));
        }
        FontScaleTextView fontScaleTextView10 = view.findViewById(R.id.base_fg_alert_details_tv_value_start);
        if (fontScaleTextView10 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.base_fg_alert_details_tv_value_start));
        }
        FontScaleTextView fontScaleTextView11 = view.findViewById(R.id.base_fg_alert_details_tv_value_summary);
        if (fontScaleTextView11 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.base_fg_alert_details_tv_value_summary));
        }
        FontScaleTextView fontScaleTextView12 = view.findViewById(R.id.base_fg_alert_details_tv_value_text);
        if (fontScaleTextView12 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.base_fg_alert_details_tv_value_text));
        }
        NestedScrollView nestedScrollView = view.findViewById(R.id.base_fg_alert_details_tv_value_text_NestedScrollView);
        if (nestedScrollView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.base_fg_alert_details_tv_value_text_NestedScrollView));
        }
        ConstraintLayout constraintLayout = view.findViewById(R.id.base_fg_alert_div_details);
        if (constraintLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.base_fg_alert_div_details));
        }
        RecyclerView recyclerView = view.findViewById(R.id.base_fg_alert_RecyclerView);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.base_fg_alert_RecyclerView));
        }
        // The root is cast to ConstraintLayout, so the layout's root element must be one.
        mViewBinding = new WeatherDetailBinding((ConstraintLayout) view, cachedImageView, cachedImageView2,
                fontScaleTextView, fontScaleTextView2, fontScaleTextView3,
                fontScaleTextView4, fontScaleTextView5, fontScaleTextView6,
                fontScaleTextView7, fontScaleTextView8, fontScaleTextView9,
                fontScaleTextView10, fontScaleTextView11, fontScaleTextView12,
                nestedScrollView, constraintLayout, recyclerView);
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT for both width and height.
        contentFl.addView(view, -1, -1);

        // These six views take the sub color and the six below the main color; loadDetail shows
        // and hides them in pairs, one from each group.
        mViewBinding.infoText1.setTextColor(mColorSubText);
        mViewBinding.infoText4.setTextColor(mColorSubText);
        mViewBinding.infoText2.setTextColor(mColorSubText);
        mViewBinding.infoText3.setTextColor(mColorSubText);
        mViewBinding.infoText5.setTextColor(mColorSubText);
        mViewBinding.infoText6.setTextColor(mColorSubText);

        mViewBinding.infoText7.setTextColor(mColorMainText);
        mViewBinding.infoText10.setTextColor(mColorMainText);
        mViewBinding.infoText8.setTextColor(mColorMainText);
        mViewBinding.infoText9.setTextColor(mColorMainText);
        mViewBinding.infoText11.setTextColor(mColorMainText);
        mViewBinding.infoText12.setTextColor(mColorMainText);

        // Item animations are off so replacing items does not animate, and the list size does not
        // depend on its contents.
        mViewBinding.forecastList.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        mViewBinding.forecastList.setHasFixedSize(true);
        mViewBinding.forecastList.setItemAnimator(null);

        // Pre-inflates up to five rows: 3 alerts give 3, 8 give 5. The count is at least 1 because
        // an empty list threw above.
        itemViewHelper = new LayoutInflatePool(R.layout._base_fragment_alert_item, mViewBinding.forecastList, Math.min(mWeatherAlterDataList.size(), 5));
        adapter.setItems(mWeatherAlterDataList);
        mViewBinding.forecastList.setAdapter(adapter);
        // With isDetail false, as on first setup, this does nothing; it only reverses when the
        // detail pane is showing.
        showRv();
    }

    /**
     * Receives "title·city" strings built by loadDetail and showRv.
     */
    public abstract void updateTitle(String title);

    /**
     * Called from setupDataView after the city and its non-empty alert list are found.
     */
    public abstract void onComputedWeatherData(WeatherData weatherData, ArrayList<WeatherAlert> arrayList);
}
