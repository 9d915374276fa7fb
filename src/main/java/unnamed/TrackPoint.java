package unnamed;

 public final class TrackPoint
 {
     public byte      kind;
     public double    y;
     public double    x;
     public int       index;
     public long      timestamp;
     public double    distance;
     public double    speed;
 
     /**
      * The parameter order is kind, x, y, which differs from the order the fields are declared
      * in.
      */
     public TrackPoint(byte kind, double x, double y, int index, long timestamp, double distance, double speed)
     {
        this.kind    = kind;
        this.x   = x;
         this.y  = y;
         this.index = index;
         this.timestamp  = timestamp;
         this.distance   = distance;
         this.speed   = speed;
     }
    
 
     public TrackPoint(TrackPoint p)
     {
         kind    = p.kind;
         x   = p.x;
         y  = p.y;
         index = p.index;
         timestamp  = p.timestamp;
         distance   = p.distance;
        speed   = p.speed;
    }
     
 
 
     /**
      * Whole units of the larger of the x and y differences; each difference is
      * cast to int, so it truncates toward zero. For example 2.9 and -0.5 give 2.
      */
     public int gridDistance(TrackPoint p)
     {
         int xDiff  = (int) (this.x  - p.x);
         int yDiff  = (int) (this.y - p.y);
         int dist     = Math.max (Math.abs(xDiff), Math.abs(yDiff));
         return dist;
     }
 
 
     /**
      * Returns 0 when either point is null. Otherwise the result is in degrees in [0, 360),
      * computed from the x difference and then the y difference, both taken from p1 to p2.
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
             double angle = MathUtil.atan2((p2.x - p1.x) * 0.017453292519943295,
                                          (p2.y - p1.y) * 0.017453292519943295)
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
