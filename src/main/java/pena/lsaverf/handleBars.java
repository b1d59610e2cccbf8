/*
 * Draws horizontal slider bars and turns touch x positions into slider values from 0 to 255. init
 * sets the geometry (track length, thickness, left x), the paint and the four colour gradients;
 * draw reads those gradient arrays, so init must run first. Because the geometry is static, every
 * bar shares it and differs only in the y position passed in. touch decides whether a press lands
 * on a bar, slide maps later moves along it, and draw renders the track, the filled part and the
 * knob for a value.
 */
package pena.lsaverf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

//***************************************************************************************************
//*************************************** HANDLEBARS ************************************************
//
// Slider bars: hit-testing of touches and drawing.

public class handleBars {
	private static Paint mPaint;
	private static float len = 360f;
	private static float thic = 24f;
	private static float xPos = 60f;
	private static int[] whiteGradient;
	private static int[] redGradient;
	private static int[] greenGradient;
	private static int[] blueGradient;
	
        public static void init(float plen, float pthic, float pxp) {
        	mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        	mPaint.setColor(0xff00ff00);
        	mPaint.setAlpha(255);
        	mPaint.setTextSize(25);
        	mPaint.setTextSkewX(-0.25f);
        	mPaint.setTextAlign(Paint.Align.CENTER);
        	len = plen;
        	thic = pthic;
        	xPos = pxp;
        	
    		whiteGradient = new int[]
    				{0xffe0e0e0,0xffd0d0d0,0xffb9b9b9,0xff9c9c9c,0xff737373};
        	redGradient = new int[]
        			{0xfff40000, 0xffe70000, 0xffcc0000, 0xffa30000, 0xff9c0000};
        	greenGradient = new int[]
        			{0xff00ad00,0xff00a500,0xff009400,0xff007d00,0xff007500};
        	blueGradient = new int[]
        			{0xff0000cf,0xff0000c2,0xff0000a1,0xff000089,0xff00005d};
       }
    	
        /**
         * Returns -1 when the touch is more than 12 px above or below the bar or more than 25 px
         * past either end; inside that margin it clamps to 0 or 255, otherwise it maps x linearly.
         */
        public static int touch(float xtouch, float ytouch, float ypos, float scale) {
        	int retval = 255;
        	// test: is this location on the handlebar?
           	if (ytouch < ypos - 12) {return(-1);} 
        		if (ytouch > (ypos + thic) + 12) {return(-1);} 
        		if (xtouch < xPos - 25) {return(-1);} 
        		if (xtouch > xPos + (len + 25)) {return(-1);} 
           	if (xtouch < xPos) {retval = 0;}
           	else if (xtouch > xPos + len) {retval = 255;} 
           	else {
           		// With len 360 and xPos 60, a touch at x 240 gives (180/360)*255 = 127.5,
           		// truncated to 127 by the int cast.
           		float calcval = ((xtouch - xPos) / len ) * 255.0f; 
           		retval = ((int) calcval);
           	}
        	return(retval);
        }
    	
        /**
         * Maps x only, without the hit test, so a drag that began on a bar keeps tracking after
         * the finger leaves it; the result is clamped to 0..255.
         */
        public static int slide(float xtouch, float scale) {
        	int retval;
           	if (xtouch < xPos) {retval = 0;}
           	else {
           	  if (xtouch > xPos + len) {retval = 255;} 
           	  else {
           		float calcval = ((xtouch - xPos) / len ) * 255.0f; 
           		retval = ((int) calcval);
           	  }
           	}
        	return(retval);
        }
    	
        
	  // draw a handlebar
	  // arguments are the canvas, baseline ypos, the slider value, the float scale,
	  // rgb for the handlebar color and finally the gradient selector
        
        public static void draw(Canvas canvas, int ypos, int dval, float scale, int cR, int cG, int cB, int gradient) {
           	float rad = thic/2;
           	float[] outerR = new float[] { rad, rad, rad, rad, rad, rad, rad, rad}; //radius
            ShapeDrawable mDrawable = new ShapeDrawable(new RoundRectShape(outerR, null, null));
        	// The track under the fill spans the full length with all corners rounded, alpha 180
        	// and each colour channel halved, so it shows darker than the fill.
        	mDrawable.getPaint().setARGB(180,cR/2,cG/2,cB/2);
        	mDrawable.setBounds((int)(xPos), ypos, (int)(len + xPos), (int)(ypos+thic)); //location
        	mDrawable.draw(canvas);
        
        	double calcratio = ((float) dval)/255.0;
        	// x where the fill ends: dval 0 gives xPos, 255 gives xPos+len, and 128 with the
        	// defaults gives 60 + 180.7 = 240.7.
        	float calclen = (float) (calcratio * len + xPos);  
           	// Radius pairs run top-left, top-right, bottom-right, bottom-left, so only the left
           	// corners are rounded and the fill's right edge stays square at the value.
           	float[] outerR1 = new float[] {rad, rad, 0, 0, 0, 0, rad, rad}; //radius
           	int[] gradientColors = whiteGradient;
           	// Any gradient outside 0..3 keeps the white gradient.
           	switch (gradient) {
           	case 0: gradientColors = whiteGradient; break;
           	case 1: gradientColors = redGradient; break;
           	case 2: gradientColors = greenGradient; break;
           	case 3: gradientColors = blueGradient; break;
           	default: break;
           	}
        	GradientDrawable mDrawable1 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
        			gradientColors);
        	mDrawable1.setBounds((int)(xPos), ypos, (int)(calclen), (int)(ypos+thic));
        	mDrawable1.setCornerRadii(outerR1);
           	mDrawable1.draw(canvas);

        	// lozenge style
        	rad = 3f;
           	float[] outerR2 = new float[] {rad, rad, rad, rad, rad, rad, rad, rad}; //radius
           	ShapeDrawable mDrawable2; 
           	mDrawable2 = new ShapeDrawable(new RoundRectShape(outerR2, null, null));
        	mDrawable2.getPaint().setARGB(255,180,180,180);
        	// The knob is 6 px wide, centred on the fill's end, and reaches 3 px above and below
        	// the track.
        	mDrawable2.setBounds((int)(calclen - 3), (int)(ypos-3), (int)(calclen + 3), (int)(ypos+thic + 3));
        	mDrawable2.draw(canvas);
        	return;
        }                    
       	
  
}
