/*
 * Tracks a walker that moves tile by tile on a 20 by 13 tile screen, with mx and my picking which
 * screen of the world map is shown, and also runs a boat with a hook for fishing. move starts a
 * step only when the walker stands still. update slides the sprite 4 pixels per call and commits
 * the tile after 32 pixels. draw picks the facing and walking frame from the last direction and
 * the offset. updateboat moves the hook through its drop states, drawboat paints the boat and
 * hook, and hookBounds returns that same rectangle.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.net.URL;

import javax.imageio.ImageIO;

public class Player
{

  public int x = 0;
  public int y = 0;
  public int task = 0; // What is the player doing?
  public int xdir = 0; // 0 = stationary, -1 = left, 1 = right;
  public int ydir = 0; // -1 = up, 1 = down;
  public int mx = 0;
  public int my = 0;
  public int drop = 0;

  private int frame = 0;
  public int ox = 0;
  public int oy = 0;
  private int sxd = 1; // -1 = left, 1 = right
  private int syd = 0; // -1 = up, 1 = down
  Image[] player_bmp = new Image[8];
  private Rectangle player_rect = new Rectangle(0, 0, 16, 32);
  public boolean gotfish = false;
  private static Rectangle hook_rect = new Rectangle(0, 0, 16, 16);
  Image hook_bmp;
  Image boat_bmp;

  public Player()
  {
    try
    {
      String[] spr = { "up", "down", "left", "right", "up_1", "down_1",
          "left_1", "right_1" };
      int i = 0;
      for (String s : spr)
      {
        URL spriteUrl = getClass().getClassLoader().getResource(
            "gfx/player/" + s + ".gif");
        player_bmp[i] = ImageIO.read(spriteUrl);
        i++;
      }
      URL boatUrl = getClass().getClassLoader().getResource(
          "gfx/player/boat_r.gif");
      boat_bmp = ImageIO.read(boatUrl);
      URL hookUrl = getClass().getClassLoader().getResource(
          "gfx/fishing/hook.gif");
      hook_bmp = ImageIO.read(hookUrl);
    } catch (Exception e)
    {
      System.out.println("Problem loading Player sprite");
      System.out.println(e);
    }
  }

  public void move(int dx, int dy)
  {
    // Input during a step is ignored, so a step always finishes before the next one starts; sxd
    // and syd keep the direction afterwards so the sprite stays facing the same way.
    if (xdir == 0 && ydir == 0)
    {
      xdir = dx;
      ydir = dy;
      sxd = xdir;
      syd = ydir;
    }
  }

  public void update()
  {
    ox += (xdir * 4);
    oy += (ydir * 4);
    // Example: with xdir 1, ox goes 4, 8 ... 32 over eight calls, then x grows by one and the
    // offsets and direction reset.
    if (Math.abs(ox) == 32 || Math.abs(oy) == 32)
    {
      x += xdir;
      y += ydir;
      ox = 0;
      oy = 0;
      xdir = 0;
      ydir = 0;
    }
  }

  // Tile x across the whole world map
  public int actualx()
  {
    return ((this.mx * 20) + x);
  }

  // Tile y across the whole world map
  public int actualy()
  {
    return ((this.my * 13) + y);
  }

  public void draw(Graphics g)
  {
    int i = 0;
    int x = this.x * 32 + ox;
    int y = this.y * 32 + oy;
    // Check for moving x
    if (sxd != 0)
    {
      if (Math.abs(ox) > 16)
      {
        frame = 4;
      } else
      {
        frame = 0;
      }
      if (sxd == 1)
      {
        i = 3;
      } else
      {
        i = 2;
      }
    }
    // Check for moving y
    if (syd != 0)
    {
      if (Math.abs(oy) > 16)
      {
        frame = 4;
      } else
      {
        frame = 0;
      }
      if (syd == 1)
      {
        i = 1;
      } else
      {
        i = 0;
      }
    }
    g.drawImage(player_bmp[i + frame], x, y, null);
  }

  public void drawboat(Graphics g)
  {
    g.drawImage(boat_bmp, x, 168, null);
    g.setColor(Color.black);
    // The line hangs from just under the boat at y 172 down to the top of the hook; the hook sits
    // 48 pixels right of the boat's x.
    g.drawLine(hook_rect.x + 6, 172, hook_rect.x + 6, hook_rect.y);
    hook_rect.x = x + 48;
    g.drawImage(hook_bmp, hook_rect.x, hook_rect.y, null);
  }

  public void updateboat()
  {
    switch (drop)
    {
      // State 0 keeps the hook at rest at 176; state 1 lowers it 4 pixels per call to 384 and
      // switches to 2; state 2 raises it back to 176 and returns to 0.
      case 0:
        hook_rect.y = 176;
        break;
      case 1:
        hook_rect.y += 4;
        if (hook_rect.y >= 384)
          drop = 2;
        break;
      case 2:
        hook_rect.y -= 4;
        if (hook_rect.y <= 176)
        {
          hook_rect.y = 176;
          drop = 0;
        }
    }
  }

  public Rectangle getBounds()
  {
    // Gives the pixel position across the whole world; the 8-pixel shift centres the 16-wide box
    // in the 32-pixel tile.
    player_rect.x = (this.mx * 20 + this.x) * 32 + this.ox + 8;
    player_rect.y = (this.my * 13 + this.y) * 32 + this.oy;
    return player_rect;
  }

  public Rectangle hookBounds()
  {
    return hook_rect;
  }

}
