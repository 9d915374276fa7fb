/*
 * Base for screens that show a scrollable list of FormItems held in an ItemRing and drawn by a
 * LinearLayout. Keys and commands that arrive while the screen is active move the focus, jump to
 * numbered items, go back, or select, and selecting hands the focused item to the subclass's
 * layoutItem. The LinearLayout is built on the first setActive and must exist before paintLayer or
 * select run. An index stored by requestSelection is applied later, when the screen comes to rest
 * off screen.
 */
package unnamed;

import javax.microedition.lcdui.Command;

public abstract class ListScreen extends Screen
{

    public LinearLayout listView;
    public boolean initialized;
    public boolean selectionPending;
    private int selectedIndex;
    public ItemRing itemList;

    public ListScreen(String title)
    {
        // Places the screen at 0,0 with the LayerManager origin (the screen size) as its size.
        this(title, 0, 0, LayerManager.getOriginX(), LayerManager.getOriginY());
    }

    public ListScreen(String title, int x, int y, int width, int height)
    {
        super(title, x, y, width, height);
        initialized = false;
        selectionPending = false;
        itemList = new ItemRing();
    }

    /**
     * Only repeats of -1 and -2 are passed on, so holding them keeps moving the focus; every other
     * repeated key, -11 included, is ignored.
     */
    public void onKeyRepeated(int keyCode)
    {
        if(keyCode == -11)
            return;
        if(keyCode == -1)
            onKeyEvent(keyCode);
        else
        if(keyCode == -2)
        {
            onKeyEvent(keyCode);
            return;
        }
    }

    /**
     * Returns true when the key was consumed; while the screen is not active nothing happens and
     * the result is false. The digit keys 48 to 57 select the nth enabled item, with 48 standing
     * for the tenth.
     */
    public boolean onKeyEvent(int keyCode)
    {
        boolean flag = true;
        if(active)
            if(keyCode == -5)
                select();
            else
            if(keyCode == -1)
                moveUp();
            else
            if(keyCode == -2)
                moveDown();
            else
            if(keyCode == -3)
                moveLeft();
            else
            if(keyCode == -4)
                moveRight();
            else
            if(keyCode == 48)
                selectEnabledItem(10);
            else
            if(keyCode == 49)
                selectEnabledItem(1);
            else
            if(keyCode == 50)
                selectEnabledItem(2);
            else
            if(keyCode == 51)
                selectEnabledItem(3);
            else
            if(keyCode == 52)
                selectEnabledItem(4);
            else
            if(keyCode == 53)
                selectEnabledItem(5);
            else
            if(keyCode == 54)
                selectEnabledItem(6);
            else
            if(keyCode == 55)
                selectEnabledItem(7);
            else
            if(keyCode == 56)
                selectEnabledItem(8);
            else
            if(keyCode == 57)
                selectEnabledItem(9);
            else
            if(keyCode == -11)
                returnToPrevious();
            else
                flag = false;
        else
            flag = false;
        return flag;
    }

    public void onCommandSelected(Command command)
    {
        if(active)
            if(command == Commands.SELECT)
                select();
            else
            if(command == Commands.BACK)
                returnToPrevious();
    }

    /**
     * Only the first call does anything: it builds the list view. Later calls return at once,
     * whatever the flag.
     */
    public void setActive(boolean flag)
    {
        if(!initialized)
        {
            initialized = true;
            initLayout();
        }
    }

    /**
     * Links the ItemRing to its view, places the view at the screen's position with ListLayout's
     * margins and size, and scrolls so that the current selection is visible.
     */
    public void initLayout()
    {
        listView = new LinearLayout();
        listView.attach(this);
        itemList.view = listView;
        listView.setOffsetY(getY());
        listView.setOffsetX(getX());
        listView.clipX = ListLayout.getLeftMargin();
        listView.top = ListLayout.getListTop();
        listView.viewWidth = ListLayout.getListWidth();
        listView.viewHeight = ListLayout.getListHeight();
        listView.scrollTo(itemList.selectedIndex);
    }

    /**
     * Dereferences listView, so this throws if it is called before the first setActive.
     */
    public void paintLayer(TranslatingGraphics g, boolean top)
    {
        super.paintLayer(g, top);
        listView.paint(g);
    }

    public final void updateLayout()
    {
        if(listView != null)
        {
            listView.setOffsetY(getY());
            listView.setOffsetX(getX());
        }
    }

    public final void requestSelection(int index)
    {
        selectionPending = true;
        selectedIndex = index;
    }

    /**
     * Keeps stepping while the newly focused item's isSelectable() returns true, so items
     * reporting true are passed over and the focus stops on the next one reporting false.
     */
    public void moveUp()
    {
        do
        {
            itemList.scrollBy(0, -1);
        } while(getFocusedItem().isSelectable());
        onSelectionChanged();
    }

    public void moveDown()
    {
        do
        {
            itemList.scrollBy(0, 1);
        } while(getFocusedItem().isSelectable());
        onSelectionChanged();
    }

    public final void moveLeft()
    {
        do
        {
            itemList.scrollBy(1, -1);
        } while(getFocusedItem().isSelectable());
        onSelectionChanged();
    }

    public final void moveRight()
    {
        do
        {
            itemList.scrollBy(1, 1);
        } while(getFocusedItem().isSelectable());
        onSelectionChanged();
    }

