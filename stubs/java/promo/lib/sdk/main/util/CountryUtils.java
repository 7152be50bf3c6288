// Stand-in for the promo SDK's country helper: the EU member states (ISO 3166 codes, upper case),
// for which the EU app list is served.
package promo.lib.sdk.main.util;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class CountryUtils {
    private static final List<String> EU_COUNTRIES = Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE",
            "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE");

    public static List<String> getEuCountries(Context context) {
        return EU_COUNTRIES;
    }
}
