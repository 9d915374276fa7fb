package unnamed;

 public abstract class RouteScreen extends ListScreen
 {
     private final int itemPadding;
 
 
     public RouteScreen(String title)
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
         listView = new LinearLayout();
         listView.attach(this);        
         itemList.view = listView;
 
         listView.setOffsetY (getY());
 
         listView.setOffsetX (getX());
 
 
         listView.clipX    = ListLayout.getLeftMargin();
         listView.top      = ListLayout.getListTop();
         listView.viewWidth  = ListLayout.getListWidth();
         listView.viewHeight = ListLayout.getListHeight();
         listView.itemPadding = itemPadding;
        listView.scrollTo(0);
    }
 
 }
