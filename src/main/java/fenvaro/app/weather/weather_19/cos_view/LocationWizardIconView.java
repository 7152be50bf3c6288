/*
 * Lottie icon for the location wizard that switches asset animations by state: locating loops the
 * location animation, succeed and failed each play their own animation once, and idle reloads the
 * location animation and stops it.
 */
package fenvaro.app.weather.weather_19.cos_view;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

public class LocationWizardIconView extends LottieAnimationView {

    public LocationWizardIconView(Context context) {
        super(context);
        init();
    }

    public LocationWizardIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LocationWizardIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setImageAssetsFolder("");
        setAnimation("lottie/location.json");
    }

    public void locating() {
        // The repeat count is set before loading, so locating keeps looping until succeed or
        // failed sets it back to 0.
        setRepeatCount(LottieDrawable.INFINITE);
        setAnimation("lottie/location.json");
        playAnimation();
    }

    public void succeed() {
        setRepeatCount(0);
        setAnimation("lottie/success.json");
        playAnimation();
    }

    public void failed() {
        setRepeatCount(0);
        setAnimation("lottie/failed.json");
        playAnimation();
    }

    public void idle() {
        setAnimation("lottie/location.json");
        // idle leaves the repeat count as it was; only locating, succeed and failed change it.
        cancelAnimation();
    }

}
