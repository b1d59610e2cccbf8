/*
 * Runs a full-screen Android settings screen for a screen-dimming overlay. It draws a tinted
 * preview, a brightness bar, a banner, buttons and four sliding tab panels onto a custom View, and
 * turns touches into changes of the overlay alpha and RGB tint kept in commonStuff. onCreate sizes
 * everything from the display and starts two handlers that reschedule themselves: one redraws the
 * view every 50 ms, the other moves tabPos between 0 (tabs docked) and 1 (panel extended). A touch
 * down only arms a flag for the button, tab or bar it hits, and the touch up acts on that flag and
 * clears it. onResume loads the edited values from commonStuff and onPause writes them back, while
 * both also switch llserv settings.
 */
package pena.lsaverf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

/**
 * Activity that hosts LaunchView. Nearly all of its state is static, so the inner view and both
 * handlers read it directly. Static fields also outlive an instance within the process, which is
 * why onCreate resets them.
 */
public class launchll extends Activity {
	/**
	 * Link opened when the banner is tapped. It is chosen in onCreate together with mCurrBann from
	 * commonStuff.bannind, and banner 0 gets an empty string.
	 */
	public static String currBannStr; 
	public static final String SHARED_PREFS_NAME="lightsaver01";
	/**
	 * Screen size in pixels, read in onCreate and used to derive ws and hs.
	 */
	public static float dwidth, dheight; 
	private WindowManager mWindowManager;
	private Display mDisplay;
	/**
	 * Number of banners in rotation. onDestroy advances commonStuff.bannind and onCreate wraps it
	 * to 0 once it reaches this count, so each launch shows the next banner.
	 */
	public static int maxbann = 5;
	private LaunchView mView;
	private NotificationManager mNotificationManager;
	
	/**
	 * ws and hs are screen size over a 480x800 portrait or 800x480 landscape reference. ms is the
	 * one factor applied to every layout coordinate; for example, 720x1280 portrait gives ms =
	 * 1.5, so a 98-unit button becomes 147 pixels wide.
	 */
	public static float ws = 1.0f;
	public static float hs = 1.0f;
	public static float ms = 1.0f;
	
	/**
	 * Offsets in reference units added to every x and y before scaling by ms. They are zero in
	 * portrait; in landscape they move the layout right by 190 and up by 139.
	 */
	public static float wd = 0.0f;
	public static float hd = 0.0f;
	
	/**
	 * Bitmaps decoded once in onCreate and then replaced by copies scaled by ms.
	 */
	public static Bitmap mCurrBann;
	public static Bitmap mTab;
	public static Bitmap mButton;
	public static Bitmap mButtonB;
	public static Bitmap mlslogo60;
	
    /**
     * Tint channels and overlay alpha, each 0..255. ibualpha is 255 minus bualpha and is what the
     * brightness bar shows. The locked* values are the unclamped base that HLMove shifts in hue
     * lock mode.
     */
    private static int backlightRed, backlightGreen, backlightBlue, bualpha, ibualpha, lockedBacklightRed, lockedBacklightGreen, lockedBacklightBlue;
    /**
     * Derived in onDraw from bualpha and the tint on every frame.
     */
    private static float mBrightness, mPower;
    /**
     * Position of the latest touch event, read by every hit-test helper.
     */
    private static float touchX, touchY;
    /**
     * Set on touch down when a bar is hit and cleared on touch up, so that ACTION_MOVE updates
     * only the bar the drag started on.
     */
    private static boolean alphaDragging, redDragging, greenDragging, blueDragging;  
    /**
     * Alpha of the black inner fill of the main panel and the slide-out panels.
     */
    private static int backgAlpha = 100;
    /**
     * Upper limit for bualpha, chosen by commonStuff.blev. 242, 229 and 204 leave 13, 26 and 51 of
     * 255 visible, about 5, 10 and 20 percent, which match the minimum brightness labels.
     */
    private static int maxbualpha = 229;
    
    /**
     * Armed on touch down over a tab and acted on at touch up.
     */
    private static boolean hueTabButt=false, prefTabButt=false, helpTabButt=false, aboutTabButt=false;
    /**
     * Selects the panel to draw and route touches to: 0 RGB, 1 Pref, 2 Help, 3 About, and -1 for
     * none.
     */
    private static int activeTab=-1;
    
    /**
     * tabUp true makes the animator move tabPos toward 0 (docked). tabSpeed is added per 50 ms
     * step: 0.08 reaches 1 in 13 steps, about 0.65 s, while 100 gets there in one step through the
     * clamp.
     */
    private static boolean tabUp = true;
    public static float tabPos = 0.0f;
    public static double tabSpeed = 0.08;
    
	/**
	 * Pressed flags for the buttons. While set, the button is drawn with mButtonB, and its action
	 * runs at touch up.
	 */
	private static boolean defbuttdn=false, setbuttdn=false, hrsbuttdn=false, locbuttdn=false;
	private static boolean onoffbuttdn=false, notonoffbuttdn=false,pc5buttdn=false,pc10buttdn=false,pc20buttdn=false, animbuttdn=false;
	private static boolean helpbuttdn=false;
	private static boolean discbuttdn=false, sharebuttdn=false;
	
	/**
	 * Set when onCreate had to start llserv itself. It is used to decide whether to show the intro
	 * dialog.
	 */
	public static boolean serviceNotFound=false;
	
	/**
	 * Notification id shared by putNotification and the cancel in PrefSliderUp.
	 */
	private static int LAUNCH_BAR_NOTIFICATION = 1;
    private static final int DIALOG_INTRO = 1;
	
	
    /**
     * Created with the instance, because onCreate calls sleep on both before anything else uses
     * them.
     */
    private ScreenUpdateHandler mScreenUpdateHandler = new ScreenUpdateHandler();
    private TabAnimatorHandler mTabAnimatorHandler = new TabAnimatorHandler();
    
