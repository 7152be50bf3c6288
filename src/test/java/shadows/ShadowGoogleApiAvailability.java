/*
 * Robolectric shadow for GoogleApiAvailability. Its availability check ignores the context and
 * returns the static availability field, which is SERVICE_MISSING until a test assigns another
 * ConnectionResult code.
 */
package shadows;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Play services as the test device has them: missing, as on a device without them, until a test
 * installs them. Named in robolectric.properties, so that every test class shares one sandbox (the
 * JNI stand-in loads into one class loader).
 */
@Implements(GoogleApiAvailability.class)
public class ShadowGoogleApiAvailability {
    /**
     * The field is static, so a value one test assigns stays in place for every later test in the
     * same sandbox unless it is set back.
     */
    public static int availability = ConnectionResult.SERVICE_MISSING;

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return availability;
    }
}
