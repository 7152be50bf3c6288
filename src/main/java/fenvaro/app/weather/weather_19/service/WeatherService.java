/*
 * Builds the content views for the weather-alert and daily-summary push dialogs, and the intents
 * that open MainActivity from those dialogs and from notifications. Each view builder inflates a
 * layout and looks up every required child, throwing through missingView when one is absent. It
 * then fills the views from WeatherData and, for alerts, from WeatherAlert. Its close and details
 * buttons dismiss dialogs[0]; the details button then starts MainActivity with "startBy",
 * "cityId", "launchTo" and sometimes "dataId" extras. The listeners read dialogs[0] only when
 * tapped, so the caller must have stored the shown dialog there by then.
 */
package fenvaro.app.weather.weather_19.service;

import weather.util.WeatherUtils;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.settings.SettingsStore;
import ui.pool.ViewUtils;
import app.weather.data.WeatherData;
import app.lifeindex.cache.DailyWeather;
import app.lifeindex.cache.HourlyWeather;
import app.lifeindex.cache.WeatherParam;
import app.lifeindex.cache.WeatherAlert;
import app.dialog.dailypush.DailyPushAdapter;
import app.ui.popup.list.BaseListAdapter;

import fenvaro.app.weather.weather_19.MainActivity;
import fenvaro.lib.weather.base.WeatherAppBase;
import fenvaro.lib.weather.base.base_service.WeatherServiceBase;
import fenvaro.lib.weather.ui_component.cos_view.image_view.CachedImageView;
import fenvaro.lib.weather.ui_component.cos_view.text_view.FontScaleTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import weather.solar.weatherchannel.live.R;

/**
 * Every intent here targets MainActivity in the same way: it uses WeatherAppBase.instance as the
 * context when it exists, and otherwise sets an explicit ComponentName built from the package
 * string and MainActivity's class name.
 */
public class WeatherService extends WeatherServiceBase {
    /**
     * 创建一个包含预警数据的复杂界面，通过AlertDialog 中的dismiss 方法关闭整个预警弹窗<br/>
     * Create a complex interface containing early warning data,
     * and close the entire early warning pop-up window through the dismiss method in AlertDialog
     * @param alert early warning data / 预警数据
     * @param dialogs Use it to interact with dialog boxes / 使用它来与对话框进行交互
     * @return View
     */
    @Override
    @SuppressLint("SetTextI18n")
    public View createFullView(
            WeatherData data,
            WeatherAlert alert,
            androidx.appcompat.app.AlertDialog[] dialogs) {

        View view = LayoutInflater
                .from(WeatherAppBase.instance)
                .inflate(R.layout.dialog_alert_push, null, false);

        // The barrier is only checked for presence and is not kept; a layout without it still
        // fails here with the resource name in the message.
        if ((Barrier) view.findViewById(R.id.barrier1) == null) {
            throw missingView(view, R.id.barrier1);
        }
        // Each lookup casts to the concrete custom type, so a layout holding a different view
        // class fails with ClassCastException before the null check runs.
        TextView btnDetails = (FontScaleTextView) view.findViewById(R.id.dialog_alert_push_btn_details);
        if (btnDetails == null) {
            throw missingView(view, R.id.dialog_alert_push_btn_details);
        }
        CachedImageView ivBg = view.findViewById(R.id.dialog_alert_push_iv_bg);
        if (ivBg == null) {
            throw missingView(view, R.id.dialog_alert_push_iv_bg);
        }
        ImageView ivClose = (CachedImageView) view.findViewById(R.id.dialog_alert_push_iv_close);
        if (ivClose == null) {
            throw missingView(view, R.id.dialog_alert_push_iv_close);
        }
        ImageView ivIcon = (CachedImageView) view.findViewById(R.id.dialog_alert_push_iv_icon);
        if (ivIcon == null) {
            throw missingView(view, R.id.dialog_alert_push_iv_icon);
        }
        if ((CachedImageView) view.findViewById(R.id.dialog_alert_push_iv_location) == null) {
            throw missingView(view, R.id.dialog_alert_push_iv_location);
        }
        TextView tvEnd = (FontScaleTextView) view.findViewById(R.id.dialog_alert_push_tv_end);
        if (tvEnd == null) {
            throw missingView(view, R.id.dialog_alert_push_tv_end);
        }
        TextView tvLocation = (FontScaleTextView) view.findViewById(R.id.dialog_alert_push_tv_location);
        if (tvLocation == null) {
            throw missingView(view, R.id.dialog_alert_push_tv_location);
        }
        TextView tvStart = (FontScaleTextView) view.findViewById(R.id.dialog_alert_push_tv_start);
        if (tvStart == null) {
            throw missingView(view, R.id.dialog_alert_push_tv_start);
        }
        TextView tvSummary = (FontScaleTextView) view.findViewById(R.id.dialog_alert_push_tv_summary);
        if (tvSummary == null) {
            throw missingView(view, R.id.dialog_alert_push_tv_summary);
        }
        TextView tvTitle = (FontScaleTextView) view.findViewById(R.id.dialog_alert_push_tv_title);
        if (tvTitle == null) {
            throw missingView(view, R.id.dialog_alert_push_tv_title);
        }
        // This cast requires the root element of dialog_alert_push to be a CardView.
        CardView root = (CardView) view;

        // The location reads "cityName, country", for example "Oslo, Norway".
        tvLocation
                .setText(data.cityData.cityName + ", " + data.cityData.country);
        // The alert dialog always uses the sunny-day background, whatever the alert or the current
        // weather.
        ivBg
                .setImageResource(R.drawable.bg_main_sunny_day);
        tvTitle
                .setText(alert.title);
        tvSummary
                .setText(alert.summary);

        // A color of 0 is treated as "no color", so the icon keeps its own drawable colors; any
        // other value tints it through setColorFilter.
        if (alert.color != 0)
            ivIcon
                    .setColorFilter(alert.color);

        // Both formatters are built once, from the user's unit settings and the current locale,
        // and are shared by the start and end lines.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                SettingsStore.UnitSettings.getShortDatePattern(),
                WeatherUtils.getCurrentLocale());
        SimpleDateFormat timeFormat = new SimpleDateFormat(
                SettingsStore.UnitSettings.getLongTimePattern(),
                WeatherUtils.getCurrentLocale());

