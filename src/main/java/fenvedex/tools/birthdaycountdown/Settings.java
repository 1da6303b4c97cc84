/*
 * Lets the user edit a countdown's settings (name, phrase, event date and time, text color, shown
 * time units, display style and background theme) and stores each choice in the default
 * SharedPreferences under fixed keys. onCreate reads those keys into fields and widgets, then
 * wires each button to a dialog whose confirm callback updates the field, the visible view and the
 * stored value together. The unit checkboxes work differently: their listeners change only the
 * boolean fields, which saveData writes later on Save or Back. A Play Billing client is built with
 * a purchase listener and connected at start; it fetches the remove-ads price for the buy button,
 * launches the purchase flow on tap, and acknowledges new purchases before setting the "noads2023"
 * flag that suppresses the banner. Choosing a theme swaps the content view for a grid, saves the
 * index, and restarts this activity so onCreate rebuilds the screen with it.
 */
package fenvedex.tools.birthdaycountdown;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.text.HtmlCompat;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

import yuku.ambilwarna.AmbilWarnaDialog;
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener;

/**
 * Single activity that keeps all of its screen state in fields, shared by onCreate, the dialog
 * callbacks and the billing callbacks, and persists choices through the three savePreferences
 * overloads.
 */
public class Settings extends Activity {

	ImageButton changeImg, editIcon, editPhrase, timeImage, calIcon;
	Button pick, save, buyButton, inviteButton;
	/**
	 * Which countdown units are shown; changed by the checkbox listeners in saveShownUnits and
	 * written to preferences only by saveData.
	 */
	boolean bshowMonths, bshowDays, bshowHours, bshowMins, bshowSecs;
	TextView themeName;
	TextView nameET, phraseET, eventdateTV, eventtimeTV;	
	CheckBox showMonths, showDays, showHours, showMins, showSecs;
	RelativeLayout relbg, relnoads, reltheme;
	/**
	 * Filled by the date picker callback before updateDisplay copies the date into mCalendar;
	 * mHour and mMin also seed the time picker and are loaded from "hour" and "minute".
	 */
	private int mYear, mMonth, mDay, mHour, mMin;
	Calendar mCalendar;
	DatePickerDialog mDatePickerDialog;
	TimePickerDialog mTimePickerDialog;
	SimpleDateFormat dateFormat;
	private static final String DATE_FORMAT = "MM/dd/yyyy";
	/**
	 * themeID is the stored "theme" index into themes, image and imageId; bg holds the drawable id
	 * currently shown as background, and bg1 to bg15 are the ids setUserTheme chooses from.
	 */
	int themeID, month, day, year, bg, bg1, bg2, bg3, bg4, bg5, bg6, bg7, bg8, bg9, bg10, bg11,bg12, bg13, bg14, bg15;
	static String eventdate;
	String name;
	SharedPreferences sP;
	Context context;
	boolean adsRemoved;
	//iab
	boolean bound=false;
	/**
	 * Set from the "position" intent extra that showThemes passes when it restarts this activity;
	 * 99 when the extra is absent.
	 */
	int position;
	String TAG = "settingsdebug"; 
	//purchase flags, loaded from sharedpreferences
	boolean bg4purchased, bg5purchased, bg6purchased, bg7purchased, bg8purchased, bg9purchased, bg10purchased,
			bg11purchased, bg12purchased, bg13purchased, bg14purchased, bg15purchased;
	private BillingClient billingClient;
   	String tryingToBuy="";
	/**
	 * Default text color, replaced by the stored "tColor" in onCreate; it seeds the color picker
	 * and paints the pick button.
	 */
	int textColor=-0x100;	
	static String cdphrase;	
	/**
	 * Fifteen theme names; a name's index is the theme id saved under "theme" and must stay in the
	 * same order as image, imageId, skus and bgpurchasedList.
	 */
	String[] themes = { "Cake", "Candles","Abstract", "Champagne", "New Beginning", "Sunset", "Party", 
				"Zen", "Palm Tree", "Buddha", "Sunset Lake", "Waterfall", "Forest", "Lake", "Ocean" };
	/**
	 * Indexes of backgrounds whose purchase flag is stored as true; built by updateOwnedItems and
	 * handed to the theme grid adapter.
	 */
	Vector<Integer> ownedItems = new Vector<Integer>();
	String[] styles = { "modern", "classic"};	
	ImageView bgImage;
	ImageView themeImg;
	int height, width;
	ScrollView scrollView;
	Spinner style_spinner;
	LinearLayout adContainerView;
   	AdView adView;
	
     /**
      * Boxed drawable ids for the theme preview, indexed by themeID, in the same order as themes.
      */
     Integer[] image = { R.drawable.bg, R.drawable.bg2, R.drawable.bg3,
     				R.drawable.bg4, R.drawable.bg5, R.drawable.bg6,
                    	R.drawable.bg7, R.drawable.bg8, R.drawable.bg9,
                    	R.drawable.bg10, R.drawable.bg11,R.drawable.bg12, R.drawable.bg13,
                    	R.drawable.bg14,R.drawable.bg15
     };
     
