/*
 * Extends Slot with a location and end and active checks based on kind: kind 69 marks the end,
 * kind 68 is never active, and other kinds defer to Slot.
 */
package unnamed;

/**
 * Slot with an attached location, returned through getLocation().
 */
public final class StatusItem extends Slot implements ProfileSource {
    public GeoPoint location = null;

    public StatusItem(int time, byte kind) {
        super(time, kind);
    }

    public final GeoPoint getLocation() {
        return this.location;
    }

    public final boolean isEnd() {
        if (this.kind == 69) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean isActive() {
        if (this.kind == 68) {
            return false;
        } else {
            return super.isActive();
        }
    }
}