    @Override
    public void onCreate(Bundle savedInstanceState) { 
    	
    	// The display is kept only to read its rotation below.
    	mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        mDisplay = mWindowManager.getDefaultDisplay();
        
        // The pixel size is taken from resources before layout, so it is the full display size
        // that ws and hs are derived from.
        dwidth=getResources().getDisplayMetrics().widthPixels;
        dheight=getResources().getDisplayMetrics().heightPixels;
        
        super.onCreate(savedInstanceState);
        
        // LaunchView is an inner class, so it reads this activity's fields and calls its methods
        // directly.
        mView = new LaunchView(this, null); 
        setContentView(mView);   
        
        // Runs before the reads of commonStuff fields further down (bannind, hueLockMode, blev,
        // animatetab and the others).
        commonStuff.init(this);
        serviceNotFound=false;
        // If llserv is not running it is started here, and serviceNotFound records that for the
        // dialog check at the end of onCreate.
        if (!isMyServiceRunning()) {  		
        	serviceNotFound=true; 
        	Intent intentS = new Intent(this, llserv.class);
        	startService(intentS);
        }
       
        // Hides the status bar so the view can use the whole screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        // Starts both 50 ms loops. Each handleMessage schedules the next message, so they run
        // until onDestroy removes the pending ones.
        mScreenUpdateHandler.sleep();
        mTabAnimatorHandler.sleep();
        
        //create bitmaps -----------------------------------------
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // RGB_565 stores 16 bits per pixel with no alpha channel, and dithering smooths the colour
        // banding this causes.
        opts.inDither = true;
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
         
        mTab = BitmapFactory.decodeResource(getResources(), R.drawable.tabh02, opts); 
 		mButton = BitmapFactory.decodeResource(getResources(), R.drawable.button2, opts); 
 		mButtonB = BitmapFactory.decodeResource(getResources(), R.drawable.button2b, opts); 
 		mlslogo60 = BitmapFactory.decodeResource(getResources(), R.drawable.lslogo60, opts); 

       
        float blen, bthic, bxp;
        
        //case ROTATED for LANDSCAPE MODE
        int ori = mDisplay.getOrientation();
        if (ori == Surface.ROTATION_90 || ori == Surface.ROTATION_270) {
       
        	// In landscape the scale follows the height with a 0.93 margin. On an 800x480 screen
        	// ms is 0.93 and the panel's x range 30..450 plus wd=190 becomes 205..595 pixels,
        	// centred on 400.
        	ws = dwidth/800.0f;
        	hs = dheight/480.0f; 
        	
			ms = 0.93f;
			ms = ms * hs;
			
        	// The three values passed to handleBars.init use the same scale as everything else: ms
        	// here, and ws in portrait, where ms equals ws.
        	blen = 360.0f*ms;
        	bthic = 24.0f*ms;
        	bxp = 250.0f*ms;
       	
			// Together with ms this keeps the extended tab inside the screen: its bottom at
			// reference 620 lands at (620-139)*0.93, about 447 of 480 pixels.
			wd = 190.0f;
			hd = -139.0f;	
        
        }
        //case PORTRAIT MODE
        else {
     
        	// In portrait the scale follows the width, so a 480-unit-wide layout fills the screen.
        	ws = dwidth/480.0f;
        	hs = dheight/800.0f; 
        	blen = 360.0f*ws;
        	bthic = 24.0f*ws;
        	bxp = 60.0f*ws;
        	
			ms = 1.0f;
			ms = ms * ws;
			
			wd = 0.0f;
			hd = 0.0f;
        }
        
        // Must run before the first draw or touch, since both onDraw and onTouchEvent call
        // handleBars.
        handleBars.init(blen, bthic, bxp);  
        
		// Wraps the counter that onDestroy increments, so it always hits one of the cases below.
		if (commonStuff.bannind >= maxbann) {commonStuff.bannind=0;}

		// Picks the banner picture and the link it opens. Case 0 has no link.
		switch (commonStuff.bannind ) {
		case 0:
			mCurrBann = BitmapFactory.decodeResource(getResources(), R.drawable.bannerls2f, opts); 	
			currBannStr = "";
			break;
		case 1:
			mCurrBann = BitmapFactory.decodeResource(getResources(), R.drawable.bannerlsbuy, opts); 
			currBannStr = "https://market.android.com/details?id=pena.lsaver";
			break;
		case 2:
			mCurrBann = BitmapFactory.decodeResource(getResources(), R.drawable.banncf, opts); 
			currBannStr = "https://market.android.com/details?id=ca.pena.christian";
			break;
		case 3:
			mCurrBann = BitmapFactory.decodeResource(getResources(), R.drawable.bannergeg, opts); 
			currBannStr = "https://market.android.com/details?id=green.egear";
			break;
		case 4:
			mCurrBann = BitmapFactory.decodeResource(getResources(), R.drawable.bannerpf, opts); 
			currBannStr = "http://www.banner.example";
			break;
		default:
			break;
		}
		
		// Sizes are in reference units times ms; at ms = 1.5 the tab becomes 144x33 pixels.
		mTab = Bitmap.createScaledBitmap(mTab, (int) (96.0f*ms), (int) (22.0f*ms), true); 
		mButton = Bitmap.createScaledBitmap(mButton, (int) (98.0f*ms), (int) (20.0f*ms), true); 
		mButtonB = Bitmap.createScaledBitmap(mButtonB, (int) (98.0f*ms), (int) (20.0f*ms), true); 
		mCurrBann = Bitmap.createScaledBitmap(mCurrBann, (int) (410.0f*ms), (int) (76.0f*ms), true);
		mlslogo60 = Bitmap.createScaledBitmap(mlslogo60, (int) (60.0f*ms), (int) (60.0f*ms), true);
		
		// Static fields keep values from an earlier instance in the same process, so the tab
		// position, pressed flags and active tab are reset here.
		tabUp = true;
	    tabPos = 0.0f;

	    hueTabButt=false;
		prefTabButt=false;
		helpTabButt=false;
		aboutTabButt=false;
		
		defbuttdn=false;
		setbuttdn=false;
		hrsbuttdn=false;
		locbuttdn=false;
		onoffbuttdn=false;
		notonoffbuttdn=false;
		pc5buttdn=false;
		pc10buttdn=false;
		pc20buttdn=false;
		animbuttdn=false;
		helpbuttdn=false;
		discbuttdn=false;
		sharebuttdn=false;
		
		activeTab=-1;
		
        // The lock base is the saved tint, which onResume loads into the shown channels.
        if (commonStuff.hueLockMode) {
        	// The lock base starts from the saved tint when lock mode was left on.
        	lockedBacklightRed = commonStuff.shR;
        	lockedBacklightGreen = commonStuff.shG;
        	lockedBacklightBlue = commonStuff.shB;
        }
        
        // Restores the alpha cap for the saved minimum brightness level. Any other value keeps the
        // current cap.
        switch (commonStuff.blev) {
	    case 0:
	    	maxbualpha = 242;
	    	break;
	    case 1:
	    	maxbualpha = 229;
	    	break;
	    case 2:
	    	maxbualpha = 204;
	    	break;
		default:
		   break;
	    }
        
        // With 100 the animator clamps to 0 or 1 on the first step, so panels open and close
        // instantly.
        if (commonStuff.animatetab) {tabSpeed = 0.08;} 
        	else {tabSpeed = 100.0f;}
        
        
        // The warning appears only when the overlay is enabled, llserv was not running, and this
        // is not the first launch. firstTime is cleared afterwards, so later launches can show it.
        if(commonStuff.lightsaverison && serviceNotFound && !commonStuff.firstTime ) {
    		showDialog(DIALOG_INTRO);
        } 
        commonStuff.firstTime = false;
    }
    
