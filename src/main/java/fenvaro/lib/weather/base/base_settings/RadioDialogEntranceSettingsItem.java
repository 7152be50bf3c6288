/*
 * Base for settings rows whose value is picked from a radio dialog. A subclass supplies the choice
 * list, finds the stored choice, fills the row's title and value views, and persists a confirmed
 * choice. The list is built once at construction, and the row reloads the current choice whenever
 * its window becomes visible. A tap opens a new RadioDialog, which inflates one radio item per
 * choice into a TickRadioGroup keyed by choice value. The dialog can swap to an optional sub
 * scene, and when it is dismissed with an apply pending, it applies the checked choice and
 * refreshes the row.
 */
package fenvaro.lib.weather.base.base_settings;

import android.animation.LayoutTransition;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.IdRes;
import app.res.LayoutRes;
import app.ui.binding2.SettingsDialogBinding;
import app.ui.popup.dialog.BaseDialog;
import ui.pool.AnimationDriver;
import ui.pool.ViewUtils;

import app.weather.lib.base.settings.OkClickListener;
import app.weather.lib.base.settings.RadioDialogAnimationTarget;
import app.weather.lib.common.widget.radio.ChoiceClickListener;
import app.weather.lib.common.widget.radio.TickRadioGroup;

import fenvaro.lib.weather.ui_component.cos_view.image_view.CachedImageView;
import fenvaro.lib.weather.ui_component.cos_view.radio.TickRadioButton;
import fenvaro.lib.weather.ui_component.cos_view.radio.TickRadioButtonTickVer;
import fenvaro.lib.weather.ui_component.cos_view.text_view.MarqueeTextView;

import java.util.ArrayList;

public abstract class RadioDialogEntranceSettingsItem extends EntranceSettingsItem {
    /**
     * Built once by onCreateSettingsItems and shared with each dialog, which iterates it both to
     * create items and to apply a choice.
     */
    private ArrayList<ChoiceItem> mSettingsItemList;
    /**
     * The choice last found by getCurrentSettings. The dialog reads its value to pre-check a
     * button, so it must be loaded before a dialog opens.
     */
    private ChoiceItem currentItem;
    /**
     * The dialog opened last, or null.
     */
    private RadioDialog mRadioDialog;

    public RadioDialogEntranceSettingsItem(Context context) {
        super(context);
        init();
    }

    public RadioDialogEntranceSettingsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RadioDialogEntranceSettingsItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public RadioDialogEntranceSettingsItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * The choice whose value is the stored one; an unknown value gives the first choice.
     */
    protected static ChoiceItem choiceWithValue(ArrayList<ChoiceItem> settings, int value) {
        for (ChoiceItem item : settings) {
            if (item.value == value) {
                return item;
            }
        }
        return settings.get(0);
    }

