/*
 * Checks that each section-title link in the applet opens the help page at its section. collect
 * gathers the links from the component tree; each click is made on the event thread, where the
 * host records the page shown, and the page is then read off the event thread to find the matching
 * anchor.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import lanveLix.JLink;

import org.junit.Test;

public class HelpLinksTest extends StartedApplet {

    /**
     * Depth-first; a JLink is taken as a leaf and not searched inside.
     */
    static void collect(Container c, List<JLink> links) {
        for (Component k : c.getComponents()) {
            if (k instanceof JLink)
                links.add((JLink) k);
            else if (k instanceof Container)
                collect((Container) k, links);
        }
    }

    @Test
    public void eachSectionTitleOpensItsSectionOfThePage() throws Exception {
        List<JLink> links = new ArrayList<>();
        edt(() -> collect(applet.getContentPane(), links));
        assertEquals(7, links.size());
        for (JLink link : links) {
            String[] shown = new String[1];
            edt(() -> {
                link.dispatchEvent(new MouseEvent(link, MouseEvent.MOUSE_CLICKED,
                        System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
                AppletViewer host = (AppletViewer) applet.getAppletContext();
                // Every link uses the target window win, so there is still one window after each
                // click.
                assertEquals(1, host.windows.size());
                shown[0] = host.windows.get("win").getPage().toString();
            });
            assertTrue(shown[0], shown[0].endsWith("PllHelp.html#" + link.getText()));
            String page;
            try (InputStream in = new URL(shown[0]).openStream()) {
                page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            // Link text may hold &, which the page writes as &amp; in its anchor names.
            String anchor = "<a name=\"" + link.getText().replace("&", "&amp;") + "\">";
            assertTrue(anchor, page.contains(anchor));
        }
    }
}
