/*
 * Holds one series of y samples with their x positions and draws it as a polyline. The x positions
 * are either supplied directly or generated from start and stop values as an arithmetic or
 * geometric progression. xstep is kept so that getSampleIndex can map an x value back to the
 * nearest sample index. draw converts both arrays through the DrawingArea.
 */
package renveRa;

import java.awt.Color;
import java.awt.Graphics;

public class Trace{
    
    // constant to control the x values distribution scale
    public static final boolean ARITHM = false; 
    public static final boolean GEOM = true;
    private double xstart;
    private double xstop;
    private double xstep;
    /**
     * Package-visible so that Marker can read the y samples directly.
     */
    double[] xd;
    double[] yd;
    /**
     * When true, xstep is a ratio between neighbouring x values; when false, it is a difference.
     */
    private boolean GeometricProg;
    private boolean enabled = true;
    private String label;
    private Color color;
    
    public Trace(){
        color = Color.red;    
        label = "";
    }
    
    public void setLabel(String s){
        label = s;
    }

    public String getLabel()
    {
	return label;	
    }
    // set color of the trace
    public void setColor(Color c){
        color = c;
    }
    
    public Color getColor()
    {
	return color;
    }
    
    // enable or disable this trace
    public void setEnabled(boolean b){
        enabled = b;
    }
    
    public boolean isEnabled(){
        return enabled;
    }      
    
    // set x-values after calculating them
    public void setData(double start, double stop, double[] y, boolean geom) {
        xstart = start;
        xstop = stop;
        int n = y.length;
        // The y array is stored by reference, so later changes made through the caller's array
        // show up in the next draw.
        yd = y;
        xd = new double[n];
        xd[0] = xstart;
        // The endpoints are assigned exactly and the loops fill only the interior, so the last x
        // equals stop and not an accumulated sum.
        xd[n-1] = xstop;      
        
        GeometricProg = geom;
        if (GeometricProg) {
            // For example, start 1, stop 1000 and 4 samples give a ratio of 1000^(1/3) = 10, so x
            // is 1, 10, 100, 1000. Arithmetically, start 0, stop 1 and 5 samples give a step of
            // 0.25.
            xstep = Math.pow(xstop/xstart, 1.0/(n-1));
            for(int j = 1; j < n-1; j++) xd[j] = xd[j-1]*xstep;
        }
        else {
            xstep = (xstop - xstart)/(n-1);
            for(int j = 1; j < n-1; j++) xd[j] = xd[j-1] + xstep;
        }
    }
    
    // set x-values before calculating them
    public void setData(double[] x, double[] y, boolean geom) {
        
        // Arrays of different lengths leave the trace unchanged.
        if(x.length != y.length) return;
        
        int n = x.length;
        xd = x;
        yd = y;
        xstart = xd[0];
        xstop = xd[n-1];
        GeometricProg = geom;
        // xstep comes only from the endpoints, so the sample lookup and Marker treat the supplied
        // x values as evenly spaced, or evenly spaced in ratio.
        if(geom)
            xstep = Math.pow(xstop/xstart, 1.0/(n-1));
        else
            xstep = (xstop - xstart)/(n-1);
    }
    
    // set only new y-data after the x-values have already been calculated
    public void setNewYdata(double[] data) {
        // This requires an earlier setData, and replaces the y data only when the sample count
        // matches.
        if (data.length == yd.length) yd = data;
        else System.out.println("method setNewYdata in class Trace : use method setData to set y-data for the first time");
    } 

    public boolean hasGeometricProg() {
        return GeometricProg;
    }
           
    public double getXstep() {
        return xstep;
    }
    
    public double getXstart() {
        return xstart;
    }
     
    public double getXstop() {
        return xstop;
    }
    
    
    public int getSampleIndex(double x) {
        int i = -1;
        if(yd != null){
            // The index is rounded to the nearest sample by adding 0.5 before the cast. For
            // example, start 0 and step 0.25 map x 0.6 to (int)2.9 = 2.
            if (GeometricProg) i= (int) (((Math.log(x/xstart)/Math.log(xstep)) + 0.5));
            else i = (int) ((x - xstart) / xstep + 0.5);

            // An out-of-range result becomes -1, which Chart uses to hide the marker.
            if ( i < 0 || i > yd.length - 1 )
              i = -1;
        }
        return i;
    }
    
     // draw the trace on graphics context with given color
    
    public void draw(Graphics gc, DrawingArea area) {
          
        if(enabled){
            gc.setColor(color);
            if (yd != null) {

                // Both arrays go through the clamping conversions, so points outside the range lie
                // on the border of the grid.
                int[] xm = area.xCoord(xd);
                int[] ym = area.yCoord(yd);
                int x = xm[0];
                int y = ym[0];
                
                // Joins n samples with n-1 segments, so a single sample draws nothing.
                for (int i=0; i < yd.length - 1; i++) {
                    
                    gc.drawLine(x, y, xm[i+1], ym[i+1]);
                    x = xm[i+1];
                    y = ym[i+1];
                }
            }
        }
    }
}
