package renveRa;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * A text string drawn at a position with horizontal and vertical justification.
 */
public class GraphicsLabel {
    // constants to control the horizontal label justification
    public static final int CENTER = 1;
    public static final int LEFT = 0;
    public static final int RIGHT = 2;
    // constants to control the vertical label justification  
    public static final int BOTTOM = 0;
    public static final int TOP = 2;
    private int xpos, ypos, xAlign, yAlign;
    
    private String text;
    private Font font;
    private Color color;
    
    /**
     * This constructor leaves the position at (0,0) and the alignment at 0, which is LEFT and
     * BOTTOM. The three-argument constructor defaults to CENTER horizontally.
     */
    public GraphicsLabel(String s){
        text = s;
        font = new Font("arial", Font.PLAIN, 11);
        color = Color.black;
    }
    
    public GraphicsLabel(String s, Font ft, Color col){
        xpos = 0;
        ypos = 0;
        xAlign = CENTER;
        yAlign = BOTTOM;
        text = s;
        font = ft;
        color = col;
    }
    
    public void setFont(Font ft){
        font = ft;
    }
    
    public void setColor(Color col){
        color = col;
    }
    
    public void setText(String s){
        text = s;
    }
    
    public void setPos(int x, int y){
        xpos = x;
        ypos = y;
    }
    
    // set horizontal justification of Lable 
    // left alignment if hjust==0, center if hjust==1 and right if hjust==2
    
    public void setHorizontalJustification(int hjust){
        if (hjust >= LEFT && hjust<= RIGHT){
            xAlign = hjust;
        }
        else{
            System.out.println("Error in setting horizontal alignment of GraphicsLabel: argument must be 0,1 or 2");
            System.out.println("Alignment reset to CENTER");
            xAlign = CENTER;
        }
    }
    
    // set vertical justification of Lable
    // Bottom alignment if vjust==0, Top alignement if vjust==2
    public void setVerticalJustification(int vjust){
        // Value 1 is also accepted. It has no constant and lowers the text by half a font height.
        if (vjust >=BOTTOM && vjust<= TOP){
            yAlign = vjust;
        }
        else{
            System.out.println("Error in setting vertical alignment of GraphicsLabel: argument must be 0,1 or 2");
            System.out.println("Alignment reset to BOTTOM");
            yAlign = BOTTOM;
        }
    }

    // draw the Label on the graphics context
    public void draw(Graphics gc){
 
        gc.setColor(color);
        
        gc.setFont(font);
        FontMetrics fm = gc.getFontMetrics();
        // The x shift is align * width / 2: LEFT none, CENTER half, RIGHT full. TOP lowers the
        // baseline one font height so the text hangs below ypos. Example: CENTER with width 60
        // starts at xpos - 30.
        gc.drawString(text, xpos - xAlign*fm.stringWidth(text)/2, ypos + yAlign*fm.getHeight()/2);
    }
}
