/*
 * Splits one comma-separated NMEA-style sentence held in a byte array, storing latitude,
 * longitude, fix quality, HDOP and altitude in one shared instance. parseSentence clears those
 * fields, then passes each delimited field and its 0-based position to parseField, which keeps
 * fields 2 to 6, 8 and 9. Each call overwrites the previous results.
 */
package unnamed;

 public final class NmeaParser extends NmeaSentence
 {
     public static final NmeaParser instance;
     public double latitude;
     public double longitude;
     public byte fixQuality;
     public float hdop;
     public float altitude;
    
     private NmeaParser() {
     }
    
     public static final boolean parseSentence(final byte[] data, final int length)
     {
         // Any field the sentence lacks stays at these zeros.
         NmeaParser.instance.latitude    = 0.0;
         NmeaParser.instance.longitude   = 0.0;
         NmeaParser.instance.fixQuality  = 0;
         NmeaParser.instance.hdop        = 0; 
        NmeaParser.instance.altitude       = 0; 
        int fieldStart = 0;
         int fieldCnt = 0;
        for (int i = 0; i != length; ++i)
         {
             // fields end at ',' and the checksum starts at '*'
             if (data[i] == 44 || data[i] == 42)
            {
                 // The field ends before its delimiter, and bytes after the last ',' or '*' are
                 // never parsed. For "A,B,12.5,S," field 2 gives 12.5 and field 3 turns it into
                 // -12.5.
                 NmeaParser.instance.parseField(fieldCnt++, data, fieldStart, i);
                 fieldStart = i + 1;
             }
         }
         return true;
     }
     
     private void parseField(final int fieldNo, final byte[] data, final int fieldStart, final int fieldEnd)
     {
         switch (fieldNo)
         {
             case 2: {
                 NmeaParser.instance.latitude = NmeaSentence.parseDecimal(data, fieldStart, fieldEnd);
                 break;
             }
             case 3: {
                 // 83 is 'S'. The sign applies to the value field 2 already stored, so the
                 // hemisphere has to follow it. An empty field reads its own delimiter, and the
                 // value stays positive.
                 if (data[fieldStart] == 83)
                 {
                     NmeaParser.instance.latitude = -(NmeaParser.instance.latitude);
                 }
                 break;
             }
             case 4: {
                 NmeaParser.instance.longitude = NmeaSentence.parseDecimal(data, fieldStart, fieldEnd);
                 break;
             }
             case 5: {
                 if (data[fieldStart] == 87)
                 {
                     NmeaParser.instance.longitude = -(NmeaParser.instance.longitude);
                 }
                 break;
             }
             case 6: {
                 // The raw first byte is stored, so a digit '1' is kept as 49, and an empty field
                 // stores 44, the ',' code.
                 NmeaParser.instance.fixQuality = data[fieldStart];
                 break;
             }
             case 8: {
                 NmeaParser.instance.hdop = (float) NmeaSentence.parseDecimal(data, fieldStart, fieldEnd);
                 break;
             }
             case 9: {
                 NmeaParser.instance.altitude = (float) NmeaSentence.parseDecimal(data, fieldStart, fieldEnd);
                 break;
             }
         }
     }
    
     static {
        instance = new NmeaParser();
     }
 }
