/*
 * Checks the charts of a freshly started applet: gain, noise and locking traces against the cells,
 * the marker driven by synthetic mouse events, and printing onto an in-memory page. Each test runs
 * on the event thread through edt, reads the charts' package-private state through Samples, and
 * changes cells through enter, so the charts recompute as if a user had typed and pressed Enter.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import org.junit.Test;

import renveRa.Chart;
import renveRa.Samples;
import renveRa.Trace;

public class ChartsTest extends StartedApplet {

    @Test
    public void gainChart() throws Exception {
        edt(() -> {
            Trace gain = pn.plot[pn.GAIN].getTrace(0);
            // At small offsets the closed-loop gain tends to N.
            assertEquals(20 * Math.log10(pn.cN.getValue()), Samples.y(gain)[0], 0.5);
            // The row a value is drawn on maps back to that value, to within one row.
            Chart chart = pn.plot[pn.GAIN];
            int row = chart.yCoord(Samples.y(gain)[0]);
            // The tolerance is the value gap between two adjacent rows, so the round trip through
            // yCoord and then yValue may be off by at most one row.
            assertEquals(Samples.y(gain)[0], chart.yValue(row), Math.abs(chart.yValue(row + 1) - chart.yValue(row)));
            // Typing 0 is expected to be raised to 1e3, and the trace's first x follows the cell.
            enter(pn.cFmin1, "0");
            assertEquals(1e3, pn.cFmin1.getValue(), 0);
            assertEquals(1e3, gain.getXstart(), 0);
            // The stop is expected to read back as 1e4, one decade over the start; at 15 points a
            // decade that is 15 steps, so 16 samples.
            enter(pn.cFmax1, "0.0005");
            assertEquals(1e4, pn.cFmax1.getValue(), 1e-9);
            assertEquals(1e4, gain.getXstop(), 1e-9);
            assertEquals(16, Samples.y(gain).length);
        });
    }

    @Test
    public void noiseChartAndIntegratedNoise() throws Exception {
        edt(() -> {
            pn.display.setSelectedIndex(1);
            Chart noise = pn.plot[pn.NOISE];
            // Trace 7 is the total; each enabled trace 0 to 6 must lie at or below it at every
            // sample, with 1e-9 allowed for rounding.
            double[] total = Samples.y(noise.getTrace(7));
            for (int t = 0; t < 7; t++)
                if (noise.getTrace(t).isEnabled())
                    for (int i = 0; i < total.length; i++)
                        assertTrue(noise.getTrace(t).getLabel() + " at " + i,
                                total[i] >= Samples.y(noise.getTrace(t))[i] - 1e-9);
            double dbc = pn.cNpower.getValue();
            assertTrue(dbc < 0 && dbc > -100);
            // Double-sided rms phase in degrees from the single-sided power.
            assertEquals(Math.toDegrees(Math.sqrt(2 * Math.pow(10, dbc / 10))), pn.cJitter.getValue(), 1e-9);
            // Typed band limits read back scaled by 1e6, so 0.01 becomes 1e4; narrowing the band
            // must lower the integrated power.
            enter(pn.cFlo, "0.01");
            enter(pn.cFhi, "1.0");
            assertEquals(1e4, pn.cFlo.getValue(), 1e-6);
            assertTrue(pn.cNpower.getValue() < dbc);
            // A lower limit under the chart's start is expected to be raised to cFmin2; with cFhi
            // already at cFmax2 the band is the whole chart again, so the power returns to its
            // first value.
            enter(pn.cFlo, "0.0001");
            assertEquals(pn.cFmin2.getValue(), pn.cFlo.getValue(), 0);
            assertEquals(pn.cFmax2.getValue(), pn.cFhi.getValue(), 1e-6);
            assertEquals(dbc, pn.cNpower.getValue(), 1e-9);
        });
    }

    @Test
    public void lockingChart() throws Exception {
        edt(() -> {
            pn.display.setSelectedIndex(2);
            Trace lock = pn.plot[pn.LOCK].getTrace(0);
            double[] y = Samples.y(lock);
            assertEquals(pn.cFjump.getValue(), y[0], 0);
            // The locking trace starts at the frequency jump and must fall below a thousandth of
            // it by its last sample.
            assertTrue(y[y.length - 1] < y[0] * 1e-3);
            assertEquals(lock.getXstop(), Samples.xMax(pn.plot[pn.LOCK]), 0);
        });
    }

    /**
     * Sends a synthetic single left-button event of the given id at column x, row 150, straight to
     * the chart's listeners.
     */
    static void mouse(Chart chart, int id, int x) {
        chart.dispatchEvent(new MouseEvent(chart, id, System.currentTimeMillis(), 0, x, 150, 1, false,
                MouseEvent.BUTTON1));
    }

    @Test
    public void markerFollowsTheMouseAndSkipsDisabledTraces() throws Exception {
        edt(() -> {
            pn.display.setSelectedIndex(1);
            Chart noise = pn.plot[pn.NOISE];
            assertFalse(noise.getTrace(4).isEnabled());
            Trace first = noise.getTrace(0);
            // Each sample multiplies x by getXstep, so sample 20 of trace 0 lies at xstart times
            // xstep to the 20th.
            int x = noise.xCoord(first.getXstart() * Math.pow(first.getXstep(), 20));
            mouse(noise, MouseEvent.MOUSE_ENTERED, x);
            mouse(noise, MouseEvent.MOUSE_MOVED, x);
            assertTrue(Samples.markerShown(noise));
            assertEquals(20, Samples.markerSample(noise));
            // Each click moves the marker to the next enabled trace: from 0 to 1, 2, 3, then 5,
            // since trace 4 is disabled.
            for (int click : new int[] { 1, 2, 3, 5 }) {
                mouse(noise, MouseEvent.MOUSE_CLICKED, x);
                assertEquals(click, Samples.markerTrace(noise));
            }
            mouse(noise, MouseEvent.MOUSE_EXITED, x);
            assertFalse(Samples.markerShown(noise));
        });
    }

    @Test
    public void printDrawsOnePageScaledToThePrintableWidth() throws Exception {
        edt(() -> {
            PageFormat pf = new PageFormat();
            pf.setOrientation(PageFormat.LANDSCAPE);
            BufferedImage page = new BufferedImage((int) pf.getWidth(), (int) pf.getHeight(),
                    BufferedImage.TYPE_INT_RGB);
            Graphics2D g = page.createGraphics();
            g.setColor(Color.white);
            g.fillRect(0, 0, page.getWidth(), page.getHeight());
            assertEquals(Printable.PAGE_EXISTS, applet.print(g, pf, 0));
            // The print scale is 99 percent of the imageable width over the applet's width.
            assertEquals(0.99 * pf.getImageableWidth() / applet.getWidth(), g.getTransform().getScaleX(), 1e-9);
            // The tool with its gain chart: the red gain trace is on the page.
            int red = 0;
            for (int px = 0; px < page.getWidth(); px++)
                for (int py = 0; py < page.getHeight(); py++) {
                    Color c = new Color(page.getRGB(px, py));
                    // Only strongly red pixels count: red above 200 with green and blue under 80.
                    if (c.getRed() > 200 && c.getGreen() < 80 && c.getBlue() < 80)
                        red++;
                }
            assertTrue(red > 20);
            assertEquals(Printable.NO_SUCH_PAGE, applet.print(page.createGraphics(), pf, 1));
        });
    }
}
