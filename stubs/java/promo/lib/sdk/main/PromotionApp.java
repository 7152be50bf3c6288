// Stand-in for the promo SDK's promoted-app record (an entry of its remote app list).
package promo.lib.sdk.main;

public class PromotionApp {
    public String packageName;
    public String title;
    public String description;
    public String defaultDescription;
    public String iconUrl;
    public String bannerUrl;
    public String bannerUrl2;
    public String noBannerOption;
}
