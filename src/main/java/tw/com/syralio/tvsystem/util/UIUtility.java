/*
 * Sizes and places windows against the default toolkit's screen size. Locations centre the window
 * on each axis, or use 0 where the window is larger than the screen. Dimensions clamp each side to
 * the screen.
 */
package tw.com.syralio.tvsystem.util;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;

public class UIUtility {
	public static Point getDefaultLocation(int width, int height){
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize(); 
		// With a 1920-wide screen and width 800, x = 560.
		int x = (screenSize.width < width)? 0 : (screenSize.width - width)/2;
		int y = (screenSize.height < height)? 0 : (screenSize.height - height)/2;
		return new Point(x,y);
	}
	
	public static Point getDefaultLocation(Dimension d){
		return getDefaultLocation(d.width, d.height);
	}
	
	public static Dimension getDefaultDimension(int width, int height){
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize(); 
		int w = (screenSize.width < width)? screenSize.width : width;
		int h = (screenSize.height < height)? screenSize.height : height;
		return new Dimension(w,h);
	}
	
	public static Dimension getDefaultDimension(Dimension d){
		return getDefaultDimension(d.width, d.height);
	}

}
