package unnamed;

public final class GsaSentence extends NmeaSentence {

    /**
     * A single shared instance holds the parsed fields, so results are overwritten by each parse
     * call.
     */
    public static final GsaSentence INSTANCE = new GsaSentence();
    
    /*
     * Field 2: Status
     */
    public byte status;

    /*
     * Field 16: Speed
     */
    public float speed;

    /*
     * Field 17: Heading
     */
    public float heading;
    
    private GsaSentence() {
    }
    
    public static final boolean parse(final byte[] aData, final int aSentenceEnd) {
        // Fields are reset to zero first, so any field absent from the sentence reads as 0.
        INSTANCE.status = 0;
        INSTANCE.speed = 0;
        INSTANCE.heading = 0;
        int pos = 0;
        int end = 0;
        // aSentenceEnd is exclusive; text after the last comma or asterisk is never parsed.
        for (int i = 0; i != aSentenceEnd; i++) {
            // fields end at a comma or at the checksum marker
            if (aData[i] == ',' || aData[i] == '*') {
                INSTANCE.parseField(pos++, aData, end, i);
                end = i + 1;
            }
        }

        // Always returns true; it does not report malformed input.
        return true;
    }

    private void parseField(final int aIndex, final byte[] aData, final int aStart, final int aEnd) {
        switch (aIndex) {
            case 2:
                // Only the first byte of the field is kept.
                status = aData[aStart];
                break;
            case 16:
                speed = (float) NmeaSentence.parseDecimal(aData, aStart, aEnd);
                break;
            case 17:
                heading = (float) NmeaSentence.parseDecimal(aData, aStart, aEnd);
                break;
            default:
                break;
        }
    }
}
