/*
 * Checks the loop-filter designs on a freshly started applet. The mode box picks the 4th-order,
 * 3rd-order or user-defined filter, and the type box switches the cStep and cBrkthru cells and
 * noise trace 6. openLoopGainAtFun rebuilds the loop in a new Pll from the cells' values, so each
 * design can be checked for unit gain at its 0 dB frequency.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import renriVik.Pll;

public class DesignTest extends StartedApplet {

    /** The open-loop gain at the 0 dB frequency, through renriVik.Pll fed with the cells. */
    double openLoopGainAtFun() {
        // Fed the same frequencies, cIpeak, cKvco and the five filter parts, so the check goes
        // through Pll and not the applet's display.
        Pll pll = new Pll();
        pll.set_frf(pn.cFrf.getValue());
        pll.set_fref(pn.cFref.getValue());
        pll.set_fcomp(pn.cFcomp.getValue());
        pll.set_ipeak(pn.cIpeak.getValue());
        pll.set_kvco(pn.cKvco.getValue());
        pll.setFilter(pn.cR1.getValue(), pn.cC1.getValue(), pn.cC2.getValue(), pn.cR2.getValue(),
                pn.cC3.getValue());
        return pll.openLoopGain(pn.cFun.getValue());
    }

    @Test
    public void pllTypeSwitchesSpurAndQuantization() throws Exception {
        edt(() -> {
            pn.display.setSelectedIndex(1);
            assertTrue(pn.cBrkthru.isVisible());
            assertFalse(pn.cStep.isVisible());
            assertFalse(pn.plot[pn.NOISE].getTrace(6).isEnabled());
            // Type index 1 hides cBrkthru, shows cStep as editable and enables noise trace 6.
            pn.type.setSelectedIndex(1);
            assertFalse(pn.cBrkthru.isVisible());
            assertTrue(pn.cStep.isVisible());
            assertTrue(pn.cStep.isEditable());
            assertTrue(pn.plot[pn.NOISE].getTrace(6).isEnabled());
        });
    }

    @Test
    public void thirdOrderDesign() throws Exception {
        edt(() -> {
            assertEquals(1, pn.mode.getSelectedIndex());
            assertFalse(pn.cK.isVisible());
            assertTrue(pn.cR1.getValue() > 0 && pn.cC1.getValue() > 0 && pn.cC2.getValue() > 0);
            // The default 3rd-order design leaves R2 and C3 at zero.
            assertEquals(0, pn.cR2.getValue(), 0);
            assertEquals(0, pn.cC3.getValue(), 0);
            enter(pn.cX, "3.5");
            // For x = 3.5, atan gives about 74.05 and 15.95 degrees, a phase margin near 58.1
            // degrees.
            assertEquals(Math.toDegrees(Math.atan(3.5) - Math.atan(1 / 3.5)), pn.cPha.getValue(), 1e-6);
            assertEquals(1, openLoopGainAtFun(), 1e-6);
        });
    }

    @Test
    public void fourthOrderDesign() throws Exception {
        edt(() -> {
            pn.mode.setSelectedIndex(0);
            assertTrue(pn.cK.isVisible());
            assertTrue(pn.cR2.getValue() > 0 && pn.cC3.getValue() > 0);
            assertEquals(1, openLoopGainAtFun(), 1e-6);
            // The split high pole takes phase from the 3rd-order design's margin.
            double x = pn.cX.getValue();
            assertTrue(pn.cPha.getValue() < Math.toDegrees(Math.atan(x) - Math.atan(1 / x)));
        });
    }

    @Test
    public void userDefinedFilterGivesItsZeroDbFrequency() throws Exception {
        edt(() -> {
            double asked = pn.cFun.getValue();
            pn.mode.setSelectedIndex(2);
            assertTrue(pn.cR1.isEditable() && pn.cC3.isEditable());
            assertFalse(pn.cFun.isEditable());
            // Switching to user mode is expected to leave cFun within 0.1 percent of the value
            // asked for.
            assertEquals(asked, pn.cFun.getValue(), asked * 1e-3);
            enter(pn.cR1, "72.0");
            assertTrue(pn.cFun.getValue() > asked * 1.2);
            assertEquals(1, openLoopGainAtFun(), 1e-3);
        });
    }

    @Test
    public void cellInputCheck() throws Exception {
        edt(() -> {
            enter(pn.cFrf, "abc");
            // Unreadable text and zero are both refused and the cell shows its previous value
            // again, so N stays at 5000; cIleak, in contrast, accepts zero.
            assertEquals("1000.0", pn.cFrf.getText());
            enter(pn.cFrf, "0");
            assertEquals("1000.0", pn.cFrf.getText());
            assertEquals(5000, pn.cN.getValue(), 1e-9);
            enter(pn.cIleak, "0");
            assertEquals("0", pn.cIleak.getText());
            assertEquals(0, pn.cIleak.getValue(), 0);
        });
    }
}
