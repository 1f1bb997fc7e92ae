/*
 * A JLabel that takes its text and font at construction.
 */
package lanveLix;

import java.awt.Font;

import javax.swing.JLabel;

public class JLabelPP extends JLabel
{ public JLabelPP(String label,Font font)
  { super(label);
    setFont(font);
  }
}
