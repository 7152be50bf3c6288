// Stand-in for the promo SDK's app-list listener: hears the promoted apps once the list loads.
package promo.lib.ads.core;

import java.util.ArrayList;

public interface AppInfoListener {
    boolean onAppInfoLoaded(ArrayList<AppInfo> items);
}
