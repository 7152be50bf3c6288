/*
 * Empty abstract base class, with no members, that ThemeItemBinder extends.
 */
package weather.theme.adapter;

public abstract class ThemeBinderBase {

}