     /**
      * Same drawable ids as a primitive array, in the form the theme grid adapter takes.
      */
     int[] imageId = { R.drawable.bg, R.drawable.bg2, R.drawable.bg3,
			R.drawable.bg4, R.drawable.bg5, R.drawable.bg6,
              	R.drawable.bg7, R.drawable.bg8, R.drawable.bg9,
              	R.drawable.bg10, R.drawable.bg11,R.drawable.bg12, R.drawable.bg13,
              	R.drawable.bg14,R.drawable.bg15
			};     
     
     /**
      * Icons for the style spinner, one per entry of styles at the same index.
      */
     Integer[] styleimages = { R.drawable.modern, R.drawable.classic };

	String base64EncodedPublicKey;
		
	/**
	 * Order matters here: the layout must be set before findViewById, stored values are read
	 * before the widgets are filled, the billing client is built before establishConnection uses
	 * it, and updateOwnedItems runs before showThemes can read ownedItems.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.settings);
		context=this;
		sP =PreferenceManager.getDefaultSharedPreferences(this);
		// 99 when this activity was not started from the theme grid.
		position=getIntent().getIntExtra("position", 99);
		
		calIcon = (ImageButton) findViewById(R.id.date1);
		timeImage = (ImageButton) findViewById(R.id.time1);	
		editIcon = (ImageButton) findViewById(R.id.edit);
		changeImg = (ImageButton) findViewById(R.id.changeimg);
		editPhrase = (ImageButton) findViewById(R.id.editphrase);
		buyButton = (Button) findViewById(R.id.buyBtn);
		pick = (Button) findViewById(R.id.pick);
		save = (Button) findViewById(R.id.save);
		inviteButton = (Button) findViewById(R.id.inviteBtn);
		themeName = (TextView) findViewById(R.id.themename); 
		nameET = (TextView) findViewById(R.id.name);
		phraseET = (TextView) findViewById(R.id.phrase2);
		scrollView=(ScrollView) findViewById(R.id.scrollsettings);
		relnoads=(RelativeLayout) findViewById(R.id.relnoads);
		eventdateTV = (TextView) findViewById(R.id.eventdatefield1);
		eventtimeTV = (TextView) findViewById(R.id.eventtimefield1);
		relbg=(RelativeLayout) findViewById(R.id.relbg);
		reltheme=(RelativeLayout) findViewById(R.id.reltheme);
		bgImage=(ImageView) findViewById(R.id.bgimage);
		themeImg=(ImageView) findViewById(R.id.themeimg);
		showMonths = (CheckBox) findViewById(R.id.cbmonths);
		showDays = (CheckBox) findViewById(R.id.cbdays); 
		showHours = (CheckBox) findViewById(R.id.cbhours); 
		showMins = (CheckBox) findViewById(R.id.cbmins); 
		showSecs = (CheckBox) findViewById(R.id.cbsecs); 
		adContainerView = findViewById(R.id.adContainer);
		    
		// Starts at the current moment; the pickers overwrite only the fields the user sets, so
		// the others keep today's values.
		mCalendar = Calendar.getInstance();
		dateFormat = new SimpleDateFormat(DATE_FORMAT);	
		
		// Every unit defaults to shown when nothing has been saved yet.
		bshowMonths=sP.getBoolean("showMonths", true);
		bshowDays=sP.getBoolean("showDays", true);
		bshowHours=sP.getBoolean("showHours", true);
		bshowMins=sP.getBoolean("showMins", true);
		bshowSecs=sP.getBoolean("showSecs", true);
		
		bg4purchased=sP.getBoolean("bg4purchased", false);
		bg5purchased=sP.getBoolean("bg5purchased", false);
		bg6purchased=sP.getBoolean("bg6purchased", false);
		bg7purchased=sP.getBoolean("bg7purchased", false);
		bg8purchased=sP.getBoolean("bg8purchased", false);
		bg9purchased=sP.getBoolean("bg9purchased", false);
		bg10purchased=sP.getBoolean("bg10purchased", false);
		bg11purchased=sP.getBoolean("bg11purchased", false);	
		bg12purchased=sP.getBoolean("bg12purchased", false);
		bg13purchased=sP.getBoolean("bg13purchased", false);
		bg14purchased=sP.getBoolean("bg13purchased", false);
		bg15purchased=sP.getBoolean("bg13purchased", false);
		
		// The flag is written only after a remove-ads purchase is acknowledged; while it is false
		// a banner is loaded on every creation.
		adsRemoved=sP.getBoolean("noads2023", false);
		if (!adsRemoved) {
			loadBanner();
		}
		
		base64EncodedPublicKey = getResources().getString(R.string.licensekey);;	
		textColor=sP.getInt("tColor", textColor);
		cdphrase=sP.getString("cdphrase", getResources().getString(R.string.cdphrase));
		name=sP.getString("name", "");
		// Month is stored 1-based (see updateDisplay), so showDatePicker subtracts one before
		// opening the picker.
		year=sP.getInt("year", 1970);
		month=sP.getInt("month", 1);
		day=sP.getInt("day", 1);
		mHour=sP.getInt("hour", 0);
		mMin=sP.getInt("minute", 0);
		eventdate=sP.getString("eventDate", "07/07/2017");
        // Used directly as an array index just below, so a stored value outside 0 to 14 would
        // throw ArrayIndexOutOfBoundsException.
        themeID=sP.getInt("theme", 0);		
		
		setImgReferences();
		themeName.setText(""+themes[themeID]);
		themeImg.setImageResource(image[themeID]);
		nameET.setText(name);
		phraseET.setText(cdphrase);
		eventdateTV.setText(eventdate);
		showMonths.setChecked(bshowMonths);
		showHours.setChecked(bshowHours);
		showDays.setChecked(bshowDays);
		showMins.setChecked(bshowMins);
		showSecs.setChecked(bshowSecs);	
		// Dialog window size in pixels, e.g. a 2000 px tall, 1080 px wide screen gives height
		// 2000/3.5 = 571 and width 1080/1.3 = 830 after truncation.
		height = (int) (getDeviceHeight()/3.5);
		width = (int) (getDeviceWidth()/1.3);	
		
		

		// Listener for purchase updates: on OK with a non-null list each purchase is passed to
		// handlePurchase; any other response code, including a user cancel, is only logged.
		billingClient=BillingClient.newBuilder(Settings.this)
		.enablePendingPurchases().setListener(
			(billingResult, list) -> {
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
					for (Purchase purchase : list){
						Log.d("BILLINGTAG", "Response is OK");
						handlePurchase(purchase);
					}
				}else{
					Log.d("BILLINGTAG", "Response NOT OK "+billingResult.getResponseCode());
				}
			}).build();

		//establish connection with billing client
		establishConnection();	
		//check if ads removed
		if(sP.getBoolean("noads2023", false)== true){ 
			buyButton.setText(getResources().getString(R.string.adsAreRemoved));
			buyButton.setEnabled(false);
		}		
		
		updateOwnedItems();		

		Misc.setImgReferences();		
		Misc.setUserTheme(themeID);//for this activity
		// bg takes the drawable id returned for themeID and becomes the screen background just
		// below.
		bg=Misc.setUserTheme(themeID);
               		
		bgImage.setImageResource(bg); 
		bgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		setUpSpinnerForStyle();	
		
		// The listeners are attached after the setChecked calls above, so restoring the saved
		// states does not run the unit rules.
		saveShownUnits();
		
		displayColor();
		   
		//invite
		inviteButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				String subject=getResources().getString(R.string.app_name)+" App";
				sendEmail(subject);
			}
		});
		//edit name
		editIcon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});		
		//change theme
		reltheme.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showThemes();
			}
		});
		
		changeImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showThemes();
			}
		});
		//edit phrase
		editPhrase.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPhraseDialog();			
			}
		});		
		//edit time
	      timeImage.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View view) {
	               	showTimePicker(view);
	            }
	        });	
	      //pick color
	     pick.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openDialog(false);
			}
		});
	      
		  //edit date
	      calIcon.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View view) {
	            	showDatePicker(view); // traditional way to show datepicker dialog using android's default datepicker
	            }
	        });		      
		// Persists the unit flags, then opens MainActivity; this activity does not call finish
		// here.
		save.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {			
				saveData();
				Intent launchNewIntent = new Intent(view.getContext(), MainActivity.class);
				startActivity(launchNewIntent); 
			}
		});
		// Always queries and buys the remove-ads product; the purchase result arrives later in the
		// listener built in onCreate.
		buyButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GetSingleInAppDetail();
				
			}
		});
		
		// Posted so it runs after layout; scrolling before the content is measured would have
		// nothing to scroll.
		scrollView.post(new Runnable() {
		    @Override
		    public void run() {
		        scrollView.fullScroll(ScrollView.FOCUS_UP);
		    }
		});		
				
	} // on create ends
	
	@Override
	protected void onStart() {
		super.onStart();

}
	/**
	 * Opens the color picker at the current textColor; OK saves the new color under "tColor" and
	 * repaints the pick button, while cancel changes nothing.
	 */
	void openDialog(boolean supportsAlpha) {
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, textColor, supportsAlpha, new OnAmbilWarnaListener() {
			@Override
			public void onCancel(AmbilWarnaDialog dialog) {
			}
	
			@Override
			public void onOk(AmbilWarnaDialog dialog, int color) {
				textColor=color;
				savePreferences("tColor", textColor);	
				displayColor();
			}
		});
		dialog.show();
	}
	
	void displayColor() {
		pick.setBackgroundColor(textColor);
	}
	
	/**
	 * Keeps the unit choices consistent: months need days, minutes and seconds are blocked when
	 * days are shown without hours, and seconds need minutes. Only the fields change here. For
	 * example, with Days on and Hours off, minutes and seconds are disabled and their flags
	 * cleared.
	 */
	private void saveShownUnits() {
		showMonths.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					
					// Showing months also forces the days flag on and re-enables the Days box,
					// since the Days listener drops months whenever days are cleared.
					if(showMonths.isChecked()){
						bshowMonths=true;
						bshowDays=true;
						showDays.setEnabled(true);														
					}else if(!showMonths.isChecked()){
						bshowMonths=false;										
					}						
			}
		});
		showDays.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
				if (showDays.isChecked()){
					bshowDays=true;
					showMonths.setEnabled(true);
					bshowMonths=showMonths.isChecked();
					
					// With days shown, minutes and seconds depend on hours; without hours they are
					// disabled and their flags cleared.
					if (!bshowHours ){
						showMins.setEnabled(false);
						showSecs.setEnabled(false);
						bshowMins=false;
						bshowSecs=false;
					}else if (bshowHours ){
						showMins.setEnabled(true);
						showSecs.setEnabled(true);
					}
				}else if(!showDays.isChecked()){
					bshowDays=false;
					showMins.setEnabled(true);
					showSecs.setEnabled(true);
					
					if(bshowMonths){
						bshowMonths=false;
						showMonths.setEnabled(false);
					}
				}
			} 
		});
		showHours.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
				if (showHours.isChecked()){
					bshowHours=true;
					showMins.setEnabled(true);
					showSecs.setEnabled(true);
				}else if (!showHours.isChecked()){
					bshowHours=false;
					// Same rule as the Days listener: days shown without hours leaves no room for
					// minutes or seconds.
					if(bshowDays){//days shown
						showMins.setEnabled(false);
						showSecs.setEnabled(false);
						bshowMins=false;
						bshowSecs=false;
					}else if(!bshowDays){
						showMins.setEnabled(true);
						showSecs.setEnabled(true);
					}
				}				
			}
		});
		showMins.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
				if (showMins.isChecked()){
					bshowMins=true;
				}else if (!showMins.isChecked()){
					// Unchecking Minutes also unchecks Seconds; that fires the Seconds listener,
					// which sees Minutes off and keeps the seconds flag false.
					bshowMins=false;
					bshowSecs=false;
					showSecs.setChecked(false);
				}				
			}
		});
		showSecs.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
				// Seconds cannot stay checked while Minutes is off; the box is unchecked at once,
				// and setChecked(false) on an already unchecked box fires no further callback, so
				// this does not loop.
				if(!showMins.isChecked()){
					bshowSecs=false;
					showSecs.setChecked(false);
				}else if (showSecs.isChecked()){
					bshowSecs=true;
				}else if (!showSecs.isChecked()){				
					bshowSecs=false;
				}				
			}
		});			
	}// end set shown units
	//============================
	public void showPhraseDialog(){
		 View promptsViewPhrase = LayoutInflater.from(context).inflate(R.layout.user_input_dialog_box, null);	
		 AlertDialog.Builder alertDialogBuilderPhrase = new AlertDialog.Builder(context, R.style.Dialog1);

       alertDialogBuilderPhrase.setView(promptsViewPhrase);
       TextView dialogTitle1 = (TextView) promptsViewPhrase.findViewById(R.id.dialogTitle);
       dialogTitle1.setText("Phrase");
       //user_input_dialog_box.xml
       final EditText userInputDialogEditText = (EditText)promptsViewPhrase.findViewById(R.id.userInputDialog);
       userInputDialogEditText.setText(cdphrase);
       // set dialog message
       alertDialogBuilderPhrase.setCancelable(false).setPositiveButton("Save",new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog,int id) {
            	   cdphrase = userInputDialogEditText.getText().toString();	  
               		phraseET.setText(cdphrase);//for view
               		savePreferences("cdphrase", cdphrase);
               }
             })
         .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog,int id) {
                   dialog.cancel();
               }
             });
      //create alert dialog
       AlertDialog alertDialogPhrase = alertDialogBuilderPhrase.create();  
      //show it  
       alertDialogPhrase.show();
		// The window is sized after show(), using the width and height computed in onCreate, and
		// centered.
		Window window=alertDialogPhrase.getWindow();
		window.setLayout(width, height);
		window.setGravity(Gravity.CENTER);
	}
	//====================================
	public void showThemes(){
		setContentView(R.layout.theme);
		CustomGrid adapter = new CustomGrid(Settings.this, themes, imageId, ownedItems);
		GridView grid=(GridView)findViewById(R.id.grid);
		 int width=getDeviceWidth();
		 // largest width not above the device width that splits into three equal columns
		 int colwidth=width;
		 for(;colwidth%3!=0;colwidth--){
		 }
         grid.setColumnWidth(colwidth/3);
         int padding=(width-colwidth)/2;
         grid.setPadding(padding, 0, padding, 0);
         grid.setHorizontalSpacing(0);
         grid.setVerticalSpacing(0);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos, long id){
				
				boolean value=sP.getBoolean(bgpurchasedList[pos], false);						
				// pos is the grid index, the same as the themes index, and onCreate reads it back
				// into themeID.
				savePreferences("theme", pos);			
				
				Intent launchNewIntent = new Intent(Settings.this, Settings.class);				
				launchNewIntent.putExtra("position",pos);
				startActivity(launchNewIntent);
				// Finishing means Back does not return to this instance, which is still showing
				// the grid.
				finish();
			}
		});		
	}
	/**
	 * Maps themeID 0 to 14 onto bg1 to bg15 and 15 onto Misc.bg16; any other id leaves bg as it
	 * was before the image is set.
	 */
	private void setUserTheme(){
	     if(themeID==0){
			  bg=bg1;
		  } else if(themeID==1){
			  bg=bg2;
		  } else if(themeID==2){
			  bg=bg3;
		  } else if(themeID==3){
			  bg=bg4;
		  } else if(themeID==4){
			  bg=bg5;
		  } else if(themeID==5){
			  bg=bg6;
		  } else if(themeID==6){
			  bg=bg7;
		  } else if(themeID==7){
			  bg=bg8;
		  } else if(themeID==8){
			  bg=bg9;
		  } else if(themeID==9){
			  bg=bg10;
		  } else if(themeID==10){
			  bg=bg11;				  
		  } else if(themeID==11){
			  bg=bg12;
		  } else if(themeID==12){
			  bg=bg13;
		  } else if(themeID==13){
			  bg=bg14;
		  } else if(themeID==14){
			  bg=bg15;
		  } else if(themeID==15){
			  bg=Misc.bg16;
		  }		
		  bgImage.setImageResource(bg); 
		  bgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		  
	}
	/**
	 * Restores the stored "style" index, then writes the newly selected position back under
	 * "style" on each selection.
	 */
	private void setUpSpinnerForStyle(){
		style_spinner = (Spinner) findViewById(R.id.spinnerstyle);
		int sel=sP.getInt("style",0);		
		
		style_spinner.setAdapter(new MyCustomAdapter(Settings.this, R.layout.rowstyle, styles, styleimages,"style"));
		style_spinner.setSelection(sel);
		style_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
	
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				int selStyle=style_spinner.getSelectedItemPosition();
				savePreferences("style", selStyle);
				
				try{
					// The selected row view can be null, and the catch ignores that case, so only
					// the background clear is skipped.
					view.setBackgroundColor(Color.TRANSPARENT);					
				}catch(NullPointerException e){
				}					
			}
	
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}
    private void showTimePicker(View view) {
        // Opens at the stored hour and minute in 12-hour mode, since the last argument turns off
        // the 24-hour view.
        mTimePickerDialog = new TimePickerDialog(view.getContext(), R.style.TimeDialogTheme1, mTimeSetListener, mHour, mMin, false);
        mTimePickerDialog.setCancelable(true);
        mTimePickerDialog.show();
    }    
    // the callback received when the user "sets" before checkpoint set time
    private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        // Stores hourOfDay as 0 to 23 and minute as 0 to 59 under "hour" and "minute", while
        // updateTime builds and saves the 12-hour display string.
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            mHour = hourOfDay;
            mMin = minute;
            mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            mCalendar.set(Calendar.MINUTE, minute);
            mCalendar.set(Calendar.AM_PM, mCalendar.get(Calendar.AM_PM));
            updateTime(hourOfDay, minute);
            savePreferences("hour", hourOfDay);
            savePreferences("minute", minute);
        }
    };

    // traditional way to show datepicker dialog using android's default datepicker
    private void showDatePicker(View view) {
        // The stored month is 1-based but the picker takes a 0-based month, so a stored 7 opens
        // the picker at index 6.
        mDatePickerDialog = new DatePickerDialog(view.getContext(), R.style.DateDialogTheme1, mDateSetListener, year, month - 1, day);
        mDatePickerDialog.setCancelable(true);
        mDatePickerDialog.show();
    }
    // the callback received when the user "sets" before checkpoint set date
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        // The year parameter shadows the field of the same name; the fields are updated afterward
        // in updateDisplay from mCalendar.
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            mCalendar.set(Calendar.YEAR, mYear);
            mCalendar.set(Calendar.MONTH, mMonth);
            mCalendar.set(Calendar.DAY_OF_MONTH, mDay);
            updateDisplay();
        }
    };
    
    
    // updates the checkpoint set date, when the user "sets" 
    private void updateDisplay() {
        // Shows the date in MM/dd/yyyy form, the same form the "eventDate" key holds.
        eventdateTV.setText(dateFormat.format(mCalendar.getTime()));
            
            // The year, month and day fields take the chosen date, so the picker reopens at it.
            // Calendar.MONTH is 0-based. Index 6 is stored as month 7.
            int realmonth=mCalendar.get(Calendar.MONTH)+1;
            month=realmonth;
            String monthName=Misc.getMonthName(realmonth);
            savePreferences("month", realmonth);
            savePreferences("monthname", monthName);

            year=mCalendar.get(Calendar.YEAR);
            savePreferences("year", year);
            
            day=mCalendar.get(Calendar.DAY_OF_MONTH);
            savePreferences("day", day);
        
        // Saved from the text just formatted, so the stored date string always matches what is
        // shown.
        savePreferences("eventDate", eventdateTV.getText().toString());
        
    }
    
    /**
     * Converts 24-hour time to 12-hour text: 0 becomes 12 AM, 1 to 11 stay AM, 12 is 12 PM, and 13
     * to 23 drop 12 and become PM. For example, 14 and 5 give "2:05 PM". Minutes are padded to two
     * digits and the hour is not. The result is saved under "timeStr".
     */
    private void updateTime(int hours, int mins) {
    	
        String timeSet = "";
        if (hours > 12) {
            hours -= 12;
            timeSet = "PM";
        } else if (hours == 0) {
            hours += 12;
            timeSet = "AM";
        } else if (hours == 12){
            timeSet = "PM";
        }else{
            timeSet = "AM";
        }
        
        String minutes = "";
        if (mins < 10)
            minutes = "0" + mins;
        else
            minutes = String.valueOf(mins);

        // Append in a StringBuilder
        String aTime = new StringBuilder().append(hours).append(':')
                .append(minutes).append(" ").append(timeSet).toString();

        eventtimeTV.setText(aTime);
        savePreferences("timeStr", aTime);
    }
	
    /**
     * Each overload opens the same default preferences that sP reads, so sP sees the change;
     * commit() writes synchronously on the calling thread.
     */
    private void savePreferences(String key, String value) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
    private void savePreferences(String key, boolean value) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
    private void savePreferences(String key, int value) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	//resource ids of the background images
	 public void setImgReferences(){	  
			 bg1=R.drawable.bg;
			 bg2=R.drawable.bg2;
			 bg3=R.drawable.bg3;
			 bg4=R.drawable.bg4;
			 bg5=R.drawable.bg5;
			 bg6=R.drawable.bg6;
			 bg7=R.drawable.bg7;
			 bg8=R.drawable.bg8;
			 bg9=R.drawable.bg9;
			 bg10=R.drawable.bg10;
			 bg11=R.drawable.bg11;
			 bg12=R.drawable.bg12;
			 bg13=R.drawable.bg13;
	 }
	/**
	 * The only place the five unit flags are written, called from the Save button and from Back.
	 */
	public void saveData(){
				
		savePreferences("showMonths", bshowMonths);
		savePreferences("showDays", bshowDays);
		savePreferences("showHours", bshowHours);
		savePreferences("showMins", bshowMins);
		savePreferences("showSecs", bshowSecs);
			
	}	
    public void showMsgAlreadyPaid() {
		Toast toast = Toast.makeText(getApplicationContext(),"Thank you. You already paid for this background. You can use it now.",Toast.LENGTH_SHORT);
		toast.show();
		
	}
    public void showMsgPaidBG() {
		Toast toast = Toast.makeText(getApplicationContext(),"Thank you. You can use this background now.",Toast.LENGTH_SHORT);
		toast.show();		
	}
    /**
     * Raw screen size in pixels, used for the dialog size and the grid columns.
     */
    public int getDeviceWidth(){
		DisplayMetrics metrics = new DisplayMetrics();
		   WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		   wm.getDefaultDisplay().getMetrics(metrics);      
		   return metrics.widthPixels;
	 }
	 public int getDeviceHeight(){
		DisplayMetrics metrics = new DisplayMetrics();
		   WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		   wm.getDefaultDisplay().getMetrics(metrics);  
		   return metrics.heightPixels;
	 }
	/**
	 * Name dialog built the same way as the phrase dialog; Save updates name, the visible text and
	 * the "name" key, and the hint shows only while the field is empty.
	 */
	public void showDialog(){	
		 View promptsViewName = LayoutInflater.from(context).inflate(R.layout.user_input_dialog_box, null);	
		AlertDialog.Builder alertDialogBuilderName = new AlertDialog.Builder(context, R.style.Dialog1); 
        alertDialogBuilderName.setView(promptsViewName);
        final EditText userInputDialogEditText = (EditText)promptsViewName.findViewById(R.id.userInputDialog);
        userInputDialogEditText.setText(name);
        userInputDialogEditText.setHint("your name");
        // set dialog message
        alertDialogBuilderName.setCancelable(false).setPositiveButton("Save",new DialogInterface.OnClickListener(){
                public void onClick(DialogInterface dialog,int id) {
                	name = userInputDialogEditText.getText().toString();    
                	nameET.setText(name);//for display only
                	savePreferences("name", name);
                }
              })
          .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int id) {
                    dialog.cancel();
                }
              });
       //create alert dialog
        AlertDialog alertDialogName = alertDialogBuilderName.create();  
       //show it  
       alertDialogName.show();
       Window window=alertDialogName.getWindow();
       window.setLayout(width, height);
       window.setGravity(Gravity.CENTER);

	}

	@Override
	public void onDestroy(){
		super.onDestroy();
	}
	@Override
	public void onBackPressed(){
		saveData();
		finish();
		
		super.onBackPressed();
	}
    /**
     * SENDTO with a mailto: URI offers only apps that handle email; the HTML body is converted to
     * styled text, and when no app can handle it a toast is shown instead of a crash.
     */
    protected void sendEmail(String subject) {

    	String appName=getResources().getString(R.string.app_name);
		String message="Hi, <br>" +
				"I'm using this " + appName +" and thought you might like it, too.<br><br>" +
				"Download "+appName+" for Android:<br> "+
				Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName());

		
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

		emailIntent.putExtra(Intent.EXTRA_TEXT, HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY));//HtmlCompat has replaced Html.fromHtml now
		
		try {
			startActivity(emailIntent);
		} catch(android.content.ActivityNotFoundException ex) {
			Toast.makeText(this, "There is no email client installed.", Toast.LENGTH_SHORT).show();
		}
	}
    
	/**
	 * Starts at index 3 because the first three entries of bgpurchasedList are placeholders; an
	 * index whose flag is true is added once, with no duplicates.
	 */
	public void updateOwnedItems(){
		for(int i=3;i<bgpurchasedList.length;i++){
			boolean value=sP.getBoolean(bgpurchasedList[i], false);	
			Log.d(TAG , "bgpurchased"+i+":"+value);
			
			if (value){				
				if (!ownedItems.contains(i))
					ownedItems.add(i);
			}
			if(!value){				
				if (ownedItems.contains(i))
					ownedItems.remove(i);
			}															
		}			
	}

	/**
	 * The banner is created in code into the cleared container, and its size must be set before
	 * loadAd is called.
	 */
	private void loadBanner() {
		adView = new AdView(this);
		adView.setAdUnitId(getString(R.string.adIDadaptive));
		adContainerView.removeAllViews();
		adContainerView.addView(adView);
		AdSize adSize = getAdSize();
		adView.setAdSize(adSize);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	//adaptive banner size for the current screen width in dp
	private AdSize getAdSize() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}
	
	
	/**
	 * Product id of the remove-ads purchase, matched in handlePurchase and restorePurchases.
	 */
	private final String skuremoveads="removeads2023";
	String skubg4="bgchampagne";
	String skubg5="bgnewbeginnings";
	String skubg6="bgsunset";
	String skubg7="bgparty";
	String skubg8="bgzen";
	String skubg9="bgpalmtree";
	String skubg10="bgbuddha";
	String skubg11="bgsunsetlake";
	String skubg12="bgwaterfall";
	String skubg13="bgforest";
	String skubg14="bglake";
	String skubg15="bgocean";
	
	/**
	 * Both arrays are indexed by theme position; the three "0" entries keep the paid items aligned
	 * with themes index 3 onward.
	 */
	String[] skus={"0","0","0",skubg4, skubg5, skubg6, skubg7, skubg8, skubg9, skubg10, skubg11, skubg12, skubg13, skubg14, skubg15};
	String[] bgpurchasedList={"0","0","0","bg4purchased","bg5purchased","bg6purchased","bg7purchased","bg8purchased","bg9purchased",
							"bg10purchased", "bg11purchased", "bg12purchased", "bg13purchased", "bg14purchased", "bg15purchased"};

	/**
	 * Products whose details GetListsInAppDetail fetches; only the remove-ads product is in it.
	 */
	private ArrayList<String> purchaseItemIDs =  new ArrayList<String>(){
		{
			add(skuremoveads);
		}
	};


	/**
	 * Queries the remove-ads product's details asynchronously and launches the purchase flow with
	 * the first result; an empty result does nothing and shows no message.
	 */
	void GetSingleInAppDetail(){
		//get a list of product IDs ready to query
		List<QueryProductDetailsParams.Product> productList=new ArrayList<>();
		productList.add(QueryProductDetailsParams.Product.newBuilder()
		.setProductId(skuremoveads)
		.setProductType(BillingClient.ProductType.INAPP).build());

		//launch the query and add methods implementation
		QueryProductDetailsParams queryProductDetailsParams=QueryProductDetailsParams.newBuilder().setProductList(productList).build();
		billingClient.queryProductDetailsAsync(queryProductDetailsParams,
							new ProductDetailsResponseListener() {
								@Override
								public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> list){
									if (!list.isEmpty()) {
										LaunchPurchaseFlow(list.get(0));
										Log.d("BILLINGTAG", "item "+ list.get(0));
									}
								}
							});

	}

	/**
	 * Fetches details for every product in purchaseItemIDs and, unless ads are already removed,
	 * shows each product's formatted price on the buy button, so the last product listed sets the
	 * text.
	 */
	void GetListsInAppDetail(){
		//get a list of product IDs ready to query
		List<QueryProductDetailsParams.Product> productList=new ArrayList<>();
		for( String product :purchaseItemIDs){
			productList.add(QueryProductDetailsParams.Product.newBuilder()
			.setProductId(product)
			.setProductType(BillingClient.ProductType.INAPP).build());
		}

		//launch the query and add methods implementation

		QueryProductDetailsParams queryProductDetailsParams=QueryProductDetailsParams.newBuilder().setProductList(productList).build();
		billingClient.queryProductDetailsAsync(queryProductDetailsParams,
							new ProductDetailsResponseListener() {
								@Override
								public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> list){
									for (ProductDetails item : list){
										Log.d("BILLINGTAG", "IN APP item Name"+ item.getName());
										Log.d("BILLINGTAG", "IN APP item Price"+ item.getOneTimePurchaseOfferDetails().getFormattedPrice());
									boolean check=sP.getBoolean("noads2023",false);
										if (!check){										
											buyButton.setText(item.getOneTimePurchaseOfferDetails().getFormattedPrice());
										Log.d("BILLINGTAG", "why was the price set - adsRemoved is "+check);
										}										
									}
								}
							});

	}
	
	/**
	 * Opens the billing screen for one product; the outcome is delivered to the purchase listener
	 * built in onCreate, not through the returned result.
	 */
	void LaunchPurchaseFlow(ProductDetails productdetails){
		//list of Products
		List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList=new ArrayList<>();
		productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
		//pass the product that is needed
		.setProductDetails(productdetails).build());

		//billinflowparameters
		BillingFlowParams billingFlowParams=BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build();
		//launch purchase flow
		BillingResult billingResult=billingClient.launchBillingFlow(Settings.this, billingFlowParams);

	}


	/**
	 * On setup OK it fetches the price label; on disconnect it calls itself again to reconnect.
	 */
	void establishConnection(){
		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
				if (billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK){

					//item details
					GetListsInAppDetail();
					Log.d("BILLINGTAG", "Connection Established");
				}
			}

			//connection to Google Play billing was lost, try to connect again
			@Override
			public void onBillingServiceDisconnected() {
				Log.d("BILLINGTAG", "Connection NOT Established");
				establishConnection();

			}

		});//start connection

	}

	/**
	 * Only unacknowledged purchases are processed. Once the acknowledgement returns OK, any
	 * product id matching the remove-ads id sets "noads2023", and the button text is then updated
	 * through the main-thread handler so the view is touched on the UI thread.
	 */
	void handlePurchase(Purchase purchase){
		if(!purchase.isAcknowledged()) {
				//grant entitlements for user and acknowledge
				AcknowledgePurchaseParams acknowledgePurchaseParams=AcknowledgePurchaseParams.newBuilder()
				//purchase need to acknowledge
				.setPurchaseToken(purchase.getPurchaseToken()).build();

				billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
							//if purchase is acknowledged
							//Grant Entitlement to the user
							if (billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK) {
								for (String item : purchase.getProducts()) {
									if (item.equalsIgnoreCase(skuremoveads)) {
										Log.d("BILLINGTAG", "Purchase is successful" + item);
										savePreferences("noads2023", true);
									}
								}
								findUiHandler().post(()->{
									if (sP.getBoolean("noads2023",false)){
									buyButton.setText(getResources().getString(R.string.adsAreRemoved));
									}
								});
			}
		});//acknowledge purchase

		}
	}
	
	/**
	 * Builds a second client with an empty listener, replaces the field with it, and lists owned
	 * in-app purchases; when remove-ads is among them, only the buy button text is changed.
	 */
	void restorePurchases(){
		BillingClient finalBillingClient=BillingClient.newBuilder(Settings.this).enablePendingPurchases()
												.setListener((billingResult, list)->{


		}).build();

		this.billingClient=finalBillingClient;
		finalBillingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingServiceDisconnected() {
			}

			@Override
			public void onBillingSetupFinished(@NonNull BillingResult billingResult) {

					//Code when the response is resulted
					if (billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK){
						finalBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),(billingResult1, list)->{


								//Not necessary but good to have to check if there is any result
								if (billingResult1.getResponseCode()==BillingClient.BillingResponseCode.OK){
									//if yes. We want to grant entitlement to the user
									if (list.size()>0) {
										Log.d("BILLINGTAG", "IN APP SUCCESS RESTORE: " + String.valueOf(list));
										Log.d("BILLINGTAG", "LIST SIZE: " +list.size());
										for (int i=0; i<list.size();i++) {
											if (list.get(i).getProducts().contains(skuremoveads)) {
												buyButton.setText(getResources().getString(R.string.adsAreRemoved));
												Log.d("BILLINGTAG", "Product id "+skuremoveads+" will restore here");
												Log.d("BILLINGTAG", "buybutton needs to be set with new text");
											}
										}

									}else{
										Log.d("BILLINGTAG", "In APP Not Found To Restore");
									}
								}

						});
					}

			}
		});
	}

    /**
     * Spinner adapter whose closed view and drop-down rows both come from getCustomView.
     */
    public class MyCustomAdapter extends ArrayAdapter<String>{
		
        private final String[] values;
        private final String type;
        private final Integer[] image;
        private final int textViewResourceId;
        public MyCustomAdapter(Context context, int textViewResourceId, String[] values, Integer[] image, String type) {
			super(context,textViewResourceId, values);
			this.values = values;
			this.type=type;
			this.image=image;
			this.textViewResourceId=textViewResourceId;
			
		}
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            return getCustomView(position, convertView, parent);
        }

        /**
         * Inflates a new row on every call instead of reusing convertView; the icon is set only
         * when the type is "style".
         */
        public View getCustomView(int position, View convertView, ViewGroup parent) 
        {
        	//settings.xml spinner
            LayoutInflater inflater = getLayoutInflater();
            View row =inflater.inflate(textViewResourceId, parent, false);
            TextView sub = (TextView)row.findViewById(R.id.themename);
            sub.setText(values[position]);
            ImageView icon=(ImageView)row.findViewById(R.id.icon);
            if(type.equals("style")){
            	icon.setImageResource(image[position]);  
            } 
            return row;
        }

    }
	
	
	/**
	 * Returns a new Handler bound to the main looper on each call, so posted work runs on the UI
	 * thread.
	 */
	private Handler findUiHandler() {
		return new Handler(Looper.getMainLooper());
	}
	
}
