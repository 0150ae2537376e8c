/*
 * Builds and draws the tile map for each game area. Each area starts as a 64x64 bitmap whose pixel
 * colours load() turns into tile ids, blocking flags and enemy start points. Each result is saved
 * in a Location slot. restore() later copies a slot back into the working arrays and fills the
 * sprite table that the draw, rumble and teleport painters use. Those painters show a 20-tile-wide
 * window at mapx/mapy. update() moves enemies and falling boulders in the working arrays, and
 * hitcheck(), sqr(), set() and clr() let callers query or edit single tiles. The expected call
 * order is load() for a mode, then restore() for that mode, before any drawing.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

public class Map {
   // Map modes
   private static final int MODE_WELCOME = 0;
   /**
    * Mode values double as indexes into mylocation by copy(), restore() and replace(), so only 1
    * to 7 land on a slot that the constructor filled.
    */
   private static final int MODE_RPG = 1;
   private static final int MODE_ROCKFALL = 2;
   private static final int MODE_FISHING = 3;
   private static final int MODE_JELLYFISH = 4;
   private static final int MODE_FOREST = 5;
   private static final int MODE_SHOP = 6;
   private static final int MODE_MOUNTAIN = 7;
   private static final int MODE_COMPLETE = 8;
   private static final int MODE_RUMBLE = 10;
   private static final int MODE_SHAKE = 11;
   
   // NPC tile ids
   static final int NPC_OLDMAN = 8;
   /**
    * These NPC ids are stored in mapdata like any other tile id, so they also pick sprite slots:
    * in restore() slots 8 and 9 are the town old man and guard, and slot 10 is the mountain
    * professor.
    */
   static final int NPC_GUARD = 9;
   static final int NPC_PROF = 10;
   
   /**
    * The two sizes must stay equal, because clear() indexes mapdata[y][x] while every other method
    * uses [x][y].
    */
   private final int mapw = 64;
   private final int maph = 64;
   
   /**
    * mappos() only ever sets multiples of 20 and 13, but teleport() writes 40,26 and then 0,0
    * directly. draw() and rumble() choose backgrounds by matching these exact values.
    */
   private int mapx = 0; // top-left tile of the visible screen
   private int mapy = 0;

   // ** These are the original map bitmaps
   BufferedImage map_town,map_mine,map_forest,map_mountain,map_shop;
   // This one is just a pointer
   BufferedImage mapbmp;

   // Sprites
   Image town_grass,town_path,town_flower,town_boulder,town_tree,town_water;
   Image town_hole,town_vfence,town_house,town_shop,town_oldman,town_guard;
   Image town_boulder2,town_barrier,town_hfence;
   Image sign_forest,sign_fishing,sign_shop;
   Image mine_earth,mine_block,mine_boulder,mine_diamond;
   Image forest_grass,forest_grass2,forest_boulder,forest_tree;
   Image forest_cherry,forest_apple;
   Image stone_earth;
   Image mountain_floor,mountain_block,mountain_wall,mountain_tree;
   Image mountain_ladder,mountain_boulder,mountain_pillar;
   Image mountain_prof,mountain_water,mountain_grass;
   Image shop_block,shop_infoblock,shop_milk,shop_oats,shop_sweets;
   Image stone_fire,stone_air,stone_water;
   Image box_bmp,black_bmp,player_bmp,bg_sky_bmp,bg_alien_bmp;
   /**
    * Indexed by tile id, 0 to 19. restore() refills only the slots a mode uses, so any other slot
    * keeps the image a previous mode left there.
    */
   private Image sprite[] = new Image[20];

   // Stored map data for each location
   public Location mylocation[] = new Location[8];
   
   // Current map data and attributes. Max size of an action map is 64x64.
   private int mapdata[][] = new int[mapw][maph];
   /**
    * A value of 1 marks a tile that hitcheck() reports as blocking; 0 means passable.
    */
   private int mapattr[][] = new int[mapw][maph];
   
   // Each map has its own npc list
   private Enemy town_npc[] = new Enemy[20];
   /**
    * Each list holds 20 enemies, and the number in use is kept in the count field of element 0,
    * which load() resets and then raises once per marker pixel.
    */
   public Enemy mine_npc[] = new Enemy[20];
   public Enemy forest_npc[] = new Enemy[20];
   public Enemy mountain_npc[] = new Enemy[20];
   
   /**
    * Frames left in a rumble shake. rumble() counts it down, and teleport() sets it to 0 when its
    * reveal finishes.
    */
   public int effect_timer = 30;
   /**
    * Vertical pixel offset shared by rumble(), which swings it between -8 and 8, and teleport(),
    * which uses it as the count of revealed rows from 0 to 13.
    */
   private int effect_y = 0;
   private int effect_ydir = 2;

   /**
    * Loads every image from the classpath, then creates location slots and enemy objects so that
    * later load and restore calls find non-null targets.
    */
   public Map() {
      try {
          // All reads share one try block, so the first failure skips every later read and leaves
          // those fields null. A missing resource gives getResource a null URL, and ImageIO.read
          // then throws.
          box_bmp = ImageIO.read(Map.class.getClassLoader().getResource("gfx/box.gif"));
          bg_sky_bmp = ImageIO.read( Map.class.getClassLoader().getResource("gfx/backgrounds/sky.gif") );
          bg_alien_bmp = ImageIO.read( Map.class.getClassLoader().getResource("gfx/backgrounds/alien.gif") );
          black_bmp = ImageIO.read( Map.class.getClassLoader().getResource("gfx/black32.gif") );
          // Maps
          map_town = ImageIO.read(Map.class.getClassLoader().getResource("maps/town.gif"));
          map_mine = ImageIO.read(Map.class.getClassLoader().getResource("maps/mine.gif"));
          map_forest = ImageIO.read(Map.class.getClassLoader().getResource("maps/forest.gif"));
          map_mountain = ImageIO.read(Map.class.getClassLoader().getResource("maps/mountain.gif"));
          map_shop = ImageIO.read(Map.class.getClassLoader().getResource("maps/shop.gif"));
          // Tiles
          town_grass = ImageIO.read(Map.class.getClassLoader().getResource("gfx/town/grass.gif"));
          town_path = ImageIO.read(Map.class.getClassLoader().getResource("gfx/town/path.gif"));
          town_flower = ImageIO.read(Map.class.getClassLoader().getResource("gfx/town/flower.gif"));
          town_boulder = ImageIO.read(Map.class.getClassLoader().getResource("gfx/town/boulder.gif"));
          town_tree = ImageIO.read(Map.class.getClassLoader().getResource("gfx/town/tree.gif"));
          town_water = ImageIO.read(Map.class.getClassLoader().getResource("gfx/town/water.gif"));
          town_hole = ImageIO.read(Map.class.getClassLoader().getResource("gfx/town/mine_hole.gif"));
          town_vfence = ImageIO.read(Map.class.getClassLoader().getResource("gfx/town/fence_vertical.gif"));
          town_house = ImageIO.read(Map.class.getClassLoader().getResource("gfx/town/building1.gif"));
          town_shop = ImageIO.read(Map.class.getClassLoader().getResource("gfx/town/building2.gif"));
          town_oldman = ImageIO.read(Map.class.getClassLoader().getResource("gfx/town/npc/oldman.gif"));
          town_guard = ImageIO.read(Map.class.getClassLoader().getResource("gfx/town/npc/guard.gif"));
          town_boulder2 = ImageIO.read(Map.class.getClassLoader().getResource("gfx/town/boulder2.gif"));
          town_barrier = ImageIO.read(Map.class.getClassLoader().getResource("gfx/town/barrier.gif"));
          town_hfence = ImageIO.read(Map.class.getClassLoader().getResource("gfx/town/fence_horizontal.gif"));
          sign_forest = ImageIO.read(Map.class.getClassLoader().getResource("gfx/town/sign_forest.gif"));
          sign_fishing = ImageIO.read(Map.class.getClassLoader().getResource("gfx/town/sign_fishing.gif"));
          sign_shop = ImageIO.read(Map.class.getClassLoader().getResource("gfx/town/sign_shop.gif"));
          mine_earth = ImageIO.read(Map.class.getClassLoader().getResource("gfx/mine/earth.gif"));
          mine_block = ImageIO.read(Map.class.getClassLoader().getResource("gfx/mine/block.gif"));
          mine_boulder = ImageIO.read(Map.class.getClassLoader().getResource("gfx/mine/boulder.gif"));
          mine_diamond = ImageIO.read(Map.class.getClassLoader().getResource("gfx/mine/diamond.gif"));
          forest_grass = ImageIO.read(Map.class.getClassLoader().getResource("gfx/forest/grass.gif"));
          forest_grass2 = ImageIO.read(Map.class.getClassLoader().getResource("gfx/forest/grass2.gif"));
          forest_boulder = ImageIO.read(Map.class.getClassLoader().getResource("gfx/forest/boulder2.gif"));
          forest_tree = ImageIO.read(Map.class.getClassLoader().getResource("gfx/forest/tree.gif"));
          forest_cherry = ImageIO.read(Map.class.getClassLoader().getResource("gfx/forest/cherry.gif"));
          forest_apple = ImageIO.read(Map.class.getClassLoader().getResource("gfx/forest/red_apple.gif"));
          stone_earth = ImageIO.read(Map.class.getClassLoader().getResource("gfx/stones/earth.gif"));
          mountain_floor = ImageIO.read(Map.class.getClassLoader().getResource("gfx/mountain/floor.gif"));
          mountain_block = ImageIO.read(Map.class.getClassLoader().getResource("gfx/mountain/block.gif"));
          mountain_wall = ImageIO.read(Map.class.getClassLoader().getResource("gfx/mountain/cavewall.gif"));
          mountain_tree = ImageIO.read(Map.class.getClassLoader().getResource("gfx/mountain/tree.gif"));
          mountain_ladder = ImageIO.read(Map.class.getClassLoader().getResource("gfx/mountain/ladder.gif"));
          mountain_boulder = ImageIO.read(Map.class.getClassLoader().getResource("gfx/mountain/boulder2.gif"));
          mountain_pillar = ImageIO.read(Map.class.getClassLoader().getResource("gfx/mountain/pillar.gif"));
          mountain_prof = ImageIO.read(Map.class.getClassLoader().getResource("gfx/mountain/prof.gif"));
          mountain_water = ImageIO.read(Map.class.getClassLoader().getResource("gfx/mountain/water2.gif"));
          mountain_grass = ImageIO.read(Map.class.getClassLoader().getResource("gfx/mountain/grass.gif"));
          player_bmp = ImageIO.read(Map.class.getClassLoader().getResource("gfx/player/right.gif"));
          shop_block = ImageIO.read(Map.class.getClassLoader().getResource("gfx/shop/block.gif"));
          shop_infoblock = ImageIO.read(Map.class.getClassLoader().getResource("gfx/shop/infoblock.gif"));
          shop_milk = ImageIO.read(Map.class.getClassLoader().getResource("gfx/ui/milk.gif"));
          shop_oats = ImageIO.read(Map.class.getClassLoader().getResource("gfx/ui/oats.gif"));
          shop_sweets = ImageIO.read(Map.class.getClassLoader().getResource("gfx/ui/sweets.gif"));
          stone_fire = ImageIO.read(Map.class.getClassLoader().getResource("gfx/stones/fire.gif"));
          stone_air = ImageIO.read(Map.class.getClassLoader().getResource("gfx/stones/air.gif"));
          stone_water = ImageIO.read(Map.class.getClassLoader().getResource("gfx/stones/water.gif"));
      }
      catch(Exception e) {
          // The failure is only printed, so construction still completes, and a later draw or
          // load() may then hit the null images.
          System.out.println("Problem loading Map sprites");
          System.out.println(e);
      }
      
      // Setup locations
      for(int loc=1;loc<mylocation.length;loc++) {
          if(mylocation[loc]==null) {
              mylocation[loc] = new Location();
              mylocation[loc].clear();
          }
      }
      // Setup enemies
      for(int n=0;n<town_npc.length;n++) {
          town_npc[n] = new Enemy();
          mine_npc[n] = new Enemy();
          forest_npc[n] = new Enemy();
          mountain_npc[n] = new Enemy();
      }
      // Starts the working arrays at tile 0 with no blocking.
      clear();
   }

   /**
    * Both loops run to 64, so the swapped [y][x] order still reaches every cell.
    */
   private void clear() // set whole map to 0
   {
      for(int x=0;x<mapw;x++) {
         for(int y=0;y<maph;y++) {
            mapdata[y][x] = 0;
            mapattr[y][x] = 0;
         }
      }
   }
   
   /**
    * Converts a screen index to the top-left tile of a 20x13 window; for example, mappos(2,2)
    * gives mapx 40 and mapy 26, the screen that draw() and rumble() give a sky background.
    */
   public void mappos(int mx,int my) {
      mapx = mx * 20;
      mapy = my * 13;
   }
   
   /**
    * Only modes 1, 2, 5, 6 and 7 choose a bitmap. For any other value mapbmp keeps whatever was
    * chosen before, and no pixel case matches, so the stored map becomes all zeros.
    */
   public void load(int map) { // loads map with a specific mode (map), load into mapdata
      int c,p;
      
      // Clearing first means that unmatched colours become tile 0 and that blocking flags from the
      // previous map do not carry over.
      clear();
      
      // Note, this can ONLY be used with action maps
      switch(map) {
         // Resetting the count here lets the scan below rebuild the enemy list from index 0 on
         // each load.
         case MODE_RPG:mapbmp = map_town;town_npc[0].count=0;break;
         case MODE_ROCKFALL:mapbmp = map_mine;mine_npc[0].count=0;break;
         case MODE_FOREST:mapbmp = map_forest;forest_npc[0].count=0;break;
         case MODE_MOUNTAIN:mapbmp = map_mountain;mountain_npc[0].count=0;break;
         case MODE_SHOP:mapbmp = map_shop;break;
      }
      
      // p is the next free enemy slot. A bitmap may hold at most 20 enemy marker pixels, because
      // that is the size of each list.
      c=0;
      p=0;
      
      for(int y=0;y<maph;y++) {
         for(int x=0;x<mapw;x++) {
            // The alpha byte is masked off so that colours compare as plain 0xRRGGBB values
            // whatever transparency the image has.
            c = mapbmp.getRGB(x,y) & 0x00FFFFFF;
            switch(map) {
               case MODE_RPG:
                  // The colour checks are separate ifs rather than else-ifs, and each colour
                  // matches at most one of them, so each pixel sets exactly one tile.
                  if(c==0x00FFFFFF) {
                     mapdata[x][y] = 0;
                  }
                  if(c==0x00000000) {
                     mapdata[x][y] = 1;
                  }
                  if(c==0x0084ffff) {
                     mapdata[x][y] = 2;
                  }
                  
                  // Boulder, tree and water tiles also set attr 1, so the player cannot step onto
                  // them.
                  if(c==0x00848484) {
                     mapdata[x][y] = 3;
                     mapattr[x][y] = 1;
                  }
                  if(c==0x0000ff00) {
                     mapdata[x][y] = 4;
                     mapattr[x][y] = 1;
                  }
                  if(c==0x000000ff) {
                     mapdata[x][y] = 5;
                     mapattr[x][y] = 1;
                  }
                  
                  if(c==0x00c6c6c6) {
                     mapdata[x][y] = 6; // mine hole
                  }
                  if(c==0x00ff8400) {
                     mapdata[x][y] = 7;
                     mapattr[x][y] = 1; // vertical fence
                  }
                  if(c==0x00008040) {
                     mapdata[x][y] = NPC_OLDMAN;
                     mapattr[x][y] = 1; // old man
                  }
                  if(c==0x00008000) {
                     mapdata[x][y] = NPC_GUARD;
                     mapattr[x][y] = 1; // guard
                  }
                  if(c==0x00ffff80) {
                     mapdata[x][y] = 10; // path
                  }
                  if(c==0x00c8c800) {
                     mapdata[x][y] = 11; // boulder
                     mapattr[x][y] = 1; 
                  }
                  if(c==0x00804000) {
                     mapdata[x][y] = 12; // horizontal fence
                     mapattr[x][y] = 1;
                  }
                  if(c==0x00400080) {
                     mapdata[x][y] = 13; // barrier
                     mapattr[x][y] = 1;
                  }
                  // Enemy markers become walkable path tiles. set() receives the enemy's tile
                  // position, a type value of 1 and the mode.
                  if(c==0x00ff80ff) {
                     mapdata[x][y] = 1; // npc on a path tile
                     town_npc[p].set(x,y,1,map);
                     p++;
                     town_npc[0].count++;
                  }
                  // Only the top-left pixel holds tile 18, while all 16 cells of the 4x4 footprint
                  // block. Because x+3 and y+3 must stay below 64, the anchor pixel may sit at
                  // most at column or row 60.
                  if(c==0x00ff0000) { // 4x4 house sprite
                     mapdata[x][y] = 18;
                     for(int sy=0;sy<4;sy++) {
                        for(int sx=0;sx<4;sx++) {
                           mapattr[x+sx][y+sy] = 1;
                        }
                     }
                  }
                  if(c==0x00840000) { // 4x4 shop sprite
                     mapdata[x][y] = 19;
                     for(int sy=0;sy<4;sy++) {
                        for(int sx=0;sx<4;sx++) {
                           mapattr[x+sx][y+sy] = 1;
                        }
                     }
                  }
               break;
               // In the mine, tile 0 is empty space, and it is the only tile a boulder can fall
               // into in update().
               case MODE_ROCKFALL:
                  if(c==0x00FFFFFF) {
                     mapdata[x][y] = 0;
                  }
                  if(c==0x00ff8400) {
                     mapdata[x][y] = 1; // dirt
                  }
                  if(c==0x00000000) {
                     mapdata[x][y] = 2; // block
                     mapattr[x][y] = 1;
                  }
                  if(c==0x00ff0000) {
                     mapdata[x][y] = 3; // boulder
                     mapattr[x][y] = 1;
                  }
                  if(c==0x00ffff00) {
                     mapdata[x][y] = 4; // diamond
                  }
                  if(c==0x00ff00ff) {
                     mapdata[x][y] = 5;
                  }
                  // A mine enemy starts on empty space, since its tile is 0, and set() receives
                  // type 0.
                  if(c==0x000000ff) {
                     mapdata[x][y] = 0;
                     mine_npc[p].set(x,y,0,map);
                     p++;
                     mine_npc[0].count++;
                  }
               break;
               case MODE_FOREST:
                  if(c==0x00FFFFFF) {
                     mapdata[x][y] = 0; // grass
                  }
                  if(c==0x00ff00ff) {
                     mapdata[x][y] = 1; // grass2
                  }
                  if(c==0x00000000) {
                     mapdata[x][y] = 2; // tree
                     mapattr[x][y] = 1;
                  }
                  if(c==0x00cece00) {
                     mapdata[x][y] = 3; // boulder
                     mapattr[x][y] = 1;
                  }
                  if(c==0x00ff0000) {
                     mapdata[x][y] = 4; // cherry
                  }
                  if(c==0x0000ff00) {
                     mapdata[x][y] = 5; // appletree
                  }
                  if(c==0x000000ff) {
                     mapdata[x][y] = 6; // earth stone
                  }
                  // Ordinary and red forest enemies both sit on tile 0. Only the red flag
                  // separates them, and update() checks it to choose how they move.
                  if(c==0x00ffff00) {
                     mapdata[x][y] = 0; // npc
                     forest_npc[p].set(x,y,0,map);
                     p++;
                     forest_npc[0].count++;
                  }
                  if(c==0x008000ff) {
                     mapdata[x][y] = 0; // red npc
                     forest_npc[p].set(x,y,0,map);
                     forest_npc[p].red = true;
                     p++;
                     forest_npc[0].count++;
                  }
               break;
               case MODE_SHOP:
                  if(c==0x00000000) {
                     mapdata[x][y] = 1; // block
                     mapattr[x][y] = 1;
                  }
                  if(c==0x00ffff00) {
                     mapdata[x][y] = 2; // info block
                     mapattr[x][y] = 1;
                  }
                  if(c==0x00ff8080) {
                     mapdata[x][y] = 3; // milk
                  }
                  if(c==0x00ffff80) {
                     mapdata[x][y] = 4; // oats
                  }
                  if(c==0x0080ff80) {
                     mapdata[x][y] = 5; // sweets
                  }
                  // This literal is 0x0000ff80, written without its leading zeros.
                  if(c==0x00ff80) {
                     mapdata[x][y] = 6; // fire stone
                  }
                  // White in the shop maps to tile 7, not 0. restore() paints both of them black.
                  if(c==0x00ffffff) {
                     mapdata[x][y] = 7; // blank
                  }
               break;
               case MODE_MOUNTAIN:
                  if(c==0x00000000) {
                     mapdata[x][y] = 1; // block
                     mapattr[x][y] = 1;
                  }
                  // Cave floor is marked blocking, unlike most floor tiles.
                  if(c==0x000080ff) {
                     mapdata[x][y] = 2; // cave floor
                     mapattr[x][y] = 1;
                  }
                  if(c==0x00ffff80) {
                     mapdata[x][y] = 3; // cave wall
                  }
                  if(c==0x000000ff) {
                     mapdata[x][y] = 4; // water
                  }
                  if(c==0x0000ffff) {
                     mapdata[x][y] = 5; // ladder
                  }
                  if(c==0x00004040) {
                     mapdata[x][y] = 6; // boulder
                     mapattr[x][y] = 1;
                  }
                  if(c==0x00ff8000) {
                     mapdata[x][y] = 7; // tree
                     mapattr[x][y] = 1;
                  }
                  if(c==0x00ffff00) {
                     mapdata[x][y] = 8; // path
                  }
                  if(c==0x00808080) {
                     mapdata[x][y] = 9; // pillar
                  }
                  if(c==0x00ff00ff) {
                     mapdata[x][y] = NPC_PROF; // prof
                  }
                  if(c==0x00004080) {
                     mapdata[x][y] = 11; // water
                  }
                  if(c==0x0080FF00) {
                     mapdata[x][y] = 12; // grass
                  }
                  // Mountain enemies leave the tile at 0 from clear(), which restore() draws with
                  // the cave wall sprite.
                  if(c==0x00FF0000) {
                     mountain_npc[p].set(x,y,1,map);
                     p++;
                     mountain_npc[0].count++;
                  }
               break;
            }
         }
      }

      // Sign tiles are placed at fixed coordinates after the scan, so they overwrite whatever the
      // bitmap put at those cells. Tile 15 appears twice.
      if(map==MODE_RPG) { // manual level handling
         mapdata[1][33] = 14; // signs
         mapattr[1][33] = 1;
         mapdata[58][3] = 15;
         mapattr[58][3] = 1;
         mapdata[58][17] = 15;
         mapattr[58][17] = 1;
         mapdata[34][8] = 16;
         mapattr[34][8] = 1;
      }

      // The freshly built map is saved right away, so a later restore() of this mode returns to
      // the state it had when loaded.
      copy(map);
   }
   
   /**
    * Changes made through set(), clr() or boulder moves exist only in the working arrays until
    * this is called again.
    */
   public void copy(int map) { // copies mapdata into location storage (map)
      for(int y=0;y<maph;y++) {
         for(int x=0;x<mapw;x++) {
            mylocation[map].mapdata[x][y] = mapdata[x][y];
            mylocation[map].mapattr[x][y] = mapattr[x][y];
         }
      }      
   }
   
   /**
    * Besides copying the slot back, this points the sprite table at the mode's images. At least
    * one restore() must run before drawing, because load() never sets sprites.
    */
   public void restore(int map) { // restores specific map (map) into mapdata
      for(int y=0;y<maph;y++) {
         for(int x=0;x<mapw;x++) {
            mapdata[x][y] = mylocation[map].mapdata[x][y];
            mapattr[x][y] = mylocation[map].mapattr[x][y];
         }
      }

      switch(map) {
         case MODE_RPG:
            sprite[0] = town_grass;
            sprite[1] = town_path;
            sprite[2] = town_flower;
            sprite[3] = town_boulder;
            sprite[4] = town_tree;
            sprite[5] = town_water;
            sprite[6] = town_hole;
            sprite[7] = town_vfence;
            sprite[8] = town_oldman;
            sprite[9] = town_guard;
            sprite[10] = town_path;
            sprite[11] = town_boulder2;
            sprite[12] = town_hfence;
            sprite[13] = town_barrier;
            sprite[14] = sign_forest;
            sprite[15] = sign_fishing;
            sprite[16] = sign_shop;
            // Slot 17 is never assigned. draw() would show tile 17 with whatever image that slot
            // last held, or nothing if it is still null.
            sprite[18] = town_house;
            sprite[19] = town_shop;
         break;
         case MODE_ROCKFALL:
            // The mine draws empty space and tile 5 as black squares.
            sprite[0] = black_bmp;
            sprite[1] = mine_earth;
            sprite[2] = mine_block;
            sprite[3] = mine_boulder;
            sprite[4] = mine_diamond;
            sprite[5] = black_bmp;
         break;
         case MODE_FOREST:
            sprite[0] = forest_grass;
            sprite[1] = forest_grass2;
            sprite[2] = forest_tree;
            sprite[3] = forest_boulder;
            sprite[4] = forest_cherry;
            sprite[5] = forest_apple;
            sprite[6] = stone_earth;
         break;
         case MODE_SHOP:
            sprite[0] = black_bmp;
            sprite[1] = shop_block;
            sprite[2] = shop_infoblock;
            sprite[3] = shop_milk;
            sprite[4] = shop_oats;
            sprite[5] = shop_sweets;
            sprite[6] = stone_fire;
            sprite[7] = black_bmp;
         break;
         case MODE_MOUNTAIN:
            // Slots 0 and 3 are both the cave wall. rumble() and teleport() use slot 3 as an
            // underlay, so in this mode that underlay is wall.
            sprite[0] = mountain_wall;
            sprite[1] = mountain_block;
            sprite[2] = mountain_floor;
            sprite[3] = mountain_wall;
            sprite[4] = town_water;
            sprite[5] = mountain_ladder;
            sprite[6] = mountain_boulder;
            sprite[7] = mountain_tree; // tree
            sprite[8] = town_path;
            sprite[9] = mountain_pillar;
            sprite[10] = mountain_prof;
            sprite[11] = mountain_water;
            sprite[12] = mountain_grass;
            sprite[13] = stone_air;
            sprite[14] = stone_earth;
            sprite[15] = stone_fire;
            sprite[16] = stone_water;
         break;
      }
   
   }
   
   /**
    * x and y are screen-relative and offset by mapx and mapy, unlike sqr(), set() and clr(), which
    * take absolute map coordinates.
    */
   public boolean hitcheck(int x,int y) { // returns t/f if tile(x,y) is an obstruction
     // Negative coordinates count as passable. There is no upper check, so x+mapx or y+mapy beyond
     // 63 would throw.
     if(x>=0 && y>=0) {
      if(mapattr[mapx+x][mapy+y]==1) {
         return true;
      }
     }
      return false;
   }
   
   /**
    * Returns the tile id at absolute map coordinates in the working map.
    */
   public int sqr(int x,int y) {
      return mapdata[x][y];
   }
   
   /**
    * Changes only the tile id. The blocking flag stays as it was, so placing a solid tile this way
    * does not make it block.
    */
   public void set(int x,int y,int tile) {
      mapdata[x][y] = tile;
   }
   
   /**
    * Resets both the tile and its blocking flag, which turns the cell into open tile 0.
    */
   public void clr(int x,int y) {
      mapdata[x][y] = 0;
      mapattr[x][y] = 0;
   }
   
   /**
    * Edits the stored copy of a location rather than the working map, so the change appears only
    * after the next restore() of that location.
    */
   public void replace(int loc,int source, int target) {
      for(int y=0;y<maph;y++) {
         for(int x=0;x<mapw;x++) {
           if(mylocation[loc].mapdata[x][y] == source) {
             mylocation[loc].mapdata[x][y] = target;
             mylocation[loc].mapattr[x][y] = 0; // attr shouldn't be 1 or it will block
           }
         }
      }
   }
   
   /**
    * cx and cy are the player's absolute tile position. They are used only by the boulder rule and
    * by the red forest enemies.
    */
   public void update(int mode,int cx,int cy) {
      switch(mode) {
         case MODE_RPG:
            for(int n=0;n<town_npc[0].count;n++) {
               town_npc[n].move(mapdata);
            }
         break;
         case MODE_ROCKFALL:
            // move boulders, except the one right above the player
            for(int y=maph-2;y>=0;y--) {
               for(int x=0;x<mapw;x++) {
                  // The cell directly above the player is skipped, so a boulder there stays put
                  // instead of falling onto the player's tile.
                  if(x!=cx || y!=cy-1) {
                     // A boulder falls only into tile 0. Dirt, blocks and diamonds hold it up, and
                     // the blocking flag moves along with it.
                     if(mapdata[x][y]==3 && mapdata[x][y+1]==0) {
                        mapdata[x][y]=0;
                        mapattr[x][y]=0;
                        mapdata[x][y+1]=3;
                        mapattr[x][y+1]=1;
                     }
                  }
               }
            }
            for(int n=0;n<mine_npc[0].count;n++) {
               mine_npc[n].move(mapdata);
            }
         break;
         case MODE_FOREST:
            for(int n=0;n<forest_npc[0].count;n++) {
               // A red enemy chases with redmove() only while the player is inside columns 21 to
               // 39 and rows 27 to 38; elsewhere it moves like the others.
               if(!forest_npc[n].red) {
                  forest_npc[n].move(mapdata);
               }
               else
                  if(cx>20 && cx<40 && cy>26 && cy<39)
                     forest_npc[n].redmove(mapdata,cx,cy);
                  else
                     forest_npc[n].move(mapdata);
            }
         break;
         case MODE_MOUNTAIN:
            for(int n=0;n<mountain_npc[0].count;n++) {
               // Mountain enemies use lr() rather than move(), and they ignore the player's
               // position.
               mountain_npc[n].lr(mapdata);
            }
         break;
      }
   }
   
   // Used for falling rock, simple shake
   public void rumble(Graphics g) {
      // Draws one frame of the shake. Tiles and player are offset by effect_y each frame, and each
      // call advances the offset and counts effect_timer down.
      int x=0,y=0,id;
      
      // Backgrounds are drawn only for the screens at 0,0 and 40,26. Other screens get no
      // background and no base tile, unlike in draw().
      if(mapx==0 && mapy==0) {
         g.drawImage(bg_alien_bmp,0,0,null);
      }
      if(mapx==40 && mapy==26) {
         g.drawImage(bg_sky_bmp,0,0,null);
      }
      

      Point tile = new Point(0,0);
      // Fourteen rows are drawn here, one more than draw(), so the row uncovered when the map
      // shifts up is still filled.
      for(y=0;y<14;y++) {
         for(x=0;x<20;x++) {
            id = mapdata[mapx+x][mapy+y];
            if(id>0 && id<18) {
               // Tile ids 10, 13, 9 and 5 get slot 3 drawn first as an underlay, with their own
               // sprite on top.
               if(id==NPC_PROF) {
                  g.drawImage(sprite[3],tile.x,tile.y+effect_y,null);
               }
               if(id==13) {
                  g.drawImage(sprite[3],tile.x,tile.y+effect_y,null);
               }
               if(id==9) {
                  g.drawImage(sprite[3],tile.x,tile.y+effect_y,null);
               }
               if(id==5) {
                  g.drawImage(sprite[3],tile.x,tile.y+effect_y,null);
               }
               g.drawImage(sprite[id],tile.x,tile.y+effect_y,null);
            }
            tile.x+=32;
         }
         tile.x=0;
         tile.y+=32;
      }
      // The player stays at a fixed pixel spot and moves only with the shake offset.
      g.drawImage(player_bmp,160,256+effect_y,null);
      // shake movement
      effect_y+=effect_ydir;
      // The exact test on 8 holds because effect_y starts at 0 and moves in steps of 2. The
      // sequence is 2, 4, 6, 8, then 6 down to -8, then back up.
      if(Math.abs(effect_y)==8) {
         effect_ydir*=-1;
      }
      // timer
      effect_timer--;
      // When the count reaches zero the offset and direction are reset, so the next shake starts
      // level.
      if(effect_timer==0) {
         effect_y=0;
         effect_ydir=2;
      }
   }
   
   /**
    * Draws one frame of a screen change. It shows the screen at 40,26 in full, then overlays the
    * first effect_y rows of the screen at 0,0, so the new screen appears one row per call.
    */
   public void teleport(Graphics g) {
      g.drawImage(bg_sky_bmp,0,0,null);
      Point tile = new Point(0,0);
      int x,y,id;

      // The view is forced to the source screen. Every call leaves mapx and mapy at 0,0
      // afterwards, which changes what hitcheck() and draw() see.
      mapx=40;
      mapy=26;
      for(y=0;y<14;y++) {
         for(x=0;x<20;x++) {
            id = mapdata[mapx+x][mapy+y];
            if(id>0 && id<18) {
               if(id==NPC_PROF) {
                  g.drawImage(sprite[3],tile.x,tile.y,null);
               }
               // The underlay here covers ids 13 to 16, while the reveal pass below covers only
               // 13.
               if(id>=13 && id<=16) {
                  g.drawImage(sprite[3],tile.x,tile.y,null);
               }
               if(id==9) {
                  g.drawImage(sprite[3],tile.x,tile.y,null);
               }
               if(id==5) {
                  g.drawImage(sprite[3],tile.x,tile.y,null);
               }
               g.drawImage(sprite[id],tile.x,tile.y,null);
            }
            tile.x+=32;
         }
         tile.x=0;
         tile.y+=32;
      }
      // reveal the destination screen row by row
      mapx=0;
      // The overlay expects effect_y to be 0 when the transition begins. rumble() restores it to 0
      // only when its timer runs out.
      mapy=0;
      tile.x=0;
      tile.y=0;
      // On the first call effect_y is 0, so no rows are drawn. Call n draws n-1 rows, so the 14th
      // call, which completes the effect, shows 13 rows.
      for(y=0;y<effect_y;y++) {
         for(x=0;x<20;x++) {
            id = mapdata[mapx+x][mapy+y];
            if(id>0 && id<18) {
               if(id==NPC_PROF) {
                  g.drawImage(sprite[3],tile.x,tile.y,null);
               }
               if(id==13) {
                  g.drawImage(sprite[3],tile.x,tile.y,null);
               }
               if(id==9) {
                  g.drawImage(sprite[3],tile.x,tile.y,null);
               }
               if(id==5) {
                  g.drawImage(sprite[3],tile.x,tile.y,null);
               }
               g.drawImage(sprite[id],tile.x,tile.y,null);
            }
            tile.x+=32;
         }
         tile.x=0;
         tile.y+=32;
      }
      // The player is drawn at a fixed pixel spot with no offset.
      g.drawImage(player_bmp,288,256,null);
      // Reaching 14 ends the effect. Setting effect_timer to 0 signals completion, and the offset
      // and direction are reset for the next effect.
      effect_y++;
      if(effect_y==14) {
         effect_timer=0;
         effect_y=0;
         effect_ydir=2;
      }
   }
   
   
   /**
    * Paints the 20x13 window at mapx/mapy. Base tiles and ids 1 to 17 go first, then, in town, the
    * 4x4 buildings, and then that mode's enemies through their own draw().
    */
   public void draw(Graphics g,int mode) {
      int x=0,y=0,id;
      boolean sky_bg = false,alien_bg = false;

      switch(mode) {
         case MODE_SHOP:
            g.drawImage(bg_sky_bmp,0,0,null);
            sky_bg = true;
         break;
         case MODE_MOUNTAIN:
            // Three mountain screens get a picture background. At 20,39 the sky image is used, but
            // the alien flag is set, so no base tiles are drawn over it at all.
            if(mapx==0 && mapy==0) {
               g.drawImage(bg_alien_bmp,0,0,null);
               alien_bg = true;
            }
            if(mapx==20 && mapy==39) {
               g.drawImage(bg_sky_bmp,0,0,null);
               alien_bg = true;
            }
            // At 40,26 sky_bg is set, so only rows 7 to 12 get base tiles over the sky.
            if(mapx==40 && mapy==26) {
               g.drawImage(bg_sky_bmp,0,0,null);
               sky_bg = true;
            }
         break;
      }

      Point tile = new Point(0,0);
      for(y=0;y<13;y++) {
         for(x=0;x<20;x++) {
            // Without a background, every cell first gets sprite slot 0, so tile 0 cells show the
            // base tile and higher ids draw on top of it.
            if(!alien_bg && !sky_bg) { // no background, fill with the base tile
               g.drawImage(sprite[0],tile.x,tile.y,null);
            }
            // With a sky background, the upper seven rows show the sky and the lower rows get the
            // base tile.
            if(sky_bg && y>6) {
               g.drawImage(sprite[0],tile.x,tile.y,null);
            }
            id = mapdata[mapx+x][mapy+y];
            if(id>0 && id<18) { // 18 and 19 are 4x4 sprites in map[], drawn below as special cases
               g.drawImage(sprite[id],tile.x,tile.y,null);
            }
            tile.x+=32;
         }
         tile.x=0;
         tile.y+=32;
      }

      switch(mode) {
         case MODE_RPG: // town
            // The buildings are drawn in a second pass so that the 4x4 images are not covered by
            // neighbouring tiles painted afterwards. A building appears only when its top-left
            // anchor cell is inside the window.
            tile.x=0;tile.y=0;
            for(y=0;y<13;y++) {
               for(x=0;x<20;x++) {
                  id = mapdata[mapx+x][mapy+y];
                  if(id>=18) {
                     g.drawImage(sprite[id],tile.x,tile.y,null);
                  }
                  tile.x+=32;
               }
               tile.x=0;
               tile.y+=32;
            }
         
            // NPCs
            for(int n=0;n<town_npc[0].count;n++) {
               // Enemy positions are passed the window origin so that each enemy can place itself
               // relative to the screen.
               town_npc[n].draw(mapx,mapy,g);
            }
         break;

         case MODE_ROCKFALL:
            for(int n=0;n<mine_npc[0].count;n++) {
               mine_npc[n].draw(mapx,mapy,g);
            }
         break;

         case MODE_FOREST:
            for(int n=0;n<forest_npc[0].count;n++) {
               forest_npc[n].draw(mapx,mapy,g);
            }
         break;

         case MODE_MOUNTAIN:
            for(int n=0;n<mountain_npc[0].count;n++) {
               mountain_npc[n].draw(mapx,mapy,g);
            }
         break;

      }

   
   
   }
   
   
}
