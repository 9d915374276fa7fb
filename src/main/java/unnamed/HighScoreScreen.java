/*
 * Tabbed high-score view with three ItemList tabs (total, average, best), one of which at a time
 * is pushed onto LayerManager. currentTab indexes the tabs and wraps at both ends: nextTab and
 * previousTab move it and push the new tab, while the peek methods only report the neighbour. The
 * localized tab label is centred across the screen and drawn with an arrow image just under the
 * title. Dropping this screen rewinds to the first tab.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class HighScoreScreen extends Component {
    private ItemList[] tabs;
    private int currentTab;
    private Image iconImage;
    private String tabLabel = null;
    private int labelX = 0;

    public HighScoreScreen() {
        super(Localizer.getMessage("TNR_HI_SUMMARY_TITLE_TXT"));
        tabs = new ItemList[3];
        tabs[0] = new TotalTab();
        tabs[1] = new AverageTab();
        tabs[2] = new SummaryScreen();
        currentTab = 0;
        // If the image fails to load, iconImage stays null and paintLayer will throw.
        try {
            iconImage = Image.createImage(getClass().getResourceAsStream(ScreenLayout.getArrowImagePath()));
        } catch(IOException ioexception) {
            ioexception.printStackTrace();
            return;
        }
    }

    public final void resetTabs() {
        for(int i = 0; i < tabs.length; i++) {
            tabs[i].onShow();
        }

    }

    private void updateLabel() {
        switch(currentTab) {
            case 0:
                tabLabel = Localizer.getMessage("TNR_HI_TYPE_TOTAL_TXT");
                break;
            case 1:
                tabLabel = Localizer.getMessage("TNR_HI_TYPE_AVERAGE_TXT");
                break;
            case 2:
                tabLabel = Localizer.getMessage("TNR_HI_TYPE_BEST_TXT");
                break;
            default:
                break;
        }
        // Centres the label across the full screen width; a 240-pixel screen and a 60-pixel label
        // give labelX 90.
        labelX = (Settings.screenWidth - Layout.boldSmallFont.stringWidth(tabLabel)) / 2;
    }

    /**
     * Refreshes the label, calls onShow on every tab, then adds the current tab as a layer at this
     * screen's x plus the tab's own originX.
     */
    public final void setActive(boolean isActive) {
        updateLabel();
        resetTabs();
        ItemList tab;
        LayerManager.addLayer(tab = getCurrentTab());
        tab.setX(getX() + tab.originX);
    }

    public final void invalidate() {
        Component tab;
        (tab = getCurrentTab()).setX(getX() + tab.originX);
    }

    public final ItemList getCurrentTab() {
        return tabs[currentTab];
    }

    public final ItemList nextTab() {
        // Wraps forward: with three tabs, index 2 becomes 0.
        currentTab++;
        if(currentTab > tabs.length - 1) {
            currentTab = 0;
        }
        tabs[currentTab].dropLayer();
        LayerManager.addLayer(tabs[currentTab]);
        updateLabel();
        return tabs[currentTab];
    }

    public final ItemList peekNextTab() {
        int next;
        // Same wrap as nextTab, but currentTab and the layers are left untouched.
        if((next = currentTab + 1) > tabs.length - 1) {
            next = 0;
        }
        return tabs[next];
    }

    public final ItemList previousTab() {
        currentTab--;
        if(currentTab < 0) {
            currentTab = tabs.length - 1;
        }
        tabs[currentTab].dropLayer();
        LayerManager.addLayer(tabs[currentTab]);
        updateLabel();
        return tabs[currentTab];
    }

    public final ItemList peekPreviousTab() {
        int previous;
        if((previous = currentTab - 1) < 0) {
            previous = tabs.length - 1;
        }

        return tabs[previous];
    }

    /**
     * True when the top layer is one of the three tabs, compared by identity.
     */
    private boolean isTabActive() {
        ViewControl tab = LayerManager.getTopLayer();
        boolean active = false;
        for(int i = 0; i < tabs.length; i++) {
            if(tabs[i] == tab) {
                active = true;
                break;
            }
        }
        return active;
    }

    /**
     * After the superclass drop, each tab is recalculated and the selection returns to the first
     * tab, so the next setActive shows tab 0.
     */
    public final void dropLayer() {
        super.dropLayer();
        for(int i = 0; i < tabs.length; i++) {
            tabs[i].recalculate();
        }
        currentTab = 0;
    }

    public final void paintLayer(TranslatingGraphics graphics, boolean isActive) {
        super.paintLayer(graphics, isActive);
        graphics.drawImage(iconImage, ScreenLayout.getTabBarX(), ScreenLayout.getTitleHeight(), 0);
        graphics.setColor(0xff8a00);
        graphics.setFont(Layout.boldSmallFont);
        // Centres the text on the arrow image's height, lifted 2 pixels; a 30-pixel image and a
        // 14-pixel font put it 6 pixels below the title.
        graphics.drawString(tabLabel, labelX, ScreenLayout.getTitleHeight() + (iconImage.getHeight() - Layout.boldSmallFont.getHeight()) / 2 - 2, 0);
    }

    /**
     * When called with isVisible true while no tab is the top layer, every tab and this screen are
     * dropped before the superclass runs.
     */
    public final void setAtRest(boolean isVisible) {
        if(isVisible && !isTabActive()) {
            for(int i = 0; i < tabs.length; i++) {
                tabs[i].dropLayer();
            }

            dropLayer();
        }
        super.setAtRest(isVisible);
    }
}