        // startTime is passed to Date(long), so it is epoch milliseconds; 0 means no start time,
        // and GONE hides the row and frees its space. Otherwise the text is the start label, then
        // the date, a space and the time.
        if (alert.startTime != 0) {
            Date date = new Date(alert.startTime);
            tvStart.setText(
                    getString(R.string.w_Alert_Start)
                            + dateFormat.format(date)
                            + " " + timeFormat.format(date));
        } else {
            tvStart.setVisibility(View.GONE);
        }
        // Same rule as the start time: an endTime of 0 removes the end row entirely instead of
        // showing an epoch date.
        if (alert.endTime != 0) {
            Date date = new Date(alert.endTime);
            tvEnd.setText(
                    getString(R.string.w_Alert_End)
                            + dateFormat.format(date)
                            + " " + timeFormat.format(date));
        } else {
            tvEnd.setVisibility(View.GONE);
        }

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A throttled tap is dropped, which guards against repeated fast clicks dismissing
                // or launching twice.
                if (ViewUtils.isThrottled()) {
                    return;
                }
                // dialogs[0] is read at click time, not when the view is built, so it must be
                // filled before the dialog can be tapped.
                dialogs[0].dismiss();
            }
        });

        btnDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isThrottled()) {
                    return;
                }
                // The dialog is dismissed before the activity starts, so it is already closing
                // when MainActivity opens.
                dialogs[0].dismiss();

                // 跳转页面可从 createFunctionIntent中找参考 / You can refer to the jump page from createFunctionIntent
                Intent intent;
                // This is the same context-or-explicit-component choice used by every intent
                // builder below.
                if (WeatherAppBase.instance != null) {
                    intent = new Intent(WeatherAppBase.instance, MainActivity.class);
                } else {
                    intent = new Intent();
                    intent.setComponent(new ComponentName("weather.solar.weatherchannel.live", MainActivity.class.getName()));
                }
                // For the alert dialog, MainActivity receives the source "DialogAlertPush", the
                // city, launchTo "alert" and, when present, the alert id as "dataId".
                intent.putExtra("startBy", "DialogAlertPush");
                intent.putExtra("cityId", data.cityData.cityId);
                intent.putExtra("launchTo", "alert");
                if (alert != null) {
                    intent.putExtra("dataId", alert.id);
                }
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                // application object rather than from an Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                WeatherAppBase.instance.startActivity(intent);
            }
        });

        return root;
    }

    /**
     * 创建包含每日数据的窗口，通过使用AlertDialog 中的dismiss 方法关闭窗口<br/>
     * Create a window containing daily data and close the window by using the dismiss method in AlertDialog
     * @param dialogs Use it to interact with dialog boxes / 使用它来与对话框进行交互
     * @return View
     */
    @Override
    @SuppressLint("SetTextI18n")
    public View createCompactView(
            WeatherData data,
            androidx.appcompat.app.AlertDialog[] dialogs) {
        // The first daily and first hourly entries are both needed. If either is missing, no view
        // is built and the caller receives null instead of a dialog view.
        DailyWeather today = data.dataSelector.getFirstDailyWeather();
        HourlyWeather hourly = data.dataSelector.getFirstHourlyWeather();
        if (today == null || hourly == null) {
            return null;
        }

        // cityId is copied to a local before the listener is built, so the details click sends
        // this value.
        int cityId = data.cityData.cityId;
        LayoutInflater inflater = LayoutInflater
                .from(WeatherAppBase.instance);
        View view = inflater.inflate(R.layout.dialog_daily_push, null, false);

        TextView btnDetails = (FontScaleTextView) view.findViewById(R.id.dialog_daily_push_btn_details);
        if (btnDetails == null) {
            throw missingView(view, R.id.dialog_daily_push_btn_details);
        }
        CachedImageView ivBg = view.findViewById(R.id.dialog_daily_push_iv_bg);
        if (ivBg == null) {
            throw missingView(view, R.id.dialog_daily_push_iv_bg);
        }
        ImageView ivClose = (CachedImageView) view.findViewById(R.id.dialog_daily_push_iv_close);
        if (ivClose == null) {
            throw missingView(view, R.id.dialog_daily_push_iv_close);
        }
        if ((CachedImageView) view.findViewById(R.id.dialog_daily_push_iv_location) == null) {
            throw missingView(view, R.id.dialog_daily_push_iv_location);
        }
        CachedImageView ivWeather = view.findViewById(R.id.dialog_daily_push_iv_weather);
        if (ivWeather == null) {
            throw missingView(view, R.id.dialog_daily_push_iv_weather);
        }
        RecyclerView recyclerView = view.findViewById(R.id.dialog_daily_push_RecyclerView);
        if (recyclerView == null) {
            throw missingView(view, R.id.dialog_daily_push_RecyclerView);
        }
        TextView tvDailyTemp = (FontScaleTextView) view.findViewById(R.id.dialog_daily_push_tv_daily_temp);
        if (tvDailyTemp == null) {
            throw missingView(view, R.id.dialog_daily_push_tv_daily_temp);
        }
        TextView tvDes = (FontScaleTextView) view.findViewById(R.id.dialog_daily_push_tv_des);
        if (tvDes == null) {
            throw missingView(view, R.id.dialog_daily_push_tv_des);
        }
        TextView tvLocation = (FontScaleTextView) view.findViewById(R.id.dialog_daily_push_tv_location);
        if (tvLocation == null) {
            throw missingView(view, R.id.dialog_daily_push_tv_location);
        }
        TextView tvTemp = (FontScaleTextView) view.findViewById(R.id.dialog_daily_push_tv_temp);
        if (tvTemp == null) {
            throw missingView(view, R.id.dialog_daily_push_tv_temp);
        }
        // This cast requires the root element of dialog_daily_push to be a CardView.
        CardView root = (CardView) view;

        tvLocation.setText(
                data.cityData.cityName + ", " + data.cityData.country);
        // The background comes from the day's weather type, with the second argument passed as
        // true, while the icon comes straight from the day's icon resource.
        ivBg.setImageResource(
                WeatherUtils.getWeatherBgRes(today.dayWeatherType, true));
        ivWeather.setImageResource(today.dayWeatherIcon);
        // The large temperature is the first hourly reading; the range below it comes from the
        // day's minimum and maximum.
        tvTemp.setText(
                WeatherUtils.formatTempUnit(hourly.temperature, false));
        tvDailyTemp.setText(
                WeatherUtils.formatTempRangeWithUnit(today.minTemp, today.maxTemp, false));
        tvDes.setText(today.text);

        // Removing the item animator and fixing the size suits a grid whose items are set once and
        // do not change while the dialog is shown.
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(
                new GridLayoutManager(WeatherAppBase.instance, 3, RecyclerView.VERTICAL, false));
        BaseListAdapter<WeatherParam> adapter = new DailyPushAdapter(inflater);
        recyclerView.setAdapter(adapter);
        // validItems is copied, then only its first six entries are kept. For example, eight valid
        // items give the first six, four give all four, and an empty list leaves the grid empty.
        List<WeatherParam> list = new ArrayList<>(today.validItems);
        List<WeatherParam> items = new ArrayList<>(6);
        for (int i = 0; i < list.size() && i < 6; i++)
            items.add(list.get(i));
        adapter.setItems(items);

        // The close button follows the same throttle-then-dismiss rule as in the alert dialog.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isThrottled()) {
                    return;
                }
                dialogs[0].dismiss();
            }
        });

        btnDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isThrottled()) {
                    return;
                }
                dialogs[0].dismiss();

                // 跳转页面可从 createFunctionIntent中找参考 / You can refer to the jump page from createFunctionIntent
                Intent intent;
                if (WeatherAppBase.instance != null) {
                    intent = new Intent(WeatherAppBase.instance, MainActivity.class);
                } else {
                    intent = new Intent();
                    intent.setComponent(new ComponentName("weather.solar.weatherchannel.live", MainActivity.class.getName()));
                }
                // The daily dialog sends launchTo "main" with the city id and no "dataId", unlike
                // the alert dialog, which targets an alert.
                intent.putExtra("startBy", "DialogDailyPush");
                intent.putExtra("cityId", cityId);
                intent.putExtra("launchTo", "main");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                WeatherAppBase.instance.startActivity(intent);
            }
        });

        return root;
    }

    /**
     * 在此处创建一个用户单击通知后要跳转到的意图<br/>
     * Create an intent here to jump to after the user clicks on the notification
     * @param cityId 当前的城市Id / The current city ID
     * @param alert 预警数据 / early warning data
     * @return Intent
     */
    @Override
    public Intent createFunctionIntent(
            int cityId,
            WeatherAlert alert) {
        // The notification-alert intent mirrors the alert dialog's extras but reads alert.id
        // unconditionally, so alert must be non-null. Unlike the dialog listeners, this intent has
        // no NEW_TASK flag added here.
        Intent intent;
        if (WeatherAppBase.instance != null) {
            intent = new Intent(WeatherAppBase.instance, MainActivity.class);
        } else {
            intent = new Intent();
            intent.setComponent(new ComponentName("weather.solar.weatherchannel.live", MainActivity.class.getName()));
        }
        intent.putExtra("startBy", "NotificationAlert");
        intent.putExtra("cityId", cityId);
        intent.putExtra("launchTo", "alert");
        intent.putExtra("dataId", alert.id);
        return intent;
    }

    /**
     * 默认意图，一般为用户点击通知后跳转到的加载界面<br/>
     * Default intent, generally the loading interface after the user clicks the notification
     * @return Intent
     */
    @Override
    public Intent createDefaultIntent() {
        // The default intent carries only "startBy" "NotificationLoading", with no city or target,
        // so MainActivity gets no city or target extra.
        Intent intent;
        if (WeatherAppBase.instance != null) {
            intent = new Intent(WeatherAppBase.instance, MainActivity.class);
        } else {
            intent = new Intent();
            intent.setComponent(new ComponentName("weather.solar.weatherchannel.live", MainActivity.class.getName()));
        }
        intent.putExtra("startBy", "NotificationLoading");
        return intent;
    }

    /**
     * 在此处创建一个用户点击温度提醒通知后要跳转到的意图<br/>
     * Create an intent here to jump to after the user clicks the temperature reminder notification
     * @param cityId 当前的城市Id / The current city ID
     * @return Intent
     */
    @Override
    public Intent createWidgetIntent(int cityId) {
        // The temperature-reminder intent opens the main screen for the given city with the source
        // "NotificationTempRemind".
        Intent intent;
        if (WeatherAppBase.instance != null) {
            intent = new Intent(WeatherAppBase.instance, MainActivity.class);
        } else {
            intent = new Intent();
            intent.setComponent(new ComponentName("weather.solar.weatherchannel.live", MainActivity.class.getName()));
        }
        intent.putExtra("startBy", "NotificationTempRemind");
        intent.putExtra("cityId", cityId);
        intent.putExtra("launchTo", "main");
        return intent;
    }

    // Builds the exception thrown when a required view is absent from an inflated layout
    private static NullPointerException missingView(View view, int id) {
        // getResourceName returns the full "package:type/entry" name, so the message reads like
        // "Missing required view with ID: pkg:id/dialog_daily_push_tv_temp". An id unknown to
        // these resources makes this call throw Resources.NotFoundException instead.
        String resourceName = view.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
