/*
 * First-run screen that collects the user's name and birthday and stores them in the default
 * SharedPreferences for MainActivity. On start it wipes all preferences once, guarded by the
 * update4317 flag, and jumps straight to MainActivity when a name is already stored. Tapping the
 * date row or the calendar icon opens a DatePickerDialog whose listener writes the picked date
 * into mCalendar and refreshes the MM/dd/yyyy display. The save button stores the date fields and
 * checks both name and date; only when both pass does it save the name and move on.
 */
package fenvedex.tools.birthdaycountdown;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Pre extends Activity {

	Context context;
	/**
	 * Holds the chosen birthday. It starts as the current instant with only the date fields
	 * changed, so its hour and minute stay at the time the screen opened.
	 */
	Calendar mCalendar;
	

    private TextView mDateDisplay;
    private int mYear;
    private int mMonth;
    private int mDay;

    private static final String DATE_FORMAT = "MM/dd/yyyy";
    private TextView eventtimeTV;
    private ImageButton timeImage;
    private ImageButton calImage;
    private int mHour;
    private int mMin;
    /**
     * Instant the screen was created; the birthday is checked against this fixed instant, not
     * against the time of saving.
     */
    Calendar now;
    EditText nameInput;
    SimpleDateFormat dateFormat;
    DatePickerDialog mDatePickerDialog;
    TimePickerDialog mTimePickerDialog;
    RelativeLayout relDate;
    View dummy;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		SharedPreferences sP = PreferenceManager.getDefaultSharedPreferences(this);
        
		setContentView(R.layout.pre);
		
		context = this; 
		
		
		
		boolean update = sP.getBoolean("update4317", false);
		
		// clear() removes every key, including any stored name, so the redirect check below only
		// sees a name saved after this wipe.
		if(!update){
			sP.edit().clear().commit();
			savePreferences("update4317", true);
		}
		
		String savedName = sP.getString("name", "");
		// finish() does not end onCreate, so the view setup below still runs before this activity
		// closes.
		if(!savedName.isEmpty()){
			Intent intent = new Intent(context, MainActivity.class);
		    startActivity(intent);
		    finish();
			
		}
		
		dateFormat = new SimpleDateFormat(DATE_FORMAT);
		mCalendar = Calendar.getInstance();
		now = Calendar.getInstance();
		
        timeImage = (ImageButton) findViewById(R.id.time1);
        calImage = (ImageButton) findViewById(R.id.cal1);
        nameInput = (EditText) findViewById(R.id.destInput);
        relDate = (RelativeLayout) findViewById(R.id.relDateInput);
		
		// default birthday shown before the user picks one
		mCalendar.set(1995, 0, 1);
		// These mirror mCalendar and seed the picker, so the dialog opens on the last chosen date.
		mYear = mCalendar.get(Calendar.YEAR);
        mMonth = mCalendar.get(Calendar.MONTH);
        mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
		eventtimeTV = (TextView) findViewById(R.id.eventtimefield1);
		
		mDateDisplay = (TextView) findViewById(R.id.dateInput);
		relDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	showDatePicker(v);
            }
        });
		calImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	showDatePicker(v);
            }
        });
        
        updateDisplay();
		
		Button button = (Button)findViewById(R.id.savePRE);
		dummy = findViewById(R.id.focus_thief);
		// Moves focus onto a placeholder view so that the name field does not take focus when the
		// screen opens.
		dummy.requestFocus();
		
		button.setOnClickListener(new View.OnClickListener() {
		    
		    @Override
		    public void onClick(View view) {

			    // The date values are saved before validation, so a rejected date is still stored.
			    // The name, which makes later launches skip this screen, is saved only when both
			    // checks pass, and only then does the screen close.
			    String name = nameInput.getText().toString();
		        
		        int month = mCalendar.get(Calendar.MONTH);
		        // Calendar.MONTH is zero-based; adding one gives the 1 to 12 range that
		        // getMonthName expects, e.g. 0 becomes 1, January.
		        month++;
		        String monthName = Misc.getMonthName(month);
		        savePreferences("eventDate", mDateDisplay.getText().toString());
		        
		        int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
		        int year = mCalendar.get(Calendar.YEAR);
		        int day = mCalendar.get(Calendar.DAY_OF_MONTH);
		        int min = mCalendar.get(Calendar.MINUTE);
		        savePreferences("hour", hour);
		        savePreferences("month", month);
		        savePreferences("monthname", monthName);
		        savePreferences("year", year);
		        savePreferences("day", day);
		        savePreferences("minute", min);
		        
		        boolean nameNotEmpty = (!name.isEmpty());
		        
		        // the birthday must lie before today
		        boolean dateValid = !(now.get(Calendar.YEAR) == mCalendar.get(Calendar.YEAR) && now.get(Calendar.MONTH) == mCalendar.get(Calendar.MONTH) && now.get(Calendar.DAY_OF_MONTH) == mCalendar.get(Calendar.DAY_OF_MONTH)) && mCalendar.before(now);
		        // The checks are independent, so an empty name with a bad date shows three toasts,
		        // the combined one first.
		        if(!dateValid && !nameNotEmpty){
		        	Toast.makeText(Pre.this, "Please enter your name and your actual birthday.", Toast.LENGTH_LONG).show();	
		        }
		        if(!dateValid)
		        	Toast.makeText(Pre.this, "You are not born yet :) Please enter a past date.", Toast.LENGTH_LONG).show();
		        if(!nameNotEmpty){
		        	Toast.makeText(Pre.this, "Please enter your name.", Toast.LENGTH_LONG).show();
		        }
		        if(dateValid && nameNotEmpty){
			        savePreferences("name", name);
			        Intent intent = new Intent(view.getContext(), MainActivity.class);
			        startActivity(intent);
			        finish();
		        }
		        }
		});
		
	} 
	private void showDatePicker(View v) {
        // Reads mYear, mMonth and mDay, so the dialog reopens on the previous choice; mMonth is
        // zero-based like Calendar.
        mDatePickerDialog = new DatePickerDialog(v.getContext(),R.style.DateDialogTheme1,
                mDateSetListener,
                mYear, mMonth, mDay);
        mDatePickerDialog.setCancelable(true);
        mDatePickerDialog.show();
    }
    
    private DatePickerDialog.OnDateSetListener mDateSetListener = 
    new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year, 
                              int monthOfYear, int dayOfMonth) {
            // Only year, month and day are set, so mCalendar keeps its time of day.
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            mCalendar.set(Calendar.YEAR, mYear);
            mCalendar.set(Calendar.MONTH, mMonth);
            mCalendar.set(Calendar.DAY_OF_MONTH, mDay);
            updateDisplay();
        }
    };


    
    // updates the date in the TextView
    private void updateDisplay() {
        // Formats with DATE_FORMAT, and this text is what the save button stores as eventDate.
        mDateDisplay.setText(dateFormat.format(mCalendar.getTime()));
    }
	
	/**
	 * Each overload calls commit, which writes synchronously, so the value is stored before the
	 * caller goes on, e.g. before finish().
	 */
	private void savePreferences(String key, int value){
		 SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		 SharedPreferences.Editor editor = preferences.edit();
		 editor.putInt(key, value);
		 editor.commit();
	}
	private void savePreferences(String key, boolean value){
		 SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		 SharedPreferences.Editor editor = preferences.edit();
		 editor.putBoolean(key, value);
		 editor.commit();
	}
	private void savePreferences(String key, String value){
		 SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		 SharedPreferences.Editor editor = preferences.edit();
		 editor.putString(key, value);
		 editor.commit();
	}
	
	// updates the time in the TextView and saves it as a 12-hour string
    private void updateTime(int hour, int minute){
        String minutes = String.valueOf(minute);

        String AM_PM ;
        // Converts 24-hour to 12-hour time: 0 becomes 12 AM, 12 stays 12 PM, and 13 to 23 drop by
        // 12 to PM, e.g. 18 gives 6 PM.
        if(hour > 12) {
            hour -= 12;              
            AM_PM = "PM";
        } 
        else if(hour == 0) {                 
            hour += 12;
            AM_PM = "AM";
        }
        else if(hour == 12){
            AM_PM = "PM";          
        }
        else{
            AM_PM = "AM"; 
        }

        // Pads single-digit minutes, so minute 5 at hour 21 prints as 9:05 PM.
        if(minute<10){            
              minutes = "0" + minute;
        }   

        String currentTime = "" + hour + ":" + minutes + " " + AM_PM;

        eventtimeTV.setText(currentTime);
        savePreferences("timeStr", currentTime);
}

/**
 * Returns this app's versionCode, or 0 when the package lookup throws NameNotFoundException.
 */
public int getVersion(Context context){
		int version = 0;
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = (packageInfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return version;
	}
}
