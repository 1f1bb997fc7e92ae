/*
 * Checks the design computed at start: the divider ratios, cKd and phase margin derived from the
 * default cells, and the log spacing of the gain sweep.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import renveRa.Trace;

public class StartTest extends StartedApplet {

    @Test
    public void startComputesTheDefaultDesign() throws Exception {
        edt(() -> {
            assertTrue(applet.isShowing() && pn.plot[pn.GAIN].isShowing());
            assertEquals(pn.cFrf.getValue() / pn.cFcomp.getValue(), pn.cN.getValue(), 1e-9);
            assertEquals(pn.cFref.getValue() / pn.cFcomp.getValue(), pn.cM.getValue(), 1e-9);
            assertEquals(pn.cIpeak.getValue() / (2 * Math.PI), pn.cKd.getValue(), 1e-12);
            double x = pn.cX.getValue();
            assertEquals(Math.toDegrees(Math.atan(x) - Math.atan(1 / x)), pn.cPha.getValue(), 1e-6);
            // 15 points a decade over 1 kHz to 10 MHz: 61 points, the last on 10 MHz.
            Trace gain = pn.plot[pn.GAIN].getTrace(0);
            assertEquals(Math.pow(10, 1 / 15.0), gain.getXstep(), 1e-12);
            assertEquals(60, gain.getSampleIndex(1e7));
            // One step past the last sample is outside the trace, which getSampleIndex reports as
            // -1.
            assertEquals(-1, gain.getSampleIndex(1e7 * gain.getXstep()));
        });
    }
}
