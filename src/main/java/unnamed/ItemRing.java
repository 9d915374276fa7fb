/*
 * Growable array of FormItems with a selected index that moves with wraparound and reports each
 * move to a LinearLayout view.
 */
package unnamed;

public final class ItemRing {
    public FormItem[] items = new FormItem[0];
    public LinearLayout view;
    public int selectedIndex = 0;

    public final FormItem getItem(int index) {
        return items[index];
    }

    public final FormItem getSelectedItem() {
        // Throws ArrayIndexOutOfBoundsException when the ring is empty.
        return items[selectedIndex];
    }

    public final FormItem getCurrentItem() {
        FormItem item;
        return item = getSelectedItem();
    }

    public final void addItem(FormItem item) {
        // Grows by exactly one slot per add, copying the old items and clearing the old array's
        // slots.
        FormItem items[] = new FormItem[this.items.length + 1];
        for(int j = 0; j < this.items.length; j++) {
            items[j] = this.items[j];
            this.items[j] = null;
        }

        items[items.length - 1] = item;
        this.items = items;
    }

    public final void clearItems() {
        items = new FormItem[0];
        selectedIndex = 0;
    }

    public final void scrollBy(int direction, int steps) {
        // Only direction 0 moves the selection; a negative direction returns here and a positive
        // one changes nothing.
        if(direction < 0) {
            return;
        }
        if(direction == 0 && items.length > 0) {
            int currentIndex = selectedIndex + steps;
            boolean wrapped = false;
            // Wraps by whole ring lengths: with 3 items, index 1 plus 4 steps gives 2, and 0 minus
            // 5 steps gives 1, both flagged as wrapped.
            if(currentIndex > items.length - 1) {
                wrapped = true;
                for(; currentIndex > items.length - 1; currentIndex -= items.length);
            } else if(currentIndex < 0) {
                wrapped = true;
                for(; currentIndex < 0; currentIndex += items.length);
            }
            int prevIndex = selectedIndex;
            selectedIndex = currentIndex;
            // view must be set before any scroll that moves, or this throws.
            view.moveCursor(prevIndex, selectedIndex, wrapped);
        }
    }

    public final int size() {
        return items.length;
    }
}
