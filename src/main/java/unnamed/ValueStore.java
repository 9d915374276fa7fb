/*
 * Keeps double values in a Hashtable keyed by boxed ints, created on the first put, and tells a
 * listener when values changed. put and add never notify, so callers call notifyChanged
 * themselves, while clear notifies on its own.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Collects numeric values by integer key and notifies a listener about changes.
 */
public final class ValueStore {
    private Hashtable values;

    private ChangeListener listener;

    public ValueStore(ChangeListener listener) {
        this.listener = listener;
    }

    public final void resetWithCapacity(int n) {
        values = null;
        values = new Hashtable(n);
    }

    public final void add(int key, double delta) {
        // A missing key starts from get's default, so adding to key 102 or 103 starts at
        // Double.MAX_VALUE.
        double value = get(key);
        value += delta;

        put(key, value);
    }

    public final void put(int key, double value) {
        if (values == null) {
            values = new Hashtable(10);
        }
        values.put(new Integer(key), new Double(value));
    }

    public final double get(int key) {
        // Before any put, every key gives 0.0, including 102 and 103.
        if (values == null) {
            return 0.0;
        }

        Double value;

        value = (Double) values.get(new Integer(key));
        if (value != null) {
            return value.doubleValue();
        } else {
            // Keys 102 and 103 default to the largest value
            switch (key) {
                case 102:
                case 103:
                    return java.lang.Double.MAX_VALUE;
            }
        }
        return 0.0;
    }

    public final Enumeration elements() {
        // Needs the table to exist, so call after put, resetWithCapacity or clear.
        return values.elements();
    }

    public final Enumeration keys() {
        return values.keys();
    }

    public final int size() {
        return values == null ? 0 : values.size();
    }

    public final void notifyChanged() {
        listener.valuesChanged();
    }

    public final void clear() {
        values = null;
        values = new Hashtable();
        listener.valuesChanged();
    }
}
