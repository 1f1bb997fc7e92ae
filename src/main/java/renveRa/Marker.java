/*
 * Draws a callout for one sample of one trace: a line from the sample's point to a box showing the
 * trace label and the sample's x,y values. Chart's mouse tracker sets traceIndex, sampleIndex and
 * enable, and draw expects sampleIndex to be a valid index into the selected trace's y data.
 */
package renveRa;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

public class Marker{
    
    /**
     * The box corner is offset 10 pixels right of and 10 pixels above the sample point; w and h
     * give the box size.
     */
    private int xoff = 10;
    private int yoff = -10;
    private int w = 85;
    private int h = 18;
    private Color labelColor = Color.black;
    /**
     * Holds the same array as the chart, so the indices refer to the chart's own traces.
     */
    Trace[] trace;
    boolean enable;
    int traceIndex;
    int sampleIndex;
      
    public Marker(Trace[] t){
        trace = t;
        traceIndex = 0;
        enable = false;
    }
    
    public void setLabelColor(Color col)
    {
        labelColor = col;
    }
    
    public void setHeight(int i)
    {
        h = i;
    }
    
     public void setWidth(int i)
    {
        w = i;
    }
    
    public void draw(Graphics gc,  DrawingArea area)
    {
        
        Font font = new Font("Arial", Font.ITALIC, 12);
        double x;
        // x is rebuilt from the start value and step instead of being read from xd. For example,
        // start 1 with a geometric step of 10 at index 2 gives 100.
        if(trace[traceIndex].hasGeometricProg())
            x = trace[traceIndex].getXstart()*Math.pow(trace[traceIndex].getXstep(), sampleIndex);
        else
            x = trace[traceIndex].getXstart() + trace[traceIndex].getXstep()*sampleIndex;


        int xm = area.xCoord(x);        
        int ym = area.yCoord(trace[traceIndex].yd[sampleIndex]);

        gc.setColor(area.bgColor);       
        // The box is filled with the background color first so that grid lines and traces behind
        // it are hidden.
        gc.fillRect(xm + xoff, ym +yoff - h, w, h);
	gc.setColor(trace[traceIndex].getColor()); 
        gc.drawLine(xm, ym, xm + xoff, ym + yoff);
        gc.drawRect(xm + xoff, ym +yoff - h, w, h);
        gc.setColor(labelColor);
        gc.setFont(font);
        String sx = area.toString(x);
        String sy = area.toString(trace[traceIndex].yd[sampleIndex]);
        // The values line sits 2 pixels above the box bottom, and the trace label sits 12 pixels
        // above that line.
        gc.drawString(sx + "," + sy, xm + xoff + 2, ym + yoff - 2);
	gc.drawString(trace[traceIndex].getLabel(), xm + xoff + 2, ym + yoff - 14);
    }
}
