/*
 * Hosts a web radar map: it inflates the layout into a parent and sets up a WebView with
 * JavaScript enabled, exposing this object to page scripts as "android". reload() swaps the retry
 * controls for the progress overlay and hands a RadarLoader built from this view to the
 * WeatherAppBase.logger executor. When the page calls renderFinish, revealRunnable runs on the
 * main thread: the first time it shrinks the overlay with a circular reveal, and later it simply
 * hides it. Error codes -2, -6 and -8 replace the overlay with the retry icon and text, whose
 * click calls reload() again.
 */
package app.radar;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.res.IdRes;
import app.res.LayoutRes;
import app.weather.data.WeatherData;

import fenvaro.lib.weather.base.WeatherAppBase;

public class WindyMapView {

    public static final String TAG = "d";
    public final Context context;
    public final WeatherData radarData;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final WebView webView;
    public final View progressView;
    public final AppCompatImageView refreshIcon;
    public final AppCompatTextView refreshText;
    public final String apiKey;
    /**
     * When true, revealRunnable stops touching the views.
     */
    public boolean destroyed = false;
    public String mapUrl;

    @SuppressLint("SetJavaScriptEnabled")
    public WindyMapView(ViewGroup parent, WeatherData radarData, String apiKey) {
        this.radarData = radarData;
        this.apiKey = apiKey;
        this.context = parent.getContext();
        // Inflated unattached and then added explicitly.
        View view = LayoutInflater.from(context).inflate(LayoutRes._base_layout_windy_map, parent, false);
        parent.addView(view);
        // Not null-checked: the layout must contain these ids, or the calls below fail right away.
        webView = view.findViewById(IdRes.ac_windy_map_WebView);
        progressView = view.findViewById(IdRes.ac_windy_map_div_ProgressBar);
        refreshIcon = view.findViewById(IdRes.ac_windy_map_iv_refresh);
        refreshText = view.findViewById(IdRes.ac_windy_map_tv_refresh);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d(TAG, "onPageFinished: " + url);
            }

            // Returning true without acting drops every navigation, so tapped links load nothing.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // WebResourceError getters need API 23. On older devices errors leave the progress
                // overlay showing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (WeatherAppBase.isDebug) {
                        Log.d(TAG, "onReceivedError: " + error.getDescription());
                        Log.d(TAG, "onReceivedError: " + error.getErrorCode());
                    }
                    // -2: net::ERR_NAME_NOT_RESOLVED
                    // -6: net::ERR_CONNECTION_REFUSED
                    // -8: net::ERR_TIMED_OUT
                    if (error.getErrorCode() == -2 || error.getErrorCode() == -6 || error.getErrorCode() == -8) {
                        refreshIcon.setVisibility(View.VISIBLE);
                        refreshText.setVisibility(View.VISIBLE);
                        progressView.setVisibility(View.GONE);
                    }
                }

            }
        });
        // Only methods marked @JavascriptInterface, here renderFinish, can be called from page
        // scripts.
        webView.addJavascriptInterface(this, "android");
        // The constructor loads nothing; loading starts from reload().
        webView.getSettings().setJavaScriptEnabled(true);
        refreshIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        // apiKey must be non-null and at least five characters long, or substring throws and
        // construction fails.
        WeatherAppBase.Analytics.track("RadarMap", "apiKey", "" + apiKey.substring(0, 5));
    }

    /**
     * Resets the UI to its loading state before the loader is queued.
     */
    public final void reload() {
        refreshIcon.setVisibility(View.GONE);
        refreshText.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        WeatherAppBase.logger.execute(new RadarLoader(WindyMapView.this));
    }

    @JavascriptInterface
    public void renderFinish() {
        // Bridge calls arrive on a WebView background thread, so the view work is posted to the
        // main handler.
        handler.post(revealRunnable);
    }

    public Animator revealAnimator;
    public final Runnable revealRunnable = new Runnable() {
        // Per-instance flag, so the reveal animation plays at most once for each map view.
        public boolean firstRun = true;

        @Override
        public void run() {
            if (destroyed) {
                return;
            }
            // createCircularReveal cannot start on a detached view. When the view is detached, or
            // after the first run, the overlay is just hidden.
            if (firstRun && progressView.isAttachedToWindow()) {
                firstRun = false;
                WeatherAppBase.Analytics.track("RadarMap", "start", "loadFinish");
                // The circle is centred on the overlay and starts at half its longer side.
                // Example: 1000x600 gives centre (500,300) and a radius shrinking from 500 to 0.
                revealAnimator = ViewAnimationUtils.createCircularReveal(progressView, progressView.getWidth() / 2, progressView.getHeight() / 2, Math.max(progressView.getWidth(), progressView.getHeight()) / 2f, 0);
                revealAnimator.setDuration(350);
                revealAnimator.setInterpolator(new DecelerateInterpolator());
                revealAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // GONE on end, and likewise on cancel, so the overlay never stays on
                        // screen after the reveal.
                        progressView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        progressView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                revealAnimator.start();
            } else {
                // Repeat calls or a detached view hide the overlay at once, without animation.
                progressView.setVisibility(View.GONE);
            }
        }
    };
}
