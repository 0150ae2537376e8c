import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Holds the whole game state. mode picks what update, draw and the keys do, and area is the
 * walkable map that play returns to.
 */
public class Game {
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

	private static final String[] goods = {"Milk","Oats","Sweets","Fire Stone"}; //Shop tiles 3 to 6
	public Map map = new Map();
	public Player player = new Player();
	public Dialog dialog = new Dialog();
	public Task task = new Task();
	public Inventory inv = new Inventory();
	public Infobar info = new Infobar();
	public Fishing fishing = new Fishing();
	public JellyFishing jelly = new JellyFishing();
	public int mode = MODE_WELCOME;
	public int area = MODE_RPG;		//Map being played, drawn under dialogs
	public int page = 99;			//Dialog page shown, -1 = none
	public boolean panel = false;	//Task panel shown
	public boolean running = true;
	private int stage = 0;			//Story: 0 start, 1 errand, 2 air stone, 3 sweets, 4 barrier gone, 5 stones, 6 end
	private int kx=0,ky=0;			//Arrow to walk
	/**
	 * held is true while the arrow is still down. stepped is true once a step has started since it
	 * went down.
	 */
	private boolean held = false,stepped = false;
	private int tx=0,ty=0;			//Town tile to come back to
	private Fish hooked;
/**
 * Constructor (load every map, start in the town)
 */
	public Game() {
		// Area numbers double as map numbers for load, restore and copy.
		int[] maps = {MODE_ROCKFALL,MODE_FOREST,MODE_SHOP,MODE_MOUNTAIN,MODE_RPG};
		for (int m : maps) map.load(m);
		map.restore(MODE_RPG);
		place(29,19); //Beside Mr Oldman
		task.set(0);
		// Page 99 matches the page field, so the welcome text stays up until space or a click.
		dialog.txt(99);
	}
/**
 * Put the player on a tile of the whole map
 */
	void place(int wx,int wy) {
		// Screens are 20 by 13 tiles, so 29,19 gives screen 1,1 and tile 9,6.
		player.mx = wx/20;
		player.x = wx%20;
		player.my = wy/13;
		player.y = wy%13;
		// Clears any step in progress, so the player stands still on the new tile.
		player.xdir = player.ydir = player.ox = player.oy = 0;
		map.mappos(player.mx,player.my);
	}

	private boolean walking() {
		return mode==MODE_RPG||mode==MODE_ROCKFALL||mode==MODE_FOREST||mode==MODE_SHOP||mode==MODE_MOUNTAIN;
	}
/**
 * Key pressed (down) or released
 */
	public void key(int code,boolean down) {
		int dx = code==KeyEvent.VK_LEFT ? -1 : code==KeyEvent.VK_RIGHT ? 1 : 0;
		int dy = code==KeyEvent.VK_UP ? -1 : code==KeyEvent.VK_DOWN ? 1 : 0;
		if (dx!=0 || dy!=0) {
			// A new arrow replaces the old one. Releasing an arrow other than the last one pressed
			// changes nothing.
			if (down) {kx=dx;ky=dy;held=true;stepped=false;}
			else if (kx==dx && ky==dy) {
				// If no step has begun yet, kx and ky stay set, so walk() still takes one step and
				// then clears them.
				held = false;
				if (stepped) {kx=0;ky=0;} //A tap walks one tile
			}
			return;
		}
		if (!down) return;
		switch (code) {
			case KeyEvent.VK_ESCAPE:
				// On a boat, Escape goes back to the town instead of quitting.
				if (mode==MODE_FISHING || mode==MODE_JELLYFISH) home();
				else running = false;
			break;
			case KeyEvent.VK_SPACE: space(); break;
			case KeyEvent.VK_T:
				if (walking()) {
					// Only refreshes the counts the panel shows; the result is not needed here.
					done();
					panel = true;
					mode = MODE_WAIT;
				} else if (panel) next();
			break;
		}
	}

	public void click() {
		// A click works like space only on the welcome page or while a page waits.
		if (mode==MODE_WELCOME || mode==MODE_WAIT) space();
	}