    /**
     * Scans the running services for llserv's class name and returns true on the first match.
     */
    private boolean isMyServiceRunning() {
    	
    	ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if ("pena.lsaverf.llserv".equals(service.service.getClassName())) {
	            return true;
	        }
        }
        return false;
    }
    
    /**
     * Posts a status bar entry whose tap reopens this screen in a new task. While the overlay is
     * on, it shows llserv's battery level and temperature in C and F; for example, 30 C gives
     * 30*9/5+32 = 86 F.
     */
    private void putNotification() {	

		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		CharSequence tickerText = "";  
		Notification notification = new Notification(R.drawable.icon, tickerText, System.currentTimeMillis()); 
		
		CharSequence contentTitle = "LightSaver Free Configuration";  
		CharSequence contentText = "LightSaver is Stopped"; 
		
		if (commonStuff.lightsaverison) {
				contentText = "Battery Lev:" + 
								llserv.currBattLevel + 
								"%, Temp:" + 
								llserv.currBattTemp + 
								"C/" + 
								(int) ((llserv.currBattTemp*9.0f/5.0f)+32.0f) +
								"F";
		}
		  	      	     
		// FLAG_UPDATE_CURRENT reuses a matching pending intent and updates its extras.
		PendingIntent contentIntent = 
		    PendingIntent.getActivity(this, 0, 
		        new Intent(this, launchll.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 
		        PendingIntent.FLAG_UPDATE_CURRENT);
		
		notification.setLatestEventInfo(this, contentTitle, contentText,contentIntent);
	
		// PrefSliderUp cancels this id when the notification is switched off.
		mNotificationManager.notify(LAUNCH_BAR_NOTIFICATION, notification);
		
	}
    
    /**
     * Advances the banner for the next launch and calls commonStuff.preparetoexit. It posts the
     * notification if that option is on, then removes pending messages so neither handler
     * reschedules itself.
     */
    @Override
    protected void onDestroy() {
    	super.onDestroy();    
    	commonStuff.bannind++;
        commonStuff.preparetoexit(this);
        
        if (commonStuff.lightsavernotifyison) putNotification();
        
        mScreenUpdateHandler.removeMessages(0);
        mScreenUpdateHandler = null;         
        mTabAnimatorHandler.removeMessages(0);
        mTabAnimatorHandler = null;         
    }
 
    /**
     * Loads the saved alpha and tint into the fields the view draws and edits. While this screen
     * is visible, llserv.llDisabled is true and updateInterval is 50; onPause sets them back to
     * false and 1000.
     */
    @Override
	protected void onResume() {

		super.onResume();
	
        bualpha = commonStuff.shalpha;  
		backlightRed = commonStuff.shR;
        backlightGreen = commonStuff.shG;
        backlightBlue = commonStuff.shB;
        
        llserv.llDisabled = true;
        llserv.updateInterval = 50;
		
    	// Clears drag flags so that a drag cut off by a pause does not continue on the next move
    	// event.
    	alphaDragging=false;
    	
    	redDragging=false;
    	greenDragging=false;
    	blueDragging=false;
    	
	}
	
    /**
     * Writes the edited alpha and tint back to commonStuff before the activity may be destroyed.
     */
    @Override
	protected void onPause() {

		super.onPause();

		commonStuff.shalpha = bualpha; 
		commonStuff.shR = backlightRed;
		commonStuff.shG = backlightGreen;
		commonStuff.shB = backlightBlue;
        
        llserv.llDisabled = false;
        llserv.updateInterval = 1000;
	}
 
    /**
     * Builds the intro warning, the only dialog id handled; other ids return null. The Continue
     * button has an empty handler, so it just closes the dialog.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch(id) {
        
        case DIALOG_INTRO:
        	AlertDialog.Builder builder;
        	builder = new AlertDialog.Builder(this);
        	builder.setTitle("LightSaver Service Stopped")
        		   .setMessage("The LightSaver Service was likely forcibly stopped by an App Killer, Task Killer,  or Memory Booster - please re-configure these Apps to allow LightSaver to operate or else disable these Apps.")
        	       .setNegativeButton("Continue", new DialogInterface.OnClickListener() {
 	            			public void onClick(DialogInterface dialog, int whichButton) {}
            		});
        	dialog = builder.create();
            break;
        default:
        	dialog = null;
            break;
        }
        return dialog;
    }
    
    /**
     * Draws the whole screen from the activity's static state and turns touches into changes of
     * that state. It never invalidates itself; ScreenUpdateHandler redraws it every 50 ms.
     */
    class LaunchView extends View {
    	
		/**
		 * One paint serves the overlay fill and all text, so each text block sets every attribute
		 * it depends on.
		 */
		private Paint mLoadPaint = new Paint();  
		
        public LaunchView(Context context, AttributeSet attrs) { 
        	super(context, attrs);
        	mLoadPaint.setAntiAlias(true); 
        }

        @Override  
        protected void onDraw(Canvas canvas) {
        
        	// Fills the view with the current overlay colour as a preview, but only while the
        	// overlay is enabled.
        	if (commonStuff.lightsaverison) {
        	mLoadPaint.setARGB(bualpha, backlightRed, backlightGreen, backlightBlue);
 		    canvas.drawPaint(mLoadPaint);}
			
        	float rad = 20.0f*ms;
        	// RoundRectShape takes corner radius pairs in the order top-left, top-right,
        	// bottom-right, bottom-left, so only the top two corners are rounded.
        	float[] outerR = new float[] { rad, rad, rad, rad, 0,0,0,0 };

			
	        ShapeDrawable mDrawable = new ShapeDrawable(new RoundRectShape(outerR, null, null)); 
	        mDrawable.getPaint().setARGB(128, 255, 255, 255);
	        // A half-transparent white frame is drawn first, then a black fill inset by 5
	        // reference units, which leaves a white border.
	        mDrawable.setBounds((int) ((30.0f+wd)*ms), (int) ((139.0f+hd)*ms), (int) ((450.0f+wd)*ms), (int) ((350.0f+hd)*ms));
	        mDrawable.draw(canvas);
	        mDrawable.getPaint().setARGB(backgAlpha, 0, 0, 0);
	        mDrawable.setBounds((int) ((35.0f+wd)*ms), (int) ((144.0f+hd)*ms), (int) ((445.0f+wd)*ms), (int) ((345.0f+hd)*ms));
	        mDrawable.draw(canvas);
	        
        	canvas.drawBitmap(mCurrBann, (35.0f+wd)*ms, (144.0f+hd)*ms, null); 
        	
        	// The bar shows brightness, the inverse of overlay alpha, so dragging right lightens
        	// the screen.
        	ibualpha = 255-bualpha;
        	handleBars.draw(canvas, (int) ((261.0f+hd)*ms), ibualpha, 1.0f, 100, 100, 100, 0);
        	 
        	mLoadPaint.setTextSize(20.0f*ms);
         	mLoadPaint.setColor(Color.WHITE);
         	mLoadPaint.setTextSkewX(-0.15f);  
         	mLoadPaint.setTextScaleX(0.99f);
         	mLoadPaint.setTextAlign(Paint.Align.LEFT); 
         	
         	// Brightness as a percentage of what the overlay lets through. bualpha 229 gives
         	// ibualpha 26, 10.2 percent, shown as 10.
         	mBrightness = ((float)ibualpha/255.0f)*100.0f;
         	// cw is the fraction passed through. mPower is cw plus (1 - cw) times the average tint
         	// channel over 255, times 100; with cw 0.102 and no tint it comes to about 10.2.
         	float cw = mBrightness/100.0f; float icw = 1.0f - cw;
         	mPower = ((float)backlightRed/255.0f)/3.0f*icw + cw;
         	mPower = mPower + ((float)backlightGreen/255.0f)/3.0f*icw;
         	mPower = mPower + ((float)backlightBlue/255.0f)/3.0f*icw;
         	mPower = mPower*100.0f;
         	         
        	canvas.drawText("Brightness:"+(int)mBrightness+"%",(70.0f+wd)*ms,
        			(244.0f+hd)*ms,mLoadPaint); 
         	
        	if (!commonStuff.lightsaverison) {
        		mLoadPaint.setTextAlign(Paint.Align.RIGHT);
             	canvas.drawText("LightSaver is OFF",(410.0f+wd)*ms,
             			(244.0f+hd)*ms,mLoadPaint);        		
        	}
        	
        	// The pressed picture is shown while the flag set on touch down is still armed.
        	if (defbuttdn){
 				canvas.drawBitmap(mButtonB, (112.0f+wd)*ms, (310.0f+hd)*ms, null); 
 			} else {
 				canvas.drawBitmap(mButton, (112.0f+wd)*ms, (310.0f+hd)*ms, null); 
 			}
        	mLoadPaint.setTextSize(16.0f*ms); 
         	mLoadPaint.setColor(Color.BLACK);
         	mLoadPaint.setTextSkewX(-0.15f);  
         	mLoadPaint.setTextScaleX(1.1f);
         	mLoadPaint.setTextAlign(Paint.Align.CENTER);
         	canvas.drawText("Default",(161.0f+wd)*ms,
         			(326.0f+hd)*ms,mLoadPaint);
        	
 			if (setbuttdn){
 				canvas.drawBitmap(mButtonB, (272.0f+wd)*ms, (310.0f+hd)*ms, null); 
 			} else {
 				canvas.drawBitmap(mButton, (272.0f+wd)*ms, (310.0f+hd)*ms, null); 
 			}
        	mLoadPaint.setTextSize(16.0f*ms); 
         	mLoadPaint.setColor(Color.BLACK);
         	mLoadPaint.setTextSkewX(-0.15f);  
         	mLoadPaint.setTextScaleX(1.1f);
         	mLoadPaint.setTextAlign(Paint.Align.CENTER);
         	canvas.drawText("Set",(321.0f+wd)*ms,
         			(326.0f+hd)*ms,mLoadPaint);
         	
         	//Tab Sliders
 			if (tabPos==0.0f) {
 				
 				//Draw Tabs when IN ACTIVE POS
 				RGBTabDraw(canvas); PrefTabDraw(canvas); HelpTabDraw(canvas); AboutTabDraw(canvas);

 			} else {	 				
 				// Once tabPos leaves 0, only the active panel is drawn; it redraws its own tab at
 				// the moved position.
 				switch (activeTab) {
 				case 0:
 					RGBSliderDraw(canvas);break;
 				case 1:
 					PrefSliderDraw(canvas);break;
 				case 2:
 					HelpSliderDraw(canvas);break;
 				case 3:
 					AboutSliderDraw(canvas);break;
 				default:
 			      	break;
 				}
 				
 			}

 			
        } //onDraw 
        
        private void RGBTabDraw(Canvas canvas) {
     	
     	  	// Tabs move down 230 reference units as tabPos goes from 0 to 1. At 1 the top is at
     	  	// 580, matching the extended tab hit box in onTouchEvent.
     	  	canvas.drawBitmap(mTab, (30.0f+wd)*ms, (350.0f+ tabPos*230.0f+hd)*ms, null); 
        	
         	mLoadPaint.setTextSize(16.0f*ms); 
         	mLoadPaint.setTextSkewX(-0.15f);  
         	mLoadPaint.setTextScaleX(1.3f);
         	mLoadPaint.setTextAlign(Paint.Align.CENTER);     
         	// Opaque dark red, green and blue for the three letters.
         	mLoadPaint.setColor(0xFF820000);
         	canvas.drawText("R",(62.0f+wd)*ms,(365.0f+tabPos*230.0f+hd)*ms,mLoadPaint);         	
         	mLoadPaint.setColor(0xFF008200);
         	canvas.drawText("G",(78.0f+wd)*ms,(365.0f+tabPos*230.0f+hd)*ms,mLoadPaint);
         	mLoadPaint.setColor(0xFF000082);
         	canvas.drawText("B",(94.0f+wd)*ms,(365.0f+tabPos*230.0f+hd)*ms,mLoadPaint);
         	
        }
        
        private void PrefTabDraw(Canvas canvas) {
                	
        	canvas.drawBitmap(mTab, (126.0f+wd)*ms, (350.0f+ tabPos*230.0f+hd)*ms, null);    	  
   	        mLoadPaint.setTextSize(16.0f*ms); 
         	mLoadPaint.setTextSkewX(-0.15f);  
         	mLoadPaint.setTextScaleX(1.3f);
         	mLoadPaint.setTextAlign(Paint.Align.CENTER);     
         	mLoadPaint.setColor(Color.BLACK);
         	canvas.drawText("Pref",(174.0f+wd)*ms,(365.0f+tabPos*230.0f+hd)*ms,mLoadPaint); 
        }
        
        private void HelpTabDraw(Canvas canvas) {
        	
        	canvas.drawBitmap(mTab, (222.0f+wd)*ms, (350.0f+ tabPos*230.0f+hd)*ms, null);    	  
   	        mLoadPaint.setTextSize(16.0f*ms); 
         	mLoadPaint.setTextSkewX(-0.15f);  
         	mLoadPaint.setTextScaleX(1.3f);
         	mLoadPaint.setTextAlign(Paint.Align.CENTER);     
         	mLoadPaint.setColor(Color.BLACK);
         	canvas.drawText("Help",(270.0f+wd)*ms,(365.0f+tabPos*230.0f+hd)*ms,mLoadPaint); 
        }
        
        private void AboutTabDraw(Canvas canvas) {
     	
        	canvas.drawBitmap(mTab, (318.0f+wd)*ms, (350.0f+ tabPos*230.0f+hd)*ms, null);    	  
   	        mLoadPaint.setTextSize(16.0f*ms); 
         	mLoadPaint.setTextSkewX(-0.15f);  
         	mLoadPaint.setTextScaleX(1.3f);
         	mLoadPaint.setTextAlign(Paint.Align.CENTER);     
         	mLoadPaint.setColor(Color.BLACK);
         	canvas.drawText("About",(366.0f+wd)*ms,(365.0f+tabPos*230.0f+hd)*ms,mLoadPaint); 
        }
        
        /**
         * The clip covers y 350..600, below the main panel. The panel, drawn from y 300, therefore
         * appears to unroll from under it. Nothing is drawn after a panel in onDraw, so the clip
         * is not restored.
         */
        private void RGBSliderDraw(Canvas canvas) {
         	
        	canvas.clipRect((int) ((25.0f+wd)*ms), (int) ((350.0f+hd)*ms), 
        			(int) ((455.0f+wd)*ms), (int) ((600.0f+hd)*ms));
        	
        	float[] outerRb = new float[] {0,0,0,0,0,0,0,0};
  	        ShapeDrawable mDrawable2 = new ShapeDrawable(new RoundRectShape(outerRb, null, null)); 
  	        mDrawable2.getPaint().setARGB(128, 255, 255, 255);
  	        // The panel's bottom edge follows tabPos, reaching 580 when fully extended, where the
  	        // tab is drawn.
  	        mDrawable2.setBounds((int) ((30.0f+wd)*ms), (int) ((300.0f+hd)*ms), 
  	        		(int) ((450.0f+wd)*ms), (int) ((350.0f+tabPos*230.0f+hd)*ms));
  	        mDrawable2.draw(canvas);
  	        mDrawable2.getPaint().setARGB(backgAlpha, 0, 0, 0);
  	        mDrawable2.setBounds((int) ((35.0f+wd)*ms), (int) ((300.0f+hd)*ms), 
  	        		(int) ((445.0f+wd)*ms), (int) ((345.0f+tabPos*230.0f+hd)*ms));
  	        mDrawable2.draw(canvas); 
   	        
         	RGBTabDraw(canvas);
         	
         	// At tabPos 1 the bars sit at 372, 432 and 492, the rows that RGBSliderDown passes to
         	// handleBars.touch.
         	handleBars.draw(canvas, (int) ((142.0f+tabPos*230.0f+hd)*ms), backlightRed, 1.0f, 180, 0, 0, 1);
         	handleBars.draw(canvas, (int) ((202.0f+tabPos*230.0f+hd)*ms), backlightGreen, 1.0f, 0, 180, 0, 2);
         	handleBars.draw(canvas, (int) ((262.0f+tabPos*230.0f+hd)*ms), backlightBlue, 1.0f, 0, 0, 180, 3);
         	
         	// Fully extended, the button top is 541, the top of the Reset hit box in
         	// RGBSliderDown.
         	if (hrsbuttdn){
 				canvas.drawBitmap(mButtonB, (112.0f+wd)*ms, (311.0f+tabPos*230.0f+hd)*ms, null); 
 			} else {
 				canvas.drawBitmap(mButton, (112.0f+wd)*ms, (311.0f+tabPos*230.0f+hd)*ms, null); 
 			}
        	mLoadPaint.setTextSize(16.0f*ms); 
         	mLoadPaint.setColor(Color.BLACK);
         	mLoadPaint.setTextSkewX(-0.15f);  
         	mLoadPaint.setTextScaleX(1.1f);
         	mLoadPaint.setTextAlign(Paint.Align.CENTER);
         	canvas.drawText("Reset",(161.0f+wd)*ms,
         			(326.0f+tabPos*230.0f+hd)*ms,mLoadPaint);
        	
 			if (locbuttdn){
 				canvas.drawBitmap(mButtonB, (272.0f+wd)*ms, (int) (311.0f+tabPos*230.0f+hd)*ms, null); 
 			} else {
 				canvas.drawBitmap(mButton, (272.0f+wd)*ms, (int) (311.0f+tabPos*230.0f+hd)*ms, null); 
 			}
        	mLoadPaint.setTextSize(16.0f*ms); 
         	mLoadPaint.setTextSkewX(-0.15f);  
         	mLoadPaint.setTextScaleX(1.1f);
         	mLoadPaint.setTextAlign(Paint.Align.CENTER);
         	// The Lock label turns red while hue lock mode is on.
         	if (commonStuff.hueLockMode) {
         		mLoadPaint.setColor(Color.RED);
         	} else {
         		mLoadPaint.setColor(Color.BLACK);
         	}
         	canvas.drawText("Lock",(321.0f+wd)*ms,
         			(326.0f+tabPos*230.0f+hd)*ms,mLoadPaint);
        	
        }
        
        /**
         * Draws the preferences panel: overlay on or off, notification on or off, minimum
         * brightness level and tab animation. Each row has a button whose hit box in
         * PrefSliderDown uses its extended position.
         */
        private void PrefSliderDraw(Canvas canvas) {
         	
        	canvas.clipRect((int) ((25.0f+wd)*ms), (int) ((350.0f+hd)*ms), 
        			(int) ((455.0f+wd)*ms), (int) ((600.0f+hd)*ms));
        	
        	float[] outerR = new float[] {0,0,0,0,0,0,0,0};
  	        ShapeDrawable mDrawable2 = new ShapeDrawable(new RoundRectShape(outerR, null, null)); 
  	        mDrawable2.getPaint().setARGB(128, 255, 255, 255);
  	        mDrawable2.setBounds((int) ((30.0f+wd)*ms), (int) ((300.0f+hd)*ms), 
  	        		(int) ((450.0f+wd)*ms), (int) ((350.0f+tabPos*230.0f+hd)*ms));
  	        mDrawable2.draw(canvas);
  	        mDrawable2.getPaint().setARGB(backgAlpha, 0, 0, 0);
  	        mDrawable2.setBounds((int) ((35.0f+wd)*ms), (int) ((300.0f+hd)*ms), 
  	        		(int) ((445.0f+wd)*ms), (int) ((345.0f+tabPos*230.0f+hd)*ms));
  	        mDrawable2.draw(canvas);
  	        
         	PrefTabDraw(canvas);
         	
        	mLoadPaint.setTextSize(20.0f*ms);
         	mLoadPaint.setColor(Color.WHITE);
         	mLoadPaint.setTextSkewX(-0.15f);  
         	mLoadPaint.setTextScaleX(0.99f);
         	mLoadPaint.setTextAlign(Paint.Align.LEFT); 

         	// The status text shows the current state, and the button label shows what a tap will
         	// do, in red when it switches a feature off.
         	if (commonStuff.lightsaverison) {
             	canvas.drawText("LightSaver is ON",(50.0f+wd)*ms,
             			(150.0f+tabPos*230.0f+hd)*ms,mLoadPaint); 
         	} else {
             	canvas.drawText("LightSaver is OFF",(50.0f+wd)*ms,
             			(150.0f+tabPos*230.0f+hd)*ms,mLoadPaint); 
         	}
         	
 			if (onoffbuttdn){
 				canvas.drawBitmap(mButtonB, (313.0f+wd)*ms, (133.0f+tabPos*230.0f+hd)*ms, null); 
 			} else {
 				canvas.drawBitmap(mButton, (313.0f+wd)*ms, (133.0f+tabPos*230.0f+hd)*ms, null); 
 			}
        	mLoadPaint.setTextSize(16.0f*ms); 
         	mLoadPaint.setTextSkewX(-0.15f);  
         	mLoadPaint.setTextScaleX(1.1f);
         	mLoadPaint.setTextAlign(Paint.Align.CENTER);
         	if (commonStuff.lightsaverison) {
         		mLoadPaint.setColor(Color.RED);
             	canvas.drawText("OFF",(361.0f+wd)*ms,
             			(149.0f+tabPos*230.0f+hd)*ms,mLoadPaint);         		
         	} else {
         		mLoadPaint.setColor(Color.BLACK);
             	canvas.drawText("ON",(361.0f+wd)*ms,
             			(149.0f+tabPos*230.0f+hd)*ms,mLoadPaint);             	
         	}
         	
        	mLoadPaint.setTextSize(20.0f*ms);
         	mLoadPaint.setColor(Color.WHITE);
         	mLoadPaint.setTextSkewX(-0.15f);  
         	mLoadPaint.setTextScaleX(0.99f);
         	mLoadPaint.setTextAlign(Paint.Align.LEFT); 

         	if (commonStuff.lightsavernotifyison) {
             	canvas.drawText("In Notification",(50.0f+wd)*ms,
             			(185.0f+tabPos*230.0f+hd)*ms,mLoadPaint); 
         	} else {
             	canvas.drawText("NOT in Notification",(50.0f+wd)*ms,
             			(185.0f+tabPos*230.0f+hd)*ms,mLoadPaint); 
         	}
         	
 			if (notonoffbuttdn){
 				canvas.drawBitmap(mButtonB, (313.0f+wd)*ms, (168.0f+tabPos*230.0f+hd)*ms, null); 
 			} else {
 				canvas.drawBitmap(mButton, (313.0f+wd)*ms, (168.0f+tabPos*230.0f+hd)*ms, null); 
 			}
        	mLoadPaint.setTextSize(16.0f*ms); 
         	mLoadPaint.setTextSkewX(-0.15f);  
         	mLoadPaint.setTextScaleX(1.1f);
         	mLoadPaint.setTextAlign(Paint.Align.CENTER);
         	if (commonStuff.lightsavernotifyison) {
         		mLoadPaint.setColor(Color.RED);
             	canvas.drawText("OFF",(361.0f+wd)*ms,
             			(184.0f+tabPos*230.0f+hd)*ms,mLoadPaint);         		
         	} else {
         		mLoadPaint.setColor(Color.BLACK);
             	canvas.drawText("ON",(361.0f+wd)*ms,
             			(184.0f+tabPos*230.0f+hd)*ms,mLoadPaint);             	
         	}
         	
        	mLoadPaint.setTextSize(20.0f*ms);
         	mLoadPaint.setColor(Color.WHITE);
         	mLoadPaint.setTextSkewX(-0.15f);  
         	mLoadPaint.setTextScaleX(0.99f);
         	mLoadPaint.setTextAlign(Paint.Align.LEFT); 
         	// The text follows blev; any other value draws no line.
         	switch (commonStuff.blev) {
         	case 0:
                 canvas.drawText("Minimum Brightness is 5%",(50.0f+wd)*ms,
                 			(220.0f+tabPos*230.0f+hd)*ms,mLoadPaint);  break;
         	case 1:
                 canvas.drawText("Minimum Brightness is 10%",(50.0f+wd)*ms,
                 			(220.0f+tabPos*230.0f+hd)*ms,mLoadPaint);  break;
         	case 2:
                 canvas.drawText("Minimum Brightness is 20%",(50.0f+wd)*ms,
                 			(220.0f+tabPos*230.0f+hd)*ms,mLoadPaint);  break;
    		default:
    		   break;
         	}
         	
 			if (pc5buttdn){
 				canvas.drawBitmap(mButtonB, (71.0f+wd)*ms, (232.0f+tabPos*230.0f+hd)*ms, null); 
 			} else {
 				canvas.drawBitmap(mButton, (71.0f+wd)*ms, (232.0f+tabPos*230.0f+hd)*ms, null); 
 			}
        	mLoadPaint.setTextSize(16.0f*ms); 
         	mLoadPaint.setTextSkewX(-0.15f);  
         	mLoadPaint.setTextScaleX(1.1f);
         	mLoadPaint.setTextAlign(Paint.Align.CENTER);
         	// The label of the selected level is red and the others are black.
         	if (commonStuff.blev==0) {
         		mLoadPaint.setColor(Color.RED);
             	canvas.drawText("5%",(119.0f+wd)*ms,
             			(249.0f+tabPos*230.0f+hd)*ms,mLoadPaint);         		
         	} else {
         		mLoadPaint.setColor(Color.BLACK);
             	canvas.drawText("5%",(119.0f+wd)*ms,
             			(249.0f+tabPos*230.0f+hd)*ms,mLoadPaint);             	
         	}
         	
 			if (pc10buttdn){
 				canvas.drawBitmap(mButtonB, (192.0f+wd)*ms, (232.0f+tabPos*230.0f+hd)*ms, null); 
 			} else {
 				canvas.drawBitmap(mButton, (192.0f+wd)*ms, (232.0f+tabPos*230.0f+hd)*ms, null); 
 			}
        	mLoadPaint.setTextSize(16.0f*ms); 
         	mLoadPaint.setTextSkewX(-0.15f);  
         	mLoadPaint.setTextScaleX(1.1f);
         	mLoadPaint.setTextAlign(Paint.Align.CENTER);
         	if (commonStuff.blev==1) {
         		mLoadPaint.setColor(Color.RED);
             	canvas.drawText("10%",(240.0f+wd)*ms,
             			(249.0f+tabPos*230.0f+hd)*ms,mLoadPaint);         		
         	} else {
         		mLoadPaint.setColor(Color.BLACK);
             	canvas.drawText("10%",(240.0f+wd)*ms,
             			(249.0f+tabPos*230.0f+hd)*ms,mLoadPaint);             	
         	}
         	
 			if (pc20buttdn){
 				canvas.drawBitmap(mButtonB, (313.0f+wd)*ms, (int) (232.0f+tabPos*230.0f+hd)*ms, null); 
 			} else {
 				canvas.drawBitmap(mButton, (313.0f+wd)*ms, (int) (232.0f+tabPos*230.0f+hd)*ms, null); 
 			}
        	mLoadPaint.setTextSize(16.0f*ms); 
         	mLoadPaint.setTextSkewX(-0.15f);  
         	mLoadPaint.setTextScaleX(1.1f);
         	mLoadPaint.setTextAlign(Paint.Align.CENTER);
         	if (commonStuff.blev==2) {
         		mLoadPaint.setColor(Color.RED);
             	canvas.drawText("20%",(361.0f+wd)*ms,
             			(249.0f+tabPos*230.0f+hd)*ms,mLoadPaint);         		
         	} else {
         		mLoadPaint.setColor(Color.BLACK);
             	canvas.drawText("20%",(361.0f+wd)*ms,
             			(249.0f+tabPos*230.0f+hd)*ms,mLoadPaint);             	
         	}
        	
        	mLoadPaint.setTextSize(20.0f*ms);
         	mLoadPaint.setColor(Color.WHITE);
         	mLoadPaint.setTextSkewX(-0.15f);  
         	mLoadPaint.setTextScaleX(0.99f);
         	mLoadPaint.setTextAlign(Paint.Align.LEFT); 
         	// Same state-and-action pattern as the first two rows, for tab animation.
         	if (commonStuff.animatetab) {
                 canvas.drawText("Tabs are Animated",(50.0f+wd)*ms,
                			(300.0f+tabPos*230.0f+hd)*ms,mLoadPaint); 
         	} else {
                 canvas.drawText("Tabs are Not Animated",(50.0f+wd)*ms,
                			(300.0f+tabPos*230.0f+hd)*ms,mLoadPaint); 
         	}

 			if (animbuttdn){
 				canvas.drawBitmap(mButtonB, (313.0f+wd)*ms, (282.0f+tabPos*230.0f+hd)*ms, null); 
 			} else {
 				canvas.drawBitmap(mButton, (313.0f+wd)*ms, (282.0f+tabPos*230.0f+hd)*ms, null); 
 			}
        	mLoadPaint.setTextSize(16.0f*ms); 
         	mLoadPaint.setTextSkewX(-0.15f);  
         	mLoadPaint.setTextScaleX(1.1f);
         	mLoadPaint.setTextAlign(Paint.Align.CENTER);
         	if (commonStuff.animatetab) {
         		mLoadPaint.setColor(Color.RED);
             	canvas.drawText("OFF",(361.0f+wd)*ms,
             			(299.0f+tabPos*230.0f+hd)*ms,mLoadPaint);         		
         	} else {
         		mLoadPaint.setColor(Color.BLACK);
             	canvas.drawText("ON",(361.0f+wd)*ms,
             			(299.0f+tabPos*230.0f+hd)*ms,mLoadPaint);             	
         	}

        }
        
        /**
         * Draws the help panel with fixed text lines and one button that opens the help page.
         */
        private void HelpSliderDraw(Canvas canvas) {
         	
        	canvas.clipRect((int) ((25.0f+wd)*ms), (int) ((350.0f+hd)*ms), 
        			(int) ((455.0f+wd)*ms), (int) ((600.0f+hd)*ms));
        	
        	float[] outerR = new float[] {0,0,0,0,0,0,0,0};
  	        ShapeDrawable mDrawable2 = new ShapeDrawable(new RoundRectShape(outerR, null, null)); 
  	        mDrawable2.getPaint().setARGB(128, 255, 255, 255);
  	        mDrawable2.setBounds((int) ((30.0f+wd)*ms), (int) ((300.0f+hd)*ms), 
  	        		(int) ((450.0f+wd)*ms), (int) ((350.0f+tabPos*230.0f+hd)*ms));
  	        mDrawable2.draw(canvas);
  	        mDrawable2.getPaint().setARGB(backgAlpha, 0, 0, 0);
  	        mDrawable2.setBounds((int) ((35.0f+wd)*ms), (int) ((300.0f+hd)*ms), 
  	        		(int) ((445.0f+wd)*ms), (int) ((345.0f+tabPos*230.0f+hd)*ms));
  	        mDrawable2.draw(canvas); 
   	        
         	HelpTabDraw(canvas);
         	
        	mLoadPaint.setTextSize(20.0f*ms);
         	mLoadPaint.setColor(Color.WHITE);
         	mLoadPaint.setTextSkewX(-0.15f);  
         	mLoadPaint.setTextScaleX(0.95f);
         	mLoadPaint.setTextAlign(Paint.Align.LEFT); 

         	canvas.drawText("Help",(50.0f+wd)*ms,
         			(150.0f+tabPos*230.0f+hd)*ms,mLoadPaint); 
         	canvas.drawText("To call up LightSaver and adjust your screen",(50.0f+wd)*ms,
         			(180.0f+tabPos*230.0f+hd)*ms,mLoadPaint); 
         	canvas.drawText("from most apps, pull down the Notification",(50.0f+wd)*ms,
         			(210.0f+tabPos*230.0f+hd)*ms,mLoadPaint); 
         	canvas.drawText("Bar.  For apps without a Notification Bar,",(50.0f+wd)*ms,
         			(240.0f+tabPos*230.0f+hd)*ms,mLoadPaint); 
         	canvas.drawText("use the Task Manager by holding down the",(50.0f+wd)*ms,
         			(270.0f+tabPos*230.0f+hd)*ms,mLoadPaint);
         	canvas.drawText("Home Button.",(50.0f+wd)*ms,
         			(300.0f+tabPos*230.0f+hd)*ms,mLoadPaint);

            	
 			// Fully extended, the button is drawn from y 541, inside the 531..571 hit box in
 			// HelpSliderDown.
 			if (helpbuttdn){
 				canvas.drawBitmap(mButtonB, (192.0f+wd)*ms, (311.0f+tabPos*230.0f+hd)*ms, null); 
 			} else {
 				canvas.drawBitmap(mButton, (192.0f+wd)*ms, (311.0f+tabPos*230.0f+hd)*ms, null); 
 			}
        	mLoadPaint.setTextSize(16.0f*ms); 
         	mLoadPaint.setColor(Color.BLACK);
         	mLoadPaint.setTextSkewX(-0.15f);  
         	mLoadPaint.setTextScaleX(1.1f);
         	mLoadPaint.setTextAlign(Paint.Align.CENTER);
         	canvas.drawText("More Help",(240.0f+wd)*ms,
         			(326.0f+tabPos*230.0f+hd)*ms,mLoadPaint);
        	
        }
        
        /**
         * Draws the about panel: logo, name, version lines, and the Disclaimer and Share buttons.
         */
        private void AboutSliderDraw(Canvas canvas) {
         	
        	canvas.clipRect((int) ((25.0f+wd)*ms), (int) ((350.0f+hd)*ms), 
        			(int) ((455.0f+wd)*ms), (int) ((600.0f+hd)*ms));
        	
        	float[] outerR = new float[] {0,0,0,0,0,0,0,0};
  	        ShapeDrawable mDrawable2 = new ShapeDrawable(new RoundRectShape(outerR, null, null)); 
  	        mDrawable2.getPaint().setARGB(128, 255, 255, 255);
  	        mDrawable2.setBounds((int) ((30.0f+wd)*ms), (int) ((300.0f+hd)*ms), 
  	        		(int) ((450.0f+wd)*ms), (int) ((350.0f+tabPos*230.0f+hd)*ms));
  	        mDrawable2.draw(canvas);
  	        mDrawable2.getPaint().setARGB(backgAlpha, 0, 0, 0);
  	        mDrawable2.setBounds((int) ((35.0f+wd)*ms), (int) ((300.0f+hd)*ms), 
  	        		(int) ((445.0f+wd)*ms), (int) ((345.0f+tabPos*230.0f+hd)*ms));
  	        mDrawable2.draw(canvas); 
   	        
         	AboutTabDraw(canvas);
         	
         	// The logo is the 60-unit bitmap scaled in onCreate.
         	canvas.drawBitmap(mlslogo60, (55.0f+wd)*ms, (135.0f+tabPos*230.0f+hd)*ms, null); 

         	mLoadPaint.setColor(Color.WHITE);
         	mLoadPaint.setTextSkewX(-0.3f);
         	mLoadPaint.setTextScaleX(1.2f);
         	mLoadPaint.setTextAlign(Paint.Align.LEFT); 
            mLoadPaint.setTextSize(35.0f*ms);
         	canvas.drawText("LightSaver", (120.0f+wd)*ms, (180.0f+tabPos*230.0f+hd)*ms,mLoadPaint);         	         		

         	mLoadPaint.setTextSkewX(-0.15f);  
         	mLoadPaint.setTextScaleX(0.99f);
            mLoadPaint.setTextSize(20.0f*ms);
         	canvas.drawText("Version 1.7", (55.0f+wd)*ms, (220.0f+tabPos*230.0f+hd)*ms,mLoadPaint); 
         	canvas.drawText("Copyright 2012", (55.0f+wd)*ms, (250.0f+tabPos*230.0f+hd)*ms,mLoadPaint); 
         	canvas.drawText("Example Software Company", (55.0f+wd)*ms, (280.0f+tabPos*230.0f+hd)*ms,mLoadPaint); 
        	
            	
 			// Button positions match the hit boxes in AboutSliderDown once tabPos is 1.
 			if (discbuttdn){
 				canvas.drawBitmap(mButtonB, (112.0f+wd)*ms, (int) (311.0f+tabPos*230.0f+hd)*ms, null); 
 			} else {
 				canvas.drawBitmap(mButton, (112.0f+wd)*ms, (int) (311.0f+tabPos*230.0f+hd)*ms, null); 
 			}
        	mLoadPaint.setTextSize(16.0f*ms); 
         	mLoadPaint.setColor(Color.BLACK);
         	mLoadPaint.setTextSkewX(-0.15f);  
         	mLoadPaint.setTextScaleX(1.1f);
         	mLoadPaint.setTextAlign(Paint.Align.CENTER);
         	canvas.drawText("Disclaimer",(161.0f+wd)*ms,
         			(326.0f+tabPos*230.0f+hd)*ms,mLoadPaint);
         	
            	
 			if (sharebuttdn){
 				canvas.drawBitmap(mButtonB, (272.0f+wd)*ms, (311.0f+tabPos*230.0f+hd)*ms, null); 
 			} else {
 				canvas.drawBitmap(mButton, (272.0f+wd)*ms, (311.0f+tabPos*230.0f+hd)*ms, null); 
 			}
        	mLoadPaint.setTextSize(16.0f*ms); 
         	mLoadPaint.setTextSkewX(-0.15f);  
         	mLoadPaint.setTextScaleX(1.1f);
         	mLoadPaint.setTextAlign(Paint.Align.CENTER);
         	mLoadPaint.setColor(Color.BLACK);
         	canvas.drawText("Share",(321.0f+wd)*ms,
         			(326.0f+tabPos*230.0f+hd)*ms,mLoadPaint);
        	
        }
        
        /**
         * Called only when the RGB panel is fully extended, so the hit boxes use the positions at
         * tabPos 1. A negative result from handleBars.touch is treated as a miss. Otherwise it
         * becomes the channel value and starts a drag, and HLMove gets the old value so lock mode
         * can shift all three channels.
         */
        private void RGBSliderDown() {
        	
	 		if (touchX > (112.0f+wd)*ms && touchX < (210.0f+wd)*ms &&
	 				touchY > (541.0f+hd)*ms && touchY < (581.0f+hd)*ms) {
	 			hrsbuttdn=true;
	 		} 	

	 		if (touchX > (272.0f+wd)*ms && touchX < (370.0f+wd)*ms &&
	 				touchY > (541.0f+hd)*ms && touchY < (581.0f+hd)*ms) {
	 			locbuttdn=true;
	 		} 	
	 		
			int tv = handleBars.touch(touchX, touchY, (372.0f+hd)*ms, 1.0f);
			if (tv>=0) {
       			int prevval = backlightRed;
       			backlightRed = tv;
       			redDragging=true;
       			HLMove(backlightRed,prevval);
       		}
			
			tv = handleBars.touch(touchX, touchY, (432.0f+hd)*ms, 1.0f);
			if (tv>=0) {
       			int prevval = backlightGreen;
       			backlightGreen = tv;
       			greenDragging=true;
       			HLMove(backlightGreen,prevval);
       		}
			
			tv = handleBars.touch(touchX, touchY, (492.0f+hd)*ms, 1.0f);
			if (tv>=0) {
       			int prevval = backlightBlue;
       			backlightBlue = tv;
       			blueDragging=true;
       			HLMove(backlightBlue,prevval);
       		}
        }
        
        /**
         * Arms a preference button whose extended-position box contains the touch. The boxes do
         * not overlap, so at most one is armed.
         */
        private void PrefSliderDown() {
	 		if (touchX > (313.0f+wd)*ms && touchX < (409.0f+wd)*ms &&
	 				touchY > (353.0f+hd)*ms && touchY < (390.0f+hd)*ms) {
	 			onoffbuttdn=true;
	 		} 	
	 		
	 		if (touchX > (313.0f+wd)*ms && touchX < (409.0f+wd)*ms &&
	 				touchY > (391.0f+hd)*ms && touchY < (428.0f+hd)*ms) {
	 			notonoffbuttdn=true;
	 		} 
	 		
	 		if (touchX > (71.0f+wd)*ms && touchX < (169.0f+wd)*ms &&
	 				touchY > (452.0f+hd)*ms && touchY < (492.0f+hd)*ms) {
	 			pc5buttdn=true;
	 		} 	
	 		
	 		if (touchX > (192.0f+wd)*ms && touchX < (290.0f+wd)*ms &&
	 				touchY > (452.0f+hd)*ms && touchY < (492.0f+hd)*ms) {
	 			pc10buttdn=true;
	 		} 	
	 		
	 		if (touchX > (313.0f+wd)*ms && touchX < (411.0f+wd)*ms &&
	 				touchY > (452.0f+hd)*ms && touchY < (492.0f+hd)*ms) {
	 			pc20buttdn=true;
	 		} 	
	 		
	 		if (touchX > (313.0f+wd)*ms && touchX < (411.0f+wd)*ms &&
	 				touchY > (502.0f+hd)*ms && touchY < (542.0f+hd)*ms) {
	 			animbuttdn=true;
	 		} 	
        }
        
        /**
         * Arms the More Help button when the touch is inside its box.
         */
        private void HelpSliderDown() {
	 		if (touchX > (192.0f+wd)*ms && touchX < (290.0f+wd)*ms &&
	 				touchY > (531.0f+hd)*ms && touchY < (571.0f+hd)*ms) {
	 			helpbuttdn=true; 
	 		} 
        }
        
        /**
         * Arms Disclaimer or Share. Their boxes sit side by side on the same row.
         */
        private void AboutSliderDown() {
	 		if (touchX > (112.0f+wd)*ms && touchX < (210.0f+wd)*ms &&
	 				touchY > (531.0f+hd)*ms && touchY < (571.0f+hd)*ms) {
	 			discbuttdn=true;
	 		} 	
	 		if (touchX > (272.0f+wd)*ms && touchX < (370.0f+wd)*ms &&
	 				touchY > (531.0f+hd)*ms && touchY < (571.0f+hd)*ms) {
	 			sharebuttdn=true;
	 		}
        }

        
        /**
         * Reset clears the tint and leaves lock mode. Lock toggles: turning it on copies the
         * current channels into the locked base that HLMove shifts.
         */
        private void RGBSliderUp() {
	 		if (hrsbuttdn ) {         		
         		hrsbuttdn=false;
         		backlightBlue = 0;
         		backlightGreen = 0;
         		backlightRed = 0;
         		commonStuff.hueLockMode = false;
         	}
	 		
	 		if (locbuttdn ) {       		
         		locbuttdn=false;
         		if (!commonStuff.hueLockMode) {
	            	lockedBacklightRed = backlightRed;
	            	lockedBacklightGreen = backlightGreen;
	            	lockedBacklightBlue = backlightBlue;
	         		commonStuff.hueLockMode = true;
         		} else {
	         		commonStuff.hueLockMode = false;
         		}
         	}
	 		
	 		// Any touch up ends a colour drag, whichever button was involved.
	 		redDragging=false;
	 		greenDragging=false;
	 		blueDragging=false;
        }
        
        /**
         * Turning the overlay off only clears the flag. Turning it on calls
         * commonStuff.preparetoexit, then starts llserv if it is not running.
         */
        private void PrefSliderUp() {
	 		if (onoffbuttdn ) {         		
         		onoffbuttdn=false;
         		if (commonStuff.lightsaverison) {
         			commonStuff.lightsaverison=false;
         			} else {commonStuff.lightsaverison=true; 
         			commonStuff.preparetoexit(launchll.this);
         			if (!isMyServiceRunning()) {
         				Intent intentS = new Intent(launchll.this, llserv.class);
         				startService(intentS);
         			}
         			
         			}
         	}
	 		// Switching the notification off cancels it at once. Switching it on only sets the
	 		// flag; onDestroy posts it.
	 		if (notonoffbuttdn ) {         		
         		notonoffbuttdn=false;
         		if (commonStuff.lightsavernotifyison) {
         			commonStuff.lightsavernotifyison=false;
         			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
         			notificationManager.cancel(LAUNCH_BAR_NOTIFICATION);
         		} else {
         			commonStuff.lightsavernotifyison=true;
         		}
         	}
	 		// Each level sets both the saved level and the matching alpha cap.
	 		if (pc5buttdn ) {         		
         		pc5buttdn=false;
         		commonStuff.blev = 0;
         		maxbualpha = 242;
         	}
	 		if (pc10buttdn ) {         		
         		pc10buttdn=false;
         		commonStuff.blev = 1;
         		maxbualpha = 229;
         	}
	 		if (pc20buttdn ) {         		
         		pc20buttdn=false;
         		commonStuff.blev = 2;
         		maxbualpha = 204;
         	}
	 		
         	// Applies a lower cap at once. With bualpha 229, choosing 20 percent limits it to 204.
         	if (bualpha > maxbualpha) {bualpha=maxbualpha;} 
         	
	 		// Toggles animation and sets the matching step size used by TabAnimatorHandler.
	 		if (animbuttdn ) {         		
         		animbuttdn=false;
         		if (commonStuff.animatetab) {
         			commonStuff.animatetab=false;
         			tabSpeed = 100.0;
         			} else {commonStuff.animatetab=true; 
         			tabSpeed = 0.08;
         			}
         	}
        }
        
        /**
         * helpacc reads its page from the static helpfile, so the field is set before the activity
         * starts.
         */
        private void HelpSliderUp() {
	 		if (helpbuttdn ) {         		
         		helpbuttdn=false;
         		helpacc.helpfile = "file:///android_asset/help.html";
         		Intent intent = new Intent(launchll.this, helpacc.class);
         		startActivity(intent); 		
         	}
        }
        
        /**
         * Disclaimer opens a local page in helpacc. Share offers a plain text message through the
         * system chooser.
         */
        private void AboutSliderUp() {
	 		if (discbuttdn ) {         		
         		discbuttdn=false;
         		helpacc.helpfile = "file:///android_asset/disc.html";
         		Intent intent = new Intent(launchll.this, helpacc.class);
         		startActivity(intent); 		
         	}
	 		if (sharebuttdn ) {         		
	 			sharebuttdn=false;
	 			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
	 			intent.setType("text/plain");
	 			intent.putExtra(Intent.EXTRA_SUBJECT, "LightSaver Battery Saver Free");
	 			String s1 = "https://market.android.com/details?id=pena.lsaverf";
	 			intent.putExtra(Intent.EXTRA_TEXT,s1);
	 			startActivity(Intent.createChooser(intent,"Share LightSaver:"));
         	}
        }
        
        // In hue lock mode, moving one colour bar shifts all three by the same amount
        private void HLMove(int cv, int pv) {
         	// Only in lock mode: the locked base keeps each change unclamped, and the shown values
         	// are clamped to 0..255. With base 250,100,50 and red dragged up 20, the base becomes
         	// 270,120,70 and the display 255,120,70; dragging red back 20 restores 250,100,50.
         	// Outside lock mode the dragged channel keeps its bar value.
         	if (commonStuff.hueLockMode) {
         		int chg = cv - pv;
         		lockedBacklightRed = lockedBacklightRed + chg;
         		lockedBacklightGreen = lockedBacklightGreen + chg;
         		lockedBacklightBlue = lockedBacklightBlue + chg;
         		backlightRed = Math.min(Math.max(lockedBacklightRed, 0), 255);
         		backlightGreen = Math.min(Math.max(lockedBacklightGreen, 0), 255);
         		backlightBlue = Math.min(Math.max(lockedBacklightBlue, 0), 255);
         	}
        }
    
 		/**
 		 * The box is the 410x76 banner area. A hit with a link opens it with ACTION_VIEW and
 		 * returns true, so ACTION_DOWN skips every other hit test for that touch.
 		 */
 		private boolean BannerIsClicked() {
 			boolean ibc=false;
 			if (touchX > (35.0f+wd)*ms && touchX < (445.0f+wd)*ms &&
 	        		touchY > (144.0f+hd)*ms && touchY < (220.0f+hd)*ms ) {   		
 				if ("" != currBannStr) {
 	       		Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(currBannStr));
 	       		startActivity(myIntent);
 	       		ibc=true;}
 	        } 
 			return ibc; 
 		}
 		
 		/**
 		 * Always returns true, which makes Android send this view the MOVE and UP events of the
 		 * gesture.
 		 */
 		public boolean onTouchEvent(MotionEvent me) {
 			touchX = me.getX();
		    touchY = me.getY(); 
		    
		    switch (me.getAction()) {
		    
				case MotionEvent.ACTION_DOWN:
					
			      // A banner tap ends the down handling, so nothing else is armed by that touch.
			      if (!BannerIsClicked()) {
			    	  
			      //Default Button
	         	if (touchX > (112.0f+wd)*ms && touchX < (210.0f+wd)*ms &&
	 	        		touchY > (310.0f+hd)*ms && touchY < (350.0f+hd)*ms) {
	         		defbuttdn=true;
	 	        } 	
	         	//Set Button
	         	if (touchX > (272.0f+wd)*ms && touchX < (370.0f+wd)*ms &&
	 	        		touchY > (310.0f+hd)*ms && touchY < (350.0f+hd)*ms) {
	         		setbuttdn=true;
	 	        } 	 	      
	            
	    		//Brightness Slider
				ibualpha = handleBars.touch(touchX, touchY, (261.0f+hd)*ms, 1.0f);
				if (ibualpha>=0) {
	       			alphaDragging=true;
	       			bualpha = 255-ibualpha;
	       			// A drag into the dark end stops at the cap set by the minimum brightness
	       			// level.
	       			if (bualpha > maxbualpha) {bualpha=maxbualpha;}
	       		}
				
				//Tab Sliders
				if (tabPos==0.0f) {
					
		 			//Tabs when IN ACTIVE POS
						if (touchX > (30.0f+wd)*ms && touchX < (126.0f+wd)*ms &&
			 	        		touchY > (350.0f+hd)*ms && touchY < (390.0f+hd)*ms) {
			 	       		hueTabButt = true;
			 	        } 
						
						if (touchX > (126.0f+wd)*ms && touchX < (222.0f+wd)*ms &&
			 	        		touchY > (350.0f+hd)*ms && touchY < (390.0f+hd)*ms) {
			 	       		prefTabButt = true;
			 	        } 
						
						if (touchX > (222.0f+wd)*ms && touchX < (318.0f+wd)*ms &&
			 	        		touchY > (350.0f+hd)*ms && touchY < (390.0f+hd)*ms) {
			 	       		helpTabButt = true;
			 	        } 
						
						if (touchX > (318.0f+wd)*ms && touchX < (414.0f+wd)*ms &&
			 	        		touchY > (350.0f+hd)*ms && touchY < (390.0f+hd)*ms) {
			 	       		aboutTabButt = true;
			 	        } 
	
		 			} else if (tabPos==1.0f) { 
		 			 
		 				//Active Tabs when EXTENDED
	 				switch (activeTab) {
	 				case 0:
	 					if (touchX > (30.0f+wd)*ms && touchX < (126.0f+wd)*ms &&
				 	        		touchY > (580.0f+hd)*ms && touchY < (620.0f+hd)*ms) {
				 	       		hueTabButt = true;
				 	        } 
				 		break;
	 				case 1:
	 					if (touchX > (126.0f+wd)*ms && touchX < (222.0f+wd)*ms &&
				 	        		touchY > (580.0f+hd)*ms && touchY < (620.0f+hd)*ms) {
				 	       		prefTabButt = true;
				 	        } 
	 					break;
	 				case 2:
	 					if (touchX > (222.0f+wd)*ms && touchX < (318.0f+wd)*ms &&
				 	        		touchY > (580.0f+hd)*ms && touchY < (620.0f+hd)*ms) {
				 	       		helpTabButt = true;
				 	        } 
	 					break;
	 				case 3:
	 					if (touchX > (318.0f+wd)*ms && touchX < (414.0f+wd)*ms &&
				 	        		touchY > (580.0f+hd)*ms && touchY < (620.0f+hd)*ms) {
				 	       		aboutTabButt = true;
				 	        } 
	 					break;
	 				default:
	 			      	break;
	 				}
		 			} 
				
				// Panel controls respond only when the panel is fully extended; while it moves
				// this branch does nothing.
				if (tabPos < 1.0f) {
				} else {	 				
			 	
		 			switch (activeTab) {
	 				case 0:
	 					RGBSliderDown();	break;
	 				case 1:
	 					PrefSliderDown(); break;
	 				case 2:
	 					HelpSliderDown(); break;
	 				case 3:
	 					AboutSliderDown(); break;
	 				default:
	 			      	break;
	 				}
		 			
	 			}
			      }
				break;

				case MotionEvent.ACTION_UP:  
					
		         	// Default restores the stored alpha, capped at the current limit, and clears
		         	// the tint.
		         	if (defbuttdn ) {         		
		         		defbuttdn=false;
		         		// Default restores the stored alpha, capped at the chosen minimum, and clears
		         		// the tint. Set stores the current alpha as that default.
		         		bualpha = commonStuff.defbualpha;
		         		if (bualpha > maxbualpha) {bualpha=maxbualpha;}
		         		backlightBlue = 0;
		         		backlightGreen = 0;
		         		backlightRed = 0;
		         	}	
		         	if (setbuttdn ) {         		
		         		setbuttdn=false;
		         		commonStuff.defbualpha = bualpha;
		         	}
		         	
			 		alphaDragging=false;
			 		
			 		if (hueTabButt) {
			 			hueTabButt = false;
			 			activeTab = 0;
			 			// A tapped tab is made active. If it was docked the panels extend; if
			 			// extended they retract.
			 			if (tabPos == 1.0f) {tabUp=true;} else if (tabPos==0.0f) {tabUp=false;}
			 		}
			 		
			 		if (prefTabButt) {
			 			prefTabButt = false;
			 			activeTab = 1;
			 			if (tabPos == 1.0f) {tabUp=true;} else if (tabPos==0.0f) {tabUp=false;}
			 		}
			 		
			 		if (helpTabButt) {
			 			helpTabButt = false;
			 			activeTab = 2;
			 			if (tabPos == 1.0f) {tabUp=true;} else if (tabPos==0.0f) {tabUp=false;}
			 		}
			 		
			 		if (aboutTabButt) {
			 			aboutTabButt = false;
			 			activeTab = 3;
			 			if (tabPos == 1.0f) {tabUp=true;} else if (tabPos==0.0f) {tabUp=false;}
			 		}
			 		
	 				// Each touch up also runs the active panel's up handler, which acts on any
	 				// armed button there and, for the RGB panel, ends colour drags.
	 				switch (activeTab) {
	 				case 0:
	 					RGBSliderUp();break;
	 				case 1:
	 					PrefSliderUp();break;
	 				case 2:
	 					HelpSliderUp();break;
	 				case 3:
	 					AboutSliderUp();break;
	 				default:
	 			      break;
	 				}
	 				
            	break;

				// Each drag flag set on touch down feeds the x position to handleBars.slide for
				// its own bar.
				case MotionEvent.ACTION_MOVE:
	
				if (alphaDragging) {
	        	 // The bar shows brightness, so the value is inverted to alpha and then capped.
	        	 ibualpha = handleBars.slide(touchX, 1.0f);
	       		 bualpha = 255-ibualpha;	
	       		 if (bualpha > maxbualpha) {bualpha=maxbualpha;}
		 		}
				
	 			
				if (redDragging) {
	       			int prevval = backlightRed;
	       			backlightRed = handleBars.slide(touchX, 1.0f);
	       			HLMove(backlightRed,prevval);
	       		}
				
				if (greenDragging) {
	       			int prevval = backlightGreen;
	       			backlightGreen = handleBars.slide(touchX, 1.0f);
	       			HLMove(backlightGreen,prevval);
	       		}
				
				if (blueDragging) {
	       			int prevval = backlightBlue;
	       			backlightBlue = handleBars.slide(touchX, 1.0f);
	       			HLMove(backlightBlue,prevval);
	       		}	
                break;
				}
		    
		    
		    
		   return true;
 		}
        
    }
    
    
    /**
     * Invalidates the view every 50 ms, about 20 frames a second. This loop is the only thing that
     * makes touch changes and tab movement appear on screen.
     */
    class ScreenUpdateHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
        	// Removing queued messages first keeps a single pending redraw.
        	removeMessages(0);
        	mView.invalidate();
            mScreenUpdateHandler.sleep();
        }
        public void sleep() {
        	removeMessages(0);
            sendMessageDelayed(obtainMessage(0), 50);
        }
    }
    
    /**
     * Moves tabPos one tabSpeed step every 50 ms in the direction set by tabUp. The clamps make it
     * land exactly on 0.0 or 1.0 (0.96 + 0.08 becomes 1.0), which the equality tests in onDraw and
     * onTouchEvent depend on.
     */
    class TabAnimatorHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
        	removeMessages(0);
        	if (tabUp) {
        		tabPos = (float) (tabPos - tabSpeed);
        		if (tabPos < 0.0f) {tabPos = 0.0f;}
        	} else {
        		tabPos = (float) (tabPos + tabSpeed);
        		if (tabPos > 1.0f) {tabPos = 1.0f;}
        	} 
        	mTabAnimatorHandler.sleep();
        }
        /**
         * Replaces any queued step with one due in 50 ms, so at most one step is ever pending.
         */
        public void sleep() {
        	removeMessages(0);
            sendMessageDelayed(obtainMessage(0), 50);
        }
    } 
    

}
