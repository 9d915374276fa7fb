package unnamed;

 public final class TrackPoint
 {
     public byte      quality;
     public double    longitude;
     public double    latitude;
     public int       satellites;
     public long      timestamp;
     public double    altitude;
     public double    speed;
 
     /**
      * The parameter order is quality, latitude, longitude, which differs from the order the
      * fields are declared in.
      */
     public TrackPoint(byte q, double la, double lo, int sa, long t, double a, double s)
     {
        quality    = q;
        latitude   = la;
         longitude  = lo;
         satellites = sa;
         timestamp  = t;
         altitude   = a;
         speed   = s;
     }
    
 
     public TrackPoint(TrackPoint p)
     {
         quality    = p.quality;
         latitude   = p.latitude;
         longitude  = p.longitude;
         satellites = p.satellites;
         timestamp  = p.timestamp;
         altitude   = p.altitude;
        speed   = p.speed;
    }
     
 
 
     /**
      * Whole degrees of the larger of the latitude and longitude differences; each difference is
      * cast to int, so it truncates toward zero. For example 2.9 and -0.5 give 2.
      */
     public int gridDistance(TrackPoint p)
     {
         int latDiff  = (int) (this.latitude  - p.latitude);
         int lonDiff  = (int) (this.longitude - p.longitude);
         int dist     = Math.max (Math.abs(latDiff), Math.abs(lonDiff));
         return dist;
     }
 
 
     /**
      * Returns 0 when either point is null. Otherwise the result is in degrees in [0, 360),
      * computed from the latitude difference and then the longitude difference, both taken from p1
      * to p2.
      */
     public static float bearingBetween(TrackPoint p1, TrackPoint p2)
     {
         float bearing;
         if ((p1 == null) || (p2 == null))
         {
             bearing = 0f;
         }
         else
         {
             // differences in degrees go to radians, the angle comes back in degrees
             double angle = MathUtil.atan2((p2.latitude - p1.latitude) * 0.017453292519943295,
                                          (p2.longitude - p1.longitude) * 0.017453292519943295)
                            % 6.283185307179586 * 57.29577951308232;
 
             // The remainder can be negative, so a full turn is added. For example -90 becomes
             // 270.
             if (angle < 0.0)
             {
                 angle += 360.0;
             }
             bearing = (float) angle;
         }
         return bearing;
     }
 
 
 }