	private void space() {
		switch (mode) {
			case MODE_WELCOME: mode = area; page = -1; break;
			case MODE_WAIT: next(); break;
			// A hook drops only when it is at rest, with drop at 0.
			case MODE_FISHING: case MODE_JELLYFISH: if (player.drop==0) player.drop = 1; break;
			default: if (walking()) act();
		}
	}
/**
 * Show a dialog page, play waits until it is closed
 */
	private void show(int n) {
		say(n);
		mode = MODE_WAIT;
	}
/**
 * Show a short message while play goes on
 */
	private void say(int n) {
		dialog.txt(n);
		page = n;
	}
/**
 * Close the page or the task panel, go on with the story
 */
	private void next() {
		// Back to the area first, so the pages below that call show() can set MODE_WAIT again.
		mode = area;
		// Closing the task panel leaves page as it was and moves no story on.
		if (panel) {panel = false; return;}
		// Pages 0 and 5 give tasks. Pages 9 and 20 lead to pages 10 and 21, which stay up while
		// the player walks to a pillar.
		int n = page;
		page = -1;
		switch (n) {
			case 0: give(1); break;
			case 5: give(2); break;
			case 9: say(10); break;
			case 12: show(13); break;
			case 13: //The tremor opens new areas
				give(3);
				map.replace(MODE_RPG,11,10);
				map.replace(MODE_FOREST,3,0);
			break;
			case 20: say(21); break;
			case 25: say(98); mode = MODE_COMPLETE; break;
		}
	}

	/**
	 * Each give and each finish adds one to stage, so the three tasks take it from 0 to 6.
	 */
	private void give(int n) {
		task.set(n);
		task.state = 1;
		player.task = n;
		stage++;
	}
/**
 * Fill in what is held of the current task, true when it is done
 */
	private boolean done() {
		// Counts what the inventory holds now, so items lost in the meantime lower it again.
		for (int i=0;i<task.required.length;i++) task.current[i] = inv.count(task.required[i]);
		if (player.task==3) task.current[0] = 1; //The air stone already stands on its pillar
		task.update();
		return task.isdone();
	}
/**
 * Hand the task's items over
 */
	private void finish() {
		// Removes as many of each item as current holds, as filled in by the last done().
		for (int i=0;i<task.required.length;i++) inv.remove(task.required[i],task.current[i]);
		task.set(0);
		player.task = 0;
		stage++;
		// The new inventory becomes the snapshot that lose() falls back to.
		inv.copy();
	}
/**
 * Space: act on the tile stood on and its four neighbours
 */
	private void act() {
		// Pages 22 and 24 take space before any tile, wherever the player stands.
		if (page==22) { //Teleport
			say(23);
			mode = MODE_SHAKE;
			map.effect_timer = 30;
			return;
		}
		if (page==24) {show(25); return;}
		// The player's own tile first, then right, left, down and up. The first match wins.
		int[][] near = {{0,0},{1,0},{-1,0},{0,1},{0,-1}};
		for (int[] d : near) {
			int x = player.actualx()+d[0], y = player.actualy()+d[1];
			// Tiles past the top or left edge of the map are skipped.
			if (x<0 || y<0) continue;
			int t = map.sqr(x,y);
			if (mode==MODE_RPG) {
				if (t==Map.NPC_OLDMAN) {oldman(); return;}
				if (t==Map.NPC_GUARD) {guard(); return;}
				if (t==14) {enter(MODE_FOREST,1,32); return;}
				if (t==16) {enter(MODE_SHOP,1,10); return;}
				// Row 3 of the whole map holds the fishing boat; any other boat tile leads to the
				// jellyfish.
				if (t==15) {boat(y==3 ? MODE_FISHING : MODE_JELLYFISH); return;}
			}
			if (mode==MODE_SHOP && t==2) {info.txt("Milk, Oats, Sweets and the Fire Stone: 1 Diamond each"); return;}
			if (mode==MODE_MOUNTAIN) {
				// Pillars take stones only while page 10 or 21 is still up.
				if (t==9 && (page==10 || page==21)) {pillar(x,y); return;}
				if (t==Map.NPC_PROF) {prof(); return;}
			}
		}
	}

	private void oldman() {
		if (stage==0) show(0);
		else if (stage==1 && done()) {
			inv.add("Air Stone");
			finish();
			info.txt("You got the Air Stone!");
			show(2);
		} else if (stage==1) show(1);
		else show(3);
	}

	private void guard() {
		if (stage<2) show(4);
		else if (stage==2) show(5);
		else if (stage==3 && done()) {
			finish();
			map.mylocation[MODE_RPG].remove(13); //The barrier leaves
			map.restore(MODE_RPG);
			show(6);
		} else if (stage==3) show(7);
		else show(8);
	}

