/*
 * It has no methods or locking of its own, and the field is public.
 */
package app.weather.data.holder;

/**
 * Holds one value that is replaced as a whole; readers and writers synchronize on the holder.
 */
public class ValueHolder<T> {
    public T value;
}
