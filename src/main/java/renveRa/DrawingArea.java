/*
 * Keeps a plot's pixel size, margins, colors and data ranges, and converts values to pixels and
 * back on a linear or log scale for each axis. xCoord and yCoord map data values into the
 * rectangle inside the margins and clamp the result to that rectangle. xValue and yValue invert
 * the mapping without clamping. The y axis is flipped, so larger values appear higher on screen.
 * Each scale setter sets the log flag and the range together. The static toString formats numbers
 * for tick labels and marker text.
 */
package renveRa;

import java.awt.Canvas;
import java.awt.Color;

abstract class DrawingArea extends Canvas {

    // constant for logarithmic scale conversion
    private static final double LOG10 = Math.log(10.0);
    /**
     * Size fixed by the constructor and returned by the overridden getWidth and getHeight, so all
     * scaling uses these values and not the component's laid-out size.
     */
    private int width;
    private int height;

    /**
     * Background fill color, which Marker also reads to blank the area behind its label box.
     */
    protected Color bgColor;
    // color of frame
    protected Color frameColor;
    // set the margins of the graph area
    // size of left margin
    private int marge_gauche;
    // size of right margin
    private int marge_droite;
    // size of upper margin
    private int marge_haute;
    // size of lower margin
    private int marge_basse;
    // limits of the position scaling
    protected double xMin, xMax, yMin, yMax;
    /**
     * Changed together with the range by the scale setters. Log mode needs positive bounds and
     * values, because the mapping takes logs of their ratios.
     */
    protected boolean xlog, ylog;
    
    public DrawingArea(int w, int h)
    {
        width = w;
        height = h;
        bgColor = Color.white;
        frameColor = Color.black;
        
        // The default margins leave 70 pixels on the left for y labels and 40 pixels at the top
        // and bottom for the titles and x labels.
        marge_gauche = 70;
        marge_droite = 95;
        marge_haute = 40;
        marge_basse = 40;
        
        // Default range is 0 to 1 on both axes, so coordinates can be computed before any scale is
        // set.
        xMin = 0.0;
        xMax = 1.0;
        yMin = 0.0;
        yMax = 1.0;
               
        xlog = false;
        ylog = false;
    }
    
    public void setBackgroundColor(Color col) {
        bgColor = col;
    }
    
    public void setFrameColor(Color col) {
        frameColor = col;
    }
    
    // set margins around the graph area to create room for text
    public void setMargins(int g, int d, int h, int b) {
        marge_gauche = g;
        marge_droite = d;
        marge_haute = h;
        marge_basse = b;
    }
    
    // set scaling of the x-axis on linear scale
    public void setXscale(double xmin1, double xmax1) {
        xlog = false;
        xMin = xmin1;
        xMax = xmax1;
    }
    
    // set scaling of the x-axis on logarithmic scale
    public void setXscaleLog(double xmin1, double xmax1) {
        xlog = true;
        xMin = xmin1;
        xMax = xmax1;
    }
    

    // set scaling on y-axis on linear scale
    public void setYscale(double ymin1, double ymax1) {
        ylog = false;
        yMin = ymin1;
        yMax = ymax1;          
    }
    
    // set scaling on y-axis on logarithmic scale
    public void setYscaleLog(double ymin1, double ymax1) {
        ylog = true;
        yMin = ymin1;
        yMax = ymax1;
    }
    
    public boolean hasLogScaleX() {
        return xlog;
    }
        
    public boolean hasLogScaleY() {
        return ylog;
    }    
      
    
    //=======================================================================
    //  Method: public int xCoord(double x)
    //  converts a double value on the x-axis into the corresponding value on the graphics context
    //  
    // PARAMETERS: 
    // =========== 
    // double x: value on the x-axis to convert
    //  
    // RETURNS: 
    // ======== 
    // graphics context value 
    //  
    //=======================================================================
    public int xCoord(double x) {
                
        int result;                
        // conversion on logarithmic or linear scale
        
        if(xlog){
            // The fraction along the axis is log(x/xMin)/log(xMax/xMin). For example, width 500
            // with margins 70 and 95 gives a span of 335, so xMin 1, xMax 100 and x 10 give 0.5
            // and 70+167.5, truncated to 237.
            result = (int) (marge_gauche + Math.log(x/xMin)*(width - marge_gauche - marge_droite)/Math.log(xMax/xMin));
        }
        else{
            // Linear case. With the same span and a range of 0 to 1, x 0.5 also maps to (int)237.5
            // = 237.
            result = (int) (marge_gauche + ((x - xMin)*(width - marge_gauche - marge_droite)/(xMax - xMin)));
        }
        // The result is clamped so values outside the range are drawn on the edge, not in the
        // margins. Axes relies on this for sub-grid lines that fall past the maximum.
        if (result < marge_gauche) return marge_gauche;
        if (result > width - marge_droite) return width - marge_droite;
        return result;
    }  
   
