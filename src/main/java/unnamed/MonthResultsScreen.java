/*
 * Lists the archived records of one year and month. rebuildList refills the shared monthResults
 * array from the Session singleton and adds one LabelItem per record. Select opens a RecordsMenu
 * for the chosen record's id. Delete, from the command or key -8, shows a ProgressScreen under a
 * DeleteResultConfirm given this screen and the row index. The commands switch between three and
 * two entries as focus lands on archiveHeader or leaves it, and onShow rebuilds the list each time
 * the screen appears.
 */
package unnamed;

import java.util.Date;

import javax.microedition.lcdui.Command;

/**
 * Lists archived records for one year and month; the header row gets commands without
 * delete.
 */
public final class MonthResultsScreen extends ListScreen {
   private int year;
   private int month;
   /**
    * Static and shared by every instance, refilled on each rebuild; row i shows monthResults[i].
    */
   public static Session.RecordEntry[] monthResults;
   public static final FormItem archiveHeader;

   static {
      new Date();
      archiveHeader = new LabelItem(Localizer.getMessage("TNR_HI_ARCHIVE_TXT"));
   }

   public MonthResultsScreen(int year, int month) {
      super(Localizer.getMessage("TNR_HI_ARCHIVE_TITLE_TXT"));
      this.year = year;
      this.month = month;
      // The list is filled before the commands are set, and initialized is cleared after it.
      this.rebuildList();
      this.initialized = false;
      // Delete sits at index 1, between select and back. setDefaultCommands and updateSelection
      // rebuild this same set.
      super.commands = new Command[3];
      super.commands[0] = Commands.SELECT;
      super.commands[1] = Commands.DELETE;
      super.commands[2] = Commands.BACK;
   }

   private void rebuildList() {
      // The selection survives a rebuild. If it now lies past the last row, it moves to the last
      // row, so 3 records with row 2 selected become 2 records with row 1. With no records left it
      // becomes 0.
      int selectedIndex = super.itemList.selectedIndex;
      super.itemList.clearItems();
      // The loop indexes monthResults up to this count, so loadRecords must return at least
      // countRecords entries.
      int recordCount = Session.getInstance().countRecords(this.year, this.month);
      monthResults = Session.getInstance().loadRecords(0, this.year, this.month);
      // One Date object is reused for every row through setTime, not allocated per record.
      Date date = new Date();

      for(int loopIndex = 0; loopIndex < recordCount; ++loopIndex) {
         date.setTime(monthResults[loopIndex].getTimestamp());
         // Each label joins the month name, a space, the day of the month, " - " and the formatted
         // time.
         super.itemList.addItem(new LabelItem(new StringBuffer().append(DateUtil.getMonthName(this.month)).append(" ").append(DateUtil.getDayOfMonth(date)).append(" - ").append(DateUtil.formatTime(date)).toString()));
      }

      if(recordCount - 1 < selectedIndex) {
         selectedIndex = Math.max(recordCount - 1, 0);
      }

      // The clamped index goes both through setSelectedIndex and straight into itemList.
      this.setSelectedIndex(selectedIndex);
      super.itemList.selectedIndex = selectedIndex;
   }

   public final void onCommandSelected(Command command) {
      if(Screen.isInputEnabled()) {
         int recordIndex;
         if(command == Commands.SELECT) {
            this.select();
         } else if(command == Commands.DELETE) {
            // The confirm screen receives the row index current at the moment delete is chosen.
            recordIndex = super.itemList.selectedIndex;
            this.confirmDelete(recordIndex);
         } else if(command == Commands.BACK) {
            this.returnToPrevious();
         }

      }
   }

   public final boolean onKeyEvent(int key) {
      if(super.active) {
         // Key -8 is routed through onCommandSelected, so it is still blocked while input is
         // disabled. An inactive screen returns false and leaves the key unhandled.
         if(key == -8) {
            this.onCommandSelected(Commands.DELETE);
            return true;
         } else {
            return super.onKeyEvent(key);
         }
      } else {
         return false;
      }
   }

   public final void moveUp() {
      super.moveUp();
      // The check runs after the move, so the commands match the item that just gained focus.
      if(super.itemList.getCurrentItem() == archiveHeader) {
         this.setArchiveCommands();
      } else {
         this.setDefaultCommands();
      }

   }

   public final void moveDown() {
      super.moveDown();
      if(super.itemList.getCurrentItem() == archiveHeader) {
         this.setArchiveCommands();
      } else {
         this.setDefaultCommands();
      }

   }

   /**
    * Opens the result view for the chosen record and keeps it selected.
    */
   public final void layoutItem(int recordIndex, FormItem item) {
      // recordIndex indexes the shared monthResults array, and the new menu is built from that
      // record's id.
      NavigableScreen resultScreen = new RecordsMenu(0, monthResults[recordIndex].getId());
      super.transitionTo(resultScreen, resultScreen.currentView);
      this.requestSelection(recordIndex);
   }

   private void confirmDelete(int recordIndex) {
      ProgressScreen dialogScreen;
      (dialogScreen = new ProgressScreen()).setTopText(Localizer.getMessage("TNR_HI_DELETE_RESULT_YNQ_TXT"));
      DeleteResultConfirm confirmScreen;
      (confirmScreen = new DeleteResultConfirm(this, recordIndex)).setView(dialogScreen);
      showDialog(dialogScreen);
      Navigator.showScreen(confirmScreen);
      this.requestSelection(recordIndex);
   }

   private void setDefaultCommands() {
      super.commands = new Command[3];
      super.commands[0] = Commands.SELECT;
      super.commands[1] = Commands.DELETE;
      super.commands[2] = Commands.BACK;
      Navigator.refreshScreen();
   }

   private void setArchiveCommands() {
      super.commands = new Command[2];
      super.commands[0] = Commands.SELECT;
      super.commands[1] = Commands.BACK;
      Navigator.refreshScreen();
   }

   public final void updateSelection() {
      super.updateSelection();
      super.commands = new Command[3];
      super.commands[0] = Commands.SELECT;
      super.commands[1] = Commands.DELETE;
      // This always restores the three-command set with delete, whichever item is focused.
      super.commands[2] = Commands.BACK;
   }

   /**
    * Closes the screen when the month's last record was deleted; otherwise it rebuilds and
    * refocuses the clamped selection.
    */
   public final void deleteSelected() {
      // The record at the selected row is deleted first, then recounted. A count of zero leaves
      // the screen instead of rebuilding an empty list.
      Session.getInstance().delete(monthResults[super.itemList.selectedIndex].getId(), 0);
      if(Session.getInstance().countRecords(this.year, this.month) == 0) {
         this.returnToPrevious();
      } else {
         this.rebuildList();
         // Scrolling uses the index rebuildList has already clamped to the shortened list.
         super.listView.scrollTo(super.itemList.selectedIndex);
      }

   }

   public final boolean hasContent() {
      return Session.getInstance().countRecords(this.year, this.month) <= 0?false:true;
   }

   public final void onShow() {
      this.rebuildList();
      // listView can still be null here, so the scroll is guarded.
      if(super.listView != null) {
         super.listView.scrollTo(super.itemList.selectedIndex);
      }
   }
}
