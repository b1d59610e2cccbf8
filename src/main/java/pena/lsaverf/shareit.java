/*
 * Lets the user pick email addresses from the phone's contacts and send them a share message
 * through an email app. onCreate reads contact addresses into the selection arrays and opens an
 * intro dialog, whose Continue leads to a checklist; finalizeList copies the picks into
 * emailFinal. If every pick passes isEmailValid, the send intent starts. Otherwise up to five
 * failing indices go into badIndices, and isFunctional switches ShareView into an edit screen.
 * Tapping a listed row opens a text-entry dialog that overwrites that emailFinal slot through
 * selectedRec and pendingEmail. The drawn send button only sends once a redraw finds every listed
 * row valid.
 */
package pena.lsaverf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.Contacts;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class shareit extends Activity 
{
	
	// View that lists the invalid addresses and the send button
	private ShareView mShareView;
	   
    /**
     * Dialog ids passed to showDialog and switched on in onCreateDialog; the activity builds each
     * id's dialog once and reuses it on later showings.
     */
    private static final int SHARE_INTRO = 1;
    private static final int SELECT_EMAILS = 2;
    private static final int ERROR_DIALOG = 3;
    private static final int EDIT_EMAILS = 4; 
    private static final int DIALOG_TEXT_ENTRY = 5;
    
    private WindowManager mWindowManager;

    private Display mDisplay;
    
    /**
     * Holds up to 100 addresses read from contacts; only the first emailFromContactsCtr slots are
     * filled.
     */
    public String[] emailFromContacts; 
    
    public int emailFromContactsCtr = 0;

    /**
     * Labels and check states for the SELECT_EMAILS checklist, sized to emailFromContactsCtr; the
     * dialog records each tap in emailSelectorB.
     */
    public String[] emailSelector;
	public boolean[] emailSelectorB;
	/**
	 * Checked addresses in checklist order; the edit dialogs overwrite its slots in place, and
	 * sendEmails passes the whole array as the recipients.
	 */
	public static String[] emailFinal;
    
	private int finalSize;

	private boolean listErrors;
	
	/**
	 * Indices into emailFinal of at most five invalid addresses, with -1 where unused; badCount is
	 * how many leading entries are set and so how many rows ShareView draws.
	 */
	static int[] badIndices;
	static int badCount;
	
	/**
	 * Multipliers taken from launchll and applied to every hard-coded drawing and touch
	 * coordinate.
	 */
	private static float widthScale = 1.0f;
	
	private static float heightScale = 1.0f; 
	
	public static Bitmap mButton;
	public static Bitmap mButtonB;
	
	/**
	 * Index into emailFinal that the next text-entry OK overwrites.
	 */
	public static int selectedRec;
	
	private static boolean sendPressed = false;
	
	private static boolean backPressed = false;
	
	private static String pendingEmail;
	
	private static boolean[] buttonPressed;
	
	/**
	 * Recomputed on each draw; it is false while any listed row still fails validation, which
	 * blocks the send button.
	 */
	public static boolean allCorrect = true;
	
	/**
	 * True once the edit screen is active: ShareView then draws the heading and send button, and
	 * back reopens the checklist instead of finishing.
	 */
	public static boolean isFunctional = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    
	    widthScale = launchll.ws;
	    heightScale = launchll.hs;
	    
	    emailFromContacts = new String[100];
	    
	    buttonPressed = new boolean[5]; 
	    
	    BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inDither = true;
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		
		mButton = BitmapFactory.decodeResource(getResources(), R.drawable.button2,opts);
		// Both button images are scaled to 200 by 70 base units, matching the hit box the touch
		// handler tests.
		mButton = Bitmap.createScaledBitmap(mButton,(int) (200*widthScale), (int) (70*heightScale), true);
		
		mButtonB = BitmapFactory.decodeResource(getResources(), R.drawable.button2b,opts);
		mButtonB = Bitmap.createScaledBitmap(mButtonB,(int) (200*widthScale), (int) (70*heightScale), true);
	    
	    listErrors = false;
	    badIndices = new int[5];
	    // -1 marks empty slots; with badCount 0, ShareView draws no rows until loadBadEmails runs.
	    for (int i=0; i<5; i++){badIndices[i] = -1;}
	    badCount = 0;
	    // Create the view from the ShareView class                   
	    mShareView = new ShareView(this, null);

        setContentView(mShareView);  
        
        isFunctional = false;
        
        // The intro dialog needs no contact data; the checklist opened later from its Continue
        // button reads arrays that getEmails below has already filled.
        showDialog(SHARE_INTRO);
	    
        selectedRec = 0; 
        allCorrect = true;
        
        getEmails();
        
        
	}
	
	@Override
	protected void onResume() 
	{		
		super.onResume();
		
		// While this screen is visible, llserv is set to disabled with a 50 interval; onPause
		// restores false and 1000.
		llserv.llDisabled = true;
		llserv.updateInterval = 50;
		
	}

	
	@Override
	protected void onPause() 
	{		

		super.onPause();
		
		llserv.llDisabled=false;
    	llserv.updateInterval = 1000;
    		
	}
	
	public void getEmails() 
	{
	    
		// Walks every contact and, for each, its email rows, filling emailFromContacts in cursor
		// order until 100 addresses are held.
		Cursor cursor = getContentResolver().query(Contacts.CONTENT_URI, null, null, null, null);

		  while (emailFromContactsCtr < 100 && cursor.moveToNext()) {
		          String contactId = cursor.getString(cursor.getColumnIndex(Contacts._ID));
		          //get emails associated with each contact
		          Cursor emails = getContentResolver().query(Email.CONTENT_URI,null,Email.CONTACT_ID + " = " + contactId,null, null);
		          
		          while (emails.moveToNext()) {
		          //the address found in the Email.DATA field
		        	  emailFromContacts[emailFromContactsCtr] = emails.getString(emails.getColumnIndex(Email.DATA));
		        	  emailFromContactsCtr++;
		        	  // emailFromContacts has 100 slots; once they are full no more are read.
		        	  if (emailFromContactsCtr > 99) 
		        	  {
		        		  break;
		        	  }
		          }
		     
		          emails.close();
		}

		cursor.close();
		
		// Copies the filled part into arrays of exact length, so the checklist has one row per
		// address; all start unchecked.
		emailSelector = new String[emailFromContactsCtr];
		emailSelectorB = new boolean[emailFromContactsCtr];
		for(int i=0; i < emailFromContactsCtr; i++) {
			emailSelector[i] = emailFromContacts[i];
			emailSelectorB[i] = false;
		}

	}
	
	public void finalizeList() 
	{
		// Counts the checked entries, then copies them in order into a new emailFinal of that
		// size; e.g. checks on entries 1 and 3 of four give emailFinal = {entry1, entry3} and
		// finalSize 2.
		int selectedCount = 0;
		finalSize = 0;
		for(int i=0; i< emailFromContactsCtr; i++) {
			if (emailSelectorB[i]) 
				selectedCount++;  
		}
		
		if (selectedCount > 4) 
			finalSize = selectedCount;
		else
			finalSize = 5;
		
		// This assignment leaves finalSize equal to selectedCount, the bound that vetEmailList and
		// loadBadEmails loop to.
		finalSize = selectedCount;
		
		emailFinal = new String[finalSize];
		for(int i=0, p = 0; i< emailFromContactsCtr; i++) {
				if (emailSelectorB[i]) {	
					emailFinal[p] = emailFromContacts[i];
					p++;
				}
			}
		
		return;
		
	}
	
	public void vetEmailList() 
	{
		
		listErrors = false;
		
		// listErrors ends true if at least one entry fails; an empty list leaves it false, so the
		// caller goes straight to sending.
		for(int i=0; i< finalSize; i++) {
			if (!isEmailValid(emailFinal[i])) listErrors = true;
		}
			
		return;
	}
	
	public static boolean isEmailValid(String email) 
	{
	    boolean isValid = false;

	    // Accepts word characters, dots or hyphens, then '@', then one or more labels each ending
	    // in a dot, then at least two letters; an address with no dot after '@' fails.
	    String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";

	    Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
	    Matcher matcher = pattern.matcher(email);
	    if (matcher.matches()) {
	        isValid = true;
	    }
	    return isValid;
	}
	
	public void sendEmails() 
	{
		// send email 
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		// The message/rfc822 type asks for apps that handle email messages, and EXTRA_EMAIL
		// carries all of emailFinal as recipients.
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, emailFinal);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"Save Your Battery using LightSaver - Free App");
		String body = "I'm using LightSaver to extend my battery life - as well as customize my Android. Get it free from the Android Market: ";
		String link = "https://market.android.com/details?id=pena.lsaverf";
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body+link);
		startActivity(Intent.createChooser(emailIntent,"Share LightSaver"));
	    
	    // The activity closes as soon as the chooser is started; the chooser runs as its own
	    // activity.
	    finish();
		
		return;
		
	}
	
	public void updaterec() 
	{
		// selectedRec comes from a tap on the edit list or on a drawn row, so it indexes an
		// existing emailFinal slot.
		emailFinal[selectedRec] = pendingEmail;
		return;
	}
    
    @Override
    protected Dialog onCreateDialog(int id) {
    		
        Dialog d = null;

        switch (id) 
        {
        	
        
        	case SHARE_INTRO:
        		
        	    d =  new AlertDialog.Builder(this)
                .setTitle("Sharing LightSaver")
                .setMessage("Share LightSaver with your friends thru Email.  Select email addresses from your contacts and/or input manually.")
                .setPositiveButton("Continue", new DialogInterface.OnClickListener() 
                {
                    public void onClick(DialogInterface dialog, int whichButton) 
                    {
                    	
                    	showDialog(SELECT_EMAILS);
                    	
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
                {
                    public void onClick(DialogInterface dialog, int whichButton) 
                    {
                    	finish();
                    	
                    }
                })
                .create();
                   
                break; 
        	
            case SELECT_EMAILS:
            	
            	 // The dialog writes each tap into the shared emailSelectorB array, so the click
            	 // listener has nothing to do.
            	 d = new AlertDialog.Builder(this)
            	 	.setTitle("Select Email Addresses from your list of contacts:")
            	 	.setMultiChoiceItems(emailSelector, emailSelectorB, new DialogInterface.OnMultiChoiceClickListener() 
            	 	{
                         public void onClick(DialogInterface dialog, int whichButton, boolean isChecked) 
                         {}
            	 	 }
                    )
                    .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) 
                        {
                            // Order matters: finalizeList sets emailFinal and finalSize,
                            // vetEmailList reads them to set listErrors, and loadBadEmails then
                            // picks the rows ShareView shows.
                            finalizeList();
                            
                            vetEmailList();
                            
                            if (listErrors)
                            {
                            	
                            	loadBadEmails();
                            	
                            	// Switches ShareView into the edit screen; its next draw shows the
                            	// invalid rows and the send button.
                            	isFunctional = true;
                            	
                            	return;
                            	
                            }
                            else
                            {
                            	sendEmails();
                            	
                            	return;
                            	
                            }
                            
                            
                        }
                     })
                    .setNeutralButton("Check\nAll",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) 
                        {
                            // Checks every contact entry, then takes the same path as Continue.
                            for(int i=0; i < emailFromContactsCtr; i++) {
                            
                            	emailSelectorB[i] = true;
                            	
                            }
                            
                            finalizeList();
                            
                            vetEmailList();
                            
                            if (listErrors)
                            {
                            	
                            	loadBadEmails();
                            	
                            	isFunctional = true;
                            	
                            	return;
                            	
                            }
                            else
                            {
                            	sendEmails();
                            	
                            	return;
                            	
                            }
                            
                            
                        }
                     })
                    .setNegativeButton("Back", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) 
                        {
                            showDialog(SHARE_INTRO);

                        }
                    })
                    .create();
                    
                    break;
                
                
            case ERROR_DIALOG:
            	
            	 d = new AlertDialog.Builder(this)
        	 		.setTitle("Edit Email List")
        	 		 .setPositiveButton("Continue", new DialogInterface.OnClickListener() 
        	 		 {
        			                 public void onClick(DialogInterface dialog, int whichButton) 
        			                 {
        			                	 
        			                 }
        			 })
                     .setNegativeButton("Back", new DialogInterface.OnClickListener() 
                     {
                    	 public void onClick(DialogInterface dialog, int whichButton) 
                    	 {
                             showDialog(SELECT_EMAILS);
                    	 }
        			})
                    .create();
                    
                    break; 
            
            case EDIT_EMAILS:
            	
            	// Lists emailFinal; tapping an entry records its index and opens text entry for
            	// it.
            	d = new AlertDialog.Builder(this)
                 		.setTitle("Please tap to supply required Emails:")
                 		.setItems(emailFinal, new DialogInterface.OnClickListener() { // Edit Email Addresses 
                 			public void onClick(DialogInterface dialog, int which) 
                 			{
                 				selectedRec = which;
                 				
                 				showDialog(DIALOG_TEXT_ENTRY);
                                	                
                 			}
                 		})
                 		 .setPositiveButton("Continue", new DialogInterface.OnClickListener() 
                 		 {
                 			                 public void onClick(DialogInterface dialog, int whichButton) 
                 			                 {
                 			                	// Continue re-checks the whole list and reopens this
                 			                	// dialog until every address passes.
                 			                	vetEmailList();
                 			                	if (listErrors)
                 			                	{
                 			                		showDialog(EDIT_EMAILS);
                 			                		return;
                 			                	}
                 			                	sendEmails();
                 			                    finish();
                 			                 }
                 			 })
                            .create();
                            
                            break;
                            
            case DIALOG_TEXT_ENTRY:
            	
            	// The address typed here replaces the tapped row's entry in emailFinal.
            	final EditText entry = new EditText(this);
            	d = new AlertDialog.Builder(this)
            		.setTitle("Email Address:")
            		.setView(entry)
            		.setPositiveButton("OK", new DialogInterface.OnClickListener() 
            		{
            			public void onClick(DialogInterface dialog, int whichButton) 
            			{
            				// OK copies the text through pendingEmail into
            				// emailFinal[selectedRec]; ShareView's next draw recolours that row.
            				pendingEmail = entry.getText().toString();
            				updaterec();
            			}
            		})
            		.create();
            	
            	break;
           
        }
        return d;
    }
    
    public void loadBadEmails()
    {
    	
    	// Resets the slots, then records the indices of failing entries in order, stopping once
    	// five are held; e.g. failures at 0, 2, 3, 6, 7 and 9 store {0, 2, 3, 6, 7}.
    	for (int i=0;  i< 5; i++) {badIndices[i] = -1;}
    	badCount = 0;
    	
    	for (int i=0; i< finalSize &&  badCount <= 4; i++)
    	{
    		if (!isEmailValid(emailFinal[i])){
    			badIndices[badCount] = i;
    			badCount++;
    		}
    	}
    	
    }
	
	
	/**
	 * Draws the edit screen and maps touches on it, reading and setting the enclosing activity's
	 * arrays and flags directly.
	 */
	class ShareView extends View
	{
			
		 public ShareView(Context context, AttributeSet attrs) 
		 {
	            super(context, attrs);
	     } 
	
	     
	     @Override
	     protected void onDraw(Canvas canvas) 
	     {
	    	 
	    	 // Anti Aliased Text
		      Paint p = new Paint();
		      p.setAntiAlias(true);
		      p.setTextAlign(Paint.Align.LEFT);
		      p.setTextSkewX(-0.00f);
		      p.setTextScaleX(1.00f);
		      p.setAlpha(255);
		 	 
		      // Text sizes and positions are base values multiplied by heightScale or widthScale.
		      p.setTextSize(27*heightScale);
		      p.setColor(Color.WHITE);
		    
		      if (isFunctional)
		      {
		    	  canvas.drawText("Less than 5 valid emails were found.", 15*widthScale, 35*heightScale, p);
		    	  canvas.drawText("Please Tap on the list below to add", 15*widthScale, 75*heightScale, p);
		    	  canvas.drawText("or correct the (red) email addresses:", 15*widthScale, 115*heightScale, p);
		      }
		      
		      p.setTextSkewX(-0.15f);
		      p.setTextScaleX(1.10f);
		      
		      p.setTextSize(30*heightScale);
		      
		      // allCorrect is reset here and cleared by any failing row, so after the loop it
		      // reflects every listed row.
		      allCorrect = true;
		      
		      for (int i=0; i < badCount; i++)
		      {
		    	  // Row i spans 78 scaled units starting at 150 + 80i; e.g. i = 2 with heightScale
		    	  // 1.5 gives 465 to 582, and the touch handler tests the same bands.
		    	  float ypos = ((i*80)+150)*heightScale; 
		    	  
		    	  
		    	   p.setColor(Color.WHITE);
		    	   canvas.drawRect(0, ypos, 481*widthScale, ypos + (78*heightScale), p);
		    	   
		    	   if (isEmailValid(emailFinal[badIndices[i]])) 
		    	   {
		    		   p.setColor(Color.BLACK);
		    	   }
		    	   else
		    	   {
		    		   p.setColor(Color.RED);
		    		   allCorrect = false;
		    	   }
		    	   
		    	   // The baseline sits 50 units below the row top, so the text falls inside the
		    	   // white band.
		    	   canvas.drawText(emailFinal[badIndices[i]], 30*widthScale, ypos+(50*heightScale), p);
		    	  
		      }
		      
		      if(isFunctional)
		      {
			      
			      // The darker image shows while a press that began on the button is held.
			      if (sendPressed)
			      {
			    	  canvas.drawBitmap(mButtonB, 25*widthScale, 600*heightScale, null); 
			      }
			      else
			      {
			    	  canvas.drawBitmap(mButton, 25*widthScale, 600*heightScale, null); 
			      	
			      }
			      
		      }
		      
	         
	    	
	    	// Requesting another draw at once keeps the view redrawing, so edits made in the
	    	// dialogs and the pressed image appear without other triggers.
	    	invalidate();
	     }
	      
	     
	       @Override
	     public boolean onTouchEvent(MotionEvent event) 
	       {
	           final float x = event.getX();
	           final float y = event.getY();
	
	           switch (event.getAction()) 
	           {
	
	               case MotionEvent.ACTION_DOWN:
	
	            	   // A press inside a drawn row opens text entry for that row's emailFinal
	            	   // index.
	            	   for (int i=0; i < badCount; i++)
	     		      {
	            		   float ypos = ((i*80)+150)*heightScale; 
	            		   if (y > ypos && y < ypos + (78*heightScale))
	            		   {
	            			  selectedRec = badIndices[i];
	            			  showDialog(DIALOG_TEXT_ENTRY);
	            		   } 
	     		      }
	            	   
	            	   
	            	   // The send hit box matches the button bitmap, 25–225 by 600–670 before
	            	   // scaling; the press only arms sendPressed, and the action happens on
	            	   // ACTION_UP.
	            	   if (isFunctional && x > 25*widthScale && x < (25+200)*widthScale && y > 600*heightScale && y < (600+70)*heightScale)
	                   {
	            		   sendPressed = true;
	                   }
	            	   
	            	   // Back uses a box of the same size at 255–455 by 600–670, tested whether or
	            	   // not the edit screen is active.
	            	   if (x > 255*widthScale && x < (255+200)*widthScale && y > 600*heightScale && y < (600+70)*heightScale)
	                   {
	                       backPressed = true;
	                       
	                   }
	            	   
	            	   break;
	
	               case MotionEvent.ACTION_UP:
	
	            	   
	            	   if (sendPressed == true)
	                   {
	                       sendPressed = false;
	                       // allCorrect comes from the latest draw; while any row is red, the
	                       // release only clears the press.
	                       if (allCorrect == true)
	            			{
	            				sendEmails();
	            				finish();
	            			}
	            	   }
	            	   
	            	   if (backPressed == true)
	                   {
	            		   // On the edit screen, back returns to the checklist; otherwise it
	            		   // closes the activity.
	            		   if (isFunctional)
	            		   {
	            			 backPressed = false;
	            			 showDialog(SELECT_EMAILS);
	            		   }
	            		   else
	            		   {
	            			   backPressed = false;
	            			   finish(); 
	            		   }
	                   }
	            	   
	            	   break;
	           }
	
	           // Returning true claims the gesture, so ACTION_UP is delivered after ACTION_DOWN.
	           return true;
	       }
	      
	
	} 
}
