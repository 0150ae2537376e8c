/*
 * Runs the fishing screen: the constructor loads right- then left-facing fish images plus a plant,
 * then fills ten Fish slots. update() moves each fish once; draw() paints the background, the
 * active fish, then plants over them.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.net.URL;

import javax.imageio.ImageIO;

public class Fishing {
	public Fish[] myfish = new Fish[10];
	private static Rectangle fish_rect = new Rectangle(0,0,32,32);
	private Image sprite[] = new Image[7];
	private Image bg_fishing_bmp;
	
	public Fishing() {
		try {
			int n = 0;
			String[] spritestr = {"green_fish_r","yellow_fish_r","red_fish_r","green_fish_l","yellow_fish_l","red_fish_l","plant"};
			for (String name : spritestr) {
				URL path = this.getClass().getClassLoader().getResource("gfx/fishing/"+name+".gif");
				sprite[n] = ImageIO.read(path);
				n++;
			}
			URL p = this.getClass().getClassLoader().getResource("gfx/backgrounds/fishing.gif");
			bg_fishing_bmp = ImageIO.read(p);
		} catch (Exception e) {
			System.out.println("Problem loading Fishing sprite");
			System.out.println(e);
		}		
		for (int n=0;n < this.myfish.length;n++) {
			if (this.myfish[n]==null) this.myfish[n] = new Fish();
		}
	}

	public void update() {
		for (int n=0;n<this.myfish.length;n++) {
			myfish[n].move();
		}
	}

	public void draw(Graphics g) {
		g.drawImage(bg_fishing_bmp,0,0,null);
		for (Fish f: this.myfish) {
			if (f.active > 0) {
				// Left-facing images sit three places after their right-facing ones, so sprite 0
				// or 1 maps to 3 or 4.
				if (f.xdir == 1) g.drawImage(sprite[f.sprite],f.x,f.y,null);
				else g.drawImage(sprite[f.sprite+3],f.x,f.y,null);
			}
		}
		int xpos = 0;
		// Twenty 32-pixel plants span x 0 to 640 along y 384.
		for (int n=0;n<20;n++) {
			g.drawImage(sprite[6],xpos,384,null);
			xpos+=32;
		}		
	}

}
