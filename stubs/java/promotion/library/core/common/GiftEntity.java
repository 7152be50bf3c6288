// Stand-in for the promo SDK's gift record: a cross-promoted app as the exit sheet shows it.
package promotion.library.core.common;

public class GiftEntity {
    public String packageName;
    public String title;
    public String description;
    public String defaultDescription;
}
