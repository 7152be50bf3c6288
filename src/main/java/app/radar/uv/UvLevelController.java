/*
 * Drives a UV index row: it shows the index on the bar with a level label, and opens the level
 * explanation dialog when the icon is tapped.
 */
package app.radar.uv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

import app.res.StringRes;
import app.ui.binding2.UvIndexItemBinding;
import ui.pool.ViewUtils;

public class UvLevelController {
    public final UvIndexItemBinding binding;
    public final Activity activity;

    public UvLevelController(Activity activity, UvIndexItemBinding binding) {
        this.binding = binding;

        this.activity = activity;

        binding.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is ignored while ViewUtils.isThrottled returns true.
                if (ViewUtils.isThrottled()){
                    return;
                }

                new UvLevelDialog(UvLevelController.this.activity).show();
            }
        });
    }

    /**
     * Strings are resolved through the binding root's context, not the stored activity.
     */
    public final String getString2(int strRes){
        return binding.root.getContext().getString(strRes);
    }

    @SuppressLint("SetTextI18n")
    public void showUvIndex(int uvIndex) {
        binding.uvBar.setUvIndex(uvIndex);

        // Bands are 0–2 low, 3–5 moderate, 6–7 high, 8–10 very high and above 10 extreme; negative
        // values count as low. Example: 6 appends the high text to the prefix, with no separator
        // added here.
        binding.label.setText(getString2(StringRes.w_UV_LEVEL_IS)
                + (uvIndex <= 2 ? getString2(StringRes.w_UV_Low) :
                uvIndex <= 5 ? getString2(StringRes.w_UV_Moderate) :
                        uvIndex <= 7 ? getString2(StringRes.w_UV_High) :
                                uvIndex <= 10 ? getString2(StringRes.w_UV_VeryHigh) :
                                        getString2(StringRes.w_UV_Extreme)));
    }
}
