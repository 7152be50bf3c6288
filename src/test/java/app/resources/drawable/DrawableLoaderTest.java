/*
 * Checks that DrawableLoader hands out separate Drawable objects for one preloaded resource, so a
 * change to the alpha of one never shows in another or in a later load.
 */
package app.resources.drawable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawableLoaderTest {

    @Test
    public void alphaSetOnOneLoadLeavesOtherLoadsUnchanged() {
        AppConfig.application = RuntimeEnvironment.getApplication();
        int resId = android.R.drawable.ic_delete;
        DrawableLoader.preload(resId);

        Drawable first = DrawableLoader.load(resId);
        Drawable second = DrawableLoader.getDrawable(resId);
        first.setAlpha(128);

        assertNotSame(first, second);
        // 255 is full opacity, the alpha a fresh drawable starts with.
        assertEquals(255, second.getAlpha());
        assertEquals(255, DrawableLoader.load(resId).getAlpha());
    }
}