    private void init() {
        // This runs from this class's constructor, before subclass field initializers. Overrides
        // of onCreateSettingsItems may therefore use only the context and resources, not subclass
        // fields.
        mSettingsItemList = onCreateSettingsItems();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isThrottled()) {
                    return;
                }
                // A still-open dialog is dismissed first, which also runs any pending apply,
                // before a fresh dialog replaces it.
                if (mRadioDialog != null) {
                    mRadioDialog.dismiss();
                }
                mRadioDialog = new RadioDialog(RadioDialogEntranceSettingsItem.this);
                mRadioDialog.show();
            }
        });
    }

    public abstract ChoiceItem getCurrentSettings(ArrayList<ChoiceItem> settings);

    public abstract void onLoadSettingsInfo(AppCompatTextView titleTv, AppCompatTextView valueTv, ChoiceItem settings);

    public abstract void onApplySettings(ChoiceItem settings);

    /**
     * Refreshes currentItem from storage and redraws the row. Both the dialog's apply step and the
     * visibility callback go through here.
     */
    private void onLoadSettingsInfo() {
        currentItem = getCurrentSettings(mSettingsItemList);
        onLoadSettingsInfo(mTvTitle, mTvValue, currentItem);
    }

    /**
     * Acts only while a dialog exists: it rereads the stored choice and checks that choice's
     * button, by value, in the open dialog.
     */
    public void notifyDialogCheckItem() {
        if (mRadioDialog != null) {
            onLoadSettingsInfo();
            mRadioDialog.group.check(currentItem.value);
        }
    }

    public abstract ArrayList<ChoiceItem> onCreateSettingsItems();

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Closing the dialog when the row leaves the window still runs a pending apply.
        if (mRadioDialog != null) {
            mRadioDialog.dismiss();
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Reloading on each return to visibility lets the row show values that were changed
        // elsewhere while it was hidden.
        if (visibility == View.VISIBLE) {
            onLoadSettingsInfo();
        }

    }

    /**
     * Returning null means the dialog has only the radio scene, and both scene-switching methods
     * then do nothing.
     */
    public View getDialogSubScene(LayoutInflater inflater, ViewGroup parent) {
        return null;
    }

    public void requestDismissDialog() {
        if (mRadioDialog != null)
            mRadioDialog.dismiss();
    }

    public void showDialogRadioScene() {
        if (mRadioDialog != null && mRadioDialog.subScene != null) {
            mRadioDialog.radioScene.setVisibility(View.VISIBLE);
            mRadioDialog.subScene.setVisibility(View.GONE);
            // Back on the radio scene, the dialog may be dismissed again, and the checked button
            // is resynced with storage.
            mRadioDialog.setDismissable(true);
            notifyDialogCheckItem();
        }
    }

    public void showDialogSubScene() {
        if (mRadioDialog != null && mRadioDialog.subScene != null) {
            mRadioDialog.radioScene.setVisibility(View.GONE);
            mRadioDialog.subScene.setVisibility(View.VISIBLE);
            // Dismissal is turned off while the sub scene shows; showDialogRadioScene turns it
            // back on.
            mRadioDialog.setDismissable(false);
        }
    }

    /**
     * value is both the stored code and the key into the dialog's button map, so values must be
     * unique within one list. An iconRes of 0 means the choice has no icon.
     */
    public static class ChoiceItem {
        public final int value;
        public final String label;
        public final int iconRes;

        public ChoiceItem(int value, String label) {
            this.value = value;
            this.label = label;
            iconRes = 0;
        }

        public ChoiceItem(int value, String label, int iconRes) {
            this.value = value;
            this.label = label;
            this.iconRes = iconRes;
        }
    }

    /**
     * Dialog built for one owner row. Its whole layout is assembled in the constructor from the
     * owner's list and currentItem.
     */
    public static class RadioDialog extends BaseDialog {
        public final TickRadioGroup group;
        public final RadioDialogEntranceSettingsItem owner;
        public final View radioScene;
        public final View subScene;
        public final ArrayList<View> iconViews = new ArrayList<>();
        public final AnimationDriver animator2;

        RadioDialog(RadioDialogEntranceSettingsItem owner) {
            super(owner.mActivity);
            this.owner = owner;
            group = new TickRadioGroup() {};

            SettingsDialogBinding binding = SettingsDialogBinding.inflate(
                    layoutInflater,
                    cardView,
                    false
            );

            radioScene = binding.rootView;
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            cardView.addView(radioScene, -1, -2);

            binding.titleText.setText(owner.mTvTitle.getText());

            LinearLayout itemsContainer = binding.itemsContainer;

            binding.okButton.setOnClickListener(new OkClickListener(this));
            
            binding.offButton.setVisibility(View.GONE);
            // The loop below compares each choice value with group.checkedValue, so it can mark
            // the matching button as it is created.
            group.check(owner.currentItem.value);

            for (ChoiceItem item : owner.mSettingsItemList) {
                View itemView = layoutInflater.inflate(
                    LayoutRes._base_view_settings_dialog_radio_item, 
                    itemsContainer, 
                    false
                );

                // Each required child is looked up in turn; the first missing one is reported below
                int viewId = IdRes.base_settings_dialog_iv_recommend;
                CachedImageView iconImage = itemView.findViewById(viewId);
                if (iconImage != null) {
                    viewId = IdRes.base_settings_dialog_TickRadioButtonTickVer;
                    TickRadioButton radioButton = (TickRadioButtonTickVer) itemView.findViewById(viewId);
                    if (radioButton != null) {
                        viewId = IdRes.base_settings_dialog_tv_radio_title;
                        TextView titleText = (MarqueeTextView) itemView.findViewById(viewId);
                        if (titleText != null) {
                            ConstraintLayout detailView = (ConstraintLayout) itemView;

                            itemsContainer.addView(detailView, -1, -2);

                            titleText.setText(item.label);

                            // A duplicate value would replace the earlier button in the map.
                            group.buttons.put(item.value, radioButton);
                            if (item.value == group.checkedValue) {
                                radioButton.setChecked(true);
                            }
                            radioButton.setTickRadioButtonGroup(group);

                            detailView.setOnClickListener(new ChoiceClickListener(group, item.value));

                            // Only items with an icon are collected; having at least one turns on
                            // the icon animation below.
                            if (item.iconRes != 0) {
                                iconImage.setImageResource(item.iconRes);
                                iconViews.add(iconImage);
                            }
                            continue;
                        }
                    }
                }
                // Reached only when a lookup failed, and any item with a missing child aborts
                // construction of the whole dialog.
                String resourceName = itemView.getResources().getResourceName(viewId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }

            subScene = owner.getDialogSubScene(
                    layoutInflater,
                    cardView
            );
            // The sub scene starts hidden, and the LayoutTransition animates later swaps between
            // it and the radio scene.
            if (subScene != null) {
                subScene.setVisibility(View.GONE);
                cardView.addView(subScene, -1, -2);
                cardView.setLayoutTransition(new LayoutTransition());
            }

            // With no icons there is no animation driver, so show and dismiss skip animator2.
            if (!iconViews.isEmpty()) {
                AnimationDriver driver = new AnimationDriver();
                driver.addTarget(
                        new RadioDialogAnimationTarget(this),
                        350, 700,
                        new LinearInterpolator()
                );
                animator2 = driver;
            } else {
                animator2 = null;
            }
        }

        // --- Apply part. ---
        public final Runnable applyRunnable = new Runnable() {
            @Override
            public void run() {
                int checkedValue = group.checkedValue;
                for (int i = 0; i < owner.mSettingsItemList.size(); i++) {
                    ChoiceItem choiceItem = owner.mSettingsItemList.get(i);
                    if (choiceItem.value == checkedValue) {
                        owner.onApplySettings(choiceItem);
                        owner.onLoadSettingsInfo();
                        break;
                    }
                }
                applyPending = false;
            }
        };

        /**
         * When true, dismiss applies the checked choice immediately.
         */
        public boolean applyPending = false;

        @Override
        public void show()
        {
            super.show();
            if (animator2 != null) {
                animator2.animator.start();
            }
        }

        @Override
        public void dismiss() {
            super.dismiss();
            // 请求应用
            if (applyPending) {
                // Any copy of the runnable posted on the owner is removed first, so the choice is
                // applied exactly once, synchronously.
                owner.removeCallbacks(applyRunnable);
                applyRunnable.run();

                // The owner forgets this dialog only after applying, and only if no newer dialog
                // has replaced it.
                if (owner.mRadioDialog == this) {
                    owner.mRadioDialog = null;
                }
            }
            if (animator2 != null) {
                // end() jumps the icon animation to its final state, so it does not keep running
                // after the dialog closes.
                animator2.animator.end();
            }
        }

    }
}
