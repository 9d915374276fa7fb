package unnamed;

 public abstract class Component extends TouchEvent implements Trackable
 {
     public int originX;
     public int originY;
     public boolean visible; 
 
     /**
      * Uses zero position and the LayerManager origin values as width and height.
      */
     public Component()
    {
        this(0, 0, LayerManager.getOriginX(), LayerManager.getOriginY(), null);
         visible = true;
    }
 
     public Component(final String name)
     {
         this(0, 0, LayerManager.getOriginX(), LayerManager.getOriginY(), name);
        visible = true;
     }
 
     public Component(final int x, final int y, final int width, final int height, final String name)
    {
         super(x, y, width, height, name);
         visible = true;
        originX = 0;
        originY = 0;
    }

    @Override
     public final void addListener(final Trackable listener)
     {
         EntityTransitions.separateEntities(this, listener);
     }
 
     @Override
     public final void removeListener(final Trackable listener)
    {
         EntityTransitions.joinEntities(this, listener);
     }
 
     @Override
     public void setActive(final boolean active)
     {
    }

    @Override
     public void invalidate() {
     }
     
     @Override
     public final void link(final Trackable listener)
     {
         EntityTransitions.centerOnEntity(listener);
     }
 
     @Override
     public final void release()
    {
         EntityTransitions.zoomToEntity(this);
    }
 
     @Override
     public final int getIndex()
     {
         return originX;
     }
 
     @Override
     public final int getLevel()
     {
         return originY;
     }
 
     @Override
     public final boolean isVisible2()
     {
         return visible;
     }
 
     /**
      * When a transition ends (visible true) off screen, the component lets go of its layer,
      * before the flag is set.
      */
     public void setVisible(final boolean visible)
    {
         if (visible) {
             if (!this.isVisible3()) {
                 this.refresh();
             }
         }
         this.visible = visible;
     }
     
     @Override
     public final boolean isVisible()
     {
         return true;
     }
 
 }
