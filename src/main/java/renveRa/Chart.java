package renveRa;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * A DrawingArea holding axes, a title, an author label, n traces and a mouse-driven marker.
 * Everything is painted into an offscreen image first.
 */
public class Chart extends DrawingArea{
    
    // make x-axis logarithmic
    public static final boolean xLogScale = true;
    // make y-axis logarithmic
    public static final boolean yLogScale = true;
    // make x-axis linear (default)
    public static final boolean xLinScale = false;
    // make y-axis linear (default)
    public static final boolean yLinScale = false;
    
    
    //GraphicsLabel object to draw the title of the plot
    public GraphicsLabel title;
    //GraphicsLabel object to draw the name of the author
    public GraphicsLabel author;
    private Axes axes;
    private Marker marker;
    private Trace[] trace;
    private MouseTracker mt;
    private Graphics goff;
    private Image img;
    
    /**
     * This Chart constructor creates an area for plotting graphs
     * @param w : frame width
     * @param h : frame height
     * @param n : number of traces contained by this object 
     */
    public Chart(int w, int h, int n) {
        super(w,h);
        // Keeps the component size equal to the width and height that DrawingArea stores and uses
        // for all coordinate math.
        setSize(w,h);
        // true if x axis is logarithmic
        xlog = xLinScale;
        // true if y axis is logarithmic
        ylog = yLinScale;
        
        title = new GraphicsLabel("");
        title.setPos(getWidth()/2,2);
        title.setVerticalJustification(GraphicsLabel.TOP);      
	
	author = new GraphicsLabel("");
        author.setPos(getWidth() - 5, 2);
        author.setHorizontalJustification(GraphicsLabel.RIGHT);
       	author.setVerticalJustification(GraphicsLabel.TOP);
	
	axes = new Axes();
	trace = new Trace[n];
        for(int j = 0; j < trace.length; j++)
            trace[j] = new Trace();
        
        // The marker shares this chart's trace array, so it sees the same Trace objects.
        marker = new Marker(trace);
        mt = new MouseTracker();
        // Only click, enter and exit events are registered here. Motion events are tracked only
        // between mouseEntered and mouseExited.
        addMouseListener(mt);
    }
    
    /**
     * This method allows to change the plot title
     * @param s : new title
     * @param ft : font of the new title
     * @param col : color of the new title
     */
    public void setTitle(String s, Font ft, Color col){
	title.setText(s);
	title.setFont(ft);
	title.setColor(col);
    }
    
    /**
     * This method allows to write the name of the author
     * @param s : new author name
     * @param ft : font
     * @param col : color
     */
    public void setAuthor(String s, Font ft, Color col) {
	author.setText(s);
	author.setFont(ft);
	author.setColor(col);
    }
    
    /**
     * This method return the Axes object in the chart and allows its configuration
     */
    public Axes getAxes(){
	return axes;
    }
    
    /**
     * This method return the Marker object in the chart
     */
    public Marker getMarker()
    {
        return marker;
    }
    
    /**
     * This method return a Trace object in the chart and allows its configuration
     * @param i : number of the Trace to configure
     */
    public Trace getTrace(int i) {
        // An out-of-range index is reported and falls back to trace 0. With n = 0 the access below
        // still throws.
        if(i < 0 || i >= trace.length){
            System.out.println("method getTrace(int) : index "+i+" out of bounds");
            i = 0;
        }
	return trace[i];
    }
  
    /**
     * Calls paint directly, skipping the default clear; paint covers the whole image anyway.
     */
    public void update(Graphics g)
    {
        paint(g);
    }
    
    public void paint(Graphics g)
    {
        // The offscreen image is created once, at the stored size. AWT's createImage yields null
        // until the canvas is displayable.
        if(goff == null){
            img = this.createImage(getWidth(), getHeight());
            goff = img.getGraphics();
        }
        goff.setColor(bgColor);
        goff.fillRect(0, 0, getSize().width - 1, getSize().height - 1);
        goff.setColor(frameColor);
        goff.drawRect(0, 0, getSize().width - 1, getSize().height - 1);

	// Drawing order sets stacking: background, frame, grid, labels, traces, and finally the marker
	// on top.
	axes.draw(goff, this);
        title.draw(goff);
        author.draw(goff);

	for (int j=0; j < trace.length; j++){

            if (trace[j].isEnabled())
		trace[j].draw(goff, this);
        }
        if(marker.enable)
           marker.draw(goff, this);
        
        // The finished frame is copied to the screen in one step.
        g.drawImage(img, 0, 0, this);
    }
    
    class MouseTracker implements MouseMotionListener, MouseListener{

        public void mouseClicked(MouseEvent e) 
        {
            boolean select = false;
            // Advances to the next enabled trace, wrapping past the end. At least one trace must
            // be enabled, or this loop does not end.
            while(!select){
                
                marker.traceIndex += 1;
                if(marker.traceIndex == marker.trace.length)
                    marker.traceIndex = 0;
                if(marker.trace[marker.traceIndex].isEnabled())
                    select = true;
            }
            repaint();
        }
        
        public void mouseEntered(MouseEvent e)
        {
            addMouseMotionListener(this);
        }
        
        public void mouseExited(MouseEvent e)
        {
            // Hides the marker and stops motion tracking once the pointer leaves.
            removeMouseMotionListener(this);
            marker.enable = false;
            repaint();
        }
        public void mousePressed(MouseEvent e)
        {
            
        }
        public void mouseReleased(MouseEvent e)
        {
            
        }
        public void mouseDragged(MouseEvent e)
        {
            
        }
        public void mouseMoved(MouseEvent e)
        {
            double x = xValue(e.getX());
            // An index of -1 means the pointer is outside the selected trace's samples, which
            // hides the marker.
            marker.sampleIndex = marker.trace[marker.traceIndex].getSampleIndex(x);              
            if(marker.sampleIndex == -1)
                marker.enable = false;
            else
                marker.enable = true;
            repaint();
        }
    }
}
