package unnamed;

 public abstract class RouteScreen extends ListScreen
 {
     private final int sessionId;
 
 
     public RouteScreen(String title)
     {
         super(title);
         // Fixed once per instance in the constructor, and passed to the list view as its
         // itemPadding each time initRoute runs.
         sessionId = Layout2.newSessionId();
     }
 
     public final void initRoute()
     {
         // Each call builds a new list view and makes it the manager's current view, then scrolls
         // it to the top.
         listView = new ListView();
         listView.attach(this);        
         screenManager.currentView = listView;
 
         listView.setOffsetY (getOffsetY());
 
         listView.setOffsetX ((double) getOffsetX());
 
 
         listView.clipX    = Layout2.clipX();
         listView.top      = Layout2.top();
         listView.viewWidth  = Layout2.viewWidth();
         listView.viewHeight = Layout2.viewHeight();
         listView.itemPadding = sessionId;
        listView.scrollTo(0);
    }
 
 }
