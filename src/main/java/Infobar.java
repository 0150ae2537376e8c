/*
 * Holds one status line and paints it in a strip at the bottom of the screen; a leading % passed
 * to txt is removed and makes draw use red instead of white.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

public class Infobar {
	
	private final Font medFont = new Font("Arial",Font.PLAIN,16);
	private String currentline;
	private boolean red = false;
/**
 * Constructor
 */
	public Infobar() {
		init();
	}
	private void init() {
		txt("%Welcome to 'Adventure for Breakfast' by pixelsmith [2021]");
	}
/**
 * Set text to display
 */
	public void txt(String text) {
		red = false;
		// text must be non-empty, as its first character is read.
		if (text.charAt(0) == '%') {
			red=true;
			currentline = text.substring(1,text.length());
		} else {
			currentline = text;
		}
	}
/**
 * Display text
 */
	public void draw(Graphics g) {
		g.setFont(medFont);
		g.setColor(Color.black);
		g.fillRect(0,416,639,16);
		g.setColor(Color.red);
		g.drawRect(0,416,639,16);
		if (!red) g.setColor(Color.white);
		g.drawString(currentline,4,430);
	}
}
