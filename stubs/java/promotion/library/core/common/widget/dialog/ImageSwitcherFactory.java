// Stand-in for the promo SDK's exit-sheet star switcher factory: makes the image views the rating
// image switcher flips between.
package promotion.library.core.common.widget.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.AppCompatImageView;

import net.fenvaro.android.xmlparser.widget.dialog.ExitBottomDialog;

public class ImageSwitcherFactory implements ViewSwitcher.ViewFactory {
    public final ExitBottomDialog dialog;

    public ImageSwitcherFactory(ExitBottomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public View makeView() {
        AppCompatImageView imageView = new AppCompatImageView(dialog.requireContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return imageView;
    }
}
