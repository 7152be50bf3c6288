// Stand-in for the promo SDK's promoted-app record (as its app-list loader hands it over). No
// caller reads a member of it.
package promo.lib.ads.core;

public class AppInfo {
}
