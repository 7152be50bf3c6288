/*
 * Lets the user pick a widget theme and add a home-screen widget that uses it. Tapping a theme
 * asks the launcher to pin a widget of the provider class that matches the theme's widgetType, and
 * it also opens a step-by-step tutorial dialog. When the launcher creates the widget, it sends a
 * private broadcast back to this fragment's receiver. The receiver stores the theme for the new
 * widget id and refreshes that widget. The receiver is registered in onViewCreated and
 * unregistered in onDestroyView, so callbacks only arrive while the view exists.
 */
package fenvaro.lib.weather.remote_view.ui.settings;

import android.app.Dialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import weather.lib.core.remote.AppConfig;
import weather.remote.view.core.DrawableIds;
import app.res.LayoutRes;
import app.weather.data.StringIds;
import weather.lib.core.remote.ViewIds;
import weather.lib.core.remote.WidgetTheme;
import c.b.a.b.widget.base.CacheManager;

import com.google.android.material.snackbar.Snackbar;

import fenvaro.lib.weather.remote_view.app_widgets.BaseWidget5x2Styles;
import fenvaro.lib.weather.remote_view.app_widgets.BaseWidgetAuto;
import fenvaro.lib.weather.remote_view.ui.base._WeatherRemoteThemeFragmentBase;
import fenvaro.lib.weather.remote_view.ui.cos_view._WidgetTutorialNavigatorView;

