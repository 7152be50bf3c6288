/*
 * Base activity that draws edge to edge and walks the app through getting location ready: it
 * checks location permissions, then whether any location provider is on, then whether a network is
 * active, showing a dialog at the first check that fails. Once all three pass it calls the
 * subclass's onLocationReady. The permission callback and the settings results both feed back into
 * ensureLocationReady, so the chain is checked again after each detour. Back presses and unhandled
 * activity results go to the topmost BaseLoadingFragment, and the overlay-permission flow keeps a
 * callback that runs when the user returns from that screen.
 */
package fenvaro.lib.weather.ui_component.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import app.weather.ui.component.StringResources;
import app.weather.ui.component.activity.LocationRationaleCancelListener;
import app.weather.ui.component.activity.LocationRationaleOkListener;
import app.weather.ui.component.activity.LocationSettingsCancelListener;
import app.weather.ui.component.activity.LocationSettingsOkListener;
import app.weather.ui.component.activity.LocationServiceCancelListener;
import app.weather.ui.component.activity.LocationServiceOkListener;
import app.weather.ui.component.activity.NetworkCancelListener;
import app.weather.ui.component.activity.NetworkOkListener;

import java.lang.ref.WeakReference;
import java.util.List;

@SuppressWarnings({"UnusedReturnValue", "unused"})
public abstract class BaseFragmentActivity extends AppCompatActivity {

    public static final String TAG = BaseFragmentActivity.class.getSimpleName();

    // Both the coarse and fine permissions must be granted for hasLocationPermissions to pass.
    public static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    // Location counts as available when either of these providers is enabled.
    public static final String[] LOCATION_PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    public static final int REQUEST_CODE_PERMISSIONS = 101;
    public static final int REQUEST_CODE_SERVICE = 2201;
    public static final int REQUEST_CODE_NETWORK = 2202;
    public static final int REQUEST_CODE_SETTINGS = 2203;
    // Private, unlike the other codes, because only jumpToOverlayPermissionSettings starts a
    // request with it.
    private static final int REQUEST_CODE_OVERLAY = 2204;

    // Set when the overlay settings screen opens, then run and cleared in onActivityResult when
    // that screen returns.
    public WeakReference<Runnable> overlayCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // These flags let content lay out behind the status and navigation bars, and the
        // transparent bar colours below make that visible.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }

    public DisplayMetrics getDisplayMetrics2() {
        return getResources().getDisplayMetrics();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are left to the base implementation.
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            // Re-enters the readiness chain with request=true, so the next failing check (provider
            // or network) shows its own dialog.
            if (hasLocationPermissions()) {
                ensureLocationReady(true);
            } else {
                boolean showRequestPermissionRationale = false;
                // Below M permissions are granted at install time, so no rationale is checked
                // there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    for (String locationPermission : LOCATION_PERMISSIONS) {
                        if (shouldShowRequestPermissionRationale(locationPermission)) {
                            showRequestPermissionRationale = true;
                            break;
                        }
                    }
                }
                // With a rationale the dialog explains the request, and a fixed name in the text
                // is replaced by the app name. Without one the system won't prompt again, so the
                // other message directs the user to settings. The button and cancel handlers are
                // separate listener classes given this activity.
                if (showRequestPermissionRationale) {
                    new AlertDialog.Builder(this)
                            .setMessage(getString(StringResources.app_base_permission_msg_allow_location_explain).replace("AccuWeather", getString(StringResources.app_name)))
                            .setCancelable(true)
                            .setPositiveButton(android.R.string.yes, new LocationRationaleOkListener(this))
                            .setOnCancelListener(new LocationRationaleCancelListener(this))
                            .show();
                } else {
                    new AlertDialog.Builder(this)
                            .setMessage(StringResources.app_base_permission_msg_allow_location_explain_jump)
                            .setCancelable(true)
                            .setPositiveButton(android.R.string.yes, new LocationSettingsOkListener(this))
                            .setOnCancelListener(new LocationSettingsCancelListener(this))
                            .show();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The user is back from a settings screen opened by one of the location dialogs, so
            // the whole chain is checked again and may show the next dialog.
            case REQUEST_CODE_SETTINGS:
            case REQUEST_CODE_SERVICE:
            case REQUEST_CODE_NETWORK: {
                ensureLocationReady(true);
            }
            break;
            case REQUEST_CODE_OVERLAY: {
                if (overlayCallback != null) {
                    Runnable runnable = overlayCallback.get();
                    // The callback runs only while the weak reference still holds it, and it is
                    // cleared so a later result with this code does nothing.
                    if (runnable != null) {
                        runnable.run();
                        overlayCallback = null;
                    }
                }
            }
            break;
            default: {
                //分发给最后一个fragment处理
                List<Fragment> list = getSupportFragmentManager().getFragments();
                if (!list.isEmpty()) {
                    // Only the last fragment in the manager's list receives the result, and only
                    // when it is a BaseLoadingFragment.
                    Fragment fragment = list.get(list.size() - 1);
                    if (fragment instanceof BaseLoadingFragment) {
                        ((BaseLoadingFragment) fragment).onActivityResultCo(requestCode, resultCode, data);
                    }
                }
            }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        List<Fragment> list = getSupportFragmentManager().getFragments();
        if (!list.isEmpty()) {
            Fragment fragment = list.get(list.size() - 1);
            if (fragment instanceof BaseLoadingFragment) {
                // The top fragment consumes the press by returning true from onBackPressedCo.
                // Otherwise the default back handling runs.
                if (((BaseLoadingFragment) fragment).onBackPressedCo()) {
                    return;
                }
            }
        }
        super.onBackPressed();
    }

