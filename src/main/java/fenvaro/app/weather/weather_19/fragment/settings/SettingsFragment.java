/*
 * Inflates the settings page and confirms that every expected view exists. It groups the items
 * into one binding per section and combines those into a single SettingsPageBinding stored in
 * mViewBinding. The lookups follow a fixed order: toolbar, banner ads, the about section, then the
 * display, notification, push and unit sections, each followed by its own items. The first missing
 * view ends the method with a NullPointerException naming its resource ID, and nothing after it is
 * checked or built. When every view is present, the toolbar is titled and the notification weather
 * item goes to setupNotification before the root is returned.
 */
package fenvaro.app.weather.weather_19.fragment.settings;

import weather.util.WeatherUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.binding.ToolbarBinding;
import app.ui.binding.DataSettingsBinding;
import app.ui.binding.NotificationSettingsBinding;
import app.ui.binding.PushSettingsBinding;
import app.ui.binding.UnitSettingsBinding;
import app.ui.binding.LinearRootBinding;
import app.ui.binding.SettingsPageBinding;

import fenvaro.lib.weather.base.base_activity.SettingsFragmentBase;
import fenvaro.lib.weather.base.base_settings.AlertPushSettingsItem;
import fenvaro.lib.weather.base.base_settings.DailyPushTimeSettingsItem;
import fenvaro.lib.weather.base.base_settings.DatasourceSettingsItem;
import fenvaro.lib.weather.base.base_settings.DateFormatSettingsItem;
import fenvaro.lib.weather.base.base_settings.FontSizeSettingsItem;
import fenvaro.lib.weather.base.base_settings.NotificationThemeSettingsItem;
import fenvaro.lib.weather.base.base_settings.NotificationWeatherSettingsItem;
import fenvaro.lib.weather.base.base_settings.PrecipitationUnitSettingsItem;
import fenvaro.lib.weather.base.base_settings.TempRemindSettingsItem;
import fenvaro.lib.weather.base.base_settings.TempUnitSettingsItem;
import fenvaro.lib.weather.base.base_settings.TimeFormatSettingsItem;
import fenvaro.lib.weather.base.base_settings.VisibilityUnitSettingsItem;
import fenvaro.lib.weather.base.base_settings.WindSpeedUnitSettingsItem;
import fenvaro.lib.weather.base.base_view.ads.BannerAdsLayout;

import weather.solar.weatherchannel.live.R;

/**
 * Only onCreateContentView is defined here; setupNotification, setupToolbar's mActivity argument
 * and the fragment lifecycle come from SettingsFragmentBase or WeatherUtils.
 */
