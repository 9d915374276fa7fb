/*
 * Pixel sizes for list and header layout, chosen by screen height: each getter returns a larger
 * value when Settings.screenHeight is exactly 320 and a smaller one for any other height. The
 * shared medium system font feeds getTextOffsetY, which centres text vertically in a row.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class LayoutMetrics
{
    public final static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    
    public static int overlayColor;

    static
    {
        Font.getFont(Font.FACE_MONOSPACE , Font.STYLE_PLAIN, Font.SIZE_SMALL);
        overlayColor = 0xB2000000;
    }

    public static final byte getMarginSmall()
    {
        // Only the exact height 320 selects the larger value; a 640-pixel screen, for example,
        // gets the small margin 5.
        if (Settings.screenHeight == 320) return 9;
        return 5;
    }    
    
    public static final byte getTextOffsetY()
    {
        // Centres text in a row: on a 320-pixel screen the row is 30, so a 16-pixel font gives (30
        // - 16) / 2 = 7. A font taller than the row gives a negative offset.
        return (byte)((getRowHeight() - font.getHeight()) / 2);
    }

    public static final byte getHeaderHeight()
    {
        if (Settings.screenHeight == 320) return 30;
        return 26;        
    }
        
    public static final byte getRowHeight()
    {
        if (Settings.screenHeight == 320) return 30;
        return 24;        
    }    
    
    public static final byte getPaddingLarge()
    {
        if (Settings.screenHeight == 320) return 6;
        return 4;        
    }      
    
    public static final byte getPaddingTiny()
    {
        if (Settings.screenHeight == 320) return 3;
        return 2;        
    }      
    
    public static final byte getIconInset()
    {
        if (Settings.screenHeight == 320) return 5;
        return 3;        
    }      
           
    public static final byte getButtonWidth()
    {
        if (Settings.screenHeight == 320) return 11;
        return 8;        
    }      
    
    public static final byte getBorderWidth()
    {
        if (Settings.screenHeight == 320) return 5;
        return 3;        
    }      

    public static final byte getGapSmall()
    {
        if (Settings.screenHeight == 320) return 6;
        return 2;        
    }      
    
    public static final byte getGapMedium()
    {
        if (Settings.screenHeight == 320) return 6;
        return 3;        
    }       
    
    public static final byte getFixedOffset()
    {
        // Both branches return 17, so this offset does not vary with screen height.
        if (Settings.screenHeight == 320) return 17;
        return 17;        
    }      

    public static final byte getLineGap()
    {
        if (Settings.screenHeight == 320) return 2;
        return 1;        
    }       
}
