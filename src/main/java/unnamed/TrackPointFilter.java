package unnamed;

/**
 * Holds the position still while fixes stay slow and close to the last accepted one.
 */
public final class TrackPointFilter implements SampleFilter {

   private LocationFix lastPoint;

   public final LocationFix apply(LocationFix stationaryFix) {
      if(this.lastPoint == null) {
         this.lastPoint = stationaryFix;
         return stationaryFix;
      } else if(stationaryFix.measuredSpeed >= 0.3888889F) {
         this.lastPoint = stationaryFix;
         return stationaryFix;
      } else {
         GeoPoint origin = this.lastPoint.point;
         float distance = (float)origin.distanceTo(stationaryFix.point);
         if(distance >= 10.0F) {
            this.lastPoint = stationaryFix;
            return stationaryFix;
         } else {
            // slow and within 10 m: keep reporting the previous position
            GeoPoint point = new GeoPoint();
            point.altitude = origin.altitude;
            point.latitude = origin.latitude;
            point.longitude = origin.longitude;
            stationaryFix.point = point;
            stationaryFix.course = this.lastPoint.course;
            stationaryFix.hdop = this.lastPoint.hdop;
            stationaryFix.vdop = this.lastPoint.vdop;
            stationaryFix.valid = this.lastPoint.valid;
            stationaryFix.speed = 0.0F;
            stationaryFix.measuredSpeed = 0.0F;
            return stationaryFix;
         }
      }
   }

   /**
    * After a reset the next fix is accepted unchanged.
    */
   public final void reset() {
      this.lastPoint = null;
   }
}
