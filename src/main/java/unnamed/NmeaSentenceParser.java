/*
 * Splits one NMEA sentence on commas and the checksum marker, counting fields from 0, and keeps
 * the first byte of field 2 and fields 16 and 17 as decimals in one shared instance.
 */
package unnamed;

public final class NmeaSentenceParser extends NmeaSentence {

    public static final NmeaSentenceParser INSTANCE = new NmeaSentenceParser();
    
    /*
     * Field 2: Fix type
     */
    public byte fixType;

    /*
     * Field 16: HDOP
     */
    public float hdop;

    /*
     * Field 17: VDOP
     */
    public float vdop;
    
    private NmeaSentenceParser() {
    }
    
    public static final boolean parse(final byte[] aData, final int aSentenceEnd) {
        // Resets the results first, so fields missing from a short sentence read as 0 instead of
        // the previous sentence's values.
        INSTANCE.fixType = 0;
        INSTANCE.hdop = 0;
        INSTANCE.vdop = 0;
        int pos = 0;
        int end = 0;
        // Scans up to aSentenceEnd, exclusive. For example, "A,B,C*" gives field 0 = A, field 1 =
        // B and field 2 = C, each ending just before its delimiter.
        for (int i = 0; i != aSentenceEnd; i++) {
            // fields end at a comma or at the checksum marker
            if (aData[i] == ',' || aData[i] == '*') {
                INSTANCE.parseField(pos++, aData, end, i);
                end = i + 1;
            }
        }

        return true;
    }

    private void parseField(final int aIndex, final byte[] aData, final int aStart, final int aEnd) {
        switch (aIndex) {
            case 2:
                fixType = aData[aStart];
                break;
            case 16:
                hdop = (float) NmeaSentence.parseDecimal(aData, aStart, aEnd);
                break;
            case 17:
                vdop = (float) NmeaSentence.parseDecimal(aData, aStart, aEnd);
                break;
            default:
                break;
        }
    }
}
