/*
 * Base class for selection callbacks: both hooks take an index and do nothing unless a subclass
 * overrides them.
 */
package app.aqi.observer;

public abstract class SelectionListener {
    public void onSelected(int index){}
    public void onDeselected(int index){}
}
