package lanveLix;

import javax.swing.JTextField;

/** This class is used within the SpreadSheetPanel. It is an extension
	of the standard java text field which knows about "powers".
	The idea is to divide the floating point number by 10**(power)
	before displaying the result. The purpose is to avoid large
	number of insignificent digits. */

public class JCell extends JTextField
{ public String descr;
	private int    power;
	private double value;
	private boolean canBeZero;

	public JCell(String d,double v,int pow,boolean editable)
	{ descr = new String(d);
		power = pow;
		value = v;
		setValue(v);
		canBeZero = false;
		setEditable(editable);
		setColumns(5);
	}

	public void setValue(double v)
	{ value = v;
		// Shows value divided by 10**power, rounded to four decimals: v=123456, power=3 shows
		// 123.456.
		setText( Double.toString( Math.rint(10000 * value / Math.pow(10,power))/10000));
	}

	/**
	 * Only editable cells re-read their text, scaled back by 10**power; unparsable text, or zero
	 * unless canBeZero, restores the last stored value.
	 */
	public double getValue()
	{ if(isEditable())
		{ try
			{ double newValue = Double.valueOf(getText()).doubleValue() * Math.pow(10,power);
				// zero not allowed: go back to old value
				if(newValue==0 && !canBeZero )setValue(value);
				else                     value=newValue;
			}
			catch(NumberFormatException e)
			{ // error: go back to old value
				setValue(value);
			}
		}
		return value ;
	}
	public void canBeZero(boolean b) {canBeZero=b;}
	public int getPower() {return power;}
}
