import java.awt.Window;
import java.lang.reflect.InvocationTargetException;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import lanveLix.JCell;

import org.junit.After;
import org.junit.Before;

/**
 * Test helper: starts NewPllApplet through the stand-in host as its main does, and closes it after
 * each test. Everything that touches Swing runs on the event thread.
 */
public abstract class StartedApplet {

    NewPllApplet applet;

    NewPllApplet.PllPanel pn;

    @Before
    public void open() throws Exception {
        edt(() -> {
            applet = AppletViewer.open();
            pn = applet.pn;
        });
    }

    @After
    public void close() throws Exception {
        edt(() -> {
            for (Window w : Window.getWindows())
                w.dispose();
        });
    }

    static void edt(Runnable r) throws Exception {
        try {
            SwingUtilities.invokeAndWait(r);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof Error)
                throw (Error) e.getCause();
            throw (RuntimeException) e.getCause();
        }
    }

    /** Types the text into the cell and presses Enter. */
    static void enter(JCell cell, String text) {
        cell.setText(text);
        cell.postActionEvent();
    }

    /** Presses the button, whose action opens a modal dialog, and gives that dialog once shown. */
    static JDialog dialogOf(AbstractButton button) throws Exception {
        SwingUtilities.invokeLater(button::doClick);
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing())
                    return (JDialog) w;
            Thread.sleep(25);
        }
        throw new AssertionError("no dialog shown");
    }
}
