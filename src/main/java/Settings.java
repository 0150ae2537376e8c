/**
 * Fixed values for the whole program: the window title, website and version text, a 640 by 480
 * window size, and two flags that are both off.
 */
public class Settings
{

  public static final String title = "Adventure for Breakfast";
  public static final String website = "http://adventure-game.example";
  public static final String version = "v2.0 (29/01/21)";
  public static final int width = 640;
  public static final int height = 480;
  public static final boolean cheat = false;
  public static final boolean debug = false;

}
