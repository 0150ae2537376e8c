import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Arrays;

/**
 * Holds one quest: a name, a description and up to eight required items, each with a needed count
 * and a collected count. set loads a quest by number, and callers raise current as items are
 * gathered. isdone checks progress, and update rebuilds the text rows that draw paints.
 */
public class Task
{

  public int state = 0; // 0 - Not accepted, 1 - Pending, 2 - Completed
  public String[] required = new String[8];
  public int[] current = new int[8];
  private int[] quantity = new int[8];
  private String name = "Not Set";
  private String desc = "Not Set";
  /**
   * Row 0 holds the name, row 1 the description, row 2 stays blank, and requirement i goes in row
   * i + 3.
   */
  private String[] line = new String[10];
  private final Font medFont = new Font("Arial", Font.PLAIN, 16);

  public Task()
  {
    clr();
  }

  private void clr()
  {
    Arrays.fill(required, "");
    Arrays.fill(quantity, 0);
    Arrays.fill(current, 0);
    Arrays.fill(line, "");
    state = 0;
  }

  /**
   * clr does not touch name or desc, so a number with no case keeps the previous quest's text but
   * has no requirements.
   */
  public void set(int i)
  {
    clr();
    switch (i)
    {
      case 0:
        name = "No tasks...";
        desc = "Why not take a look around for something to do?";
        break;
      case 1:
        name = "Food Shopping for Mr Oldman";
        desc = "Collect the following items for your neighbour!";
        required[0] = "Fish";
        quantity[0] = 2;
        required[1] = "Apple";
        quantity[1] = 2;
        required[2] = "Cherry";
        quantity[2] = 2;
        required[3] = "Oats";
        quantity[3] = 1;
        required[4] = "Milk";
        quantity[4] = 1;
        break;
      case 2:
        name = "The guards sweet tooth";
        desc = "Get some sweets for the guard!";
        required[0] = "Sweets";
        quantity[0] = 1;
        break;
      case 3:
        name = "Ancient Artifacts";
        desc = "Find the 4 Elemental Stones and take them to the cave";
        required[0] = "Air Stone";
        quantity[0] = 1;
        required[1] = "Earth Stone";
        quantity[1] = 1;
        required[2] = "Fire Stone";
        quantity[2] = 1;
        required[3] = "Water Stone";
        quantity[3] = 1;
        break;
    }
  }

  /**
   * Unused slots need 0, so they always count as met. State becomes 2 only on success, and a false
   * result leaves it unchanged.
   */
  public boolean isdone()
  {
    for (int i = 0; i < quantity.length; i++)
    {
      if (current[i] < quantity[i])
        return false;
    }
    this.state = 2;
    return true;
  }

  /**
   * draw reads only line, so this must run after set or after any change to current. Having 1 of 2
   * Fish gives "%2x Fish".
   */
  public void update()
  {
    Arrays.fill(line, "");
    line[0] = name;
    line[1] = desc;
    for (int i = 0; i < quantity.length; i++)
    {
      if (quantity[i] > 0)
      {
        if (current[i] >= quantity[i])
        {
          line[i + 3] = quantity[i] + "x " + required[i];
        } else
        {
          line[i + 3] = "%" + quantity[i] + "x " + required[i];
        }
      }
    }
  }

  /**
   * Rows are 16 pixels apart from y = 70. Empty rows still advance i, so line[3] lands at y = 118.
   */
  public void draw(Graphics g)
  {
    int i = 0;
    String s = "";
    g.setColor(Color.black);
    g.fillRect(100, 50, 440, 320);
    g.setColor(Color.red);
    g.drawRect(100, 50, 440, 320);
    g.setFont(medFont);
    for (String l : line)
    {
      if (!l.equals(""))
      {
        // A leading '%' marks an unfinished requirement
        if (l.charAt(0) == '%')
        {
          g.setColor(Color.red);
          // The marker is dropped so that only the item text is drawn.
          s = l.substring(1, l.length());
        } else
        {
          g.setColor(Color.green);
          s = l;
        }
        g.drawString(s, 110, 70 + (i * 16));
      }
      i++;
    }
  }

}
