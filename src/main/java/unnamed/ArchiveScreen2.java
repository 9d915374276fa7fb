package unnamed;

import java.util.Date;

import javax.microedition.lcdui.Command;

/**
 * Lists archived records for one route type and month; the header row gets commands without
 * delete.
 */
public final class ArchiveScreen2 extends ListScreen {
   private int routeType;
   private int month;
   /**
    * Static and shared by every instance, refilled on each rebuild; row i shows archivedRoutes[i].
    */
   public static Session.RecordEntry[] archivedRoutes;
   public static final FormItem archiveHeader;

   static {
      new Date();
      archiveHeader = new LabelItem(Localizer.getMessage("TNR_HI_ARCHIVE_TXT"));
   }

   public ArchiveScreen2(int routeType, int month) {
      super(Localizer.getMessage("TNR_HI_ARCHIVE_TITLE_TXT"));
      this.routeType = routeType;
      this.month = month;
      this.rebuildList();
      this.initialized = false;
      super.commands = new Command[3];
      super.commands[0] = Commands.select;
      super.commands[1] = Commands.delete;
      super.commands[2] = Commands.back;
   }

   private void rebuildList() {
      // The selection survives a rebuild. If it now lies past the last row, it steps back one, so
      // 3 records with row 2 selected become 2 records with row 1. With no records left it becomes
      // -1.
      int selectedIndex = super.itemList.selectedIndex;
      super.itemList.clear();
      int recordCount = Session.getSession().countRecords(this.routeType, this.month);
      archivedRoutes = Session.getSession().loadRecords(0, this.routeType, this.month);
      Date date = new Date();

      // Relies on loadRecords returning at least countRecords entries.
      for(int loopIndex = 0; loopIndex < recordCount; ++loopIndex) {
         date.setTime(archivedRoutes[loopIndex].getTimestamp());
         super.itemList.add(new LabelItem(new StringBuffer().append(DateUtil.getMonthName(this.month)).append(" ").append(DateUtil.getDayOfMonth(date)).append(" - ").append(DateUtil.formatTime(date)).toString()));
      }

      if(recordCount - 1 < selectedIndex) {
         --selectedIndex;
      }

      this.setSelectedIndex(selectedIndex);
      super.itemList.selectedIndex = selectedIndex;
   }

   public final void handleCommand(Command command) {
      if(Screen.isInputEnabled()) {
         int recordIndex;
         if(command == Commands.select) {
            this.select();
         } else if(command == Commands.delete) {
            // Delete only asks for confirmation here; the record is removed in deleteSelected.
            recordIndex = super.itemList.selectedIndex;
            this.moveSelectionTo(recordIndex);
         } else if(command == Commands.back) {
            this.close();
         }

      }
   }

   public final boolean handleKey(int key) {
      if(super.active) {
         // -8 acts as delete, but only while active.
         if(key == -8) {
            this.handleCommand(Commands.delete);
            return true;
         } else {
            return super.handleKey(key);
         }
      } else {
         return false;
      }
   }

   public final void moveUp() {
      super.moveUp();
      if(super.itemList.current() == archiveHeader) {
         this.setArchiveCommands();
      } else {
         this.setDefaultCommands();
      }

   }

   public final void moveDown() {
      super.moveDown();
      if(super.itemList.current() == archiveHeader) {
         this.setArchiveCommands();
      } else {
         this.setDefaultCommands();
      }

   }

   /**
    * Opens the records menu for the chosen record and keeps it selected.
    */
   public final void layoutItem(int recordIndex, FormItem item) {
      NavigableScreen recordsMenu = new RecordsMenu(0, archivedRoutes[recordIndex].getId());
      super.navigateTo(recordsMenu, recordsMenu.currentState);
      this.requestSelection(recordIndex);
   }

   private void moveSelectionTo(int recordIndex) {
      ProgressScreen dialogScreen;
      (dialogScreen = new ProgressScreen()).setTopText(Localizer.getMessage("TNR_HI_DELETE_RESULT_YNQ_TXT"));
      ConfirmScreen2 confirmScreen;
      (confirmScreen = new ConfirmScreen2(this, recordIndex)).attachOverlay(dialogScreen);
      showOverlay(dialogScreen);
      Navigator.showScreen(confirmScreen);
      this.requestSelection(recordIndex);
   }

   private void setDefaultCommands() {
      super.commands = new Command[3];
      super.commands[0] = Commands.select;
      super.commands[1] = Commands.delete;
      super.commands[2] = Commands.back;
      Navigator.refreshScreen();
   }

   private void setArchiveCommands() {
      super.commands = new Command[2];
      super.commands[0] = Commands.select;
      super.commands[1] = Commands.back;
      Navigator.refreshScreen();
   }

   /**
    * Restores the full command set without refreshing the screen.
    */
   public final void updateSelection() {
      super.updateSelection();
      super.commands = new Command[3];
      super.commands[0] = Commands.select;
      super.commands[1] = Commands.delete;
      super.commands[2] = Commands.back;
   }

   /**
    * Closes the screen when getSelectedIndex() returns 1; otherwise it rebuilds and refocuses the
    * clamped selection.
    */
   public final void deleteSelected() {
      Session.getSession().deleteRecord(archivedRoutes[super.itemList.selectedIndex].getId(), 0);
      if(super.itemList.getSelectedIndex() == 1) {
         this.close();
      } else {
         this.rebuildList();
         super.menuModel.focus(super.itemList.selectedIndex);
      }

   }

   public final boolean isRunning() {
      return Session.getSession().countRecords(this.routeType, this.month) <= 0?false:true;
   }

   /**
    * Reloads on every show so changes made elsewhere appear.
    */
   public final void onShow() {
      this.rebuildList();
      super.menuModel.focus(super.itemList.selectedIndex);
   }
}
