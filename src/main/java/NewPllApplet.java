/*
 * Builds a PLL design form as an applet. Input cells and three combo boxes are pushed into a Pll
 * model by updateCells, which writes the derived values back into read-only cells. updateCharts
 * then redraws one of three charts (gain, noise or locking) over a logarithmic frequency grid. The
 * boolean flags Mode, Type and Order and the int Charts are read from the combos before each
 * recompute, because both update methods branch on them. Data sets are saved to and restored from
 * browser cookies through JavaScript functions called via JSObject. In the saved form, the order
 * of PllPanel.cpnts fixes which value belongs to which component.
 */
import renriVik.Pll;

import renveRa.Chart;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

import lanveLix.ColumnConstraints;
import lanveLix.JCell;
import lanveLix.JLabelPP;
import lanveLix.JLink;

/**
 * class of the applet calling objects of the Pll class<br>
 *
 */
public class NewPllApplet extends JApplet implements Printable {

	/**
	 * Main form, created in init before the save/restore strip. That strip's listeners reach the
	 * input components through owner.pn.cpnts.
	 */
	PllPanel pn;

	public void init() {
		Container cp = getContentPane();
		cp.setBackground(Color.orange);
		cp.setLayout(new BorderLayout(0, 2));
		// Header strip across the top. The form goes in the centre and the save/restore/print
		// buttons along the bottom.
		JLabel lb = new JLabel(" PLL design tool - last change 11 March 2008"
				, JLabel.CENTER);
		lb.setBackground(new Color(255, 239, 127));
		lb.setFont(new Font("Arial", Font.PLAIN, 10));
		cp.add(lb, BorderLayout.NORTH);
		// Called before PllPanel is built, so the context is already set when the panel creates
		// its JLink help headings.
		JLink.setContext(this);
		pn = new PllPanel(this);
		cp.add(pn, BorderLayout.CENTER);
		cp.add(new SaveOrRestorePanel(this, this), BorderLayout.SOUTH);
	}

	/**
	 * The order matters. The three set* calls turn the current combo choices into flags before
	 * updateCells and updateCharts branch on them. Listeners are attached last, so this first
	 * round of computation is not triggered a second time by events.
	 */
	public void start() {
		pn.setCalculationMode();
		pn.setPllType();
		pn.setChartDisplay();
		pn.updateCells();
		pn.updateCharts();
		pn.addListeners();
	}

	/**
	 * Scales the applet so its width fills 99% of the printable width. For example, an
	 * 800-pixel-wide applet on a 720-point imageable width gives 0.99 * 720 / 800 = 0.891. Only
	 * page index 0 exists; any higher index returns NO_SUCH_PAGE.
	 */
	public int print(Graphics g, PageFormat pf, int pageIndex) {
		double ratio = 0.99;
		Graphics2D g2d = (Graphics2D) g;
		double cx = pf.getImageableX();
		double cy = pf.getImageableY();
		double factor = ratio * pf.getImageableWidth() / getWidth();
		g2d.translate(cx, cy);
		g2d.scale(factor, factor);
		if (pageIndex >= 1)
			return NO_SUCH_PAGE;
		printAll(g2d);
		return PAGE_EXISTS;
	}

	/***********************************
	 * Panels et Classes internes qui leur sont spťcifiques
	 *
	 **********************************/

	static class SelectionDialog extends JDialog {