    /**
     * Array form of xCoord, with the span and limits computed once outside the loop. Each element
     * gets the same mapping and clamping as the single-value version.
     */
    public int[] xCoord(double[] t) {
        int[] result = new int[t.length];
        
        int hspan = width - marge_gauche - marge_droite;
        int rightmarge = width - marge_droite;
        
        // conversion on logarithmic or linear scale
        if(xlog){
            double dspan = Math.log(xMax/xMin);
            for (int j=0; j<t.length; j++) {
                result[j] = (int) (marge_gauche + Math.log(t[j]/xMin)*hspan/dspan);
                if (result[j] < marge_gauche) result[j] = marge_gauche;
                else if (result[j] > rightmarge) result[j] = rightmarge;
            }
        }
        else{
            double diff = xMax - xMin;
            for (int j=0; j<t.length; j++) {
                result[j] =  (int) (marge_gauche + (t[j] - xMin)*hspan/diff);
                if (result[j] < marge_gauche) result[j] = marge_gauche;
                else if (result[j] > rightmarge) result[j] = rightmarge;
            }
        }
        return result;
   }

    
    public int yCoord(double y) {
        int result;
                
        if(ylog){
            // Dividing by log(yMin/yMax), a negative number, makes larger y values move up from
            // the bottom edge.
            result = (int) (height - marge_basse + Math.log(y/yMin)*(height - marge_basse - marge_haute)/Math.log(yMin/yMax));  
        }
        else{
            // For example, height 400 and margins of 40 give a span of 320, so with a range of 0
            // to 1, y 1 maps to 360 + 320/(-1) = 40, the top edge.
            result = (int) (height - marge_basse + ((y - yMin)*(height - marge_basse - marge_haute)/(yMin - yMax))); 
        }
        // Clamped to the rectangle between the top margin and the bottom margin, as on the x axis.
        if (result < marge_haute) return marge_haute;
        if (result > height - marge_basse) return height - marge_basse;
        return result;
    } 
 
    public int[] yCoord(double[] t)    {

        int[] result = new int[t.length];
        
        int vspan =  height - marge_basse - marge_haute;
        int bottommarge = height - marge_basse;
        if(ylog){
            double dspan = Math.log(yMin/yMax);
            for (int i=0; i<t.length; i++) {
                result[i] = (int) (bottommarge + Math.log(t[i]/yMin)*vspan/dspan);
                if (result[i] < marge_haute) result[i] = marge_haute;
                else if (result[i] > bottommarge) result[i] = bottommarge;
            }
        }
        else{
            // diff is negative, which flips the axis in the same way as the single-value version.
            double diff = yMin - yMax;
            for (int i=0; i<t.length; i++) {
                result[i] = (int) (height - marge_basse + (t[i] - yMin)*vspan/diff );
                if (result[i] < marge_haute) result[i] = marge_haute;
                else if (result[i] > bottommarge) result[i] = bottommarge;
            }
        }
       return result;
    }
  
    /**
     * Inverse of xCoord without clamping. A pixel inside the left margin gives r < 0 and a value
     * below xMin. For example, pixel 237 gives r = 167/335 ≈ 0.499 on a range of 0 to 1.
     */
    public double xValue(int x) {
        
        double result;
        double r = (double)(x - marge_gauche)/(double)(width - marge_droite - marge_gauche);
        if(xlog){             
            result = xMin*Math.pow(xMax/xMin, r);
        }

        else{            
            result = xMin +(xMax - xMin)*r;
        }
        return result;
    }
   
    public double yValue(int y) {
        
        double result;
        // r is measured upward from the bottom edge of the grid, matching the flipped direction of
        // yCoord.
        double r = (double)(height - marge_basse - y)/(double)(height - marge_basse - marge_haute);
          
        if(ylog){
            result = yMin*Math.pow(yMax/yMin, r);
        }
        else{         
            result = yMin +(yMax - yMin)*r;
        }    
        return result;
    }    
    
    public int getWidth() {
        return width;
    }
    
    public int getHeight() {
        return height;
    }
    
    
    /**
     * Formats in three bands. Values above 1000 in magnitude are divided down below 10 with a
     * positive exponent: 12345 becomes "1.23e4". Values below 0.001 are multiplied up to at least
     * 1: 0.00042 becomes "4.2e-4". Other values are rounded to two decimals: 0.5 becomes "0.5".
     * Zero skips all of this and gives "0.0".
     */
    public static String toString(double value) {
        
        String suffix = "";
        int i = 0;
        
        if (value != 0.0) {
            if (Math.abs(value) > 1.0e+3) {
                
                while(Math.abs(value) >= 10.0) {
                    value = value/10.0;
                    i++;
                }
                suffix = "e" + Integer.toString(i);
                // Rounding to two decimals happens after scaling, so it applies to the mantissa
                // and not to the original value.
                value = Math.rint(100.0*value)/100.0;
            }
            else if (Math.abs(value) < 1.0e-3) {
                
                while(Math.abs(value) < 1.0) {
                    value = 10.0*value;
                    i++;
                }
                suffix = "e-" + Integer.toString(i);
                value = Math.rint(100.0*value)/100.0;
            }
            else {
                value = Math.rint(100.0*value)/100.0;
            }
        }
        return (Double.toString(value) + suffix);
    }
    
}