    /**
     * Runs layoutItem between Navigator.startTimer and stopTimer, so if the subclass takes longer
     * than the timer's delay, Navigator draws its overlay on the canvas while the work goes on.
     */
    public final void select()
    {
        listView.scrollModel.applyTarget();
        Navigator.startTimer();
        layoutItem(itemList.selectedIndex, itemList.getCurrentItem());
        Navigator.stopTimer();
    }

    public abstract void layoutItem(int index, FormItem item);

    /**
     * Converts the 1-based position i into an array index by counting every item, so i = 3 becomes
     * index 2; positions outside 1..size are ignored.
     */
    public final void selectVisibleItem(int i)
    {
        if(i < 1 || i > itemList.size())
            return;
        FormItem amenuitem[] = itemList.items;
        int j = 0;
        int k = 0;
        do
        {
            if(k >= amenuitem.length)
                break;
            if(++j == i)
            {
                i = k;
                break;
            }
            if(k == amenuitem.length - 1)
                return;
            k++;
        } while(true);
        moveSelectionTo(i);
    }

    /**
     * Counts only items whose isSelectable() is false, because ++j is evaluated only for them.
     * With items A (false), B (true), C (false) and i = 2, A is counted first, B is skipped and C
     * is counted second, so index 2 is chosen. If fewer than i items qualify, the loop returns at
     * the last item without moving.
     */
    public final void selectEnabledItem(int i)
    {
        if(i < 1 || i > itemList.size())
            return;
        FormItem amenuitem[] = itemList.items;
        int j = 0;
        int k = 0;
        do
        {
            if(k >= amenuitem.length)
                break;
            if(amenuitem[k].isSelectable() || ++j != i)
            {
                if(k == amenuitem.length - 1)
                    return;
                k++;
                continue;
            }
            i = k;
            break;
        } while(true);
        
        moveSelectionTo(i);
    }

    // Steps the focus one key press at a time towards the given index, then selects it
    private void moveSelectionTo(int index)
    {
        // A target whose isSelectable() is true is never stopped on by key steps, so nothing
        // happens for it.
        if(itemList.getItem(index).isSelectable()) return;
        int j = itemList.selectedIndex;
        int k = j - index;
        // From index 1 to index 4, where item 2 reports true and items 3 and 4 report false, the
        // loop checks items 2, 3 and 4 and sends two down presses, one for each item that moveDown
        // stops on.
        if(k < 0)
        {
            for(int l = 0; l != -k; l++)
                if(!itemList.getItem(j + l + 1).isSelectable())
                    onKeyEvent(-2);

        } else
        {
            for(int i1 = 0; i1 != k; i1++)
                if(!itemList.getItem(j - i1 - 1).isSelectable())
                    onKeyEvent(-1);

        }
        // The final select also goes through onKeyEvent, so none of these steps has an effect
        // unless the screen is active.
        onKeyEvent(-5);
    }

    /**
     * Gives the chosen item true and every other item false through onVisibilityChanged; for
     * ChoiceItem rows this checks one and unchecks the rest.
     */
    public final void selectItem(FormItem item)
    {
        FormItem amenuitem[] = itemList.items;
        for(int i = 0; i < amenuitem.length; i++)
            if(amenuitem[i] == item)
                amenuitem[i].onVisibilityChanged(true);
            else
                amenuitem[i].onVisibilityChanged(false);

        Screen.repaint();
    }

    /**
     * Returns the first item whose isEditable() is true, which for ChoiceItem rows is the checked
     * one, or null when none is.
     */
    public final FormItem getSelectedItem()
    {
        FormItem menuitem = null;
        FormItem amenuitem[] = itemList.items;
        for(int i = 0; i < amenuitem.length; i++)
            if(amenuitem[i].isEditable())
            {
                menuitem = amenuitem[i];
                break;
            }

        return menuitem;
    }

    public final FormItem getFocusedItem()
    {
        return itemList.getSelectedItem();
    }

    /**
     * Focuses only the item at index and clears focus on the rest; an index outside the array
     * leaves no item focused.
     */
    public final void setSelectedIndex(int index)
    {
        itemList.selectedIndex = index;
        FormItem amenuitem[] = itemList.items;
        for(int j = 0; j < amenuitem.length; j++)
            if(j == index)
                amenuitem[j].setFocused(true);
            else
                amenuitem[j].setFocused(false);

    }

    /**
     * Uses the index stored by requestSelection, not the ItemRing's current one.
     */
    public void updateSelection()
    {
        setSelectedIndex(selectedIndex);
        listView.scrollTo(selectedIndex);
    }

    public void onSelectionChanged()
    {
    }

    /**
     * A requestSelection is applied once, when the screen is activated while not on screen.
     */
    public void setAtRest(boolean atRest)
    {
        if(atRest && selectionPending && !isOnScreen())
        {
            updateSelection();
            selectionPending = false;
        }
        super.setAtRest(atRest);
    }

    /**
     * Hiding calls onHide on each item and showing calls onShow. For a ChoiceItem this stops and
     * restarts its marquee.
     */
    public void onHide()
    {
        super.onHide();
        for(int i = 0; i < itemList.size(); i++)
            itemList.getItem(i).onHide();

    }

    public void onShow()
    {
        super.onShow();
        for(int i = 0; i < itemList.size(); i++)
            itemList.getItem(i).onShow();
    }

    public final boolean isListScreen()
    {
        return true;
    }

    public final boolean isHorizontalSwipeInverted()
    {
        return false;
    }

    public final boolean drawsRelative()
    {
        return false;
    }

    public void onPointerPressed(int x, int y){}
}
