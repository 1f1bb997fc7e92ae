/*
 * Draws the plot's grid lines, numeric tick labels and axis titles onto a Graphics context, using
 * a DrawingArea to turn data values into pixels and to format the numbers. The setters only store
 * steps, colors, titles and the label font, which are read on every call to draw. On a linear
 * axis, draw raises any step that would give more than ten intervals to one tenth of the span and
 * writes the raised step back into the field. On a log axis it draws a line at each decade from
 * the minimum, lighter lines at 2, 3 and 5 times each decade, and a closing line at the maximum.
 * The y axis is drawn before the x axis, and the axis titles are placed last.
 */
package renveRa;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class Axes{
    
    //multiplying factors for the sub-grid lines of a log scale
    private static final double subGridFactors[] = {2.0, 3.0, 5.0};
    // spacing in x-direction between grid lines
    private double xStep = 0.0;
    // spacing in y-direction between grid lines
    private double yStep = 0.0;
    
    /**
     * Both titles are created with empty text in the constructor, so setTitles only changes their
     * fields and never needs a null check.
     */
    private GraphicsLabel xAxisTitle, yAxisTitle;
    /**
     * col1 is used for main grid lines and numeric labels; col2 is used only for the 2x, 3x and 5x
     * sub-grid lines on a log axis.
     */
    private Color col1, col2;
    // font of numerical labels
    private Font labelFt = new Font("arial", Font.PLAIN, 12);
    
    public Axes() {
	// default colors black and dark gray
        col1 = Color.black;
        col2 = Color.darkGray;
        // The titles take col1 when they are built, so a later setGridColors does not recolor
        // them; only the four-argument setTitles does.
        xAxisTitle = new GraphicsLabel("", new Font("arial", Font.PLAIN, 12), col1);
        yAxisTitle = new GraphicsLabel("", new Font("arial", Font.PLAIN, 12), col1);
    }
     
    public void setXstep(double step) {
        // A step smaller than one tenth of the axis span is raised during draw, so the default of
        // 0 yields ten intervals.
        xStep = step;
    }
     
    public void setYstep(double step) {
        yStep = step;
    }
    
    // set colors for the main gridlines (col1) and for the 
    // other gridlines on a lin/log scale (col2)
    public void setGridColors(Color color1, Color color2) {
        col1 = color1;
        col2 = color2;
    }
    
    
    public void setTitles(String strX, String strY) {
        xAxisTitle.setText(strX);
        yAxisTitle.setText(strY);
    }
    
    public void setTitles(String strX, String strY, Font ft, Color col) {
        xAxisTitle.setText(strX);
        yAxisTitle.setText(strY);
        xAxisTitle.setFont(ft);
        yAxisTitle.setFont(ft);
        xAxisTitle.setColor(col);
        yAxisTitle.setColor(col);
    }
    
    public void setLabelFont(Font f)
    {
        labelFt = f;
    }
    
    //=======================================================================
    //  Method: public void draw(Graphics, DrawingArea)
    //  draws the grid lines, the numerical labels and the axis titles
    //  on the graphics context
    //
    // PARAMETERS: 
    // =========== 
    // Graphics gc: graphics context 
    // DrawingArea area: area providing scaling and coordinate conversion
    //
    //=======================================================================
    public void draw(Graphics gc, DrawingArea area) {
        
        // The font is set before the metrics are read, so label widths and heights are measured in
        // labelFt.
        gc.setFont(labelFt);
        FontMetrics fm = gc.getFontMetrics();
        gc.setColor(col1);
        
        if (!area.ylog) {
	    
	    // Example: yMin 0 and yMax 50 give a minimum step of 5, so a yStep of 2 becomes 5 and the
	    // loop draws (int)(50/5)+1 = 11 lines, at 0, 5, ..., 50.
	    double  minGridStep = (area.yMax - area.yMin)/10.0;
            
	    if (yStep < minGridStep) {
		// The raised value stays in the field and becomes the starting value for later draws.
		yStep = (minGridStep);
            }
            
            for (int i = 0; i < (int)((area.yMax - area.yMin) / yStep) + 1; i++) {
                
                gc.drawLine(area.xCoord(area.xMin), area.yCoord(area.yMin + i*yStep),
			    area.xCoord(area.xMax), area.yCoord(area.yMin + i*yStep));
		
                String str = area.toString(area.yMin + i*yStep);
                // The label is right-aligned so that it ends one pixel left of the grid's left
                // edge, with its baseline on the grid line.
                gc.drawString(str, area.xCoord(area.xMin) - (fm.stringWidth(str) + 1), 
			      area.yCoord(area.yMin + i*yStep));
            }
        }
	else{
            // The loop count is the number of whole decades plus one. For example, yMin 1 and yMax
            // 500 give (int)2.69+1 = 3 lines, at 1, 10 and 100. Sub-grid lines above yMax are
            // clamped onto the top edge by yCoord.
            for (int i = 0; i < (int)java.lang.Math.log10(area.yMax/area.yMin) + 1; i++) {
		
                gc.drawLine(area.xCoord(area.xMin), area.yCoord(area.yMin*Math.pow(10.0,i)),
			    area.xCoord(area.xMax), area.yCoord(area.yMin*java.lang.Math.pow(10.0,i)));
                
		// The color is switched only for the sub-grid lines and restored afterwards, so labels and
		// the next decade line are drawn in col1.
		gc.setColor(col2);
                for (int j = 0; j < subGridFactors.length; j++) {
                    gc.drawLine(area.xCoord(area.xMin), area.yCoord(area.yMin*Math.pow(10.0,i)*subGridFactors[j]),
				area.xCoord(area.xMax), area.yCoord(area.yMin*java.lang.Math.pow(10.0,i)*subGridFactors[j]));
                }
		gc.setColor(col1);
                String str = area.toString(area.yMin*Math.pow(10.0,i));
                gc.drawString(str, area.xCoord(area.xMin) - (fm.stringWidth(str) + 1),
			      area.yCoord(area.yMin*Math.pow(10.0,i)));
            }
            // This closing line marks yMax, because the decade loop stops at the last power of ten
            // below it when the range is not a whole number of decades.
            gc.drawLine(area.xCoord(area.xMin), area.yCoord(area.yMax), 
			area.xCoord(area.xMax), area.yCoord(area.yMax));
        }
        
	if (!area.xlog) {
	    
	    double minGridStep = (area.xMax - area.xMin)/10.0;
            
	    if (xStep < minGridStep) {
		xStep = (minGridStep);
            }
            
	    for (int i = 0; i < (int)((area.xMax - area.xMin) / xStep) + 1; i++) {
                
                gc.drawLine(area.xCoord(area.xMin + i*xStep), area.yCoord(area.yMin),
			    area.xCoord(area.xMin + i*xStep), area.yCoord(area.yMax));
                
		String str = area.toString(area.xMin + i*xStep);
                // X labels are centred on their grid line, one font height below the bottom edge
                // of the grid.
                gc.drawString(str, area.xCoord(area.xMin + i*xStep) - fm.stringWidth(str)/2,
			      area.yCoord(area.yMin) + fm.getHeight());
            }            
	    
	    // The title is centred on the midpoint of the x range and its baseline sits 10 pixels
	    // above the bottom of the area.
	    xAxisTitle.setPos(area.xCoord((area.xMin + area.xMax)/2.0), area.getHeight() - 10);
            xAxisTitle.draw(gc);
        }
	else{
            for (int i = 0; i < (int)java.lang.Math.log10(area.xMax / area.xMin) + 1; i++) {
		
                gc.drawLine(area.xCoord(area.xMin*java.lang.Math.pow(10.0,i)), area.yCoord(area.yMin),
			    area.xCoord(area.xMin*java.lang.Math.pow(10.0,i)), area.yCoord(area.yMax));
                
		gc.setColor(col2);
                for(int j = 0; j < subGridFactors.length; j++) {
                    gc.drawLine(area.xCoord(area.xMin*java.lang.Math.pow(10.0, i)*subGridFactors[j]), area.yCoord(area.yMin),
				area.xCoord(area.xMin*java.lang.Math.pow(10.0, i)*subGridFactors[j]), area.yCoord(area.yMax));
                }
		gc.setColor(col1);
                String str = area.toString(area.xMin*Math.pow(10.0,i));
                gc.drawString(str, area.xCoord(area.xMin*Math.pow(10.0,i)) - fm.stringWidth(str)/2,
			      area.yCoord(area.yMin) + fm.getHeight());
            }
            gc.drawLine(area.xCoord(area.xMax), area.yCoord(area.yMin), 
			area.xCoord(area.xMax), area.yCoord(area.yMax));
	    
            // sqrt(xMax/xMin)*xMin is the geometric mean, which lands in the middle of a log axis.
            // For example, xMin 1 and xMax 100 place the title at 10.
            xAxisTitle.setPos(area.xCoord(java.lang.Math.sqrt(area.xMax/area.xMin)*area.xMin),area.getHeight() - 10);
            xAxisTitle.draw(gc);
        }
	// The y title keeps the default CENTER and BOTTOM justification, so it is centred on the left
	// grid edge with its baseline 15 pixels above the top grid line.
	yAxisTitle.setPos(area.xCoord(area.xMin), area.yCoord(area.yMax) - 15);
	yAxisTitle.draw(gc);
    }
}
