// Stand-in for the promo SDK's androidx.startup initializer (it loads the SDK's native part):
// there is nothing to load, so it only reports success.
package net.fenvaro.android.xmlparser.initializer;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import java.util.Collections;
import java.util.List;

public class PromotionNativeInitializer implements Initializer<Boolean> {
    @NonNull
    @Override
    public Boolean create(@NonNull Context context) {
        return true;
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.emptyList();
    }
}
