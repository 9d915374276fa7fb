/*
 * Holds the position steady while the user is nearly still. A fix at or above the speed threshold,
 * or one 10 m or more from the last kept fix, is passed through and becomes the new reference. Any
 * other fix is rewritten to the kept fix's position, course and accuracy, with zero speed. reset
 * clears the reference, so the next fix is taken as it is.
 */
package unnamed;

public final class StationaryFilter implements SampleFilter {

   private LocationFix lastPoint;

   public final LocationFix apply(LocationFix fix) {
      if(this.lastPoint == null) {
         this.lastPoint = fix;
         return fix;
      } else if(fix.measuredSpeed >= 0.3888889F) {
         this.lastPoint = fix;
         return fix;
      } else {
         GeoPoint origin = this.lastPoint.point;
         float distance = (float)origin.distanceTo(fix.point);
         // The distance is measured from the last kept fix, which slow fixes never replace. Slow
         // drift therefore builds up until it reaches 10 m, and then the fix is kept.
         if(distance >= 10.0F) {
            this.lastPoint = fix;
            return fix;
         } else {
            // slow and within 10 m: keep reporting the previous position
            GeoPoint point = new GeoPoint();
            point.altitude = origin.altitude;
            point.latitude = origin.latitude;
            point.longitude = origin.longitude;
            fix.point = point;
            fix.course = this.lastPoint.course;
            fix.hdop = this.lastPoint.hdop;
            fix.vdop = this.lastPoint.vdop;
            fix.valid = this.lastPoint.valid;
            fix.speed = 0.0F;
            fix.measuredSpeed = 0.0F;
            return fix;
         }
      }
   }

   public final void reset() {
      this.lastPoint = null;
   }
}
