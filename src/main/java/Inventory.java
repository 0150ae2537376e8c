/*
 * Holds up to 16 named items with counts in two parallel arrays, and draws them as a row of boxed
 * icons along the bottom of the screen. An empty slot has the name "" and a quantity of 0. add,
 * remove and count search the name array in slot order, so the first slot with a matching name
 * always wins. copy takes a snapshot into a second pair of arrays, and restore puts that snapshot
 * back.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;
import java.util.Arrays;

import javax.imageio.ImageIO;

public class Inventory
{

  private static final int swidth = Settings.width;
  private static final int sheight = Settings.height;
  private static final int limit = 16;
  private String[] item = new String[limit];
  private int[] qty = new int[limit];
  private String[] tmp_item = new String[limit];
  private int[] tmp_qty = new int[limit];
  private final Font medFont = new Font("Arial", Font.BOLD, 16);
  Image[] sprite = new Image[13];

  public Inventory()
  {
    try
    {
      // The order here fixes the indices draw uses: 0 is the slot frame, 1 to 8 are the items and
      // 9 to 12 are the stones.
      String[] spr = { "ui/box", "ui/apple", "ui/cherry", "ui/diamond",
          "ui/fish", "ui/milk", "ui/oats", "ui/strawberry", "ui/sweets",
          "stones/earth", "stones/fire", "stones/air", "stones/water" };
      int i = 0;
      for (String s : spr)
      {
        URL spriteUrl = getClass().getClassLoader().getResource(
            "gfx/" + s + ".gif");
        sprite[i] = ImageIO.read(spriteUrl);
        i++;
      }
    } catch (Exception e)
    {
      System.out.println("Problem loading Inventory sprite");
      System.out.println(e);
    }
    // Runs even when image loading fails, so every name is "" rather than null, which the equals
    // calls in add, remove, count and draw rely on.
    clear();
  }

  public void clear()
  {
    Arrays.fill(item, "");
    Arrays.fill(qty, 0);
  }

  public void copy()
  {
    // Fresh copies are made, so later changes to item and qty leave the snapshot untouched.
    tmp_item = Arrays.copyOf(item, item.length);
    tmp_qty = Arrays.copyOf(qty, qty.length);
  }

  public void restore()
  {
    item = Arrays.copyOf(tmp_item, tmp_item.length);
    qty = Arrays.copyOf(tmp_qty, tmp_qty.length);
  }

  public void add(String sitem)
  {
    for (int i = 0; i < item.length; i++)
    {
      if (item[i].equals(sitem))
      {
        qty[i] += 1;
        return;
      }
    }
    // With no existing stack, the first slot whose quantity is 0 takes the item; if all 16 slots
    // are in use, the item is not added.
    for (int i = 0; i < item.length; i++)
    {
      if (qty[i] == 0)
      {
        item[i] = sitem;
        qty[i] = 1;
        break;
      }
    }
  }

  public void remove(String sitem, int num)
  {
    for (int i = 0; i < item.length; i++)
    {
      if (item[i].equals(sitem))
      {
        qty[i] -= num;
        // The name is cleared only when the count lands exactly on 0, which lets add reuse the
        // slot.
        if (qty[i] == 0)
        {
          item[i] = "";
        }
        break;
      }
    }
  }

  public int count(String sitem)
  {
    for (int i = 0; i < item.length; i++)
    {
      if (item[i].equals(sitem))
      {
        return qty[i];
      }
    }
    return 0;
  }

  public void draw(Graphics g)
  {
    int i = 0;
    int x = 4;
    int slot = 0;
    g.setColor(Color.black);
    // A 48-pixel black bar across the bottom of the screen; slots start at x 4 and step 40 pixels,
    // so the sixteenth slot sits at x 604.
    g.fillRect(0, sheight - 48, swidth - 1, 48);
    for (String s : item)
    {
      i = 0;
      if (s.equals("Apple"))
        i = 1;
      if (s.equals("Cherry"))
        i = 2;
      if (s.equals("Diamond"))
        i = 3;
      if (s.equals("Fish"))
        i = 4;
      if (s.equals("Milk"))
        i = 5;
      if (s.equals("Oats"))
        i = 6;
      if (s.equals("Strawberry"))
        i = 7;
      if (s.equals("Sweets"))
        i = 8;
      if (s.equals("Earth Stone"))
        i = 9;
      if (s.equals("Fire Stone"))
        i = 10;
      if (s.equals("Air Stone"))
        i = 11;
      if (s.equals("Water Stone"))
        i = 12;
      if (i > 0)
      {
        g.drawImage(sprite[i], x, sheight - 40, null);
        // The slot frame is drawn on top of the item image.
        g.drawImage(sprite[0], x, sheight - 40, null);
        if (qty[slot] > 0)
        {
          g.setFont(medFont);
          g.setColor(Color.black);
          // The count is drawn twice, in black one pixel left and up of the white copy, which
          // gives the number a shadow.
          g.drawString(String.valueOf(qty[slot]), x + 16 - 1, sheight - 9);
          g.setColor(Color.white);
          g.drawString(String.valueOf(qty[slot]), x + 16, sheight - 9 + 1);
        }
      } else
      {
        g.drawImage(sprite[0], x, sheight - 40, null);
      }
      x += 40;
      slot += 1;
    }
  }

}
