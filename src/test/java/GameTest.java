/*
 * Drives a fresh Game headlessly through its public key, click, draw and update methods, painting
 * into an offscreen 640x480 image so no window is needed. Frames are stepped by hand the way the
 * Swing timer would step them, and the tests then check mode, page, inventory counts and map
 * tiles. The helpers errand, upTheMountain and tremor chain the story steps and must be called in
 * that order, each after the welcome page has been closed with the player standing beside Mr
 * Oldman.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class GameTest {
	/**
	 * JUnit 4 builds a new test instance for each test method, so every test starts on the welcome
	 * page (mode 0, page 99) with freshly loaded maps.
	 */
	private final Game g = new Game();
	private final BufferedImage img = new BufferedImage(640,480,BufferedImage.TYPE_INT_RGB);

	/**
	 * Down then up at once is a tap: key() clears held on the release, but kx/ky stay set because
	 * no step was taken yet, so the next walk() moves exactly one tile and then clears them.
	 */
	private void press(int k) {g.key(k,true); g.key(k,false);}
	private void space() {press(KeyEvent.VK_SPACE);}
	private void frames(int n) {for (int i=0;i<n;i++) {g.draw(img.getGraphics()); g.update();}}
	/**
	 * Gives each tap eight frames to finish its move before the next tap is sent.
	 */
	private void walk(int k,int tiles) {for (int i=0;i<tiles;i++) {press(k); frames(8);}}
	/**
	 * Whole-map tile coordinates; for example place(29,19) gives mx 1, x 9, my 1, y 6.
	 */
	private int wx() {return g.player.actualx();}
	private int wy() {return g.player.actualy();}
	private void give(String item,int n) {for (int i=0;i<n;i++) g.inv.add(item);}

	/**
	 * Draws the current state first, so the task panel must already be open; a result of zero
	 * means no pixel in the box is exactly Color.red.
	 */
	private int reds() { //Red text inside the task panel
		g.draw(img.getGraphics());
		int n = 0;
		for (int y=51;y<370;y++) for (int x=101;x<540;x++) if (img.getRGB(x,y)==Color.red.getRGB()) n++;
		return n;
	}

	private void errand() {
		// The first space acts on Mr Oldman at stage 0 and shows page 0; the second closes it, and
		// next() then gives task 1 and moves the story to stage 1.
		space(); space(); //Page 0, task 1
		give("Fish",2); give("Apple",2); give("Cherry",2); give("Oats",1); give("Milk",1);
		// Every item is now held, so oldman() hands them over, adds the Air Stone, moves to stage
		// 2 and shows page 2.
		space(); //Page 2
	}

	private void upTheMountain() {
		errand();
		space();
		g.place(30,3);
		// guard() at stage 2 shows page 5, and closing it gives task 2, moving the story to stage
		// 3.
		space(); space(); //Page 5, task 2
		g.inv.add("Sweets");
		space(); space(); //Page 6
		// From row 3, the fourth step up would reach row -1, so step() calls leave(), which enters
		// the mountain at 30,51.
		walk(KeyEvent.VK_UP,4);
	}

	private void tremor() {
		upTheMountain();
		g.place(53,34);
		// prof() at stage 4 shows page 9, and closing it says page 10, the page that act() needs
		// before it will use the pillar.
		space(); space(); //Page 9, then 10
		g.place(45,34);
		space(); //The air stone on the pillar
		// Runs well past the 30 set on map.effect_timer, so update() can leave MODE_RUMBLE and
		// show page 12.
		frames(40);
		// Closing page 13 gives task 3 and replaces tiles in the town and the forest.
		space(); space(); //Pages 12, 13
	}

	@Test
	public void startsOnTheWelcomePageThenInTheTown() {
		assertEquals(0,g.mode);
		assertEquals(99,g.page);
		g.draw(img.getGraphics());
		g.click();
		assertEquals(1,g.mode);
		assertEquals(-1,g.page);
	}

	@Test
	public void walksTileByTileBlockedAndOverScreenEdges() {
		space();
		walk(KeyEvent.VK_LEFT,1);
		assertEquals(29,wx()); //Mr Oldman stands in the way
		walk(KeyEvent.VK_RIGHT,1);
		assertEquals(30,wx());
		// Going from row 19 up to row 12 crosses from screen row 1 to screen row 0, since 12/13 is
		// 0 and 12%13 is 12.
		walk(KeyEvent.VK_UP,7);
		assertEquals(12,wy());
		assertEquals(0,g.player.my);
		assertEquals(12,g.player.y);
		g.place(26,19);
		walk(KeyEvent.VK_UP,1);
		assertEquals(19,wy()); //The house
	}

	@Test
	public void taskPanelShowsMissingItemsInRed() {
		space();
		// In a walking mode, T fills in the task counts and opens the panel in MODE_WAIT; the
		// second T finds the panel open and next() closes it.
		press(KeyEvent.VK_T);
		assertTrue(g.panel);
		assertEquals(0,reds()); //No tasks...
		press(KeyEvent.VK_T);
		space(); space();
		assertEquals(1,g.player.task);
		give("Fish",2);
		press(KeyEvent.VK_T);
		assertEquals(2,g.task.current[0]);
		assertTrue(reds()>0);
		give("Apple",2); give("Cherry",2); give("Oats",1); give("Milk",1);
		// This space closes the panel opened by the last T, so the next T recounts with every item
		// now held.
		space(); press(KeyEvent.VK_T);
		assertEquals(0,reds());
	}

	@Test
	public void oldmanGivesTheAirStoneForHisBreakfast() {
		space(); space();
		assertEquals(0,g.page);
		space(); space();
		assertEquals(1,g.page);
		space();
		give("Fish",2); give("Apple",2); give("Cherry",2); give("Oats",1); give("Milk",1);
		space();
		assertEquals(2,g.page);
		assertEquals(1,g.inv.count("Air Stone"));
		assertEquals(0,g.inv.count("Fish"));
		assertEquals(0,g.player.task);
		space(); space();
		assertEquals(3,g.page);
	}

	@Test
	public void mineDigsDiamondsAndBouldersFall() {
		space();
		g.place(10,18);
		walk(KeyEvent.VK_UP,1);
		assertEquals(2,g.mode);
		walk(KeyEvent.VK_RIGHT,5);
		assertEquals(0,g.map.sqr(6,1)); //Dug
		walk(KeyEvent.VK_DOWN,1);
		walk(KeyEvent.VK_RIGHT,1);
		assertEquals(1,g.inv.count("Diamond"));
		assertEquals(3,g.map.sqr(7,1)); //Not onto the player
		walk(KeyEvent.VK_RIGHT,1);
		assertEquals(3,g.map.sqr(7,2));
		walk(KeyEvent.VK_DOWN,3); walk(KeyEvent.VK_LEFT,1); walk(KeyEvent.VK_UP,2); //A shaft under the boulder
		press(KeyEvent.VK_RIGHT);
		for (int i=0;i<8 && wx()==7;i++) frames(1);
		assertEquals(3,g.map.sqr(7,3)); //One row a step
		frames(8);
		assertEquals(3,g.map.sqr(7,5));
		walk(KeyEvent.VK_UP,2);
		walk(KeyEvent.VK_LEFT,9);
		assertEquals(1,g.mode);
		assertEquals(1,g.inv.count("Diamond"));
		// leave() calls map.copy on the mine before going home, so the fallen boulder stays in the
		// stored area.
		assertEquals(3,g.map.mylocation[2].mapdata[7][5]);
	}

	@Test
	public void forestFruitIsLostToAGhost() {
		space();
		g.place(2,33);
		space();
		assertEquals(5,g.mode);
		g.place(11,34);
		walk(KeyEvent.VK_UP,1);
		assertEquals(1,g.inv.count("Apple"));
		Enemy ghost = g.map.forest_npc[0];
		ghost.x = wx(); ghost.y = wy();
		frames(1);
		assertEquals(1,g.mode);
		assertEquals(0,g.inv.count("Apple"));
		assertEquals(12,ghost.x);
		assertTrue(g.map.forest_npc[2].red); //Red ghosts stay red
		assertEquals(5,g.map.mylocation[5].mapdata[11][33]);
		// lose() restores the inventory copied at enter() and goes home to the tile recorded
		// there.
		assertEquals(2,wx());
	}

	@Test
	public void redGhostsChaseInTheirZone() {
		space();
		g.place(2,33);
		space();
		g.place(30,35);
		frames(17);
		assertEquals(32,g.map.forest_npc[2].y);
	}

	@Test
	public void shopSellsForADiamondOnly() {
		space();
		g.place(34,9);
		space();
		assertEquals(6,g.mode);
		walk(KeyEvent.VK_RIGHT,4);
		walk(KeyEvent.VK_UP,1);
		// Without a Diamond, arrive() refuses the sale and the Milk tile 3 stays on the map.
		assertEquals(3,g.map.sqr(5,9)); //Refused
		assertEquals(0,g.inv.count("Milk"));
		g.inv.add("Diamond");
		walk(KeyEvent.VK_DOWN,1);
		walk(KeyEvent.VK_UP,1);
		assertEquals(1,g.inv.count("Milk"));
		assertEquals(0,g.inv.count("Diamond"));
		walk(KeyEvent.VK_DOWN,1);
		walk(KeyEvent.VK_LEFT,6);
		assertEquals(1,g.mode);
		assertEquals(0,g.map.mylocation[6].mapdata[5][9]);
	}

	@Test
	public void fishingCatchesAFishAndEscapeGoesBack() {
		space();
		g.place(57,3);
		space();
		assertEquals(3,g.mode);
		g.fishing.myfish[0].x = 336;
		g.fishing.myfish[0].xdir = 0;
		space();
		frames(150);
		assertEquals(1,g.inv.count("Fish"));
		press(KeyEvent.VK_ESCAPE);
		assertEquals(1,g.mode);
		assertTrue(g.running);
		assertEquals(57,wx());
		// Escape only ends the game outside the two boat modes.
		press(KeyEvent.VK_ESCAPE);
		assertFalse(g.running);
	}

	@Test
	public void guardWantsSweetsThenOpensTheBarrier() {
		space();
		g.place(30,3);
		space();
		assertEquals(4,g.page);
		space();
		g.place(29,19);
		errand();
		space();
		g.place(30,3);
		space();
		assertEquals(5,g.page);
		space(); space();
		assertEquals(7,g.page);
		space();
		g.inv.add("Sweets");
		space();
		assertEquals(6,g.page);
		assertEquals(0,g.inv.count("Sweets"));
		assertEquals(0,g.map.mylocation[1].mapdata[30][2]);
		space(); space();
		assertEquals(8,g.page);
		space();
		walk(KeyEvent.VK_UP,4);
		assertEquals(7,g.mode);
		assertEquals(51,wy());
	}

	@Test
	public void airStoneOnThePillarBringsTheTremor() {
		space();
		tremor();
		assertEquals(13,g.map.sqr(45,34));
		assertEquals(0,g.inv.count("Air Stone"));
		assertEquals(3,g.player.task);
		assertEquals(10,g.map.mylocation[1].mapdata[52][17]);
		assertEquals(0,g.map.mylocation[5].mapdata[57][37]);
		g.place(53,34);
		space();
		// done() counts the air stone as placed for task 3, but the three other stones are
		// missing, so prof() falls through to page 30.
		assertEquals(30,g.page);
		space();
		Enemy spider = g.map.mountain_npc[0];
		spider.x = wx(); spider.y = wy();
		frames(1);
		assertEquals(1,g.mode); //The stone stays on its pillar
		// pillar() copied the mountain after placing the stone, so going home on lose() keeps it
		// on its pillar.
		assertEquals(13,g.map.mylocation[7].mapdata[45][34]);
		assertEquals(0,g.inv.count("Air Stone"));
	}

	@Test
	public void jellyfishSendTheHookBackAndTheWaterStoneComesOnce() {
		space();
		g.place(57,17);
		space();
		assertEquals(4,g.mode);
		g.jelly.jelly[0].x = 336; g.jelly.jelly[0].y = 260; g.jelly.jelly[0].active = 0;
		for (int i=1;i<10;i++) g.jelly.jelly[i].y = 600;
		frames(1);
		space();
		frames(30);
		assertEquals(2,g.player.drop);
		assertEquals(0,g.jelly.gotstone);
		g.jelly.jelly[0].y = 600;
		frames(30);
		space();
		for (int i=0;i<200;i++) {g.player.x = g.jelly.stoneBounds().x-48; frames(1);}
		assertEquals(1,g.jelly.gotstone);
		assertEquals(1,g.inv.count("Water Stone"));
	}

	@Test
	public void allFourStonesTeleportToTheEnd() {
		space();
		tremor();
		g.inv.add("Earth Stone"); g.inv.add("Fire Stone"); g.inv.add("Water Stone");
		g.place(53,34);
		space();
		assertEquals(20,g.page);
		space();
		g.place(47,34);
		space();
		assertEquals(22,g.page);
		// pillar() numbers the screen's 9 tiles in row-major order as 14, 15 and 16, so the third
		// of them gets 16.
		assertEquals(16,g.map.sqr(51,34));
		assertEquals(0,g.inv.count("Fire Stone"));
		space();
		assertEquals(11,g.mode);
		frames(20);
		assertEquals(24,g.page);
		assertEquals(0,g.player.mx);
		assertEquals(0,g.player.my);
		// The teleport ends with place(9,8), which is screen 0,0 at tile 9,8.
		assertEquals(9,g.player.x);
		assertEquals(8,g.player.y);
		space(); space();
		assertEquals(98,g.page);
		assertEquals(8,g.mode);
	}
}