	private void prof() {
		if (stage==4) show(9);
		else if (stage==5 && done()) show(20);
		else show(30);
	}
/**
 * Put the air stone, or the other three, on the pillars
 */
	private void pillar(int x,int y) {
		if (page==10) {
			map.set(x,y,13);
			inv.remove("Air Stone",1);
			inv.copy();
			say(11);
			mode = MODE_RUMBLE;
			map.effect_timer = 30;
		} else {
			// Tiles 14, 15 and 16 go on the first three empty pillars of this screen, row by row.
			// A fourth empty pillar would stay 9.
			int s = 14;
			for (int sy=0;sy<13;sy++) {
				for (int sx=0;sx<20;sx++) {
					int wx = player.mx*20+sx, wy = player.my*13+sy;
					if (map.sqr(wx,wy)==9 && s<=16) map.set(wx,wy,s++);
				}
			}
			finish();
			say(22);
		}
		// Saves the changed mountain, so the stones stay after lose() or a visit to the town.
		map.copy(MODE_MOUNTAIN);
	}
/**
 * Go into an area from the town
 */
	private void enter(int m,int wx,int wy) {
		// Only a departure from the town updates the tile to come back to.
		if (mode==MODE_RPG) {tx = player.actualx(); ty = player.actualy();}
		map.restore(m);
		// Snapshot for lose(), so only what is found on this visit can be lost.
		inv.copy();
		mode = area = m;
		place(wx,wy);
		kx = ky = 0; //A new area waits for a new key
	}

	private void boat(int m) {
		tx = player.actualx();
		ty = player.actualy();
		if (m==MODE_JELLYFISH) jelly.refresh();
		mode = m;
		// x is in pixels here, and fish() keeps it within 0 to 576. area stays the town, so Escape
		// comes back there.
		player.x = 288;
	}
/**
 * Back to the town where the area was entered
 */
	private void home() {
		map.restore(MODE_RPG);
		mode = area = MODE_RPG;
		place(tx,ty);
		kx = ky = 0;
	}
/**
 * Over the map's outer edge: from the town up the mountain, else back to the town
 */
	private void leave() {
		if (mode==MODE_RPG) {enter(MODE_MOUNTAIN,30,51); return;}
		// Saves the area as it is left, so dug tiles, picked items and moved boulders stay. lose()
		// skips this, so its area comes back as last saved.
		map.copy(mode);
		home();
	}
/**
 * An enemy's touch: lose what was found on this visit
 */
	private void lose(Enemy[] e) {
		inv.restore();
		// e[0].count is taken as the number of enemies in the array.
		for (int n=0;n<e[0].count;n++) e[n].reset();
		info.txt("%Ouch! You lost everything you found there...");
		home();
	}

	private void step(int dx,int dy) {
		int wx = player.actualx()+dx, wy = player.actualy()+dy;
		// The whole map is 60 by 52 tiles, three screens across and four down. Stepping past it
		// leaves the area.
		if (wx<0 || wy<0 || wx>59 || wy>51) {leave(); return;}
		map.mappos(0,0); //Check the tile on the whole map, whichever screen it is on
		boolean hit = map.hitcheck(wx,wy);
		map.mappos(player.mx,player.my);
		if (!hit) player.move(dx,dy);
	}
/**
 * The player arrives on a tile
 */
	private void arrive() {
		int x = player.actualx(), y = player.actualy();
		place(x,y); //Over a screen's edge onto the next
		int t = map.sqr(x,y);
		switch (mode) {
			case MODE_RPG: if (t==6) enter(MODE_ROCKFALL,1,1); break;
			case MODE_ROCKFALL:
				if (t==1) map.clr(x,y);
				if (t==4) pick(x,y,"Diamond","You found a ");
			break;
			case MODE_FOREST:
				if (t==4) pick(x,y,"Cherry","You picked a ");
				if (t==5) pick(x,y,"Apple","You picked an ");
				if (t==6) pick(x,y,"Earth Stone","You found the ");
			break;
			case MODE_SHOP:
				// Tiles 3 to 6 are goods, so tile 5 sells goods[2], Sweets. Without a Diamond the
				// tile stays and can be bought later.
				if (t<3 || t>6) break;
				if (inv.count("Diamond")==0) {info.txt("%You need a Diamond to buy the " + goods[t-3]); break;}
				inv.remove("Diamond",1);
				pick(x,y,goods[t-3],"You bought for 1 Diamond: ");
			break;
		}
	}

	private void pick(int x,int y,String item,String text) {
		inv.add(item);
		map.clr(x,y);
		info.txt(text + item);
	}
/**
 * One step of the game, every 20 ms
 */
	public void update() {
		switch (mode) {
			case MODE_FISHING: case MODE_JELLYFISH: fish(); break;
			case MODE_RUMBLE:
				// The page shows only once effect_timer, set to 30 when the effect began, has run
				// out.
				if (map.effect_timer<=0) {mode = MODE_MOUNTAIN; show(12);}
			break;
			case MODE_SHAKE:
				// The last pages show with the player on tile 9,8 of screen 0,0.
				if (map.effect_timer<=0) {mode = MODE_MOUNTAIN; place(9,8); say(24);}
			break;
			default: if (walking()) walk();
		}
	}

