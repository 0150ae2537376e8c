/*
 * Holds the text of one numbered dialog page in a fixed array of twenty lines and paints it onto a
 * Graphics context. A caller selects the page with txt, which refills the array only when the page
 * number changes, then calls draw to paint it. draw reads the first line's marker to choose
 * between a one-line box in the top-left corner and a large box listing every line, each coloured
 * by its own marker. The array and the current page number are the state the two methods share, so
 * txt must run before the first draw.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Arrays;

public class Dialog {
	/**
	 * Settings is created once for the class; title is copied from it when the class initialises,
	 * the other values when each instance is created.
	 */
	private static Settings mysettings = new Settings();
	private final int swidth = mysettings.width;
	private final int sheight = mysettings.height;
	private final static String title = mysettings.title;
	private final String website = mysettings.website;
	private final String version = mysettings.version;
	/**
	 * Number of the page currently held in line, used by txt to skip refilling when the same page
	 * is requested again.
	 */
	private int currentpage;
	private final Font medFont;
	/**
	 * Twenty slots, one per text row, where index n is drawn n rows below the first. Entries stay
	 * null until txt fills them, and draw dereferences line[0], so draw must not run before txt.
	 */
	private String[] line;
/**
 * Constructor
 */
	public Dialog() {
		// Starts at -1, which no case in txt uses, so the first txt call with any listed page
		// passes the same-page check and fills the lines.
		currentpage = -1; 
		medFont = new Font("Arial",Font.PLAIN,16);
		line = new String[20];
	}
/**
 * Sets the dialog text for the given page. 1st char can be # to show <br>
 * a short message in a small box at the top left of the game screen.<br>
 * Use % as the first character to write in cyan, any other character <br>
 * displays in yellow.<br>
 */
