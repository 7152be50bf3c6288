// Stand-in for the promo SDK's start dialog: a plain dialog over the content view the app
// inflated, sized to widthRatio of the screen width.
package promo.lib.sdk.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

public class PromotionDialog extends Dialog {
    public final View rootView;
    public final float widthRatio;

    public PromotionDialog(Builder builder, int themeResId) {
        super(builder.contextRef.get(), themeResId);
        rootView = builder.contentView;
        widthRatio = builder.widthRatio;
        setContentView(rootView);
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * widthRatio);
            window.setAttributes(params);
        }
    }

    public void setClickListener(int id, View.OnClickListener listener) {
        View view = rootView.findViewById(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public static class Builder {
        public final WeakReference<Context> contextRef;
        public final int themeResId;
        public View contentView;
        public float widthRatio = 1f;
        public boolean cancelable = true;
        public boolean canceledOnTouchOutside = true;

        public Builder(Context context, int themeResId) {
            this.contextRef = new WeakReference<>(context);
            this.themeResId = themeResId;
        }
    }
}
