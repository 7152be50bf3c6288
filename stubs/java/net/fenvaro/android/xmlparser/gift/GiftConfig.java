// Stand-in for the promo SDK's gift texts (translated titles and descriptions of promoted apps,
// shipped with the SDK's remote config). No translations are available, so the maps are empty
// and a view gets the store text, else the default one.
package net.fenvaro.android.xmlparser.gift;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class GiftConfig {
    public static Map<String, String> getTitleMap(Context context) {
        return new HashMap<>();
    }

    public static Map<String, String> getDescriptionMap(Context context) {
        return new HashMap<>();
    }

    /**
     * Shows the translation of text when the map has one, else text, else defaultText.
     */
    public static void setTitle(TextView view, Map<String, String> map, String text, String defaultText) {
        setText(view, map, text, defaultText);
    }

    public static void setDescription(TextView view, Map<String, String> map, String text, String defaultText) {
        setText(view, map, text, defaultText);
    }

    private static void setText(TextView view, Map<String, String> map, String text, String defaultText) {
        if (view == null) {
            return;
        }
        String translated = map == null || text == null ? null : map.get(text);
        if (!TextUtils.isEmpty(translated)) {
            view.setText(translated);
        } else if (!TextUtils.isEmpty(text)) {
            view.setText(text);
        } else {
            view.setText(defaultText);
        }
    }
}
