/*
 * Vertical bar indicator: a grey bevelled track with a lighter bevelled thumb whose length comes
 * from scale and whose position comes from value, both against maximum.
 */
package unnamed;

public final class ProgressBar
{        
    public int x, y;
    private int width, height, scale, maximum;
    public int value;
    
    public ProgressBar(int x, int y, int width, int height, int scale, int maximum, int value) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.scale = scale;
        this.maximum = maximum;
        this.value = value;
    }
     

    public final void paint(TranslatingGraphics g)
    {
        g.setColorRgb(75, 75, 75);
        g.fillRect(x, y, width, height);
        
        //Имитация рельефности контура (2 слоя)
        g.setColorRgb(125, 125, 125);
        g.fillRect(x+1, y+1, width-1, height-1);
        g.setColorRgb(100, 100, 100);
        g.fillRect(x+1, y+1, width-2, height-2); 
        
        // Thumb height is height * scale / maximum plus 1, in integer order; maximum must be
        // non-zero. With height 100, scale 10 and maximum 50 it is 21 pixels, and value 20 places
        // it at y + 40 since k = 2.0.
        int vHeight = height * scale/maximum + 1;
        float k = ((float)height) / maximum;
        
        g.setColorRgb(255, 255, 255);
        g.fillRect(x, y+(int)(value*k), width, vHeight);
        
        //Имитация рельефности ползунка (2 слоя)
        g.setColorRgb(150, 150, 150);
        g.fillRect(x+1, y+(int)(value*k)+1, width-1, vHeight-1); 
        g.setColorRgb(210, 210, 210);
        g.fillRect(x+1, y+(int)(value*k)+1, width-2, vHeight-2);
    }
}
