/*
 * A stateless static helper that always returns a new string.
 */
package app.weather.data;

/**
 * Tidies a provider's weather description for display: surrounding blanks are dropped, runs of
 * blanks become one space and the first letter is upper case ("  patchy rain possible " gives
 * "Patchy rain possible"). Null stays null.
 */
public class DescriptionFormatter {
    public static String format(String text) {
        if (text == null) {
            return null;
        }
        // \s+ also matches tabs and line breaks, so "a\n\tb" becomes "a b".
        String tidy = text.trim().replaceAll("\\s+", " ");
        // A blank input trims to "" and is returned unchanged, because charAt(0) would throw on
        // it.
        if (tidy.isEmpty()) {
            return tidy;
        }
        // Character.toUpperCase leaves non-letters and capitals as they are.
        return Character.toUpperCase(tidy.charAt(0)) + tidy.substring(1);
    }
}
