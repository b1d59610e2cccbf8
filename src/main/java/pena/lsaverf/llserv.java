/*
 * Runs a background service that adds LLView as a full-screen system overlay and redraws it once
 * per updateInterval through a self-rescheduling Handler, stopping itself once
 * commonStuff.lightsaverison is false. A battery broadcast receiver tracks charge level and
 * temperature in static fields and refreshes a status-bar notification when either changes and
 * notifications are on. onDestroy saves the shared settings, removes the overlay, cancels the
 * redraw loop and, if notifications are on, posts a notification saying the service is stopped.
 */
package pena.lsaverf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * This is the main service for the lightsaver;
 * it provides an overlay onto the screen over all other views.
 */
public class llserv extends Service implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	// static variables which control the overlay

	// used to flag a change from the dialog directly,
	// which disables the overlay color
	public static boolean llDisabled=false;
	
	// delay in milliseconds between overlay redraws
	public static int updateInterval = 1000;
	
     // +++++ LS Notification item
    
    public static int prevBattLevel=-99;
    public static int currBattLevel=-99;
    public static int prevBattTemp=-99;
    public static int currBattTemp=-99;
    /**
     * Set in onDestroy so putNotification shows the stopped text instead of battery figures;
     * onCreate clears it.
     */
    public static boolean LSDestroyed=false;
    
	 // ----- LS Notification
 
 
    // +++++ lightsaver view  

    LLView mView;

	// ----- lightsaver view
	
	
	// ++++++ LS Activity bar
	private static int LAUNCH_BAR_NOTIFICATION = 1;

	private NotificationManager mNotificationManager;

	 // ----- LS Activity bar

    @Override
    public IBinder onBind(Intent intent) {return null;}

    // service member methods
    @Override
    public void onCreate() {
        super.onCreate();

        LSDestroyed=false;
        mView=new LLView(this);

		// FLAG_NOT_FOCUSABLE and FLAG_NOT_TOUCHABLE let key and touch input pass through the
		// overlay to the apps beneath it.
		WindowManager.LayoutParams params =
		        new WindowManager.LayoutParams(
		                WindowManager.LayoutParams.MATCH_PARENT,
		                WindowManager.LayoutParams.MATCH_PARENT,
		                WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
		                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
		                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
		                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
		                PixelFormat.TRANSLUCENT);


        params.gravity=(Gravity.TOP|Gravity.RIGHT);
        // Loads the stored colour and flags that LLView and the redraw handler read.
        commonStuff.init(this);
        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);

        wm.addView(mView, params);

        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state at once and the receiver runs soon after creation.
        registerReceiver(battery_receiver, filter);

        //set value out of range to force update

        prevBattLevel=-10;
        prevBattTemp=-10;
    }

    @Override
    public void onDestroy() {
            super.onDestroy();
			// write out this lightsaver's settings
            commonStuff.preparetoexit(this);
            unregisterReceiver(battery_receiver);
            
            if (mView!=null) {
            ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).removeView(mView);
            mView = null;
            }
            // Drops the pending redraw so handleMessage does not run against the removed, nulled
            // view.
            mScreenUpdateHandler.removeMessages(0);
            mScreenUpdateHandler=null;

            //if notification enabled, update it!
            LSDestroyed=true;
            if (commonStuff.lightsavernotifyison) putNotification();


    }

    @Override
    public void onStart(Intent intent, int startId) {
    	mScreenUpdateHandler.sleep();
    	
        if (commonStuff.lightsavernotifyison) putNotification();

        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start arms the redraw loop; sleep removes any pending message first, so repeated
        // starts never stack timers.
        mScreenUpdateHandler.sleep();


      	if (commonStuff.lightsavernotifyison) putNotification();

        super.onStart(intent,startId);
    	// START_STICKY asks the system to recreate the service if it kills the process.
    	return(START_STICKY);
    }
    
	class ScreenUpdateHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Clears any duplicate queued message before redrawing, keeping one pending tick at
			// most.
			removeMessages(0);
            mView.invalidate();
            // Polls the shared on/off flag on each tick; stopping leads to onDestroy, which
            // cancels the loop.
            if (commonStuff.lightsaverison == false) llserv.this.stopSelf();
			mScreenUpdateHandler.sleep();

		}
		public void sleep() {
			removeMessages(0);
			sendMessageDelayed(obtainMessage(0), updateInterval);
		}

	};
	private ScreenUpdateHandler mScreenUpdateHandler = new ScreenUpdateHandler();


	// ++++++ battery update services

	private BroadcastReceiver battery_receiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			boolean isPresent = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			int rawlevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			int rawtemp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
		
			currBattLevel=0;

			// handle devices that don't report the battery properly

			if (isPresent) {
			if  ((rawlevel >= 0) && (scale > 0)) {
				// Integer percentage: a raw 3 on a scale of 4 gives 300/4 = 75.
				currBattLevel = ((rawlevel * 100/ scale));
				}else
				currBattLevel = -99;

			// Temperature arrives in tenths of a degree Celsius; 287 becomes 28.7 + 0.5 = 29.2,
			// cast down to 29.
			if (rawtemp>=0)
				currBattTemp = (int) (((float) rawtemp)/10.0f+0.5); //temp has one decimal, need to round to the nearest
			 	else
				currBattTemp = -99;
			}
			else
			{
				currBattLevel=-99;
				currBattTemp=-99;
			}
			// update
			if ((prevBattLevel!=currBattLevel)||(prevBattTemp!=currBattTemp)) {

					// Reached only when level or temperature differs from the last broadcast, so
					// repeats with the same figures post nothing; -99 marks an unreadable value.
					if (commonStuff.lightsavernotifyison) {
						putNotification();
					}


			prevBattLevel=currBattLevel;
			prevBattTemp=currBattTemp;

			}
		}
	};


	// ------ service battery stuff

	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
	}
	
	// +++++++ some notification stuff

	private void putNotification() {
			mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


			Notification notification = new Notification(R.drawable.icon,"" , System.currentTimeMillis());

			String nms="LightSaver is Stopped";
			// Fahrenheit is derived from the rounded Celsius value: 29 gives 29*9/5+32 = 84.2,
			// shown as 84.
			if (LSDestroyed==false) 
			nms="Battery Lev:"+currBattLevel+"%, Temp:"+currBattTemp+"C/"+((int) (currBattTemp*9.0f/5.0f+32.0f)) +"F";

          // Tapping the notification opens launchll in a new task.
          notification.setLatestEventInfo(this, "LightSaver Free Configuration", nms, PendingIntent.getActivity(this, 0, new Intent(this, launchll.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_UPDATE_CURRENT));

			// Reusing the id LAUNCH_BAR_NOTIFICATION replaces the earlier notification instead of
			// adding another.
			mNotificationManager.notify(LAUNCH_BAR_NOTIFICATION, notification);


	}

	// ------ some notification stuff


}
