package lanveLix;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/** A special purpose GridBagConstraints used in conjonction
	with SpreadSheetPanel to conveniently control the column widths
	of a spread sheet display */

public class ColumnConstraints extends GridBagConstraints
{ private int nbCol;
  private int cumulatedWidth;

  public ColumnConstraints(int nbCol)
  { this.nbCol=nbCol;
    this.insets    =new Insets(1,3,1,3);
    this.gridx     =0;
    this.gridy     =0;
    this.gridheight=1;
    this.cumulatedWidth = 0;
  }

  /**
   * Continues after all earlier cells in a grid nbCol wide, clipping at the row end: nbCol=4,
   * cumulatedWidth=6 gives gridx=2, gridy=1, and width 3 becomes 2.
   */
  public GridBagConstraints width(final int gridwidth)
  { gridy = cumulatedWidth / nbCol;
    gridx = cumulatedWidth - nbCol * gridy;
    // Only the first column stretches.
    if (gridx == 0) { fill = HORIZONTAL; weightx = 1.0; }
    else            { fill = NONE      ; weightx = 0.0; }
    int horizontalWidth = (gridx+gridwidth > nbCol)? nbCol-gridx : gridwidth;
    this.gridwidth  = horizontalWidth;
    cumulatedWidth += horizontalWidth;
    return this;
  }
}
