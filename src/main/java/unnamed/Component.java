/*
 * Abstract base for positioned screen entities: it adds a drawing origin and an at-rest flag to
 * TouchEvent, and passes the Trackable slide, dialog and dismiss transitions to EntityTransitions
 * with itself as an entity.
 */
package unnamed;

 public abstract class Component extends TouchEvent implements Trackable
 {
     public int originX;
     public int originY;
     public boolean atRest; 
 
     public Component()
    {
        // The layer origin from LayerManager goes in as this component's width and height, and the
        // position is 0,0.
        this(0, 0, LayerManager.getOriginX(), LayerManager.getOriginY(), null);
         atRest = true;
    }
 
     public Component(final String name)
     {
         this(0, 0, LayerManager.getOriginX(), LayerManager.getOriginY(), name);
        atRest = true;
     }
 
     public Component(final int x, final int y, final int width, final int height, final String name)
    {
         super(x, y, width, height, name);
         atRest = true;
        // The origin starts at 0,0 and changes only through the public fields.
        originX = 0;
        originY = 0;
    }

    @Override
     public final void slideBackTo(final Trackable to)
     {
         EntityTransitions.separateEntities(this, to);
     }
 
     @Override
     public final void slideForwardTo(final Trackable to)
    {
         EntityTransitions.joinEntities(this, to);
     }
 
     /**
      * setActive and invalidate do nothing here; because they are not final, subclasses can
      * override them.
      */
     @Override
     public void setActive(final boolean active)
     {
    }

    @Override
     public void invalidate() {
     }
     
     @Override
     public final void showDialog(final Trackable dialog)
     {
         // Only the dialog is passed; this component is not.
         EntityTransitions.centerOnEntity(dialog);
     }
 
     @Override
     public final void dismiss()
    {
         EntityTransitions.zoomToEntity(this);
    }
 
     @Override
     public final int getOriginX()
     {
         return originX;
     }
 
     @Override
     public final int getOriginY()
     {
         return originY;
     }
 
     @Override
     public final boolean isAtRest()
     {
         return atRest;
     }
 
     /**
      * When a transition ends (atRest true) off screen, the component lets go of its layer,
      * before the flag is set.
      */
     public void setAtRest(final boolean atRest)
    {
         // The layer is dropped only when a transition ends off screen; setting false just records
         // the flag.
         if (atRest) {
             if (!this.isOnScreen()) {
                 this.dropLayer();
             }
         }
         this.atRest = atRest;
     }
     
     @Override
     public final boolean drawsRelative()
     {
         return true;
     }
 
 }