    public final boolean hasLocationPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String perm : LOCATION_PERMISSIONS) {
            if (checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public boolean canDrawOverlays() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || android.provider.Settings.canDrawOverlays(getApplicationContext());
    }

    // Treats a missing connectivity service the same as having no active network.
    public final boolean isNetworkUnavailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return true;
        }
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info == null;
    }

    public void jumpToOverlayPermissionSettings(@NonNull Runnable callback) {
        // Below M nothing happens and the callback is never run.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_CODE_OVERLAY);
                onOverlayPermissionRequested();
                overlayCallback = new WeakReference<>(callback);
            } catch (Exception e) {
                Log.e(TAG, "jumpToOverlayPermissionSettings: ", e);
                callback.run();
            }
        }
    }

    public abstract void onOverlayPermissionRequested();

    // With request=false this is a silent check that returns at the first failure without
    // prompting, and onLocationReady(false) runs only when everything passes. The order is fixed:
    // permissions, then providers, then network.
    public void ensureLocationReady(boolean request) {
        if (!hasLocationPermissions()) {
            if (request) {
                ActivityCompat.requestPermissions(this, LOCATION_PERMISSIONS, REQUEST_CODE_PERMISSIONS);
            }
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        boolean hasProvider = false;
        // A null location manager leaves hasProvider false, so it is handled like all providers
        // being off.
        if (locationManager != null) {
            for (String provider : LOCATION_PROVIDERS) {
                if (locationManager.isProviderEnabled(provider)) {
                    hasProvider = true;
                    break;
                }
            }
        }
        if (!hasProvider) {
            if (request) {
                new AlertDialog.Builder(this)
                        .setMessage(StringResources.app_base_permission_msg_open_location_service)
                        .setCancelable(true)
                        .setPositiveButton(android.R.string.yes, new LocationServiceOkListener(this))
                        .setOnCancelListener(new LocationServiceCancelListener(this))
                        .show();
            }
            return;
        }
        if (isNetworkUnavailable()) {
            if (request) {
                new AlertDialog.Builder(this)
                        .setMessage(getString(StringResources.app_base_permission_msg_network_unavailable))
                        .setCancelable(true)
                        .setPositiveButton(android.R.string.yes, new NetworkOkListener(this))
                        .setOnCancelListener(new NetworkCancelListener(this))
                        .show();
            }
            return;
        }
        onLocationReady(request);
    }

    public abstract void onLocationReady(boolean request);

    public abstract void onLocationError(String error);
}