public class AppWidgetThemeFragment extends _WeatherRemoteThemeFragmentBase {
    private static final String TAG = AppWidgetThemeFragment.class.getSimpleName();
    /**
     * Built from the package name when the class loads, so AppConfig.application must already be set
     * by then. The callback broadcast uses this same string on both the sending and receiving
     * side.
     */
    private static final String ACTION_WIDGET_CREATED = AppConfig.application.getPackageName() + ".ACTION_WIDGET_CREATED";
    /**
     * Extra key that carries the chosen theme's name from the pin request to the callback
     * receiver.
     */
    private static final String EXTRA_THEME_NAME = "WeatherRemoteTheme.NAME";
    /**
     * Handles the launcher's pin callback. It drops the broadcast unless the intent has a
     * non-empty theme name, an app widget id other than the -1 default, and a name that
     * WidgetTheme.findByName resolves. Otherwise it saves the theme for that widget id first and
     * then asks CacheManager to update the widget.
     */
    private final BroadcastReceiver mRequestPinAppWidgetCallbackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_WIDGET_CREATED.equals(intent.getAction())) {
                String themeName = intent.getStringExtra(EXTRA_THEME_NAME);
                int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                if (TextUtils.isEmpty(themeName) || appWidgetId == -1)
                    return;
                WidgetTheme theme = WidgetTheme.findByName(themeName);
                if (theme == null)
                    return;

                CacheManager.saveTheme(appWidgetId, theme);
                CacheManager.updateWidget(appWidgetId);
                // The snackbar is shown only when a view exists, while saving, updating and
                // logging happen either way.
                View view = getView();
                if (view != null)
                    Snackbar.make(view, StringIds.co_apply_success, Snackbar.LENGTH_LONG).show();

                AppConfig.analytics.logEvent("AppWidgetTheme", "ThemeSelect", theme.name);
            }
        }
    };

    /**
     * Maps widgetType to the provider that the pin request targets: 2 gives BaseWidget5x2Styles, 1
     * gives BaseWidgetAuto, and any other value gives null.
     */
    private Class<? extends AppWidgetProvider> getWidgetClass(WidgetTheme theme) {
        switch (theme.widgetType) {
            case 2:
                return BaseWidget5x2Styles.class;
            case 1:
                return BaseWidgetAuto.class;
        }
        return null;
    }

    /**
     * Makes a request only when a CacheManager exists for the theme's provider, the device runs
     * API 26 (O) or later, and the launcher supports pinning. It then returns what
     * requestPinAppWidget reports; in every other case it returns false without asking.
     */
    private boolean requestPinAppWidget(WidgetTheme theme) {
        Context context = AppConfig.application;
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        CacheManager dao = CacheManager.forWidgetClass(getWidgetClass(theme));
        if (dao != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && appWidgetManager.isRequestPinAppWidgetSupported()) {
            Intent intent = new Intent(ACTION_WIDGET_CREATED);
            // Making the intent explicit to this package limits delivery to this app's receivers,
            // which matches the not-exported registration.
            intent.setPackage(context.getPackageName());
            intent.putExtra(EXTRA_THEME_NAME, theme.name);
            // The request code comes from the fixed action string, so every request reuses the
            // same PendingIntent, and FLAG_UPDATE_CURRENT swaps in the latest theme name.
            // FLAG_MUTABLE lets the system add EXTRA_APPWIDGET_ID to the intent when the widget is
            // placed, and the receiver relies on that extra.
            PendingIntent callbackIntent = PendingIntent.getBroadcast(context, intent.getAction().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            return appWidgetManager.requestPinAppWidget(dao.componentName, null, callbackIntent);
        }
        return false;
    }

    /**
     * Shows the tutorial dialog through the child fragment manager, so the dialog belongs to this
     * fragment. Nothing happens when the fragment has no activity.
     */
    private void showTutorial() {
        Log.d(TAG, "AppWidgetThemeFragment.showTutorial: ");
        if (getActivity() == null)
            return;
        final DialogFragment dialogFragment = new AddWidgetDialogFragment();
        final FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 4099: fade transition
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        dialogFragment.show(transaction, AddWidgetDialogFragment.TAG);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated, which checks getContext() the same way.
        if (getContext() != null)
            getContext().unregisterReceiver(mRequestPinAppWidgetCallbackReceiver);
    }

    /**
     * Always null here; the applied theme is stored per widget id by the callback receiver instead
     * of being kept as one value.
     */
    @Override
    public WidgetTheme getCurrentTheme() {
        return null;
    }

    @Override
    public void onThemeClick(WidgetTheme theme) {
        // The tutorial opens whether or not the pin request went through, since the boolean result
        // is not read.
        requestPinAppWidget(theme);
        showTutorial();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_WIDGET_CREATED);
        // Registered as not exported, so only broadcasts from inside the app reach the receiver.
        if (getContext() != null)
            ContextCompat.registerReceiver(getContext(), mRequestPinAppWidgetCallbackReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // Stores 2 under WIDGET_THEME_VERSION in the WeatherRemoteApi preferences each time the
        // view is created; apply() writes it asynchronously.
        AppConfig.application.getSharedPreferences("WeatherRemoteApi", Context.MODE_PRIVATE).edit().putInt("WIDGET_THEME_VERSION", 2).apply();
    }

    /**
     * Dialog that pages through the tutorial steps with a ViewPager2, a navigator view, a caption,
     * and previous/next buttons. The public view fields are set in onViewCreated and are null
     * before that.
     */
    public static class AddWidgetDialogFragment extends DialogFragment {
        public ViewPager2 wrv_fragment_widget_tutorial_ViewPager;
        public _WidgetTutorialNavigatorView wrv_fragment_widget_tutorial_WidgetTutorialNavigatorView;
        public AppCompatTextView wrv_fragment_widget_tutorial_tv_steps;
        public View wrv_fragment_widget_tutorial_iv_previous;
        public View wrv_fragment_widget_tutorial_iv_next;
        private final static String TAG = AddWidgetDialogFragment.class.getSimpleName();
        /**
         * Keeps the buttons and caption in step with the page. With four steps, position 0 hides
         * previous, position 3 hides next, and positions 1 and 2 show both. The caption shows that
         * step's titleRes.
         */
        private final ViewPager2.OnPageChangeCallback onPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                wrv_fragment_widget_tutorial_iv_previous.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                wrv_fragment_widget_tutorial_iv_next.setVisibility(position == steps.length - 1 ? View.GONE : View.VISIBLE);
                wrv_fragment_widget_tutorial_tv_steps.setText(steps[position].titleRes);
            }
        };
        /**
         * Array order is page order; the adapter's item count and the last-page check in the
         * callback both read steps.length.
         */
        private final TutorialStep[] steps = new TutorialStep[]{
                new TutorialStep(DrawableIds.wrv_settings_tutorial_step01, StringIds.co_add_wg_step1),
                new TutorialStep(DrawableIds.wrv_settings_tutorial_step02, StringIds.co_add_wg_step2),
                new TutorialStep(DrawableIds.wrv_settings_tutorial_step03, StringIds.co_add_wg_step3),
                new TutorialStep(DrawableIds.wrv_settings_tutorial_step04, StringIds.co_add_wg_step4),
        };

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final Dialog dialog = getDialog();
            if (dialog != null) {
                // The window is set up before the content is inflated, with no title and a
                // transparent background in place of the dialog window's default one.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        Log.d(TAG, "AppWidgetThemeFragment.AddWidgetDialogFragment.onShow: ");
                    }
                });
                // On dismiss the fragment removes itself from its parent manager.
                // commitAllowingStateLoss keeps this from throwing if the state was already saved.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        Log.d(TAG, "AppWidgetThemeFragment.AddWidgetDialogFragment.onDismiss: ");
                        FragmentManager manager = getParentFragmentManager();
                        FragmentTransaction transaction = manager.beginTransaction();
                        transaction.remove(AddWidgetDialogFragment.this);
                        transaction.commitAllowingStateLoss();
                    }
                });
            }
            return inflater.inflate(LayoutRes.wrv_fragment_widget_tutorial, container, false);
        }

        @Override
        public void onDestroyView() {
            // Undoes the registration made in onViewCreated before the view is torn down.
            wrv_fragment_widget_tutorial_ViewPager.unregisterOnPageChangeCallback(onPageChangeCallback);
            super.onDestroyView();
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            wrv_fragment_widget_tutorial_ViewPager = view.findViewById(ViewIds.wrv_fragment_widget_tutorial_ViewPager);
            wrv_fragment_widget_tutorial_WidgetTutorialNavigatorView = view.findViewById(ViewIds.wrv_fragment_widget_tutorial_WidgetTutorialNavigatorView);
            wrv_fragment_widget_tutorial_tv_steps = view.findViewById(ViewIds.wrv_fragment_widget_tutorial_tv_steps);
            wrv_fragment_widget_tutorial_iv_previous = view.findViewById(ViewIds.wrv_fragment_widget_tutorial_iv_previous);
            wrv_fragment_widget_tutorial_iv_next = view.findViewById(ViewIds.wrv_fragment_widget_tutorial_iv_next);

            wrv_fragment_widget_tutorial_ViewPager.setAdapter(new RecyclerView.Adapter<PageViewHolder>() {
                @Override
                public int getItemCount() {
                    return steps.length;
                }

                @NonNull
                @Override
                public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    final View itemView = LayoutInflater.from(getContext()).inflate(LayoutRes.wrv_fragment_widget_tutorial_page, parent, false);
                    return new PageViewHolder(itemView);
                }

                @Override
                public void onBindViewHolder(@NonNull PageViewHolder holder, int position) {
                    // The cast requires the root of the page layout to be an AppCompatImageView.
                    AppCompatImageView appCompatImageView = (AppCompatImageView) holder.itemView;
                    appCompatImageView.setImageResource(steps[position].imageRes);
                }
            });
            // Links the navigator view to the pager so it follows the current page.
            wrv_fragment_widget_tutorial_WidgetTutorialNavigatorView.setupWithViewPager(wrv_fragment_widget_tutorial_ViewPager);
            wrv_fragment_widget_tutorial_ViewPager.registerOnPageChangeCallback(onPageChangeCallback);
            wrv_fragment_widget_tutorial_iv_previous.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Moves one page back. The button is hidden on the first page, so normal taps
                    // keep the index in range.
                    wrv_fragment_widget_tutorial_ViewPager.setCurrentItem(wrv_fragment_widget_tutorial_ViewPager.getCurrentItem() - 1);
                }
            });
            wrv_fragment_widget_tutorial_iv_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Moves one page forward. The button is hidden on the last page.
                    wrv_fragment_widget_tutorial_ViewPager.setCurrentItem(wrv_fragment_widget_tutorial_ViewPager.getCurrentItem() + 1);
                }
            });
            // Runs the callback by hand for page 0 so the buttons and caption are correct before
            // any page change is reported.
            onPageChangeCallback.onPageSelected(0);
        }

        public static class PageViewHolder extends RecyclerView.ViewHolder {
            public PageViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }

        /**
         * Pairs a page's image resource with its caption string resource.
         */
        public static class TutorialStep {
            public TutorialStep(int imageRes, int titleRes) {
                this.imageRes = imageRes;
                this.titleRes = titleRes;
            }

            public int imageRes, titleRes;
        }
    }
}