		SelectionDialog(NewPllApplet owner, String s) {
			// Modal dialog parented to the first frame in Frame.getFrames(). Closing it from the
			// title bar disposes it.
			super(Frame.getFrames()[0], s, true);
			setBackground(new Color(207, 207, 199));
			setTitle(s);
			addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					dispose();
				}
			});
		}
	}

	/**
	 * Row of three equal buttons that save the form's values as a cookie, pick a cookie to
	 * restore, or print the applet.
	 */
	static class SaveOrRestorePanel extends JPanel {

		JApplet applet;

		JButton saveButton, restoreButton, printButton;

		/**
		 * Up to five name/value pairs read from the browser: [i][0] is the name and [i][1] the
		 * "/"-separated values. getCookies fills rows from row 0 and does not clear rows past the
		 * last cookie it finds.
		 */
		String[][] cookies;

		JPanel p;

		final NewPllApplet owner;

		SaveOrRestorePanel(NewPllApplet owner, JApplet pllTop) {
			this.owner = owner;
			cookies = new String[5][2];
			applet = pllTop;
			setLayout(new GridLayout(1, 3, 0, 0));
			setBackground(new Color(207, 207, 199));
			saveButton = new JButton("Save the current data set");
			// Reloads the cookies, then shows either the existing names or, when all five rows are
			// taken, an explanation of overwriting. The count of used rows is captured as n for
			// save.
			saveButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ev) {
					getCookies();
					final SelectionDialog dialog = new SelectionDialog(owner,
							"Save a data set");
					Container cp = dialog.getContentPane();
					ColumnConstraints g = new ColumnConstraints(2);
					final JTextField tf = new JTextField(12);
					cp.setLayout(new GridBagLayout());
					tf.setText("my data set");
					cp.add(new JLabel("Save your data set as : "),
							g.width(1));
					cp.add(tf, g.width(1));
					// n becomes the index of the first row without a name, or 5 when every row has
					// one. For example, names in rows 0 and 1 with row 2 null give n = 2.
					int count = cookies.length;
					for (int i = 0; i < cookies.length; i++) {
						if (cookies[i][0] == null) {
							count = i;
							break;
						}
					}
					final int n = count;
					if (n < cookies.length) {
						cp.add(new JLabel("Already saved data sets are :"), g
								.width(2));
						for (int i = 0; i < n; i++) {
							cp.add(new JLabel("> ", 4), g.width(1));
							cp.add(new JLabel(cookies[i][0]), g.width(1));
						}
					} else {
						cp.add(new JLabel(
								"Information : only the 5 last data sets are kept in memory"),
								g.width(2));
						cp.add(new JLabel("There are two possibilities :  "), g
								.width(2));
						cp
								.add(
										new JLabel(
												"    1 - save this dataset with the name of one already in memory :"),
										g.width(2));
						cp
								.add(
										new JLabel(
												"         ==> this will overwrite earlier data saved under this name"),
										g.width(2));
						cp
								.add(
										new JLabel(
												"    2 - save this dataset under a new name :"),
										g.width(2));
						cp.add(
								new JLabel(
										"         ==> the oldest dataset will be deleted"),
								g.width(2));
						cp.add(new JLabel("Data sets already in memory are : "),
								g.width(2));
						for (int i = 0; i < n; i++) {
							cp.add(new JLabel("> ", 4), g.width(1));
							cp.add(new JLabel(cookies[i][0]), g.width(1));
						}
					}
					JButton confirm = new JButton("confirm");
					confirm.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent ev) {
							// The dialog closes first, then save runs with the n captured when the
							// dialog was built and the name typed in the field.
							dialog.dispose();
							save(n, tf.getText());
						}
					});
					cp.add(confirm, g.width(2));
					dialog.setLocation(100, 100);
					dialog.pack();
					dialog.show();
				}
			});
			add(saveButton);

			restoreButton = new JButton("Restore a data set");
			// Lists the stored names in row order. A list index equals a cookies row index as long
			// as named rows start at row 0 without gaps, which is how getCookies fills them.
			restoreButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ev) {
					getCookies();
					final SelectionDialog dialog = new SelectionDialog(owner,
							"Restore a data set");
					Container cp = dialog.getContentPane();
					cp.setLayout(new GridBagLayout());
					ColumnConstraints g = new ColumnConstraints(2);
					final List list = new List(cookies.length);
					for (int i = 0; i < cookies.length; i++) {
						if (cookies[i][0] != null)
							list.add(cookies[i][0]);
					}
					JButton confirm = new JButton("confirm");
					confirm.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent ev) {
							dialog.dispose();
							// getSelectedIndex is -1 when nothing is selected, and restore then
							// does nothing.
							restore(list.getSelectedIndex());
						}
					});
					cp.add(new JLabel("Select the data set you want to restore"),
							g.width(1));
					cp.add(list, g.width(1));
					cp.add(confirm, g.width(2));
					dialog.setLocation(100, 100);
					dialog.setSize(380, 160);
					dialog.show();
				}
			});
			add(restoreButton);

			printButton = new JButton("Print");
			printButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ev) {
					PrinterJob job = PrinterJob.getPrinterJob();
					PageFormat pf = new PageFormat();
					// Printed in landscape. print on the applet scales the content to the page
					// width. If the user cancels the print dialog, nothing is printed.
					pf.setOrientation(PageFormat.LANDSCAPE);
					job.setPrintable((Printable) applet, pf);
					if (job.printDialog()) {
						try {
							job.print();
						} catch (Exception e) {
							e.printStackTrace();
							applet.showStatus("printing failed : " + e);
						}
					}
				}
			});
			add(printButton);
		}

		/**
		 * Asks the page's JavaScript getCookies function for a string of the form "a=1/2/; b=3/".
		 * It splits that string on "; " and on the first "=" of each pair, giving {"a","1/2/"} in
		 * row 0 and {"b","3/"} in row 1. At most five pairs are read. A JSException ends parsing
		 * silently, leaving any rows already written.
		 */
		public void getCookies() {
			String rawCk = "", tmpData = "";
			try {
				JSObject win = JSObject.getWindow(applet);
				rawCk = (String) win.call("getCookies", null);
				int p0 = 0, p1 = 0;
				String sep = "; ";
				String equal = "=";
				for (int i = 0; i < cookies.length; i++) {
					if (!rawCk.equals("")) {
						p0 = rawCk.indexOf(sep);
						if (p0 > -1) {
							tmpData = rawCk.substring(0, p0);
							p1 = tmpData.indexOf(equal);
							cookies[i][0] = tmpData.substring(0, p1);
							cookies[i][1] = tmpData.substring(p1 + 1);
							// Skips the two-character "; " separator, so the next pair starts at
							// its name.
							rawCk = rawCk.substring(p0 + 2);
						} else {
							p1 = rawCk.indexOf(equal);
							cookies[i][0] = rawCk.substring(0, p1);
							cookies[i][1] = rawCk.substring(p1 + 1);
							rawCk = "";
						}
					}
				}
			} catch (JSException e) {
			}
		}

		/**
		 * Returns false only when the JavaScript call throws JSException, and true otherwise.
		 */
		public boolean setCookie(String text) {
			try {
				JSObject win = JSObject.getWindow(applet);
				win.call("setCookie", text);
			} catch (JSException e) {
				return false;
			}
			return true;
		}

		public void clearCookie(String name) {
			try {
				JSObject win = JSObject.getWindow(applet);
				win.call("clearCookie", name);
			} catch (JSException e) {
			}
		}

		/**
		 * Builds "name=v1/v2/.../", taking one value per cpnts entry in order: a cell's text, or a
		 * combo's selected index. Every value, including the last, is followed by "/", because
		 * restore reads a value only up to a slash. When all five rows are taken (n == 5) and the
		 * name is new, the row-0 entry is cleared before writing.
		 */
		public void save(int n, String name) {
			// Holds row 0's name plus "=", and that is what clearCookie receives.
			String tmpStr = cookies[0][0] + "=";
			boolean ok = true;
			if (n == cookies.length) {
				for (int i = 0; i < cookies.length; i++) {
					if (name.equals(cookies[i][0])) {
						ok = false;
						break;
					}
				}
				if (ok)
					clearCookie(tmpStr);
			}
			String sep = "/";
			tmpStr = name + "=";
			// The order of this loop must match the index j in restore, or values land in the
			// wrong components.
			for (int i = 0; i < owner.pn.cpnts.length; i++) {
				if (owner.pn.cpnts[i] instanceof JCell)
					tmpStr += ((JCell) owner.pn.cpnts[i]).getText() + sep;
				else if (owner.pn.cpnts[i] instanceof JComboBox)
					tmpStr += ((JComboBox) owner.pn.cpnts[i]).getSelectedIndex()
							+ sep;
			}
			// The status text depends only on whether the JavaScript call threw.
			applet.showStatus(setCookie(tmpStr) ? "data set successfully saved !"
					: "data set could not be saved !");
		}

		/**
		 * Copies each "/"-terminated segment of row idx into cpnts[j] in order. Text goes into
		 * cells, and parsed ints become combo selections. If there are fewer segments than
		 * components, the later components keep their values. Afterwards the flags and all results
		 * are rebuilt in the same order start uses.
		 */
		public void restore(int idx) {
			String sep = "/";
			int pt0, pt1, j = 0;
			pt0 = -1;
			if (idx > -1) {
				// Read twice: a combo set in the first pass recomputes the cells while the combos
				// after it still hold their old choice; the second pass puts the saved cells back.
				for (int pass = 0; pass < 2; pass++, pt0 = -1, j = 0) {
				// pt0 is the previous slash and starts at -1, so the first segment begins at 0.
				// For "1e9/13/", the segments are "1e9" (pt1 = 3) and "13" (pt1 = 6); the next
				// indexOf returns -1 and the loop stops.
				pt1 = cookies[idx][1].indexOf(sep);
				while (pt1 != -1) {
					if (owner.pn.cpnts[j] instanceof JCell)
						((JCell) owner.pn.cpnts[j]).setText(cookies[idx][1]
								.substring(pt0 + 1, pt1));
					else if (owner.pn.cpnts[j] instanceof JComboBox)
						((JComboBox) owner.pn.cpnts[j])
								.setSelectedIndex(Integer
										.valueOf(cookies[idx][1].substring(
												pt0 + 1, pt1)).intValue());
					pt0 = pt1;
					pt1 = cookies[idx][1].indexOf(sep, pt0 + 1);
					j++;
				}
				}
				// The flags are read again from the restored combos before recomputing, since
				// updateCells and updateCharts depend on them.
				owner.pn.setCalculationMode();
				owner.pn.setPllType();
				owner.pn.setChartDisplay();
				owner.pn.updateCells();
				owner.pn.updateCharts();
				applet.showStatus("data set successfully loaded !");
			}
		}

	}

	/****** PANNEAU PRINCIPAL ******/

	static class PllPanel extends JPanel {

		/**
		 * Calculation model. Setters receive the cell inputs, and getters and pnc* methods supply
		 * the derived values and noise curves.
		 */
		Pll pll;

		/**
		 * Natural log of 10, used to turn Math.log into log10 by division.
		 */
		final double log10 = Math.log(10.0);

		/**
		 * DESIGN, INTEG and _4TH are false, while SIMUL, FRAC and _3RD are true. So "Mode ? DESIGN
		 * : SIMUL" equals !Mode (true in design), and "Mode ? SIMUL : DESIGN" equals Mode.
		 */
		final boolean DESIGN = false, SIMUL = true, INTEG = false,
				FRAC = true, _4TH = false, _3RD = true;

		/**
		 * Index into plot, and the value held by Charts. Display combo indices 0, 1 and 2 map to
		 * GAIN, NOISE and LOCK in that order.
		 */
		final int GAIN = 0, LOCK = 2, NOISE = 1;

		/**
		 * Grid density of the frequency axis: neighbouring points differ by the factor 10^(1/15),
		 * about 1.166.
		 */
		final double ptsPerDecade = 15.0;

		int Charts;

		Color back;

		Font ftlnk, ftlbl;

		/**
		 * Set only by the set* methods from the combos. Order changes only for mode indices 0 and
		 * 1, so in user-defined mode it keeps its previous value. There, updateCells does not read
		 * it.
		 */
		boolean Mode, Type, Order;

		JCell cFrf, cFref, cFcomp, cN, cM, cStep, cIpeak, cKvco, cKd, cFun, cX, cK,
				cPha, cC1, cC2, cC3, cR1, cR2, cRffc1, cRfn1, cRffc2, cRfn2,
				cReffc1, cRefn1, cRfdivn, cRefdivn, cPfdn, cIneff, cTau,
				cIleak, cBrkthru, cFmin1, cFmax1, cFmin2, cFmax2, cFlo, cFhi,
				cNpower, cJitter, cFjump, cPhase;

		JComboBox type, mode, display;

		/**
		 * Fixed order of every input and output component. Saved cookies hold one value per entry
		 * in this order, so inserting or reordering entries makes existing data sets restore into
		 * the wrong components.
		 */
		Component[] cpnts;

		Chart[] plot;

		JPanel graphMenuPanel, graphPanel;

		private final NewPllApplet owner;

		/**
		 * initComponents must run before the panel builders, which place those fields. The three
		 * charts must exist before makeRightPanel stacks them into cards.
		 */
		PllPanel(NewPllApplet owner) {
			this.owner = owner;
			back = new Color(207, 207, 199);
			ftlnk = new Font("Arial", Font.BOLD, 12);
			ftlbl = new Font("Arial", Font.PLAIN, 12);
			pll = new Pll();
			setBackground(Color.white);
			setLayout(new BorderLayout(2, 0));
			cpnts = initComponents();
			plot = new Chart[3];
			plot[GAIN] = initGainPlot();
			plot[NOISE] = initNoisePlot();
			plot[LOCK] = initLockPlot();
			JPanel pn = new JPanel(new GridLayout(1, 2, 2, 0));
			pn.setBackground(Color.white);
			pn.add(makeLeftPanel());
			pn.add(makeCenterPanel());
			add(pn, BorderLayout.CENTER);
			add(makeRightPanel(), BorderLayout.EAST);
		}

		/**
		 * Mode index 0 gives design with _4TH, index 1 design with _3RD, and any other index
		 * user-defined simulation.
		 */
		public void setCalculationMode() {
			if (mode.getSelectedIndex() == 0) {
				Mode = DESIGN;
				Order = _4TH;
			} else if (mode.getSelectedIndex() == 1) {
				Mode = DESIGN;
				Order = _3RD;
			} else
				Mode = SIMUL;
		}

		/**
		 * Index 0 is integer-N (INTEG); anything else is fractional-N (FRAC).
		 */
		public void setPllType() {
			if (type.getSelectedIndex() == 0)
				Type = INTEG;
			else
				Type = FRAC;
		}

		public void setChartDisplay() {
			if (display.getSelectedIndex() == 0)
				Charts = GAIN;
			else if (display.getSelectedIndex() == 1)
				Charts = NOISE;
			else
				Charts = LOCK;
		}

		/**
		 * Creates every cell with its description and starting value, plus the three combos. Only
		 * cIleak, cFjump and cPhase get canBeZero(true). The combos start at integer-N, 3rd-order
		 * design and the gain display.
		 */
		Component[] initComponents() {
			cFrf = new JCell("RF VCO frequency, fRF (MHz)", 1e9, 6, true);
			cFref = new JCell("Ref. frequency, fRef (MHz)", 1.3e7, 6, true);
			cFcomp = new JCell("Comp. freq., fcomp (MHz)", 200e3, 6, true);
			cN = new JCell("RF division ratio, N", 0.0, 0, false);
			cM = new JCell("Ref. division ratio, M", 0.0, 0, false);
			cStep = new JCell("Quantization step", 1, 0, false);
			cIpeak = new JCell("Sink/source current, Ipeak (mA)", 1e-3, -3, true);
			cKvco = new JCell("RF VCO gain, Kvco (MHz/V)", 15e6, 6, true);
			cKd = new JCell("Detector gain, Kd (mA/rad)", 0.0, -3, false);
			cFun = new JCell("0dB loop gain freq. (kHz)", 15e3, 3, true);
			cX = new JCell("Poles symetry ratio, X", 2.7, 0, true);
			cK = new JCell("HF pole skew factor, K", 0.5, 0, true);
			cPha = new JCell("Phase margin, (\u00B0)", 0.0, 0, false);
			cC2 = new JCell("C2 (nF)", 0.0, -9, false);
			cC1 = new JCell("C1 (nF)", 0.0, -9, false);
			cC3 = new JCell("C3 (nF)", 0.0, -9, false);
			cR1 = new JCell("R1 (kOhm)", 0.0, 3, false);
			cR2 = new JCell("R2 (kOhm)", 0.0, 3, false);
			cRffc1 = new JCell("30dB slope corner freq.(MHz)", 10e3, 6, true);
			cRfn1 = new JCell("Corresponding noise (dBc/Hz)", -90, 0, true);
			cRffc2 = new JCell("20dB slope corner freq.(MHz)", 25e6, 6, true);
			cRfn2 = new JCell("Corresp. noise floor (dBc/Hz)", 0, 0, false);
			cReffc1 = new JCell("20 dB slope corner freq.(MHz)", 10e3, 6, true);
			cRefn1 = new JCell("Corresponding noise (dBc/Hz)", -140, 0, true);
			cRfdivn = new JCell("RF div.noise at fcomp, (dBc/Hz)", -150, 0, true);
			cRefdivn = new JCell("Ref.div.noise at fcomp, (dBc/Hz)", -150, 0, true);
			cPfdn = new JCell("PFD noise at fcomp, (dBc/Hz)", -150, 0, true);
			cIneff = new JCell("Ch.pump noise current, (pA/vHz)", 1e-11, -12, true);
			cTau = new JCell("Minimum pulse length, Tau (nS)", 1e-9, -9, true);
			cIleak = new JCell("Leakage current, Ileak (nA)", 1e-10, -9,	true);
			cIleak.canBeZero(true);
			cBrkthru = new JCell("Spur at comp. frequency (dBc)", 0, 0,	false);
			cFmin1 = new JCell("Min frequency offset, (MHz)", 1e3, 6, true);
			cFmax1 = new JCell("Max frequency offset, (MHz)", 1e7, 6, true);
			cFmin2 = new JCell("Min offset, (MHz)", 1e3, 6, true);
			cFmax2 = new JCell("Max offset, (MHz)", 1e7, 6, true);
			cFlo = new JCell("Low limit, (MHz)", 1e3, 6, true);
			cFhi = new JCell("High limit, (MHz)", 1e7, 6, true);
			cNpower = new JCell("Single-sided integrated phase noise, (dBc)",
					0, 0, false);
			cJitter = new JCell("Double-sided integrated phase noise, (\u00B0rms)",
					0, 0, false);
			cFjump = new JCell("Frequency jump, (MHz)", 1e6, 6, true);
			cFjump.canBeZero(true);
			cPhase = new JCell("Initial phase error, (\u00B0)", 0, 0,	true);
			cPhase.canBeZero(true);
			type = new JComboBox();
			type.setBackground(Color.white);
			type.insertItemAt("Integral' N PLL", 0);
			type.insertItemAt("frac' N PLL (2nd order)", 1);
			type.setSelectedIndex(0);
			mode = new JComboBox();
			mode.setBackground(Color.white);
			mode.insertItemAt("filter design (4th order PLL)", 0);
			mode.insertItemAt("filter design (3rd order PLL)", 1);
			mode.insertItemAt("user defined filter", 2);
			mode.setSelectedIndex(1);
			display = new JComboBox();
			display.setBackground(Color.white);
			display.insertItemAt("display gain", 0);
			display.insertItemAt("display noise", 1);
			display.insertItemAt("display locking", 2);
			display.setSelectedIndex(0);
			// Uses a heavyweight popup for this dropdown. Swing lightweight popups can be covered
			// by heavyweight components that overlap them.
			display.setLightWeightPopupEnabled(false);
			// This array is the cpnts order that save and restore depend on.
			return new Component[] { cFrf, cFref, cFcomp, cN, cM, cStep,
					cIpeak, cKvco, cKd, cFun, cX, cK, cPha, cC1, cC2, cC3,
					cR1, cR2, cRffc1, cRfn1, cRffc2, cRfn2, cReffc1, cRefn1,
					cRfdivn, cRefdivn, cPfdn, cIneff, cTau, cIleak, cBrkthru,
					cFmin1, cFmax1, cFmin2, cFmax2, cFlo, cFhi, cNpower,
					cJitter, cFjump, cPhase, type, mode, display };
		}

		/**
		 * Any cell action recomputes cells and charts. A combo item event first refreshes the flag
		 * that belongs to that combo, then recomputes. A JComboBox selection change fires both a
		 * DESELECTED and a SELECTED event, so the recompute runs twice per change.
		 */
		public void addListeners() {
			ActionListener ael = new ActionListener() {
				public void actionPerformed(ActionEvent ev) {
					updateCells();
					updateCharts();
				}
			};
			ItemListener itl = new ItemListener() {
				public void itemStateChanged(ItemEvent ev) {
					if (ev.getSource() == mode)
						setCalculationMode();
					else if (ev.getSource() == type)
						setPllType();
					else
						setChartDisplay();
					updateCells();
					updateCharts();
				}
			};
			// A component can only be a JCell or a JComboBox here, so each entry gets exactly one
			// kind of listener.
			for (int i = 0; i < cpnts.length; i++) {
				if (cpnts[i] instanceof JCell)
					((JCell) cpnts[i]).addActionListener(ael);
				if (cpnts[i] instanceof JComboBox)
					((JComboBox) cpnts[i]).addItemListener(itl);
			}
		}

		/**
		 * Single-trace chart for the closed-loop gain in dB against a logarithmic offset axis.
		 */
		public Chart initGainPlot() {
			Chart gain = new Chart(360, 330, 1);
			gain.setTitle("PLL gain ", ftlbl, Color.black);
			gain.getAxes().setTitles("Frequency Offset (Hz)", "dB");
			gain.getMarker().setHeight(25);
			gain.getTrace(0).setColor(Color.red);
			gain.getTrace(0).setLabel("gain (dB)");
			return gain;
		}

		public Chart initNoisePlot() {
			// Traces 0 to 7 are configured, matching the 8 passed here. Their indices are the same
			// as the rows of the noise array in updateNoisePlot, with trace 7 as the total.
			Chart noise = new Chart(360, 330, 8);
			noise.setTitle("PLL noise", ftlbl, Color.black);
			noise.getAxes().setTitles("Frequency Offset (Hz)",
					"L(f) (dBc/Hz)");
			noise.getMarker().setHeight(25);
			noise.getTrace(0).setColor(Color.red);
			noise.getTrace(0).setLabel("ch.pump");
			noise.getTrace(1).setColor(Color.blue);
			noise.getTrace(1).setLabel("RF VCO");
			noise.getTrace(2).setColor(Color.green);
			noise.getTrace(2).setLabel("Ref");
			noise.getTrace(3).setColor(Color.orange);
			noise.getTrace(3).setLabel("R1");
			noise.getTrace(4).setColor(Color.cyan);
			noise.getTrace(4).setLabel("R2");
			noise.getTrace(5).setColor(Color.magenta);
			noise.getTrace(5).setLabel("Div+PFD");
			noise.getTrace(6).setColor(Color.pink);
			noise.getTrace(6).setLabel("Quant");
			noise.getTrace(7).setColor(Color.black);
			noise.getTrace(7).setLabel("TOTAL");
			return noise;
		}

		/**
		 * Single-trace step-response chart. Its axis scales are set on each update in
		 * updateLockPlot.
		 */
		public Chart initLockPlot() {
			Chart lock = new Chart(360, 330, 1);
			lock.setTitle("Step response", ftlbl, Color.black);
			lock.getAxes().setTitles("Time(s)", "Freq.(Hz)");
			return lock;
		}
		/*
		 * ------------------------------------------------------------------------------------
		 * --- Panneau de gauche ---
		 */

		public JPanel makeLeftPanel() {
			// Frequency and divider inputs, then the loop-filter section. Each label/cell pair is
			// added with width(1), and headings and combos span width(2).
			JPanel pn = new JPanel(new GridBagLayout());
			ColumnConstraints g = new ColumnConstraints(2);
			pn.setBackground(back);
			JLink link0 = new JLink("Frequencies_and_division_ratios",
					"PllHelp.html", back, ftlnk);
			link0.setHorizontalAlignment(SwingConstants.CENTER);
			pn.add(link0, g.width(2));
			pn.add(type, g.width(2));
			pn.add(new JLabelPP(cFrf.descr, ftlbl), g.width(1));
			pn.add(cFrf, g.width(1));
			pn.add(new JLabelPP(cFref.descr, ftlbl), g.width(1));
			pn.add(cFref, g.width(1));
			pn.add(new JLabelPP(cFcomp.descr, ftlbl), g.width(1));
			pn.add(cFcomp, g.width(1));
			pn.add(new JLabelPP(cN.descr, ftlbl), g.width(1));
			pn.add(cN, g.width(1));
			pn.add(new JLabelPP(cM.descr, ftlbl), g.width(1));
			pn.add(cM, g.width(1));
			pn.add(new JLabelPP(cStep.descr, ftlbl), g.width(1));
			pn.add(cStep, g.width(1));
			JLink link1 = new JLink("Loop_filter_&_loop_gain",	"PllHelp.html", back, ftlnk);
			link1.setHorizontalAlignment(SwingConstants.CENTER);
			pn.add(link1, g.width(2));
			pn.add(mode, g.width(2));
			pn.add(new JLabelPP(cFun.descr, ftlbl), g.width(1));
			pn.add(cFun, g.width(1));
			pn.add(new JLabelPP(cX.descr, ftlbl), g.width(1));
			pn.add(cX, g.width(1));
			pn.add(new JLabelPP(cK.descr, ftlbl), g.width(1));
			pn.add(cK, g.width(1));
			pn.add(new JLabelPP(cPha.descr, ftlbl), g.width(1));
			pn.add(cPha, g.width(1));
			pn.add(new JLabelPP(cR1.descr, ftlbl), g.width(1));
			pn.add(cR1, g.width(1));
			pn.add(new JLabelPP(cC1.descr, ftlbl), g.width(1));
			pn.add(cC1, g.width(1));
			pn.add(new JLabelPP(cC2.descr, ftlbl), g.width(1));
			pn.add(cC2, g.width(1));
			pn.add(new JLabelPP(cR2.descr, ftlbl), g.width(1));
			pn.add(cR2, g.width(1));
			pn.add(new JLabelPP(cC3.descr, ftlbl), g.width(1));
			pn.add(cC3, g.width(1));
			return pn;
		}
		/*
		 * ------------------------------------------------------------------------------------
		 * --- Panneau du centre ---
		 */

		public JPanel makeCenterPanel() {
			// Same two-column layout for detector gain, VCO and reference noise, divider/PFD noise
			// and charge-pump inputs.
			JPanel pn = new JPanel(new GridBagLayout());
			ColumnConstraints g = new ColumnConstraints(2);
			pn.setBackground(back);
			JLink link0 = new JLink("Detector_and_RF_VCO_gains",
					"PllHelp.html", back, ftlnk);
			link0.setHorizontalAlignment(SwingConstants.CENTER);
			pn.add(link0, g.width(2));
			pn.add(new JLabelPP(cIpeak.descr, ftlbl), g.width(1));
			pn.add(cIpeak, g.width(1));
			pn.add(new JLabelPP(cKvco.descr, ftlbl), g.width(1));
			pn.add(cKvco, g.width(1));
			pn.add(new JLabelPP(cKd.descr, ftlbl), g.width(1));
			pn.add(cKd, g.width(1));
			JLink link1 = new JLink("RF_VCO_noise_parameters",
					"PllHelp.html", back, ftlnk);
			link1.setHorizontalAlignment(SwingConstants.CENTER);
			pn.add(link1, g.width(2));
			pn.add(new JLabelPP(cRffc1.descr, ftlbl), g.width(1));
			pn.add(cRffc1, g.width(1));
			pn.add(new JLabelPP(cRfn1.descr, ftlbl), g.width(1));
			pn.add(cRfn1, g.width(1));
			pn.add(new JLabelPP(cRffc2.descr, ftlbl), g.width(1));
			pn.add(cRffc2, g.width(1));
			pn.add(new JLabelPP(cRfn2.descr, ftlbl), g.width(1));
			pn.add(cRfn2, g.width(1));
			JLink link2 = new JLink("Reference_noise_parameters",
					"PllHelp.html", back, ftlnk);
			link2.setHorizontalAlignment(SwingConstants.CENTER);
			pn.add(link2, g.width(2));
			pn.add(new JLabelPP(cReffc1.descr, ftlbl), g.width(1));
			pn.add(cReffc1, g.width(1));
			pn.add(new JLabelPP(cRefn1.descr, ftlbl), g.width(1));
			pn.add(cRefn1, g.width(1));
			JLink link3 = new JLink("Dividers_and_detector_noise",
					"PllHelp.html", back, ftlnk);
			link3.setHorizontalAlignment(SwingConstants.CENTER);
			pn.add(link3, g.width(2));
			pn.add(new JLabelPP(cRfdivn.descr, ftlbl), g.width(1));
			pn.add(cRfdivn, g.width(1));
			pn.add(new JLabelPP(cRefdivn.descr, ftlbl), g.width(1));
			pn.add(cRefdivn, g.width(1));
			pn.add(new JLabelPP(cPfdn.descr, ftlbl), g.width(1));
			pn.add(cPfdn, g.width(1));

			JLink link4 = new JLink("Charge pump parameters",
					"PllHelp.html", back, ftlnk);
			link4.setHorizontalAlignment(SwingConstants.CENTER);
			pn.add(link4, g.width(2));
			pn.add(new JLabelPP(cIneff.descr, ftlbl), g.width(1));
			pn.add(cIneff, g.width(1));
			pn.add(new JLabelPP(cTau.descr, ftlbl), g.width(1));
			pn.add(cTau, g.width(1));
			pn.add(new JLabelPP(cIleak.descr, ftlbl), g.width(1));
			pn.add(cIleak, g.width(1));
			pn.add(new JLabelPP(cBrkthru.descr, ftlbl), g.width(1));
			pn.add(cBrkthru, g.width(1));
			return pn;
		}

		/*
		 * ------------------------------------------------------------------------------------
		 * --- Panneau de droite ---
		 */

		public JPanel makeRightPanel() {
			// The chart stack and its menu stack are kept in fields because updateCharts switches
			// their cards. REMAINDER puts each added component on a row of its own, with the
			// display combo at the top.
			JPanel pn = new JPanel();
			pn.setLayout(new GridBagLayout());
			pn.setBackground(back);
			GridBagConstraints gbc = new GridBagConstraints();
			graphPanel = makeChartPanel();
			graphMenuPanel = makeChartMenuPanel();
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.anchor = GridBagConstraints.SOUTH;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			pn.add(display, gbc);
			pn.add(new JLabel(" "), gbc);
			gbc.fill = GridBagConstraints.NONE;
			gbc.anchor = GridBagConstraints.CENTER;
			pn.add(graphPanel, gbc);
			gbc.anchor = GridBagConstraints.NORTH;
			pn.add(graphMenuPanel, gbc);
			return pn;
		}

		// ================= Empilement des graphes
		public JPanel makeChartPanel() {
			// Card names "one", "two" and "three" must match the names updateCharts passes to
			// show, for GAIN, NOISE and LOCK.
			JPanel pn = new JPanel(new CardLayout());
			pn.add(plot[GAIN], "one");
			pn.add(plot[NOISE], "two");
			pn.add(plot[LOCK], "three");
			return pn;
		}

		// ================= Empilement des choix de menus
		public JPanel makeChartMenuPanel() {
			// Uses the same card names as the chart stack, so that a chart and its input cells
			// switch together.
			JPanel pn = new JPanel(new CardLayout());
			pn.add(makeChartMenuCard1(), "one");
			pn.add(makeChartMenuCard2(), "two");
			pn.add(makeChartMenuCard3(), "three");
			return pn;
		}

		// ================= panneau pour le gain dan sle panneau de droite
		public JPanel makeChartMenuCard1() {
			JPanel pn = new JPanel(new GridBagLayout());
			ColumnConstraints g = new ColumnConstraints(2);
			pn.setBackground(back);
			pn.add(new JLabelPP(cFmin1.descr, ftlbl), g.width(1));
			pn.add(cFmin1, g.width(1));
			pn.add(new JLabelPP(cFmax1.descr, ftlbl), g.width(1));
			pn.add(cFmax1, g.width(1));
			return pn;
		}

		// ================= panneau pour le bruit dans le panneau de droite
		public JPanel makeChartMenuCard2() {
			// Four-column grid. The displayed offset range comes first, then the integration band
			// (cFlo, cFhi) and its two results, whose labels span three columns.
			JPanel pn = new JPanel(new GridBagLayout());
			JLabel lb = new JLabel("Integration of noise over a given bandwidth");
			lb.setFont(new Font("Arial", Font.BOLD, 12));
			lb.setHorizontalAlignment(JLabel.CENTER);
			ColumnConstraints g = new ColumnConstraints(4);
			pn.setBackground(back);
			pn.add(new JLabel(" "), g.width(4));
			pn.add(new JLabelPP(cFmin2.descr, ftlbl), g.width(1));
			pn.add(cFmin2, g.width(1));
			pn.add(new JLabelPP(cFmax2.descr, ftlbl), g.width(1));
			pn.add(cFmax2, g.width(1));
			pn.add(new JLabel(" "), g.width(4));
			pn.add(lb, g.width(4));
			pn.add(new JLabelPP(cFlo.descr, ftlbl), g.width(1));
			pn.add(cFlo, g.width(1));
			pn.add(new JLabelPP(cFhi.descr, ftlbl), g.width(1));
			pn.add(cFhi, g.width(1));
			pn.add(new JLabelPP(cNpower.descr, ftlbl), g.width(3));
			pn.add(cNpower, g.width(1));
			pn.add(new JLabelPP(cJitter.descr, ftlbl), g.width(3));
			pn.add(cJitter, g.width(1));
			return pn;
		}

		// ================= panneau pour le locking dans le panneau de droite
		public JPanel makeChartMenuCard3() {
			JPanel pn = new JPanel(new GridBagLayout());
			ColumnConstraints g = new ColumnConstraints(2);
			pn.setBackground(back);
			pn.add(new JLabelPP(cFjump.descr, ftlbl), g.width(1));
			pn.add(cFjump, g.width(1));
			pn.add(new JLabelPP(cPhase.descr, ftlbl), g.width(1));
			pn.add(cPhase, g.width(1));
			return pn;
		}
		/*
		 * ------------------------------------------------------------------------------------
		 * --- updateCells: ce panneau effectue les coordinations entre les
		 * cellules ---
		 */

		public void updateCells() {
			// Editability and visibility follow the flags. Frequencies and currents then go into
			// pll, and the derived N, M and Kd come back. Design mode computes R and C from the
			// crossover frequency, X and, for index 0, K. User mode takes R and C from the cells
			// and computes the crossover. Phase margin is the open-loop phase at cFun plus 180;
			// for example, -130° gives 50°. Noise and charge-pump inputs follow, then brkthru.
			cFun.setEditable(Mode ? DESIGN : SIMUL);
			// In design mode (Mode false) the X cell is shown. K is also shown only for the
			// 4th-order choice (Order false).
			cX.setVisible(Mode ? DESIGN : SIMUL);
			cK.setVisible((Mode ? DESIGN : SIMUL) && !Order);
			cC1.setEditable(Mode ? SIMUL : DESIGN);
			cC2.setEditable(Mode ? SIMUL : DESIGN);
			cC3.setEditable(Mode ? SIMUL : DESIGN);
			cR1.setEditable(Mode ? SIMUL : DESIGN);
			cR2.setEditable(Mode ? SIMUL : DESIGN);
			// Integer-N (Type false) shows the spur cell and hides the quantization step;
			// fractional-N does the reverse.
			cBrkthru.setVisible(Type ? INTEG : FRAC);
			cStep.setVisible(Type ? FRAC : INTEG);
			cStep.setEditable(Type ? FRAC : INTEG);
			pll.set_frf(cFrf.getValue());
			pll.set_fref(cFref.getValue());
			pll.set_fcomp(cFcomp.getValue());
			cN.setValue(pll.get_n());
			cM.setValue(pll.get_m());
			pll.set_ipeak(cIpeak.getValue());
			cKd.setValue(pll.get_kd());
			pll.set_kvco(cKvco.getValue());
			// Mode index 0 calls calculate_3rd_order_filter with K, and index 1 calls
			// calculate_2nd_order_filter. Both write their results into the R and C cells.
			if (Mode == DESIGN) {
				double fgo = cFun.getValue();
				double x = cX.getValue();
				if (Order == _4TH) {
					double k = cK.getValue();
					pll.calculate_3rd_order_filter(fgo, x, k);
				} else if (Order == _3RD)
					pll.calculate_2nd_order_filter(fgo, x);
				cC1.setValue(pll.get_c1());
				cC2.setValue(pll.get_c2());
				cC3.setValue(pll.get_c3());
				cR1.setValue(pll.get_r1());
				cR2.setValue(pll.get_r2());
			} else {
				pll.setFilter(cR1.getValue(), cC1.getValue(), cC2.getValue(),
						cR2.getValue(), cC3.getValue());
				// The computed crossover overwrites cFun, so the phase margin below is taken at
				// that frequency.
				cFun.setValue(pll.fun());
			}
			cPha.setValue(pll.openLoopPhase(cFun.getValue()) + 180);
			pll.set_rf_vco_noise(cRffc1.getValue(), cRfn1.getValue(), cRffc2
					.getValue());
			cRfn2.setValue(pll.get_rfn2());
			pll.set_ref_vco_noise(cReffc1.getValue(), cRefn1.getValue());
			pll.set_rfdivn(cRfdivn.getValue());
			pll.set_refdivn(cRefdivn.getValue());
			pll.set_pfdn(cPfdn.getValue());
			pll.set_ineff(cIneff.getValue());
			pll.set_tau(cTau.getValue());
			pll.set_ileak(cIleak.getValue());
			cBrkthru.setValue(pll.brkthru());
		}
		/*
		 * ------------------------------------------------------------------------------------
		 * --- updateCharts: routine qui fait appel aux fonctions mettant ŗ
		 * jour les diffťrents graphes ---
		 */

		public void updateCharts() {
			// Reads the offset range of the gain or noise view. A zero minimum becomes 1e3, and a
			// maximum not above the minimum becomes ten times the minimum; both corrections are
			// written back. LOCK keeps f1 = f2 = 1, so it builds a one-point grid that it does not
			// use.
			double f1 = 1.0, f2 = 1.0;
			switch (Charts) {
			case GAIN:
				f1 = cFmin1.getValue();
				if (f1 == 0) {
					f1 = 1e3;
					cFmin1.setValue(f1);
				}
				f2 = cFmax1.getValue();
				if (f2 <= f1) {
					f2 = 10.0 * f1;
					cFmax1.setValue(f2);
				}
				break;
			case NOISE:
				f1 = cFmin2.getValue();
				if (f1 == 0) {
					f1 = 1.0e3;
					cFmin2.setValue(f1);
				}
				f2 = cFmax2.getValue();
				if (f2 <= f1) {
					f2 = 10 * f1;
					cFmax2.setValue(f2);
				}
				break;
			case LOCK:
				break;
			}
			// Number of points is floor(log10(f2/f1) * 15 + 1). For 1e3 to 1e7 that is 4 * 15 + 1
			// = 61 points, ending exactly on 1e7. For f2/f1 = 50 it is 26 points, ending near 46.4
			// * f1.
			int ptCount = (int) (Math.log(f2 / f1) / log10 * ptsPerDecade + 1.0);
			double[] freqs = new double[ptCount];
			freqs[0] = f1;
			double ratio = Math.pow(10.0, 1.0 / ptsPerDecade);
			for (int i = 1; i < ptCount; i++)
				freqs[i] = freqs[i - 1] * ratio;
			// Redraws the selected chart and shows the chart and input cards that belong to it.
			switch (Charts) {
			case GAIN:
				updateGainPlot(freqs);
				((CardLayout) graphPanel.getLayout()).show(graphPanel, "one");
				((CardLayout) graphMenuPanel.getLayout()).show(graphMenuPanel,
						"one");
				break;
			case NOISE:
				updateNoisePlot(freqs);
				((CardLayout) graphPanel.getLayout()).show(graphPanel, "two");
				((CardLayout) graphMenuPanel.getLayout()).show(graphMenuPanel,
						"two");
				break;
			case LOCK:
				updateLockPlot();
				((CardLayout) graphPanel.getLayout()).show(graphPanel, "three");
				((CardLayout) graphMenuPanel.getLayout()).show(graphMenuPanel,
						"three");
				break;
			}
		}

		// =============== calcul de la rťponse en frťquence
		public void updateGainPlot(double[] freqs) {
			// Gain in dB is 20 * log10(pllGain). max starts at -200 and min at 0, so the y range
			// always includes 0 dB.
			int ptCount = freqs.length;
			double[] gain = new double[ptCount];
			double max, min;
			max = -200.0;
			min = 0.0;
			for (int i = 0; i < ptCount; i++) {
				gain[i] = 20.0 * Math.log(pll.pllGain(freqs[i])) / log10;
				if (gain[i] > max)
					max = gain[i];
				else if (gain[i] < min)
					min = gain[i];
			}
			// Rounds outward to tens with some margin. For example, max 23.4 gives rint(2.84) * 10
			// = 30, and min -47 gives rint(-5.2) * 10 = -50.
			max = (Math.rint((max + 5.0) / 10.0)) * 10.0;
			min = (Math.rint((min - 5.0) / 10.0)) * 10.0;
			plot[GAIN].setXscaleLog(freqs[0], freqs[ptCount - 1]);
			plot[GAIN].setYscale(min, max);
			plot[GAIN].getTrace(0).setData(freqs, gain, true);
			plot[GAIN].repaint();
		}

		// =============== calcul du bruit en offset
		public void updateNoisePlot(double[] freqs) {
			// Each pnc* call returns a level in dB. Trace 7 sums them as linear power: 10^(L/10)
			// per contribution, converted back to dB at the end. R1, R2 and quantization curves
			// are computed and shown only when R1 or R2 is non-zero, or for fractional-N.
			int ptCount = freqs.length;
			double[][] noise = new double[8][ptCount];
			double max = -200.0;
			double min = 0.0;
			for (int i = 0; i < ptCount; i++) {
				double fo = freqs[i];
				noise[0][i] = pll.pncCp(fo, Type);
				noise[1][i] = pll.pncRf(fo);
				noise[2][i] = pll.pncRef(fo);
				noise[5][i] = pll.pncMisc(fo);
				// Until the conversion to dB below, noise[7] holds the sum in linear power. Every
				// contribution, including the optional R1, R2 and quantization ones below, must be
				// added before that conversion.
				noise[7][i] = Math.pow(10.0, noise[0][i] / 10.0)
						+ Math.pow(10.0, noise[1][i] / 10.0) + Math.pow(10.0,
						noise[2][i] / 10.0)
						+ Math.pow(10.0, noise[5][i] / 10.0);
			}
			plot[NOISE].getTrace(5).setData(freqs, noise[5], true);
			plot[NOISE].getTrace(2).setData(freqs, noise[2], true);
			plot[NOISE].getTrace(1).setData(freqs, noise[1], true);
			plot[NOISE].getTrace(0).setData(freqs, noise[0], true);
			// A zero R1 hides its trace and adds nothing to the total; R2 and the quantization
			// trace below follow the same rule.
			if (pll.get_r1() != 0.0) {
				for (int i = 0; i < ptCount; i++) {
					double fo = freqs[i];
					noise[3][i] = pll.pncR1(fo);
					noise[7][i] += Math.pow(10.0, noise[3][i] / 10.0);
				}
				plot[NOISE].getTrace(3).setData(freqs, noise[3], true);
				plot[NOISE].getTrace(3).setEnabled(true);
			} else
				plot[NOISE].getTrace(3).setEnabled(false);
			if (pll.get_r2() != 0.0) {
				for (int i = 0; i < ptCount; i++) {
					double fo = freqs[i];
					noise[4][i] = pll.pncR2(fo);
					noise[7][i] += Math.pow(10.0, noise[4][i] / 10.0);
				}
				plot[NOISE].getTrace(4).setData(freqs, noise[4], true);
				plot[NOISE].getTrace(4).setEnabled(true);
			} else
				plot[NOISE].getTrace(4).setEnabled(false);
			if (Type) {
				for (int i = 0; i < ptCount; i++) {
					double fo = freqs[i];
					noise[6][i] = pll.pncQuant(fo, cStep.getValue());
					noise[7][i] += Math.pow(10.0, noise[6][i] / 10.0);
				}
				plot[NOISE].getTrace(6).setData(freqs, noise[6], true);
				plot[NOISE].getTrace(6).setEnabled(true);
			} else
				plot[NOISE].getTrace(6).setEnabled(false);
			for (int i = 0; i < ptCount; i++) {
				noise[7][i] = 10.0 * Math.log(noise[7][i]) / log10;
				if (noise[7][i] > max)
					max = noise[7][i];
				else if (noise[7][i] < min)
					min = noise[7][i];
			}
			max = (Math.rint((max + 5.0) / 10.0)) * 10.0;
			// The lower bound gets an extra 10 dB below the rounded minimum.
			min = (Math.rint((min - 5.0) / 10.0)) * 10.0 - 10.0;
			plot[NOISE].setXscaleLog(freqs[0], freqs[ptCount - 1]);
			plot[NOISE].setYscale(min, max);
			plot[NOISE].getTrace(7).setData(freqs, noise[7], true);
			plot[NOISE].repaint();
			// Calcul du bruit ramenť vers la frťquence centrale
			double f0, f1;
			f0 = cFlo.getValue();
			f1 = cFhi.getValue();
			// Snaps the integration limits to the nearest grid point as round(log10(f/freqs[0]) *
			// 15). With freqs[0] = 1e3 and f0 = 1e4, i0 = 15.
			int i0 = (int) (Math.log(f0 / freqs[0]) / log10 * ptsPerDecade + .5);
			int i1 = (int) (Math.log(f1 / freqs[0]) / log10 * ptsPerDecade + .5);
			// If either limit falls outside the grid, the whole grid is used instead.
			if (i0 < 0 || i0 >= ptCount) {
				i0 = 0;
				i1 = ptCount - 1;
			}
			if (i1 < 0 || i1 >= ptCount) {
				i0 = 0;
				i1 = ptCount - 1;
			}
			// The cells are rewritten with the snapped grid frequencies actually used.
			cFlo.setValue(freqs[i0]);
			cFhi.setValue(freqs[i1]);
			double power = 0.0;
			// Rectangle sum of linear L(f) times the step to the next point, from i0 up to i1 - 1.
			for (int i = i0; i < i1; i++)
				power += Math.pow(10.0, noise[7][i] / 10.0)
						* (freqs[i + 1] - freqs[i]);
			// Single-sided noise in dBc. The double-sided rms phase is sqrt(2 * power) radians,
			// converted to degrees.
			cNpower.setValue(10.0 * Math.log(power) / log10);
			cJitter.setValue(Math.sqrt(power * 2.0) * 180 / Math.PI);
		}

		// =============== simulation du phase-lock
		public void updateLockPlot() {
			double fjump = cFjump.getValue();
			double phase = cPhase.getValue() * Math.PI / 180.0;
			double fun = cFun.getValue();
			// The initial phase error is converted from degrees to radians. data[0] holds the time
			// points and data[1] the frequency values plotted against them.
			double[][] data = pll.lockingData(fjump, phase, fun);
			int ptCount = data[0].length;
			plot[LOCK].getTrace(0).setData(data[0], data[1], false);
			double max = 0.0;
			for (int i = 0; i < ptCount; i++) {
				if (data[1][i] > max)
					max = data[1][i];
			}
			// The y scale is logarithmic and spans six decades below the rounded peak. For
			// example, a peak of 999.3 gives rint(999.8) = 1000, so the range is 1e-3 to 1000.
			max = Math.rint(max + 0.5);
			double min = max * 1.0e-6;
			plot[LOCK].setXscale(0.0, data[0][ptCount - 1]);
			// The time axis runs from 0 to the last sample and is split into five steps.
			plot[LOCK].getAxes().setXstep(data[0][ptCount - 1] / 5.0);
			plot[LOCK].setYscaleLog(min, max);
			plot[LOCK].repaint();
		}
	}

}
