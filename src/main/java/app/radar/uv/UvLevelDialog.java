/*
 * Dialog that explains the UV levels. It inflates its layout into the base dialog's card, fills
 * five rows with a colour drawable and a message each, and dismisses itself when OK is tapped.
 */
package app.radar.uv;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.ui.popup.dialog.BaseDialog;

public class UvLevelDialog extends BaseDialog {
    public UvLevelDialog(Activity activity) {
        super(activity);

        // Inflated with attachToParent false so the layout params come from cardView, then added
        // by hand on the next line.
        View view = layoutInflater.inflate(LayoutRes._base_dialog_uv_level_info, cardView, false);
        cardView.addView(view);

        // Each row id must exist in the inflated layout; otherwise findViewById returns null and
        // bindLevelItem throws.
        bindLevelItem(view.findViewById(IdRes.dialog_uv_level_info_item_0), DrawableRes.uv_level_0, StringRes.w_UV_level_msg_low);
        bindLevelItem(view.findViewById(IdRes.dialog_uv_level_info_item_1), DrawableRes.uv_level_1, StringRes.w_UV_level_msg_mid);
        bindLevelItem(view.findViewById(IdRes.dialog_uv_level_info_item_2), DrawableRes.uv_level_3, StringRes.w_UV_level_msg_high);
        bindLevelItem(view.findViewById(IdRes.dialog_uv_level_info_item_3), DrawableRes.uv_level_4, StringRes.w_UV_level_msg_very_hight);
        bindLevelItem(view.findViewById(IdRes.dialog_uv_level_info_item_4), DrawableRes.uv_level_5, StringRes.w_UV_level_msg_ex);

        AppCompatTextView btnOk = view.findViewById(IdRes.dialog_uv_level_info_tv_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Sets the row's colour swatch background and its message text; both child ids must be present
     * inside itemView.
     */
    public final void bindLevelItem(View itemView, int bindColor, int bindMsg){
        itemView.findViewById(IdRes.item_uv_level_iv_color).setBackgroundResource(bindColor);
        AppCompatTextView tvInfo = itemView.findViewById(IdRes.item_uv_level_tv_info);
        tvInfo.setText(bindMsg);
    }
}
