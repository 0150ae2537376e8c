/*
 * Holds one fish's position, direction, sprite choice and state: 1 swims sideways, 2 rises, 0 is
 * gone. set() picks a random start, move() advances one step per call, and both bounds methods
 * refill one shared Rectangle.
 */
import java.awt.Rectangle;
import java.util.Random;

public class Fish {
	private final static int swidth = Settings.width;
	private final static int sheight = Settings.height;
	public int active=0,x,y,xdir,sprite;

	private static Random rand = new Random();
	private Rectangle rect = new Rectangle();
/**
 * Constructor
 */
	public Fish() {
		set();
	}
	
	public void set() {
		this.active = 1;										//Presume fish is active once created
		this.y = 260 + rand.nextInt(5)*32;						//Between 260 and 388;
		this.x = 64 + rand.nextInt(17)*32;						//Between 64 and 576
		// Only values 6 to 9 pass, so about four in ten fish start moving right.
		if (rand.nextInt(10) > 5) this.xdir = 1;
		else this.xdir = -1;
		this.sprite = rand.nextInt(2);
	}

	public void move() {
		switch (this.active) {
			case 1:
				this.x = this.x + this.xdir;
				// Starting from set(), steps of 1 from a multiple of 32 land exactly on 0 or 608.
				if (this.x == 608 || this.x == 0) this.xdir = this.xdir * -1;	//Hit screen limits
			break;
			case 2:
				this.y = this.y - 4;
				if (this.y <= 176) this.active = 0;						//Hit top
			break;
		}
	}

	public Rectangle getBounds() {
		this.rect.x = this.x;
		this.rect.y = this.y + 8;
		this.rect.width = 32;
		this.rect.height = 24;
		return this.rect;
	}

	public Rectangle jellyBounds() {
		this.rect.x = this.x;
		this.rect.y = this.y;
		this.rect.width = 32;
		this.rect.height = 32;
		return this.rect;
	}

}
