/*
 * Runs a fishing scene of ten Fish objects and a water stone over a background with a row of
 * plants. update moves each Fish and drives the stone through the gotstone states: 0 drifts
 * sideways, 2 rises toward the boat, and 1 hides it. stoneBounds gives the rectangle for testing
 * contact with the stone, and refresh re-places the fish and the stone for a new round.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.net.URL;
import java.util.Random;

import javax.imageio.ImageIO;

public class JellyFishing
{

  public Fish[] jelly = new Fish[10];
  Image[] sprite = new Image[7];
  Image bg_fishing_bmp;
  private static Random rand = new Random();
  private static Rectangle fish_rect = new Rectangle(0, 0, 32, 32);
  private static Rectangle stone_rect = new Rectangle(0, 0, 32, 32);
  private static Point stone_pnt = new Point(0, 0);
  private int stone_dir = 1;
  public int gotstone = 0; // 0 = not got, 1 = got, 2 = rising to the boat

  public JellyFishing()
  {
    try
    {
      String[] spr = { "fishing/jelly_1", "fishing/jelly_2",
          "fishing/jelly_3", "fishing/plant", "stones/water" };
      int i = 0;
      for (String s : spr)
      {
        URL spriteUrl = getClass().getClassLoader().getResource(
            "gfx/" + s + ".gif");
        sprite[i] = ImageIO.read(spriteUrl);
        i++;
      }
      URL spriteUrl = getClass().getClassLoader()
          .getResource("gfx/backgrounds/fishing.gif");
      bg_fishing_bmp = ImageIO.read(spriteUrl);
    } catch (Exception e)
    {
      System.out.println("Problem loading JellyFishing sprite");
      System.out.println(e);
    }
    for (int x = 0; x < jelly.length; x++)
    {
      if (jelly[x] == null)
        jelly[x] = new Fish();
    }
    // x falls in columns 64 to 576 and y in rows 260 to 388, both in 32-pixel steps, so the stone
    // starts on a 32-pixel grid.
    stone_pnt.x = 64 + rand.nextInt(17) * 32;
    stone_pnt.y = 260 + rand.nextInt(5) * 32;
  }

  public void refresh()
  {
    for (int x = 0; x < jelly.length; x++)
    {
      jelly[x].set();
    }
    stone_pnt.y = 260 + rand.nextInt(5) * 32;
    stone_pnt.x = 64 + rand.nextInt(17) * 32;
  }

  public void update()
  {
    for (int i = 0; i < jelly.length; i++)
    {
      jelly[i].move();
    }
    switch (gotstone)
    {
      case 0:
        // The stone moves one pixel per update and turns back when the next position would be 0 or
        // the screen width less 16.
        if (stone_pnt.x + stone_dir == 0 || stone_pnt.x + stone_dir == Settings.width - 16)
          stone_dir *= -1;
        else
          stone_pnt.x += stone_dir;
        break;
      case 2:
        stone_pnt.y -= 4;
        // Rising 4 pixels per update, the stone counts as got once its y is above 176.
        if (stone_pnt.y < 176)
        {
          gotstone = 1;
        }
    }
  }

  public Rectangle stoneBounds()
  {
    // The box is inset 8 pixels into the 32-pixel sprite, so only the stone's body counts for
    // contact.
    return new Rectangle(stone_pnt.x + 8, stone_pnt.y + 8, 16, 18);
  }

  public void draw(Graphics g)
  {
    int x = 0;
    g.drawImage(bg_fishing_bmp, 0, 0, null);
    for (Fish f : jelly)
    {
      g.drawImage(sprite[f.sprite], f.x, f.y, null);
    }
    if (gotstone == 0 || gotstone == 2)
    {
      g.drawImage(sprite[4], stone_pnt.x, stone_pnt.y, null);
    }
    // Twenty plant tiles of 32 pixels each cover 640 pixels along y 384.
    for (int i = 0; i < 20; i++)
    {
      g.drawImage(sprite[3], x, 384, null);
      x += 32;
    }
  }

}
