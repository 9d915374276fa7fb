/*
 * An event node whose kind sits in the inherited type field. Each constructor sets that type plus
 * its own payload fields, and any field it skips keeps the Java default of 0, false or null.
 */
package unnamed;

public final class PayloadEvent extends BaseNode {

    public int intValue;
    public int extraValue;
    public boolean flag;
    public CommandScreen payload;

    public PayloadEvent(short type) {
        this.type = type;
    }

    public PayloadEvent(short type, boolean flag) {
        this.type = type;
        this.flag = flag;
    }

    public PayloadEvent(short type, int intValue) {
        this.type = type;
        this.intValue = intValue;
    }

    public PayloadEvent(short type, int intValue, int extraValue) {
        this.type = type;
        this.intValue = intValue;
        this.extraValue = extraValue;
    }

    public PayloadEvent(short type, CommandScreen payload) {
        this.type = type;
        this.payload = payload;
    }
}
