package unnamed;

 public abstract class SettingsListScreen extends ListScreen
 {
     private final int itemPadding;
 
 
     public SettingsListScreen(String title)
     {
         super(title);
         // Fixed once per instance in the constructor, and passed to the list view as its
         // itemPadding each time initLayout runs.
         itemPadding = ListLayout.getSmallGap();
     }
 
     public final void initLayout()
     {
         // Each call builds a new list view and makes it the item list's listener, then scrolls
         // it to the top.
         menuModel = new LinearLayout();
         menuModel.attach(this);        
         itemList.listener = menuModel;
 
         menuModel.setOffsetY (getY());
 
         menuModel.setOffsetX (getX());
 
 
         menuModel.clipX    = ListLayout.getBarHeight();
         menuModel.top      = ListLayout.getFooterHeight();
         menuModel.viewWidth  = ListLayout.getContentHeight();
         menuModel.viewHeight = ListLayout.getScreenBottom();
         menuModel.itemPadding = itemPadding;
        menuModel.scrollTo(0);
    }
 
 }
