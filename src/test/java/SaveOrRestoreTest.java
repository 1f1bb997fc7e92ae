/*
 * Checks saving and restoring named data sets through the applet's bottom panel, whose buttons
 * open modal dialogs. save and restore click a button from the test thread, wait for the dialog,
 * then fill and confirm it on the event thread. The kept sets live as cookies in the JSObject
 * page, and cookieNames lists their names in order; status text comes from the AppletViewer's
 * line.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;

import netscape.javascript.JSObject;

import org.junit.Test;

public class SaveOrRestoreTest extends StartedApplet {

    NewPllApplet.SaveOrRestorePanel panel() {
        return (NewPllApplet.SaveOrRestorePanel) ((BorderLayout) applet.getContentPane().getLayout())
                .getLayoutComponent(BorderLayout.SOUTH);
    }

    /**
     * Searches only the direct children of c and returns the first of the type; fails the test
     * when there is none.
     */
    static <T> T find(Container c, Class<T> type) {
        for (Component k : c.getComponents())
            if (type.isInstance(k))
                return type.cast(k);
        throw new AssertionError("no " + type.getSimpleName());
    }

    void save(String name) throws Exception {
        JDialog d = dialogOf(panel().saveButton);
        edt(() -> {
            JTextField field = find(d.getContentPane(), JTextField.class);
            // The name field must be laid out at least as wide as it prefers.
            assertTrue("name field squeezed", field.getWidth() >= field.getPreferredSize().width);
            field.setText(name);
            find(d.getContentPane(), JButton.class).doClick();
        });
    }

    /** Picks row index of the restore dialog's list, none for -1, and confirms. */
    void restore(int index) throws Exception {
        JDialog d = dialogOf(panel().restoreButton);
        edt(() -> {
            if (index >= 0)
                find(d.getContentPane(), List.class).select(index);
            find(d.getContentPane(), JButton.class).doClick();
        });
    }

    String cookies() {
        return (String) JSObject.getWindow(applet).call("getCookies");
    }

    /** The names of the kept sets, in the page's order. */
    String cookieNames() {
        // Drops each =value and the separator after it, so "a=1; b=2" becomes "a b".
        return cookies().replaceAll("=[^;]*(; )?", " ").trim();
    }

    String status() {
        return ((AppletViewer) applet.getAppletContext()).status.getText();
    }

    @Test
    public void restoreBringsTheSavedSetBack() throws Exception {
        edt(() -> enter(pn.cFrf, "900.0"));
        save("first");
        edt(() -> enter(pn.cFrf, "1100.0"));
        save("second");
        edt(() -> assertEquals("data set successfully saved !", status()));
        edt(() -> enter(pn.cFrf, "1200.0"));
        // Row 0 holds the first set saved, so 900.0 comes back as 9e8, with N = 4500.
        restore(0);
        edt(() -> {
            assertEquals(9e8, pn.cFrf.getValue(), 1e-3);
            assertEquals(4500, pn.cN.getValue(), 1e-9);
            assertEquals("data set successfully loaded !", status());
        });
    }

    @Test
    public void aUserFilterSetComesBackFromAnotherTypeAndMode() throws Exception {
        edt(() -> {
            pn.mode.setSelectedIndex(2);
            pn.type.setSelectedIndex(1);
            enter(pn.cR1, "50.0");
        });
        save("user");
        edt(() -> {
            pn.mode.setSelectedIndex(1);
            pn.type.setSelectedIndex(0);
        });
        restore(0);
        edt(() -> {
            assertEquals(2, pn.mode.getSelectedIndex());
            assertEquals(1, pn.type.getSelectedIndex());
            assertEquals(50e3, pn.cR1.getValue(), 1e-6);
        });
    }

    @Test
    public void onlyTheLastFiveSetsAreKept() throws Exception {
        // Six saves: the oldest, set1, is dropped so that five are kept.
        for (int i = 1; i <= 6; i++)
            save("set" + i);
        edt(() -> assertEquals("set2 set3 set4 set5 set6", cookieNames()));
    }

    @Test
    public void saveUnderAKeptNameOverwritesItInPlace() throws Exception {
        for (int i = 1; i <= 5; i++)
            save("set" + i);
        edt(() -> enter(pn.cFrf, "800.0"));
        // An existing name keeps its place and only its value changes; the stored value starts
        // with the cFrf text 800.0.
        save("set3");
        edt(() -> {
            assertEquals("set1 set2 set3 set4 set5", cookieNames());
            assertTrue(cookies().contains("set3=800.0/"));
        });
    }

    @Test
    public void confirmWithNothingPickedChangesNothing() throws Exception {
        save("kept");
        edt(() -> enter(pn.cFrf, "700.0"));
        // Confirming with no row picked leaves the typed 700.0 in place and N at 3500.
        restore(-1);
        edt(() -> {
            assertEquals(7e8, pn.cFrf.getValue(), 1e-3);
            assertEquals(3500, pn.cN.getValue(), 1e-9);
        });
    }
}
