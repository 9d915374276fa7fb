package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * This is a very simple component to display a text or an image at a given position.
 *
 */
public final class Caption implements Drawable{
	

	private int x;

	private int y;

	/**
	 * Horizontal offset added to x when drawing.
	 */
	private int width;

	/**
	 * Vertical offset added to y when drawing.
	 */
	private int height;

	/**
	 * Image to draw.
	 * @see #setImage(Image)
	 */
	private Image image;

	/**
	 * Text to draw when no image is used.
	 * @see #setText(String, int, Font)
	 */
	private String text;

	/**
	 * Value passed to the graphics before the text is drawn.
	 * @see #setText(String, int, Font)
	 */
	private int fontStyle;

	/**
	 * Font used for the text.
	 * @see #setText(String, int, Font)
	 */
	private Font font;

	/**
	 * true if the image is drawn, false if the text is drawn.
	 * @see #setImage(Image)
	 * @see #setText(String, int, Font)
	 */
	private boolean usesImage;

	/**
	 * Nothing is drawn until an image or a text has been set.
	 * @see #setImage(Image)
	 * @see #setText(String, int, Font)
	 */
	private boolean ready;

	private boolean visible;

	/**
	 * Anchor of the image or text; Graphics.BOTTOM | Graphics.LEFT unless set.
	 * @see #setAnchor(int)
	 */
	private int anchor = 36;

	public Caption(int _x, int _y, int w, int h){
		x = _x;
		y = _y;
		width = w;
		height = h;
		ready = false;
	}

	public final void setImage(Image image){
		this.image = image;
		usesImage = true;
		ready = true;
	}

	public final void setAnchor(int anchor){
		this.anchor = anchor;
	}

	/**
	 * Set text with its font.
	 */
	public final void setText(String text, int fontStyle, Font font){
		this.text = text;
		this.fontStyle = fontStyle;
		this.font = font;
		usesImage = false;
		ready = true;
	}

	/**
	 * Resize
	 */
	public final void setLevel(int w){
		width = w;
	}
	
	/**
	 * Resize
	 */
	public final void setMode(int h){
		height = h;
	}

	/**
	 * Actual drawing of image and text.
	 */
	public final void draw(TranslatingGraphics g){
		if ( ready ){
			if ( usesImage ){
				// With the default anchor 36, Graphics.BOTTOM | Graphics.LEFT, (x + width, y + height)
				// is the lower-left corner.
				g.drawImage(image,x+width,y+height, anchor);
			}else{
				g.setFont(font);
				// fontStyle is passed as the colour.
				g.setColor(fontStyle);
				// With null text, font and colour are still set but nothing is drawn.
				if(text != null) {
					g.drawString(text,x+width,y+height, anchor);
				}
			}
		}
	}

	public final boolean isEnabled() {
		return visible;
	}
}
