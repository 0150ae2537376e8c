import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.net.URL;
import java.util.Random;

import javax.imageio.ImageIO;

public class Enemy {
	private static final int MODE_WELCOME = 0;
	private static final int MODE_RPG = 1;
	private static final int MODE_ROCKFALL=2;
	private static final int MODE_FISHING=3;
	private static final int MODE_JELLYFISH=4;
	private static final int MODE_FOREST = 5;
	private static final int MODE_SHOP=6;
	private static final int MODE_MOUNTAIN=7;
	private static final int MODE_COMPLETE=8;
	private static final int MODE_WAIT=9;
	private static final int MODE_RUMBLE=10;
	private static final int MODE_SHAKE=11;
	
	private static Random rand = new Random();
	public int count=0,x=0,y=0,ox=0,oy=0;
	public boolean red=false;
	private int state=0,xdir=0,ydir=0,path=0,frame=0;
	private int startx=0,starty=0;
	private int[] order = {0,1,2,3}; //0=E,1=W,2=S,3=N
	private static Image sprite[] = new Image[14];
	private static Image box_bmp;
	private static boolean gfxloaded = false;
	private Rectangle rect = new Rectangle(0,0,28,32);
/**
 * Constructor (load sprite gfx)
 */
	public Enemy() {
		if (!gfxloaded) {
			// The flag is set before loading, so a failed load is not retried and later enemies
			// share whatever was read.
			gfxloaded = true;
			int n = 0;
			try {
				String[] spritestr = {"forest/ghost","forest/ghost2","mountain/spider","mountain/spider2","mine/spike","","town/npc/up","town/npc/up_1","town/npc/down","town/npc/down_1","town/npc/left","town/npc/left_1","town/npc/right","town/npc/right_1"};
				for (String name : spritestr) {
					// The empty entry still advances n, keeping index 5 empty so the walking
					// sprites stay at indices 6 to 13 as draw() expects.
					if (!name.equals("")) { //Don't load '' placeholder.
						URL path = this.getClass().getClassLoader().getResource("gfx/"+name+".gif");
						sprite[n] = ImageIO.read(path);
					}
					n++;
				}
				URL path = this.getClass().getClassLoader().getResource("gfx/box.gif");
				box_bmp = ImageIO.read(path);	
			} catch (Exception e) {
				// n is the index of the sprite that failed to load.
				System.out.println("Problem loading Enemy sprite " + n);
				System.out.println(e);
			}			
		}
	}
/**
 * Jumble the enemy movement directions (private)
 */	
	private void jumble(){
		int x,y,t;
		for (int n=0;n<10;n++){
			x = rand.nextInt(order.length);
			y = rand.nextInt(order.length);
			t = order[x];
			order[x] = order[y];
			order[y] = t;
		}
	}
/**
 * Set enemy details
 * @param x Starting position x
 * @param y Starting position y
 * @param path Tile type to move on
 * @param state State [which sprite to animate]
 */	
	public void set(int x,int y,int path,int state) {
		this.startx = x;
		this.starty = y;
		// reset() copies startx/starty, so these must be assigned first.
		reset();
		this.path = path;
		this.state = state;
		this.red = false;
	}
/**
 * Reset position
 */	
	public void reset(){
		x = startx;
		y = starty;
		ox = 0;
		oy = 0;
		xdir=1;
		ydir=0;
	}
/**
 * Move enemy on random path
 */
	public void move(int[][] map){
		// Steps are 2 pixels from 0, so the offset reaches exactly 32 after 16 calls, and the tile
		// position then moves one tile.
		if (Math.abs(ox)==32 || Math.abs(oy)==32){ //Complete move of 32 pixels
			x = x + xdir;
			y = y + ydir;
			ox = 0;
			oy = 0;
		}
		// Directions are only chosen on a tile boundary. map[x±1][y±1] is read, so the enemy must
		// never stand on the map's outer edge.
		if ( ox==0 && oy==0 && map[x+xdir][y+ydir] != path){ //Change direction.
			jumble();
			boolean flg = false;
			for (int n:order){
				switch (n){
					case 0: if (map[x+1][y+0]==path) {xdir = 1;ydir = 0;flg=true;} break; //East
					case 1: if (map[x-1][y+0]==path) {xdir = -1;ydir = 0;flg=true;} break; //West
					case 2: if (map[x+0][y+1]==path) {xdir = 0;ydir = 1;flg=true;} break;//South
					case 3: if (map[x+0][y-1]==path) {xdir = 0;ydir = -1;flg=true;} break;//North
				}
				if (flg==true) { break; } //no need to loop through any more.
			}
		}
		//Move enemy by 2 pixels each time
		ox = ox+(xdir*2);	//+2 or -2
		oy = oy+(ydir*2);	//+2 or -2
	}
/**
 * Move enemy towards the given position
 */
	public void redmove(int[][] map,int myx, int myy){
		if (Math.abs(ox)==32 || Math.abs(oy)==32){ //Complete move of 32 pixels
			x = x + xdir;
			y = y + ydir;
			ox = 0;
			oy = 0;
		}
		// Direction is cleared every tile. If no open neighbour is closer to the target, the enemy
		// stays still this call and tries again on the next.
		if ( ox==0 && oy==0 ){
			ydir = 0;
			xdir = 0;
			jumble();
			for (int n:order){
				boolean flg=false;
				switch (n){
					case 0: if (x < myx && map[x+1][y+0]==path) {xdir = 1;ydir = 0;flg=true;} break; //East
					case 1: if (x > myx && map[x-1][y+0]==path) {xdir = -1;ydir = 0;flg=true;} break; //West
					case 2: if (y < myy && map[x+0][y+1]==path) {xdir = 0;ydir = 1;flg=true;} break;//South
					case 3: if (y > myy && map[x+0][y-1]==path) {xdir = 0;ydir = -1;flg=true;} break;//North
				}
				if (flg==true) { break; } //no need to loop through any more.
			}
		}

		ox = ox+(xdir*2);	//+2 or -2
		oy = oy+(ydir*2);	//+2 or -2

	}
/**
 * Move enemy left to right, turning at blocking tiles
 */
	public void lr(int[][] map){
		if (Math.abs(ox)==32){
			x = x + xdir;
			ox = 0;
		}
		// Reverses when the next tile matches path or is one of the listed values, or the tile
		// below the next one is 3.
		if (ox==0){
			if (map[x+xdir][y]==path||map[x+xdir][y+1]==3||map[x+xdir][y]==6||map[x+xdir][y]==12) xdir = xdir*-1;
		}
		ox = ox+(xdir*2);	//+2 or -2
	}
/**
 * Draw the enemy
 */	
	public void draw(int mapx, int mapy, Graphics g) {
		// Example: x=5, mapx=2, ox=6 gives 3*32+6 = 102.
		int xa=(x-mapx)*32 + ox;		//To Draw position x
		int ya=(y-mapy)*32 + oy;		//To Draw position y
		
		if (y-mapy<13){ //Only draw rows on screen
			switch (state) {
				case MODE_RPG: //Walking npc, 2 frames per direction
					if (this.ydir == 0){
						int p = Math.abs(this.ox);
						// Toggles on every 8 pixels of travel, that is every 4 calls. draw()
						// changes frame, so animation speed depends on how often it is drawn.
						if (p==0||p==8||p==16||p==24) this.frame=1-this.frame;
					}
					if (this.xdir == 0){
						int p = Math.abs(this.oy);
						if (p==0||p==8||p==16||p==24) this.frame=1-this.frame;
					}
					if (this.ydir == -1) g.drawImage(sprite[6+this.frame],xa,ya,null); //north
					if (this.ydir == 1)  g.drawImage(sprite[8+this.frame],xa,ya,null);  //south
					if (this.xdir == -1) g.drawImage(sprite[10+this.frame],xa,ya,null); //west
					if (this.xdir == 1)  g.drawImage(sprite[12+this.frame],xa,ya,null); //east
				break;
				case MODE_FOREST:
					if (!this.red) g.drawImage(sprite[0],xa,ya,null);
					else g.drawImage(sprite[1],xa,ya,null);
				break;
				case MODE_ROCKFALL:
					g.drawImage(sprite[4],xa,ya,null);
				break;
				case MODE_MOUNTAIN:
					int p = Math.abs(this.ox);
					if (p==0||p==8||p==16||p==24) this.frame=1-this.frame;
					g.drawImage(sprite[2+this.frame],xa,ya,null);
				break;
			}
		}
	}
/**
 * Detect collision (only checking 28 pixels wide)
 */
	public Rectangle getBounds() {
		// A 2-pixel inset with width 28 leaves a 2-pixel margin on each side of the 32-pixel tile.
		// The same Rectangle is returned each call.
		rect.x = x*32 + ox +2;
		rect.y = y*32 + oy;
		return rect;
	} 
	
	
}