public class SettingsFragment extends SettingsFragmentBase {
    /**
     * Assigned only once every lookup passes. If any view is missing, the exception is thrown
     * first and the field keeps its earlier value, which is null on a fresh fragment.
     */
    public SettingsPageBinding mViewBinding;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup parent) {
        // Inflated with attachToRoot false, so the caller attaches the returned view to parent.
        View rootView = inflater.inflate(R.layout.fragment_settings, parent, false);
        final int id_div_toolbar = R.id.div_toolbar;
        View div_toolbar = rootView.findViewById(id_div_toolbar);
        if (div_toolbar != null) {
            // The toolbar is wrapped at once because SettingsPageBinding takes a ToolbarBinding,
            // not the raw view.
            ToolbarBinding d_toolbar = ToolbarBinding.bind(div_toolbar);
            final int id_layout_banner_ads = R.id.layout_banner_ads;
            // The banner-ad view is required but is only passed into the page binding; a layout
            // without it cannot open this screen at all.
            BannerAdsLayout layout_banner_ads = rootView.findViewById(id_layout_banner_ads);
            if (layout_banner_ads != null) {
                final int id_settings_about = R.id.settings_about;
                View settings_about = rootView.findViewById(id_settings_about);
                if (settings_about != null) {
                    // No children of the about section are looked up, but the cast requires its
                    // root to be a LinearLayout, or a ClassCastException is thrown before the
                    // display section is checked.
                    LinearRootBinding d_about = new LinearRootBinding((LinearLayout) settings_about);
                    final int id_settings_display = R.id.settings_display;
                    // Sections are looked up from rootView, so a section may sit at any depth in
                    // the page as long as its ID is found.
                    View settings_display = rootView.findViewById(id_settings_display);
                    if (settings_display != null) {
                        final int id_settings_item_Datasource = R.id.settings_item_Datasource;
                        // Items are searched from their own section view, not from rootView, so an
                        // item with the right ID placed outside its section still fails this
                        // check.
                        DatasourceSettingsItem settings_item_Datasource = settings_display.findViewById(id_settings_item_Datasource);
                        if (settings_item_Datasource != null) {
                            final int id_settings_item_DateFormat = R.id.settings_item_DateFormat;
                            DateFormatSettingsItem settings_item_DateFormat = settings_display.findViewById(id_settings_item_DateFormat);
                            if (settings_item_DateFormat != null) {
                                final int id_settings_item_FontSize = R.id.settings_item_FontSize;
                                FontSizeSettingsItem settings_item_FontSize = settings_display.findViewById(id_settings_item_FontSize);
                                if (settings_item_FontSize != null) {
                                    final int id_settings_item_TimeFormat = R.id.settings_item_TimeFormat;
                                    TimeFormatSettingsItem settings_item_TimeFormat = settings_display.findViewById(id_settings_item_TimeFormat);
                                    if (settings_item_TimeFormat != null) {
                                        // Built only after all four display items are found; the
                                        // section root is cast to LinearLayout, as every other
                                        // section is.
                                        DataSettingsBinding d_display = new DataSettingsBinding((LinearLayout) settings_display,
                                                settings_item_Datasource,
                                                settings_item_DateFormat,
                                                settings_item_FontSize,
                                                settings_item_TimeFormat);
                                        final int id_settings_notification = R.id.settings_notification;
                                        View settings_notification = rootView.findViewById(id_settings_notification);
                                        if (settings_notification != null) {
                                            final int id_settings_item_notification_style = R.id.settings_item_notification_style;
                                            // The notification items follow the same rule as the
                                            // display items: each must be a descendant of
                                            // settings_notification.
                                            NotificationThemeSettingsItem settings_item_notification_style = settings_notification.findViewById(id_settings_item_notification_style);
                                            if (settings_item_notification_style != null) {
                                                final int id_settings_item_notification_weather = R.id.settings_item_notification_weather;
                                                NotificationWeatherSettingsItem settings_item_notification_weather = settings_notification.findViewById(id_settings_item_notification_weather);
                                                if (settings_item_notification_weather != null) {
                                                    final int id_settings_item_temp_remind = R.id.settings_item_temp_remind;
                                                    TempRemindSettingsItem settings_item_temp_remind = settings_notification.findViewById(id_settings_item_temp_remind);
                                                    if (settings_item_temp_remind != null) {
                                                        // Groups the three notification items; this is the
                                                        // group setupNotification later reaches through
                                                        // notificationItems.
                                                        NotificationSettingsBinding d_notification = new NotificationSettingsBinding((LinearLayout) settings_notification,
                                                                settings_item_notification_style,
                                                                settings_item_notification_weather,
                                                                settings_item_temp_remind);
                                                        final int id_settings_push = R.id.settings_push;
                                                        View settings_push = rootView.findViewById(id_settings_push);
                                                        if (settings_push != null) {
                                                            final int id_settings_item_alert_push = R.id.settings_item_alert_push;
                                                            // The push section needs both its alert item and its
                                                            // daily push-time item before its binding is made.
                                                            AlertPushSettingsItem settings_item_alert_push = settings_push.findViewById(id_settings_item_alert_push);
                                                            if (settings_item_alert_push != null) {
                                                                final int id_settings_item_daily_push = R.id.settings_item_daily_push;
                                                                DailyPushTimeSettingsItem settings_item_daily_push = settings_push.findViewById(id_settings_item_daily_push);
                                                                if (settings_item_daily_push != null) {
                                                                    PushSettingsBinding d_push = new PushSettingsBinding((LinearLayout) settings_push,
                                                                            settings_item_alert_push,
                                                                            settings_item_daily_push);
                                                                    final int id_settings_unit = R.id.settings_unit;
                                                                    View settings_unit = rootView.findViewById(id_settings_unit);
                                                                    if (settings_unit != null) {
                                                                        final int id_settings_item_Precipitation = R.id.settings_item_Precipitation;
                                                                        // The unit section is the last one checked; its four
                                                                        // items all must be found under settings_unit.
                                                                        PrecipitationUnitSettingsItem settings_item_Precipitation = settings_unit.findViewById(id_settings_item_Precipitation);
                                                                        if (settings_item_Precipitation != null) {
                                                                            final int id_settings_item_TempUnit = R.id.settings_item_TempUnit;
                                                                            TempUnitSettingsItem settings_item_TempUnit = settings_unit.findViewById(id_settings_item_TempUnit);
                                                                            if (settings_item_TempUnit != null) {
                                                                                final int id_settings_item_Visibility = R.id.settings_item_Visibility;
                                                                                VisibilityUnitSettingsItem settings_item_Visibility = settings_unit.findViewById(id_settings_item_Visibility);
                                                                                if (settings_item_Visibility != null) {
                                                                                    final int id_settings_item_WindSpeed = R.id.settings_item_WindSpeed;
                                                                                    WindSpeedUnitSettingsItem settings_item_WindSpeed = settings_unit.findViewById(id_settings_item_WindSpeed);
                                                                                    if (settings_item_WindSpeed != null) {
                                                                                        // When this binding is built, every required view in
                                                                                        // the page has been found, and only the cast of the
                                                                                        // root to ConstraintLayout can still fail.
                                                                                        UnitSettingsBinding d_unit = new UnitSettingsBinding((LinearLayout) settings_unit,
                                                                                                settings_item_Precipitation,
                                                                                                settings_item_TempUnit,
                                                                                                settings_item_Visibility,
                                                                                                settings_item_WindSpeed);
                                                                                        // storyBoard and the binding's root are the same
                                                                                        // view cast twice; setupToolbar receives storyBoard.
                                                                                        ConstraintLayout storyBoard = (ConstraintLayout) rootView;
                                                                                        // Combines the toolbar, the banner ads and the five
                                                                                        // section bindings into one object. This is the only
                                                                                        // place mViewBinding is set, and it happens after
                                                                                        // every check has passed.
                                                                                        mViewBinding = new SettingsPageBinding((ConstraintLayout) rootView,
                                                                                                d_toolbar,
                                                                                                layout_banner_ads,
                                                                                                d_about,
                                                                                                d_display,
                                                                                                d_notification,
                                                                                                d_push,
                                                                                                d_unit);
                                                                                        // Titles the toolbar inside the root; mActivity must
                                                                                        // be non-null here because it also supplies the
                                                                                        // title string.
                                                                                        WeatherUtils.setupToolbar(storyBoard,
                                                                                                mActivity, mActivity.getString(R.string.w_Settings_title));
                                                                                        // Runs after mViewBinding is assigned because it
                                                                                        // reads the weather item through the binding, not
                                                                                        // through the local variable.
                                                                                        setupNotification(mViewBinding.notificationItems.weatherItem);
                                                                                        return mViewBinding.rootView;
                                                                                    } else {
                                                                                        // For example, a layout missing only
                                                                                        // settings_item_WindSpeed passes every earlier check
                                                                                        // and fails here, with a message built from that
                                                                                        // ID's resource name through settings_unit's
                                                                                        // resources.
                                                                                        throw new NullPointerException("Missing required view with ID: " + settings_unit.getResources().getResourceName(id_settings_item_WindSpeed));
                                                                                    }
                                                                                } else {
                                                                                    throw new NullPointerException("Missing required view with ID: " + settings_unit.getResources().getResourceName(id_settings_item_Visibility));
                                                                                }
                                                                            } else {
                                                                                throw new NullPointerException("Missing required view with ID: " + settings_unit.getResources().getResourceName(id_settings_item_TempUnit));
                                                                            }
                                                                        } else {
                                                                            throw new NullPointerException("Missing required view with ID: " + settings_unit.getResources().getResourceName(id_settings_item_Precipitation));
                                                                        }
                                                                    } else {
                                                                        // A missing section is reported through rootView's
                                                                        // resources, while a missing item is reported
                                                                        // through its section's, because the section
                                                                        // variable is the one in scope.
                                                                        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_settings_unit));
                                                                    }
                                                                } else {
                                                                    // The push items are checked alert first, then
                                                                    // daily, so when both are missing only the alert
                                                                    // item is named.
                                                                    throw new NullPointerException("Missing required view with ID: " + settings_push.getResources().getResourceName(id_settings_item_daily_push));
                                                                }
                                                            } else {
                                                                throw new NullPointerException("Missing required view with ID: " + settings_push.getResources().getResourceName(id_settings_item_alert_push));
                                                            }
                                                        } else {
                                                            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_settings_push));
                                                        }
                                                    } else {
                                                        throw new NullPointerException("Missing required view with ID: " + settings_notification.getResources().getResourceName(id_settings_item_temp_remind));
                                                    }
                                                } else {
                                                    throw new NullPointerException("Missing required view with ID: " + settings_notification.getResources().getResourceName(id_settings_item_notification_weather));
                                                }
                                            } else {
                                                throw new NullPointerException("Missing required view with ID: " + settings_notification.getResources().getResourceName(id_settings_item_notification_style));
                                            }
                                        } else {
                                            // A missing notification section is reported before
                                            // any of its three items is looked up.
                                            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_settings_notification));
                                        }
                                    } else {
                                        throw new NullPointerException("Missing required view with ID: " + settings_display.getResources().getResourceName(id_settings_item_TimeFormat));
                                    }
                                } else {
                                    throw new NullPointerException("Missing required view with ID: " + settings_display.getResources().getResourceName(id_settings_item_FontSize));
                                }
                            } else {
                                throw new NullPointerException("Missing required view with ID: " + settings_display.getResources().getResourceName(id_settings_item_DateFormat));
                            }
                        } else {
                            throw new NullPointerException("Missing required view with ID: " + settings_display.getResources().getResourceName(id_settings_item_Datasource));
                        }
                    } else {
                        // A missing display section means none of its four items is searched for,
                        // so the message names the section and not an item.
                        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_settings_display));
                    }
                } else {
                    // Reached when the about section is absent; the display, notification, push
                    // and unit sections are then never checked.
                    throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_settings_about));
                }
            } else {
                // The second check in the order, so it can only fire when the toolbar is present.
                throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_layout_banner_ads));
            }
        } else {
            // The first check in the order: a layout without the toolbar fails here before any
            // other view is looked up.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_div_toolbar));
        }
    }

}