public void txt(int page){
	// Returning early makes a repeated call with the same page cost nothing, and the array keeps
	// its text unchanged.
	if (page == currentpage) return; //Already set.
	currentpage = page;
	// Blanking every slot first means rows a case leaves unset, such as index 2 in page 4, draw as
	// empty rows instead of keeping text from the previous page; a page number with no case leaves
	// all twenty rows blank.
	Arrays.fill(line, ""); //Clear current lines
	switch (page) {
	// Title and controls page, where the % lines draw in cyan and the rest in yellow.
	case 99:
		line[0] = title;
		line[1] = "%========================";
		line[2] = "by pixelsmith (" + website + ")";
		line[3] = "";
		line[4] = "Welcome to a small town in Gardenia, take a";
		line[5] = "look around and see what you find!";
		line[6] = "";
		line[7] = "Mr Oldman looks like he wants to speak to you...";
		line[8] = "";
		line[9] = "Controls";
		line[10] = "%--------";
		line[11] = "Arrows : Move the player";
		line[12] = "Space  : Action";
		line[13] = "Escape : Quit / Exit";
		line[14] = "T : View Tasks";
		line[15] = "";
		line[16] = "%CLICK OR SPACE TO START";
	break;
	
	case 0:
		line[0] = "Good morning!";
		line[1] = "%Morning Mr Oldman!";
		line[2] = "";
		line[3] = "Are you busy?";
		line[4] = "%Well, I do have...";
		line[5] = "";
		line[6] = "That's great! I need someone to collect";
		line[7] = "some things for my breakfast!";
		line[8] = "%Fine... What do you need then?";
		line[9] = "";
		line[10] = "Some milk, oats, fish, fruit. If you press [T]";
		line[11] = "later, you can see the complete list.";
		line[12] = "%That sounds easy enough, though I don't";
		line[13] = "%understand the press tea part..";
		line[14] = "";
		line[15] = "If you make it back safely, I will give you an";
		line[16] = "excellent item as a reward!";
		line[17] = "%'Make it back safely'? Oh dear...";
	break;

	case 1:
		line[0] = "Have you got my stuff yet?";
		line[1] = "Press [T] if you need a reminder...";
	break;

	case 2:
		line[0] = "Great, you got all my stuff!";
		line[1] = "%The fruit was a pain to get..";
		line[2] = "Yeah, those ghosts sure like their fruit..";
		line[3] = "";
		line[4] = "Anyway, here's a reward for your troubles!";
		line[5] = "%What is it??";
		line[6] = "";
		line[7] = "Some ancient thing, I think it's called an 'Air Stone'";
		line[8] = "%Okaay...";
		line[9] = "";
		line[10] = "Have you been to the mountains? I've heard some ";
		line[11] = "interesting stuff is happening up there!";
		line[12] = "%The guard is not letting anyone pass...";
		line[13] = "";
		line[14] = "The guard can be stubborn but if you speak to him, he";
		line[15] = "may give you an idea of how to get past...";
	break;
	
	case 3:
		line[0] = "Thanks for fetching my food earlier!";
		line[1] = "Have you been to the mountains yet?";
	break;

	case 4:
		line[0] = "Sorry I can't let you pass!";
		line[1] = "%Er... why not?";
		// Index 2 is skipped and stays blank from the fill above, leaving a gap row.
		line[3] = "Last weeks earthquake uncovered some ancient";
		line[4] = "ruins inside the mountains. Could be dangerous..";
		line[5] = "%Oh..";
	break;
	
	case 5:
		line[0] = "Sorry I can't let you pass!";
		line[1] = "%Er... why not?";
		line[3] = "Last weeks earthquake uncovered some ancient";
		line[4] = "ruins inside the mountains. Could be dangerous..";
		line[5] = "%Oh..";
		line[7] = "Guarding is sooo boring, I wish I had some sweets to ";
		line[8] = "suck on. That would help pass the time...";
		line[9] = "%*Hmmm... so the guard wants some sweets?....*";
	break;

	case 6:
		line[0] = "Sorry I can't let you pass!";
		line[1] = "";
		line[2] = "%(You give the guard the sweets]";
		line[3] = "";
		line[4] = "What? Some sweets for me? Wow! Thanks!";
		line[5] = "Okay, you can pass, just don't tell anyone I";
		line[6] = "let you through!";
	break;
	
	case 7:
		line[0] = "Sorry I can't let you pass!";
		line[2] = "Guarding is sooo boring, I wish I had some sweets to ";
		line[3] = "suck on. That would help pass the time...";
	break;
	
	case 8:
		line[0] = "Slurp.. slurp.. slurp...";
	break;
	
	case 9:
		line[0] = "Hello stranger, I am Professor White!";
		line[1] = "%Hi, Mr Oldman said I should take a look up here!";
		line[2] = "";
		line[3] = "Oh, yes. Last weeks earthquake unearthed the";
		line[4] = "entrance to this cave.";
		line[5] = "";
		line[6] = "The pillars here look like they are for some kind";
		line[7] = "of ancient stone to sit on...";
		line[8] = "%Something like this Air Stone perhaps?";
		line[9] = "";
		line[10] = "I wonder what would happen if we put this stone";
		line[11] = "on one of the pillars?";
	break;
		
	case 10:
		// The leading # sends draw to the small top-left box, where only this first line is shown.
		line[0] = "#Press Space to place the stone!";
	break;

	case 11:
		line[0] = "#Rumble... Rumble...";
	break;
	
	case 12:
		line[0] = "Yikes! That tremor must mean the stone belongs here!";
		line[1] = "";
		line[2] = "There should be 3 more elemental stones hidden near ";
		line[3] = "the town. You should see if you can find them for me!";
		line[4] = "";
		line[5] = "I bet we would see something more interesting then!";
		line[6] = "";
		line[7] = "%Okay, but if the planet suddenly splits in half,";
		line[8] = "%it's your fault...";
		line[9] = "";
		line[10] = "That earlier tremor may have opened up new areas";
		line[11] = "for you to explore. Just be careful!";
	break;
	
	case 13:
		line[0] = "%One more thing, what's with those monsters?";
		line[1] = "";
		line[2] = "Those green things below? No idea, I guess they";
		line[3] = "must have been dormant before.";
		line[4] = "";
		line[5] = "%They don't look like they come from around here..";
		line[6] = "";
		line[7] = "Best avoid them if you can!";
		line[8] = "";
		line[9] = "Now get going!";
	break;

	case 20:
		line[0] = "Excellent! You have all the stones!";
		line[1] = "Let's see what happens now!";
		line[2] = "%Should we be wearing goggles for this?";
	break;
	
	case 21:
		line[0] = "#Press Space to place the stones!";
	break;
	
	case 22:
		line[0] = "#Press Space to continue.";
	break;
	
	case 23:
		line[0] = "#Whoosh!";
	break;
	
	case 24:
		line[0] = "#Press Space to continue...";
	break;
	
	case 25:
		line[0] = "%What the heck was that?!";
		line[1] = "It appears we've been transported to another world!";
		line[2] = "";
		line[3] = "%How do we get home!?";
		line[4] = "These pillars look like the ones in the cave,";
		line[5] = "judging by the natives below us. They must";
		line[6] = "have used similar stones to transport to our world.";
		line[7] = "";
		line[8] = "%So we need another 4 stones then?";
		line[9] = "I think so...";
	break;
	
	case 30:
		line[0] = "Not found all the stones yet?";
		line[1] = "";
		line[2] = "That earlier tremor may have opened up new";
		line[3] = "areas for you to explore. Just be careful!";
	break;
	
	case 98:
		line[0] = "WELL DONE!";
		line[1] = "%==========";
		line[2] = "";
		line[3] = "You have completed your adventure...";
		line[4] = "";
		line[5] = "...and maybe started another!";
		line[6] = "";
		line[7] = "%THANKS FOR PLAYING!";
	break;
	
	}
}

public void draw(Graphics g){
	int xpos = 100; //xposition of dialog box
	int ypos = 50; 	 //yposition of dialog box
	
	g.setColor(Color.red);
	
	// Only line[0] is checked for #, and the length test keeps charAt(0) from throwing on a blank
	// first row.
	if (line[0].length() > 0 && line[0].charAt(0) == '#') { //Short message box
		g.setColor(Color.black);
		// The black fill is painted before the red outline so the border stays visible on top.
		g.fillRect(5,5,261,29);
		g.setColor(Color.red);
		g.drawRect(5,5,261,29);
		g.setFont(medFont);
		g.setColor(Color.yellow);
		// substring(1) drops the # marker, so for "#Whoosh!" the drawn text is Whoosh! at baseline
		// (15,25).
		g.drawString( line[0].substring(1,line[0].length()) , 15,25);		
	} else {
		g.setColor(Color.black);
		g.fillRect(xpos,ypos,440,320);
		g.setColor(Color.red);
		g.drawRect(xpos,ypos,440,320);
		g.setFont(medFont);
		String text = "";
		int n = 0;
		// n counts every slot, including empty ones, so a row's position depends only on its
		// index: index 3 lands at y = 50 + 20 + 16*3 = 118.
		for (String mytext : line) {
			if (mytext.length() > 0) {
				// A % prefix selects cyan and is stripped; any other first character is drawn as
				// is, in yellow.
				if (mytext.charAt(0) == '%') {
					g.setColor(Color.cyan);
					text = mytext.substring(1,mytext.length());
				} else {
					g.setColor(Color.yellow);
					text = mytext;
				}
				g.drawString(text, xpos+10, ypos+20+(16*n));
			}
			n++;
		}
	}
}

}