	private void walk() {
		// A new step starts only when standing still, so a held arrow walks one tile per step.
		if (player.xdir==0 && player.ydir==0 && (kx!=0 || ky!=0)) {
			step(kx,ky);
			stepped = true;
			if (!held) {kx=0;ky=0;}
			if (!walking()) return;
		}
		// Read before update(), to catch the frame on which a step ends.
		boolean moving = player.xdir!=0 || player.ydir!=0;
		player.update();
		if (moving && player.xdir==0 && player.ydir==0) arrive();
		if (!walking()) return;
		map.update(mode,player.actualx(),player.actualy());
		Enemy[] e = mode==MODE_ROCKFALL ? map.mine_npc : mode==MODE_FOREST ? map.forest_npc : mode==MODE_MOUNTAIN ? map.mountain_npc : null;
		if (e==null) return;
		for (int n=0;n<e[0].count;n++) {
			if (e[n].getBounds().intersects(player.getBounds())) {lose(e); return;}
		}
	}
/**
 * Fishing and jellyfishing: the boat and its hook
 */
	private void fish() {
		// The boat moves 4 pixels a frame, kept within 0 to 576.
		player.x = Math.max(0,Math.min(576,player.x+kx*4));
		if (!held) kx=0;
		player.updateboat();
		if (mode==MODE_FISHING) {
			fishing.update();
			for (Fish f : fishing.myfish) {
				// Only one fish can be on the hook at a time; active 2 marks it hooked.
				if (!player.gotfish && f.active==1 && f.getBounds().intersects(player.hookBounds())) {
					f.active = 2;
					player.gotfish = true;
					player.drop = 2;
					hooked = f;
				}
			}
			// The catch counts once the hooked fish's active has dropped to 0.
			if (player.gotfish && hooked.active==0) {
				player.gotfish = false;
				inv.add("Fish");
				info.txt("You caught a fish!");
			}
			return;
		}
		// gotstone is 0 in the water, 2 on the hook and 1 landed. The stone is added only on the 2
		// to 1 change across update().
		int got = jelly.gotstone;
		jelly.update();
		if (got==2 && jelly.gotstone==1) {
			inv.add("Water Stone");
			info.txt("You found the Water Stone!");
		}
		for (Fish f : jelly.jelly) {
			// Jellyfish catch only a hook going down (drop 1), and the stone can't be hooked on
			// that same frame.
			if (player.drop==1 && f.jellyBounds().intersects(player.hookBounds())) {
				player.drop = 2;
				info.txt("%Ouch! A jellyfish, the hook comes back empty");
				return;
			}
		}
		if (jelly.gotstone==0 && jelly.stoneBounds().intersects(player.hookBounds())) {
			jelly.gotstone = 2;
			player.drop = 2;
		}
	}
/**
 * Paint the game
 */
	public void draw(Graphics g) {
		switch (mode) {
			case MODE_FISHING: fishing.draw(g); player.drawboat(g); break;
			case MODE_JELLYFISH: jelly.draw(g); player.drawboat(g); break;
			case MODE_RUMBLE: map.rumble(g); break;
			case MODE_SHAKE: map.teleport(g); break;
			default:
				map.draw(g,area);
				player.draw(g);
		}
		info.draw(g);
		inv.draw(g);
		// The task panel is drawn instead of any open page.
		if (panel) task.draw(g);
		else if (page>=0) dialog.draw(g);
	}

	public static void main(String[] args) {
		final Game game = new Game();
		final JPanel panel = new JPanel() {
			protected void paintComponent(Graphics g) {
				game.draw(g);
			}
		};
		panel.setPreferredSize(new Dimension(Settings.width,Settings.height));
		panel.setFocusable(true);
		panel.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {game.key(e.getKeyCode(),true);}
			public void keyReleased(KeyEvent e) {game.key(e.getKeyCode(),false);}
		});
		panel.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {game.click();}
		});
		JFrame frame = new JFrame(Settings.title + " " + Settings.version);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add(panel);
		frame.setResizable(false);
		frame.pack();
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
		panel.requestFocusInWindow();
		// Swing's Timer runs on the event thread, like the key and mouse handlers, so update and
		// input never overlap.
		new Timer(20,e -> {
			if (!game.running) System.exit(0);
			game.update();
			panel.repaint();
		}).start();
	}
}
