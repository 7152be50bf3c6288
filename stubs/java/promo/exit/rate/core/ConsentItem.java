// Stand-in for the promo SDK's exit-sheet app record: the package of an app the sheet promotes.
package promo.exit.rate.core;

public class ConsentItem {
    public String packageName;
}
