/*
 * A dialog for choosing temperature, wind speed, precipitation and time-format settings, with two
 * buttons that each set three of these units in one tap. The constructor inflates the layout into
 * cardView, looks up the views, and builds four WizardOption subclasses that read and write
 * SettingsStore.UnitSettings. Button and row handlers only write settings. All visual changes
 * happen in refreshSelection, which runs once at the end of the constructor and then from
 * unitSettingsListener, which is registered in show and removed in dismiss. refreshSelection
 * compares the current settings with cached state and animates only the controls whose state
 * changed.
 */
package app.weather.daily;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.settings.SettingsStore;
import app.ui.binding.WeatherItemBinding;
import app.ui.binding.WizardDialogBinding;
import app.ui.popup.dialog.BaseDialog;
import ui.pool.ViewUtils;

import fenvaro.lib.weather.base.WeatherAppBase;
import fenvaro.lib.weather.ui_component.cos_view.image_view.CachedImageView;
import fenvaro.lib.weather.ui_component.cos_view.text_view.FontScaleTextView;

import java.util.HashSet;

import weather.solar.weatherchannel.live.R;

public class WizardSettingsDialog extends BaseDialog {

    /**
     * Built from the looked-up views in constructor-argument order, so refreshSelection reads the
     * two unit buttons back from the fields that match their argument positions.
     */
    public final WeatherItemBinding views;
    /**
     * Read once at construction. It decides both the explicit time-format label and the code that
     * toggle writes.
     */
    public final boolean use24HourFormat;
    /**
     * WizardOption keeps identity equality, so each option is held once and iteration order is
     * unspecified. refreshSelection handles each option independently, so the order does not
     * matter.
     */
    public final HashSet<WizardOption> options = new HashSet<>();

    /**
     * These are the button states that were last animated. With these starting values, the first
     * refresh animates the metric button only if not all three metric codes are set, and the
     * English button only if all three English codes are set.
     */
    public boolean metricWasSelected = true, englishWasSelected = false;

    /**
     * Registered only between show and dismiss, so refreshes happen only while the dialog is
     * shown.
     */
    public final SettingsStore.UnitSettings.UnitSettingsListener unitSettingsListener = new SettingsStore.UnitSettings.UnitSettingsListener() {
        @Override
        public void onUnitSettingsChange() {
            refreshSelection();
        }
    };

    public WizardSettingsDialog(Activity activity) {
        super(activity);

        // Inflated with attachToRoot false so that cardView's layout params are applied; the view
        // is then added to cardView explicitly.
        View root = layoutInflater.inflate(R.layout.dialog_wizard_settings, cardView, false);
        cardView.addView(root);

        // Views are looked up in layout order; the first missing one aborts with its resource name
        FontScaleTextView englishButton = requireView(root, R.id.dialog_wizard_btn_english);
        FontScaleTextView metricButton = requireView(root, R.id.dialog_wizard_btn_metric);
        FontScaleTextView okButton = requireView(root, R.id.dialog_wizard_btn_ok);
        LinearLayout itemsLayout = requireView(root, R.id.dialog_wizard_div_items);
        CachedImageView titleBackground = requireView(root, R.id.dialog_wizard_iv_title_background);
        CachedImageView titleBackground1 = requireView(root, R.id.dialog_wizard_iv_title_background_1);
        WizardDialogBinding radioPrec = WizardDialogBinding.bind(requireView(root, R.id.dialog_wizard_radio_prec));
        WizardDialogBinding radioTempUnit = WizardDialogBinding.bind(requireView(root, R.id.dialog_wizard_radio_temp_unit));
        WizardDialogBinding radioTimeFormat = WizardDialogBinding.bind(requireView(root, R.id.dialog_wizard_radio_time_format));
        WizardDialogBinding radioWind = WizardDialogBinding.bind(requireView(root, R.id.dialog_wizard_radio_wind));
        FontScaleTextView titleText = requireView(root, R.id.dialog_wizard_tv_title);

        // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
        views = new WeatherItemBinding((ConstraintLayout) root, englishButton, metricButton, okButton,
                itemsLayout, titleBackground, titleBackground1, radioPrec, radioTempUnit, radioTimeFormat, radioWind, titleText);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ViewUtils.isThrottled()) {
                    return;
                }

