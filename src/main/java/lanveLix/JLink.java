package lanveLix;

import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.JLabel;

/** This class displays a JLabel and act as an HTML link.
 It is  the same as a JLabel , except that a mouse click brings the context
to the html page specified in argument. (which is relative to the location of the applet). */

public class JLink extends JLabel implements MouseListener
{
  public static boolean     verbose = false;
  public static Color       exitColor = Color.black;
  public static Color       enterColor = Color.blue;
  private static Cursor     exitCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
  private static Cursor     enterCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
  private static URL           path;
  private static AppletContext browser;

  /** This is the document to go in case of a mouse click */
  private URL document;

  public JLink(String label,String doc,Color bgCol,Font font)
  { setHorizontalAlignment(CENTER);
    setText(label);
    setBackground(bgCol);
    setForeground(exitColor);
    setFont(font);
    // The target is built only if setContext ran earlier; otherwise document stays null.
    if (path!=null)
    { String target = doc+"#"+label;
      try {document = new URL(path,target);}
      catch ( MalformedURLException e) {document=null;}
    }
    else if (verbose) { System.out.println("Context must be set before creating instances of class Link");}
    addMouseListener(this);
  }

  /**
   * browser is set only by setContext; opens in the window named "win".
   */
  public void mouseClicked(MouseEvent e)
  { browser.showDocument(document,"win");
  }

  public void mouseEntered(MouseEvent e) {
     this.setCursor(enterCursor);
     this.setForeground(enterColor);
     this.repaint();
  }

  public void mouseExited(MouseEvent e) {
     this.setCursor(exitCursor);
     this.setForeground(exitColor);
     this.repaint();
  }

  public void mousePressed(MouseEvent e) {}
  public void mouseReleased(MouseEvent e) {}

  /**
   * Call before constructing any JLink; the context and code base are shared by all links.
   */
  public static void setContext(JApplet applet)
  { browser = applet.getAppletContext();
    path    = applet.getCodeBase();
  }
}
