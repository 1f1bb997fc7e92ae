/*
 * Stand-in for the browser's Java plug-in, the applet's host, and the start of the tool: it opens
 * a window, hands NewPllApplet its stub and context, then calls init() and start(). The context
 * shows status text in a line under the applet, and documents in windows named by their target.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class AppletViewer implements AppletStub, AppletContext {

    final JLabel status = new JLabel(" ");

    /** One page view for each target window name. */
    final Map<String, JEditorPane> windows = new HashMap<>();

    public static void main(String[] args) {
        SwingUtilities.invokeLater(AppletViewer::open);
    }

    /**
     * Does the host's part, on the event thread: frame, stub and context, init, show, start.
     */
    static NewPllApplet open() {
        JFrame frame = new JFrame("PLL design tool");
        AppletViewer host = new AppletViewer();
        NewPllApplet applet = new NewPllApplet();
        applet.setStub(host);
        applet.init();
        frame.add(applet, BorderLayout.CENTER);
        frame.add(host.status, BorderLayout.SOUTH);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(1150, 660);
        frame.setVisible(true);
        applet.start();
        return applet;
    }

    /** The folder or jar root from which NewPllApplet.class was loaded. */
    public URL getCodeBase() {
        String cls = NewPllApplet.class.getResource("NewPllApplet.class").toString();
        try {
            return new URL(cls.substring(0, cls.length() - "NewPllApplet.class".length()));
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
    }

    public URL getDocumentBase() {
        return getCodeBase();
    }

    public String getParameter(String name) {
        return null;
    }

    public boolean isActive() {
        return true;
    }

    public AppletContext getAppletContext() {
        return this;
    }

    public void appletResize(int width, int height) {
    }

    public void showStatus(String text) {
        status.setText(text);
    }

    public void showDocument(URL url) {
        showDocument(url, "_self");
    }

    /** Shows the page in the window named target, made on first use, at the URL's reference. */
    public void showDocument(URL url, String target) {
        JEditorPane page = windows.get(target);
        if (page == null) {
            page = new JEditorPane();
            page.setEditable(false);
            JFrame window = new JFrame(target);
            window.add(new JScrollPane(page));
            window.setSize(700, 500);
            windows.put(target, page);
        }
        try {
            page.setPage(url);
            SwingUtilities.getWindowAncestor(page).setVisible(true);
        } catch (IOException e) {
            showStatus(e.toString());
        }
    }

    public AudioClip getAudioClip(URL url) {
        return null;
    }

    public Image getImage(URL url) {
        return null;
    }

    public Applet getApplet(String name) {
        return null;
    }

    public Enumeration<Applet> getApplets() {
        return Collections.emptyEnumeration();
    }

    public void setStream(String key, InputStream stream) {
    }

    public InputStream getStream(String key) {
        return null;
    }

    public Iterator<String> getStreamKeys() {
        return Collections.emptyIterator();
    }
}