                // Goes through the overridden dismiss, so the settings listener is removed as
                // well.
                dismiss();
            }
        });

        // Button labels drop the parenthesized unit details
        metricButton.setText(this.activity.getString(R.string.w_Settings_MetricUnits).replaceAll(" \\(.*\\)","").replaceAll("（.*）",""));
        metricButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isThrottled()) {
                    return;
                }

                // Code 0 for speed and precipitation is what the options map to index 1
                // ("kmh"/"mm"). It is also what refreshSelection counts as metric.
                SettingsStore.UnitSettings.setTempCelsius(true);
                SettingsStore.UnitSettings.setSpeedUnit(0);
                SettingsStore.UnitSettings.setPrecipitationUnit(0);
            }
        });

        // The regexes strip the label the same way as the metric label. The greedy .* removes
        // everything from the first " (" to the last ")", and does the same for a full-width （…）
        // pair, so "Units (a) (b)" becomes "Units".
        englishButton.setText(this.activity.getString(R.string.w_Settings_EnglishUnits).replaceAll(" \\(.*\\)","").replaceAll("（.*）",""));
        englishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isThrottled()) {
                    return;
                }

                // Code 1 for both units, together with Fahrenheit, is exactly what
                // englishIsSelected tests for.
                SettingsStore.UnitSettings.setTempCelsius(false);
                SettingsStore.UnitSettings.setSpeedUnit(1);
                SettingsStore.UnitSettings.setPrecipitationUnit(1);
            }
        });

        // Index 1 (Celsius) highlights radioStartText. The WizardOption constructor fills that
        // view with the last label, "C", so each option's last label names its index-1 state.
        options.add(new WizardOption(radioTempUnit, R.drawable.ic_ac_wizard_setting_dialog_temperature, R.string.w_Settings_Temperature, "F", "C") {
            @Override
            public int getSelectedIndex() {
                return SettingsStore.UnitSettings.isTempCelsius() ? 1 : 0;
            }

            @Override
            public void toggle() {
                SettingsStore.UnitSettings.setTempCelsius(!SettingsStore.UnitSettings.isTempCelsius());
            }
        });
        options.add(new WizardOption(radioWind, R.drawable.ic_ac_wizard_setting_dialog_wind, R.string.w_Settings_WindSpeed, "mph", "kmh") {
            @Override
            public int getSelectedIndex() {
                // Only code 0 maps to index 1 ("kmh"); every other code maps to index 0.
                return SettingsStore.UnitSettings.getSpeedUnit() == 0 ? 1 : 0;
            }

            @Override
            public void toggle() {
                // Code 0 becomes 1, and any other code becomes 0, so values outside 0 and 1 also
                // reset to 0.
                SettingsStore.UnitSettings.setSpeedUnit(SettingsStore.UnitSettings.getSpeedUnit() == 0 ? 1 : 0);
            }
        });
        options.add(new WizardOption(radioPrec, R.drawable.ic_ac_wizard_setting_dialog_precipitation, R.string.w_Settings_Precipitation, "inch", "mm") {
            @Override
            public int getSelectedIndex() {
                return SettingsStore.UnitSettings.getPrecipitationUnit() == 0 ? 1 : 0;
            }

            @Override
            public void toggle() {
                SettingsStore.UnitSettings.setPrecipitationUnit(SettingsStore.UnitSettings.getPrecipitationUnit() == 0 ? 1 : 0);
            }
        });
        // The explicit choice offered is the format opposite to the system's
        use24HourFormat = DateFormat.is24HourFormat(WeatherAppBase.instance);
        // On a 24-hour system the first label reads "12h", otherwise "24h". The match-system label
        // is shown for index 1, which is time format code 0.
        options.add(new WizardOption(radioTimeFormat, R.drawable.ic_ac_wizard_setting_dialog_time, R.string.w_Settings_time_format, use24HourFormat ? "12h" : "24h", this.activity.getString(R.string.w_Settings_MatchSystem_Auto)) {
            @Override
            public int getSelectedIndex() {
                return SettingsStore.UnitSettings.getTimeFormat() == 0 ? 1 : 0;
            }

            @Override
            public void toggle() {
                // Code 0 goes to 2 when the system uses 24-hour time and to 1 otherwise; any
                // nonzero code goes back to 0. For example, on a 24-hour system 0 → 2 → 0.
                SettingsStore.UnitSettings.setTimeFormat(SettingsStore.UnitSettings.getTimeFormat() == 0 ? use24HourFormat ? 2 : 1 : 0);
            }
        });

        // Every option starts with selectedIndex -1, so this first pass animates every option's
        // track and labels into its current state.
        refreshSelection();
    }

    /**
     * The result is an unchecked generic cast. A view of the wrong type throws ClassCastException
     * at the caller's assignment, not here.
     */
    private static <T extends View> T requireView(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            String resourceName = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return view;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Pairs with addListener in show.
        SettingsStore.UnitSettings.removeListener(unitSettingsListener);
    }

    @Override
    public void show() {
        super.show();
        // Registered only after super.show. show itself does not call refreshSelection, so the
        // dialog first updates on the next notification.
        SettingsStore.UnitSettings.addListener(unitSettingsListener);
    }

    /**
     * For each option, index 0 turns radioEndText white and radioStartText grey, and index 1 does
     * the reverse.
     */
    public final void refreshSelection() {
        for (WizardOption option : options) {
            int selectedIndex = option.getSelectedIndex();
            if (selectedIndex != option.selectedIndex) {
                option.views.trackRadioView.setCurrentItem(selectedIndex, 2);
                option.animateTextColor(option.views.radioEndText, selectedIndex == 0 ? Color.WHITE : 0xff676b73);
                option.animateTextColor(option.views.radioStartText, selectedIndex == 0 ? 0xff676b73 : Color.WHITE);
                // The index is cached only after animating, so a repeated call with unchanged
                // settings does nothing for this option.
                option.selectedIndex = selectedIndex;
            }
        }

        // The metric state needs all three codes at once. Mixed settings, such as Celsius with
        // speed code 1, leave both buttons unselected.
        boolean metricIsSelected = SettingsStore.UnitSettings.isTempCelsius() && SettingsStore.UnitSettings.getSpeedUnit() == 0 && SettingsStore.UnitSettings.getPrecipitationUnit() == 0;
        // The binding holds the metric button as valueText and the English one as subtitleText.
        animateButton(views.valueText, metricIsSelected, metricWasSelected);
        metricWasSelected = metricIsSelected;

        boolean englishIsSelected = !SettingsStore.UnitSettings.isTempCelsius() && SettingsStore.UnitSettings.getSpeedUnit() == 1 && SettingsStore.UnitSettings.getPrecipitationUnit() == 1;
        animateButton(views.subtitleText, englishIsSelected, englishWasSelected);
        englishWasSelected = englishIsSelected;
    }

    /**
     * Does nothing when the state is unchanged, which keeps repeated refreshes from restarting the
     * animations.
     */
    public final void animateButton(AppCompatTextView button, boolean isSelected, boolean wasSelected) {
        if (isSelected != wasSelected) {
            // Selected text gets the accent blue; unselected text gets semi-transparent white.
            int endTextColor = isSelected ? 0xff407eff : 0xaaffffff;

            int selectedBackgroundRes = R.drawable.bg_dialog_wizard_btn_selected;
            int unselectedBackgroundRes = R.drawable.bg_dialog_wizard_btn_unselected;

            // Layer 0 is the old state's background and layer 1 is the new one, because
            // TransitionDrawable fades from layer 0 toward layer 1.
            Drawable[] layers = {
                    activity.getDrawable(isSelected ? unselectedBackgroundRes : selectedBackgroundRes),
                    activity.getDrawable(isSelected ? selectedBackgroundRes : unselectedBackgroundRes)};

            TransitionDrawable transition = new TransitionDrawable(layers);
            button.setBackground(transition);
            transition.startTransition(250);
            transition.setCrossFadeEnabled(true);

            // The animation starts from the current colour, so an interrupted animation continues
            // from mid-colour. setAutoCancel stops any earlier textColor animator on the same
            // button.
            ObjectAnimator textColorAnimator = ObjectAnimator.ofArgb(button, "textColor", button.getCurrentTextColor(), endTextColor);
            textColorAnimator.setAutoCancel(true);
            textColorAnimator.setDuration(250);
            textColorAnimator.start();
        }
    }

    /**
     * Subclasses map one setting to index 0 or 1 and toggle it. Rendering is left to
     * refreshSelection.
     */
    public static abstract class WizardOption {

        public final WizardDialogBinding views;
        /**
         * -1 never equals a real index of 0 or 1, which forces the first refreshSelection to
         * animate this option.
         */
        public int selectedIndex = -1;

        public WizardOption(WizardDialogBinding views, @DrawableRes int iconRes, @StringRes int title, String startTitle, String endTitle) {
            this.views = views;

            views.icon.setImageResource(iconRes);
            views.titleText.setText(title);
            // The labels are crossed over: startTitle goes into radioEndText and endTitle into
            // radioStartText, so startTitle names index 0.
            views.radioEndText.setText(startTitle);
            views.radioStartText.setText(endTitle);
            views.trackRadioView.setColor(0xff407eff, 0xffe8e9eb);

            // A tap on the row only changes the setting; the track and colours update when
            // refreshSelection next runs.
            views.rootView.setOnClickListener(new WizardOptionClickListener(this));
        }

        public abstract void toggle();

        public abstract int getSelectedIndex();

        public final void animateTextColor(AppCompatTextView textView, int endColor) {
            // Uses the same current-colour start and auto-cancel as animateButton, so a quick
            // re-toggle reverses smoothly.
            ObjectAnimator textColorAnimator = ObjectAnimator.ofArgb(textView, "textColor", textView.getCurrentTextColor(), endColor);
            textColorAnimator.setAutoCancel(true);
            textColorAnimator.setDuration(250);
            textColorAnimator.start();
        }
    }
}
