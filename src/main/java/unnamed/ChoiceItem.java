/*
 * Draws one list row as a check icon plus a label, and keeps a checked flag that list screens set
 * through onVisibilityChanged and read back through isEditable. The two icons are loaded from
 * ListLayout's image paths into static fields shared by every row. A label wider than the text
 * area gets a ScrollingText, which is registered with DisplayManager on creation and on onShow and
 * removed on onHide. paint shifts the label by the marquee's scrolled width only while the row is
 * focused.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ChoiceItem extends FormItem
{

    public boolean checked = false;
    private static Image checkedIcon;
    private static Image uncheckedIcon;
    private boolean iconsLoaded;
    private ScrollingText marquee;

    public ChoiceItem(String s)
    {
        super(s);
        if(!iconsLoaded)
        {
            try
            {
                checkedIcon = Image.createImage(getClass().getResourceAsStream(ListLayout.getOnImagePath()));
                uncheckedIcon = Image.createImage(getClass().getResourceAsStream(ListLayout.getOffImagePath()));
            }
            catch(IOException ioexception)
            {
                ioexception.printStackTrace();
            }
            iconsLoaded = true;
        }
        // A marquee is used once the label exceeds the content width minus 20 and the left margin.
        if(font.stringWidth(s) > ListLayout.getContentWidth() - 20 - ListLayout.getLeftMargin())
        {
            // The marquee width equals the width of the clip that paint later sets for the label.
            marquee = new ScrollingText(font, s, ListLayout.getContentWidth() - 20 - ListLayout.getLeftMargin());
            DisplayManager.addAnimation(marquee);
        }
    }

    public final void paint(TranslatingGraphics translatinggraphics, double x, double y)
    {
        int j = translatinggraphics.getClipX();
        int k = translatinggraphics.getClipY();
        int l = translatinggraphics.getClipWidth();
        int i1 = translatinggraphics.getClipHeight();
        if(focused)
        {
            translatinggraphics.setColor(textColor);
        } else
        {
            translatinggraphics.setColor(backColor);
            // Losing focus rewinds the marquee, so the label starts from its beginning the next
            // time the row is focused.
            if(marquee != null)
                marquee.reset();
        }
        translatinggraphics.setFont(font);
        int j1 = 0;
        try
        {
            if(checked)
            {
                // Centres the icon vertically in the row; for example a row height of 30 and an
                // icon height of 16 give an offset of 7.
                int k1 = ((int)rowHeight - checkedIcon.getHeight()) / 2;
                translatinggraphics.drawImage(checkedIcon, (int)x - 5, (int)y + k1, 20);
            } else
            {
                int l1 = ((int)rowHeight - checkedIcon.getHeight()) / 2;
                translatinggraphics.drawImage(uncheckedIcon, (int)x - 5, (int)y + l1, 20);
            }
        }
        catch(IllegalArgumentException illegalargumentexception)
        {
            illegalargumentexception.printStackTrace();
        }
        double d = 0.0D;
        int i2 = ((int)rowHeight - font.getHeight()) / 2;
        int j2 = 20;
        if(marquee != null && focused)
            j2 = 20 - (int)marquee.getScrolledWidth();
        // The clip starts 20 pixels past the left margin, so a scrolled label never draws over the
        // icon column; the clip saved at the top of paint is restored right after drawing.
        if(marquee != null)
            translatinggraphics.setClip(ListLayout.getLeftMargin() + 20, k, ListLayout.getContentWidth() - ListLayout.getLeftMargin() - 20, i1);
        translatinggraphics.drawString(label, (int)x + j2, (int)y + i2, 20);
        translatinggraphics.setClip(j, k, l, i1);
    }

    public final void onVisibilityChanged(boolean flag)
    {
        checked = flag;
    }

    public final boolean isEditable()
    {
        return checked;
    }

    public final void onHide()
    {
        if(marquee != null)
            DisplayManager.removeAnimation(marquee);
    }

    public final void onShow()
    {
        if(marquee != null)
        {
            marquee.reset();
            DisplayManager.addAnimation(marquee);
        }
    }

}
