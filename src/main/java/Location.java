/**
 * Holds a 64 by 64 grid of tile values and a matching grid of attributes, both indexed [x][y].
 * clear zeroes every cell, remove zeroes the cells holding a given tile, and replace swaps one
 * tile value for another.
 */
public class Location
{

  private static final int mapw = 64;
  private static final int maph = 64;
  public int[][] mapdata = new int[mapw][maph];
  public int[][] mapattr = new int[mapw][maph];

  public void clear()
  {
    for (int my = 0; my < maph; my++)
    {
      for (int mx = 0; mx < mapw; mx++)
      {
        mapdata[mx][my] = 0;
        mapattr[mx][my] = 0;
      }
    }
  }

  public void remove(int mtile)
  {
    for (int my = 0; my < maph; my++)
    {
      for (int mx = 0; mx < mapw; mx++)
      {
        if (mapdata[mx][my] == mtile)
        {
          mapdata[mx][my] = 0;
          // The attribute is cleared with the tile so that no stale attribute stays on an empty
          // cell.
          mapattr[mx][my] = 0;
        }
      }
    }
  }

  public void replace(int orig, int rep)
  {
    for (int my = 0; my < maph; my++)
    {
      for (int mx = 0; mx < mapw; mx++)
      {
        if (mapdata[mx][my] == orig)
        {
          mapdata[mx][my] = rep;
          // The old attribute may not suit the new tile, so it is reset to 0.
          mapattr[mx][my] = 0;
        }
      }
    }
  }

}
