/*
 * Shows a live countdown to the next yearly occurrence of a saved date, and wires the home
 * screen's buttons to sharing, wallpaper, settings, quotes and a wish list. onCreate reads every
 * setting from the default SharedPreferences, picks one of two countdown layouts with setCDStyle,
 * works out the next occurrence, and starts a background thread that has updateTextView redraw the
 * numbers once a second on the UI thread. The settings and quote buttons record their target in
 * clickedOn before calling showInterstitial, so either the ad's dismiss callback or the no-ad path
 * can open that screen. Sharing captures a bitmap and hands a content URI to the system chooser:
 * through MediaStore on API 33 and up, and through a FileProvider cache file below that, after a
 * storage permission check. onResume reruns onCreate, so changed settings take effect on return
 * and the previous tick thread is interrupted.
 */
package fenvedex.tools.birthdaycountdown;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.yalantis.beamazingtoday.util.TypefaceUtil;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.joda.time.Days;
import org.joda.time.Hours;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.Minutes;
import org.joda.time.Months;
import org.joda.time.Period;
import org.joda.time.PeriodType;

public class MainActivity extends Activity {
    /**
     * qbutton opens QuoteActivity, wbutton offers the wallpaper dialog and lbutton opens WishList;
     * their listeners are attached in onCreate.
     */
    ImageView qbutton, wbutton, lbutton, bgImage, infobutton, settingsbutton,
            sharebutton;
    Typeface custom_font;
    /**
     * clickedOn holds "S" or "Q". The settings or quote button sets it just before
     * showInterstitial, and both showInterstitial and the ad dismiss callback read it to choose
     * between Settings and QuoteActivity.
     */
    String eventdate, eventtime, name, monthname, clickedOn, appname;
    ProgressDialog progressDialog;
    SharedPreferences sP;
    /**
     * These point at whichever set of value views setCDStyle picked for the current style. They
     * stay null until setCDStyle runs, so setTextColor and updateTextView must be called after it.
     */
    TextView months, days, hours, minutes, seconds;
    TextView until, names, eventdateTV, phrase, lmonths, ldays, lhours,
            lmins, lsecs;
    /**
     * Next occurrence of the saved date at midnight, recomputed on every onCreate and read by the
     * tick thread on each tick.
     */
    LocalDateTime eventDate;
    /**
     * Tick thread that drives the countdown. Stopped by interrupt in onDestroy and by the next
     * onCreate.
     */
    Thread th;

    Context context;
    /**
     * countdownstyle 0 selects the table layout and 1 selects the relative layout. bg is the
     * drawable resource id of the theme image, reused by the share and wallpaper features.
     */
    int countdownstyle, bg, totalHours, totalMins, totalSecs, sleeptime, day,
            month, year, hour, minute, themeID;
    RelativeLayout relbg, relstyle, viewclassic, viewtoConvert;
    boolean showMonths, showDays, showHours, showMins, showSecs, adsRemoved,
            hasPremium, purchase;
    /**
     * Request code for the storage request made on the pre-Q MediaStore path. The FileProvider
     * share path uses 78 instead, and onRequestPermissionsResult tells the two apart by these
     * values.
     */
    private static final int PERMISSION_REQUEST_CODE = 123;

    /**
     * Loaded interstitial, or null while none is ready. Both full-screen callbacks reset it to
     * null, so a loaded ad is shown at most once.
     */
    private InterstitialAd interstitialAd;
    TableLayout viewmodern;
    FrameLayout adContainerView;
    AdView adView;
    String adIDinter;
    /**
     * Kept as a field so that onRequestPermissionsResult can add the file path to the same
     * ContentValues after the user grants storage access.
     */
    ContentValues values;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below, or each lookup returns
        // null.
        setContentView(R.layout.main);

        context = this;
        sP = PreferenceManager.getDefaultSharedPreferences(this);
        appname = "birthdaycountdown";
        // Tick interval in milliseconds. At 1000 the seconds figure advances by one on each tick.
        sleeptime = 1000;
        adsRemoved = sP.getBoolean("noads2023", false);
        adContainerView = findViewById(R.id.ad_view_container);
        adIDinter = getResources().getString(R.string.adIDinter);

        // Style defaults to 0, the table layout, when the user has never picked one.
        countdownstyle = sP.getInt("style", 0);
        showMonths = sP.getBoolean("showMonths", true);
        showDays = sP.getBoolean("showDays", true);
        showHours = sP.getBoolean("showHours", true);
        showMins = sP.getBoolean("showMins", true);
        showSecs = sP.getBoolean("showSecs", true);
        name = sP.getString("name", "");
        // Fallback date is 1 January at midnight of the given year. Only the month and day matter
        // for the countdown, because the year is replaced further down.
        year = sP.getInt("year", 2022);
        month = sP.getInt("month", 1);
        day = sP.getInt("day", 1);
        hour = sP.getInt("hour", 0);
        minute = sP.getInt("minute", 0);
        monthname = sP.getString("monthname", "");
        themeID = sP.getInt("theme", 0);

        viewtoConvert = findViewById(R.id.wrapper);
        viewclassic = findViewById(R.id.relcountdown);
        viewmodern = findViewById(R.id.tablecountdown);
        bgImage = findViewById(R.id.bgimage);
        relbg = findViewById(R.id.relbg);
        relstyle = findViewById(R.id.relstylecontainer);
        infobutton = findViewById(R.id.infobutton);
        settingsbutton = findViewById(R.id.settingsbutton);
        sharebutton = findViewById(R.id.sharebutton);
        qbutton = findViewById(R.id.qbutton);
        wbutton = findViewById(R.id.wbutton);
        lbutton = findViewById(R.id.lbutton);
        names = findViewById(R.id.name);
        until = findViewById(R.id.until);
        phrase = findViewById(R.id.phrase);
        eventdateTV = findViewById(R.id.date);
        custom_font = Typeface.createFromAsset(getAssets(), "fonts/cour0.ttf");
        lmonths = findViewById(R.id.labelmonths);
        ldays = findViewById(R.id.labeldays);
        lhours = findViewById(R.id.labelhours);
        lmins = findViewById(R.id.labelmins);
        lsecs = findViewById(R.id.labelseconds);

        adsRemoved = sP.getBoolean("noads2023", false);
        names.setText(name);
        // Shows the saved date as month name, day and year, for example "March 5, 2022", using the
        // stored month name rather than a formatted date.
        eventdateTV.setText(monthname + " " + day + ", " + year);
        // Must run before setTextColor and updateTextView, because those use the months to seconds
        // fields that this call fills.
        setCDStyle();

        //rate app
        if (sP.getBoolean("wantsToRateApp", true)) {
            // The dialog appears only once 3 days have passed since install and the app has been
            // launched 3 times. The flag turns false once the user rates or declines, which stops
            // this call.
            rateAppRequest(false, 3, 3);
        }

        // Starts the ads SDK. The completion callback is empty, so loading does not wait for
        // initialisation to finish.
        MobileAds.initialize(this, initializationStatus -> {
        });

        // Skipped entirely when the noads2023 flag is set, which leaves adView and interstitialAd
        // null. The settings and quote buttons then open their screens directly.
        if (!adsRemoved) {
            //begin loading the interstitial ad
            loadInterAd();

            //load banner
            loadBanner();
        }

        //set images and background
        Misc.setImgReferences();
        // The returned value is used as a drawable resource id for the background, the share image
        // and the wallpaper.
        bg = Misc.setUserTheme(themeID);
        bgImage.setImageResource(bg);
        bgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Runs after setCDStyle so that, in style 1, the value views it colours already exist.
        setTextColor();
        // The phrase above the countdown comes from the cdphrase preference, with a string
        // resource as the fallback.
        until.setText(sP.getString("cdphrase",
                getResources().getString(R.string.cdphrase)));
        eventDate = new LocalDateTime(year, month, day, hour, minute);
        LocalDateTime now = LocalDateTime.now();
        int thisYear = now.getYear();
        // Try next year first, then fall back to this year if this year's date is today or later.
        // With today June 10, a June 20 event is this year's June 20, and a March 1 event stays
        // next year's. On the day itself today's midnight is picked. That moment is already past,
        // so updateTextView shows the phrase instead of numbers. withYear turns February 29 into
        // February 28 in a year that has no leap day.
        eventDate = new LocalDateTime(year, month, day, 0, 0).withYear(thisYear + 1);
        if (!new LocalDate(year, month, day).withYear(thisYear).isBefore(now.toLocalDate())) {
            eventDate = new LocalDateTime(year, month, day, 0, 0).withYear(thisYear);
        }
        // Draws once right away, so the numbers appear without waiting for the first one-second
        // tick.
        updateTextView(eventDate);
        // create the thread, stopping the one that an earlier onCreate started
        if (th != null) th.interrupt();
        // Background loop that sleeps for sleeptime, then posts an update. An interrupt during the
        // sleep throws InterruptedException and ends run. The isInterrupted check catches an
        // interrupt that lands between sleeps.
        th = new Thread() {
            public void run() {
                try {
                    while (!this.isInterrupted()) {
                        Thread.sleep(sleeptime);
                        // Views may only be changed on the UI thread, so each tick posts its
                        // update instead of calling updateTextView from this thread.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // Reads the eventDate field on each tick, so it always uses the
                                // date from the latest onCreate.
                                updateTextView(eventDate);
                            }
                        });
                    }
                } catch (InterruptedException e) {
                }
            }
        };
        th.start();
        sharebutton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // From API 33 the screenshot goes through MediaStore, which needs no storage
                // permission, so no check is made on this path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    takeScreenshotAndShare();
                } else {
                    AlertDialog.Builder ad = new AlertDialog.Builder(context, R.style.MyDialogTheme);
                    // Both storage permissions must already be granted. Otherwise askForPermission
                    // asks for them under code 78, and onRequestPermissionsResult calls
                    // startSharing once the first one is granted.
                    if (ContextCompat.checkSelfPermission(MainActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(MainActivity.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        startSharing();
                    } else {
                        askForPermission();
                    }
                }
            }
        });

        infobutton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(arg0.getContext(),
                        Info.class);
                startActivity(intent);
            }
        });

        wbutton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        MainActivity.this);

                // set title
                alertDialogBuilder.setTitle("Set Wallpaper");

                // set dialog message
                alertDialogBuilder
                        .setMessage("Do you want to set the background image as your wallpaper?")
                        .setCancelable(true)
                        .setPositiveButton(android.R.string.yes,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog, int id) {
                                        // Uses the current theme image, the same resource shown as
                                        // the background.
                                        setWallpaper(bg);
                                    }
                                })
                        .setNegativeButton(android.R.string.no,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();

            }
        });

        settingsbutton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Must be set before showInterstitial, because both the no-ad path and the ad's
                // dismiss callback choose the screen from this value.
                clickedOn = "S";
                if (!adsRemoved) {
                    showInterstitial();
                } else {
                    Intent intent = new Intent(arg0.getContext(),
                            Settings.class);
                    startActivity(intent);
                }

            }
        });

        qbutton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Log.d("33022", "clicked on Q");
                // Same flow as the settings button, but with "Q", which leads to QuoteActivity.
                clickedOn = "Q";
                if (!adsRemoved) {
                    Log.d("33022", "showInter");
                    showInterstitial();
                } else {
                    Intent intent = new Intent(arg0.getContext(),
                            QuoteActivity.class);
                    startActivity(intent);
                }

            }
        });

        lbutton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(),
                        WishList.class);
                startActivity(intent);
            }
        });

    }


    /**
     * Captures relbg, writes it as a PNG to the external cache directory, and shares it through a
     * FileProvider content URI together with a store link for the app. Called only after the
     * storage permissions are granted.
     */
    private void startSharing() {
        Bitmap b;
        viewtoConvert.setBackgroundResource(bg);
        b = getScreenshot(relbg);
        // Fixed file name, so each share overwrites the previous image instead of piling up files.
        File file = new File(context.getExternalCacheDir(), "MyCountdown.png");
        FileOutputStream out;
        try {
            out = new FileOutputStream(String.valueOf(file));
            // PNG is lossless, so the quality argument of 100 has no effect here.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The authority is the package name plus ".provider". It must match the FileProvider
        // declared in the manifest, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.putExtra(Intent.EXTRA_TEXT, "Download "
                + getResources().getString(R.string.app_name) + " " + Uri.parse("https://play.google.com/store/apps/details?id="
                + context.getPackageName()));
        // Without this flag the receiving app could not read the content URI.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, "Share with"));
    }

    /**
     * Shows one of the two countdown layouts and points months to seconds at that layout's value
     * views. Style 0 uses the table views with the Avenir typeface on values and labels. Style 1
     * uses the relative layout's views and keeps their layout fonts.
     */
    private void setCDStyle() {
        if (countdownstyle == 0) {
            viewclassic.setVisibility(View.GONE);
            viewmodern.setVisibility(View.VISIBLE);
            months = findViewById(R.id.tvmonths);
            days = findViewById(R.id.tvdays);
            hours = findViewById(R.id.tvhours);
            minutes = findViewById(R.id.tvmins);
            seconds = findViewById(R.id.tvsecs);
            // Only style 0 sets this typeface, on both the numbers and their unit labels.
            months.setTypeface(TypefaceUtil.getAvenirTypeface(this));
            days.setTypeface(TypefaceUtil.getAvenirTypeface(this));
            hours.setTypeface(TypefaceUtil.getAvenirTypeface(this));
            minutes.setTypeface(TypefaceUtil.getAvenirTypeface(this));
            seconds.setTypeface(TypefaceUtil.getAvenirTypeface(this));
            lmonths.setTypeface(TypefaceUtil.getAvenirTypeface(this));
            ldays.setTypeface(TypefaceUtil.getAvenirTypeface(this));
            lhours.setTypeface(TypefaceUtil.getAvenirTypeface(this));
            lmins.setTypeface(TypefaceUtil.getAvenirTypeface(this));
            lsecs.setTypeface(TypefaceUtil.getAvenirTypeface(this));
        } else if (countdownstyle == 1) {
            viewclassic.setVisibility(View.VISIBLE);
            viewmodern.setVisibility(View.GONE);
            months = findViewById(R.id.months);
            days = findViewById(R.id.days);
            hours = findViewById(R.id.hours);
            minutes = findViewById(R.id.minutes);
            seconds = findViewById(R.id.seconds);
        }
    }

    private void setTextColor() {
        // Falls back to yellow when no colour has been saved.
        int color = sP.getInt("tColor", Color.YELLOW);
        Log.d("------------", "textcolor = " + color);
        until.setTextColor(color);
        names.setTextColor(color);

        // In style 0 the numbers keep the colours set in the layout; only the phrase and name
        // change colour.
        if (countdownstyle != 0) {
            months.setTextColor(color);
            days.setTextColor(color);
            hours.setTextColor(color);
            minutes.setTextColor(color);
            seconds.setTextColor(color);
        }
    }

    /**
     * commit writes synchronously, so the value is stored before the method returns.
     */
    private void savePreferences(String key, String value) {
        SharedPreferences sharedPrefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        Editor editor = sharedPrefs.edit();
        editor.putString(key, value);
        editor.commit();
    }


    /**
     * Fills the visible value views with the time left until eventDate, or switches to the
     * end-of-countdown phrase once that moment has been reached. Runs once from onCreate and then
     * once per tick from the thread.
     */
    private void updateTextView(LocalDateTime eventDate) {
        String output;
        LocalDateTime now = LocalDateTime.now();
        // Takes the countdown branch only while now is strictly earlier than the event. At the
        // exact event moment or later, the phrase branch runs.
        if (now.compareTo(eventDate) == -1) {
            relstyle.setVisibility(View.VISIBLE);
            phrase.setVisibility(View.GONE);
            until.setVisibility(View.VISIBLE);

            // The event is always less than a year ahead, so the total month count used below
            // stays under 12.
            Period period = new Period(now, eventDate,
                    PeriodType.yearMonthDayTime());
            if (showMonths) {
                this.months.setVisibility(View.VISIBLE);
                lmonths.setVisibility(View.VISIBLE);
                // monthsBetween counts whole months only, so the partial month carries into the
                // days figure.
                int monthValue = Months.monthsBetween(now, eventDate)
                        .getMonths();

                // Style 1 spells out the unit, singular only for exactly 1. Style 0 shows the bare
                // number, because its label views already hold the unit.
                if (countdownstyle == 1) {

                    output = monthValue + " months";
                    if (monthValue == 1) {
                        output = monthValue + " month";
                    }
                } else {
                    output = monthValue + "";
                }
                this.months.setText(output);
            } else {
                this.months.setVisibility(View.GONE);
                lmonths.setVisibility(View.GONE);
            }

            if (showDays) {
                this.days.setVisibility(View.VISIBLE);
                ldays.setVisibility(View.VISIBLE);
                int dayValue;
                // Each unit shows a grand total when the unit directly above it is hidden, and
                // otherwise the remainder from period. From 10 January 12:00 to 15 March 00:00 in
                // a non-leap year, the period is 2 months, 4 days and 12 hours. With months
                // hidden, daysBetween gives 63 whole days instead of 4.
                if (!showMonths) {
                    dayValue = Days.daysBetween(now, eventDate).getDays();
                } else {
                    dayValue = period.getDays();
                }

                if (countdownstyle == 1) {

                    output = dayValue + " days";
                    if (dayValue == 1) {
                        output = dayValue + " day";
                    }
                } else {
                    output = dayValue + "";
                }
                this.days.setText(output);
            } else {
                this.days.setVisibility(View.GONE);
                ldays.setVisibility(View.GONE);
            }

            if (showHours) {
                this.hours.setVisibility(View.VISIBLE);
                lhours.setVisibility(View.VISIBLE);
                // Only the days toggle decides here: with days hidden, the hours figure is the
                // total hours across the whole span.
                if (!showDays) {
                    totalHours = Hours.hoursBetween(now, eventDate).getHours();
                } else {
                    totalHours = period.getHours();
                }

                if (countdownstyle == 1) {
                    this.hours.setText(totalHours + " hours");
                    if (totalHours == 1) {
                        this.hours.setText(totalHours + " hour");
                    }
                } else {

                    this.hours.setText(totalHours + "");
                }
            } else {
                this.hours.setVisibility(View.GONE);
                lhours.setVisibility(View.GONE);
            }

            if (showMins) {
                this.minutes.setVisibility(View.VISIBLE);
                lmins.setVisibility(View.VISIBLE);
                // With hours hidden, the minutes figure is the total minutes across the whole
                // span, for example 90 for 1.5 hours.
                if (!showHours) {
                    totalMins = Minutes.minutesBetween(now, eventDate)
                            .getMinutes();
                } else {
                    totalMins = period.getMinutes();
                }

                if (countdownstyle == 1) {
                    this.minutes.setText(totalMins + " minutes");
                    if (totalMins == 1) {
                        this.minutes.setText(totalMins + " minute");
                    }
                } else {
                    this.minutes.setText(totalMins + "");
                }
            } else {
                this.minutes.setVisibility(View.GONE);
                lmins.setVisibility(View.GONE);
            }

            if (showSecs) {
                this.seconds.setVisibility(View.VISIBLE);
                lsecs.setVisibility(View.VISIBLE);

                // Seconds always come from the period, so they stay between 0 and 59 whatever
                // units above them are hidden.
                if (countdownstyle == 1) {
                    this.seconds.setText(period.getSeconds() + " seconds");
                    if (period.getSeconds() == 1) {
                        this.seconds.setText(period.getSeconds() + " second");
                    }
                } else {
                    this.seconds.setText(period.getSeconds() + "");
                }
            } else {
                this.seconds.setVisibility(View.GONE);
                lsecs.setVisibility(View.GONE);
            }

        } else {
            // INVISIBLE keeps the countdown's space in the layout, so the surrounding views do not
            // shift when the phrase appears.
            relstyle.setVisibility(View.INVISIBLE);
            phrase.setVisibility(View.VISIBLE);
            until.setVisibility(View.GONE);
            // Share and name stay hidden until onCreate inflates the layout again.
            sharebutton.setVisibility(View.GONE);
            names.setVisibility(View.GONE);
        }

    }

    /**
     * Returns a bitmap of v from its drawing cache. Any banner is hidden just before the capture
     * and shown again afterwards.
     */
    private Bitmap getScreenshot(View v) {
        v.setDrawingCacheEnabled(true);
        if (adView != null && !purchase)
            adView.setVisibility(View.GONE);
        Bitmap b = Bitmap.createBitmap(v.getDrawingCache());
        if (adView != null && !purchase)
            adView.setVisibility(View.VISIBLE);
        return b;
    }

    /**
     * Sets the given drawable resource as the system wallpaper and asks for a wallpaper size equal
     * to the screen's pixel size. An IOException only shows a failure toast.
     */
    private void setWallpaper(int bg) {
        try {
            WallpaperManager myWallpaperManager = WallpaperManager
                    .getInstance(this);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inScaled = false;
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            int height = metrics.heightPixels;
            int width = metrics.widthPixels;
            // setResource decodes the resource and installs it as the wallpaper. This is the call
            // that can throw the caught IOException.
            myWallpaperManager.setResource(bg);
            myWallpaperManager.suggestDesiredDimensions(width, height);
            Toast.makeText(getApplicationContext(), "Wallpaper set",
                    Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Log.e("ERROR", "failed to set wallpaper");
            Toast.makeText(getApplicationContext(), "Failed to set wallpaper",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sets up the rating library with the given install-day and launch thresholds and a 2-day
     * reminder interval, then shows its dialog if those conditions are met. The listener stores a
     * refusal or a rating so onCreate stops asking.
     */
    private void rateAppRequest(boolean cancelable, int day, int launch) {

        // Clears the library's stored "agreed" flag, so the dialog can be offered again while the
        // app's own wantsToRateApp flag is still true.
        AppRate.with(context).clearAgreeShowDialog();

        AppRate.with(context)
                .setInstallDays(day)
                .setLaunchTimes(launch)
                .setRemindInterval(2)
                .setShowLaterButton(true)
                .setDebug(false)
                .setOnClickButtonListener(new OnClickButtonListener() { // callback listener.
                    @Override
                    public void onClickButton(int which) {
                        Log.d(MainActivity.class.getName(), Integer.toString(which));
                        // -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE, so
                        // rating or declining both end future prompts. The neutral "later" button
                        // (-3) leaves the flag unchanged.
                        if (which == -2 || which == -1) {
                            savePreferences("wantsToRateApp", false);
                        }
                    }
                })
                .monitor();


        AppRate.showRateDialogIfMeetsConditions(this);
    }

    private void savePreferences(String key, boolean value) {
        SharedPreferences sharedPrefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        Editor editor = sharedPrefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Starts loading an interstitial in the background. On success it stores the ad and attaches
     * callbacks, which open the screen named by clickedOn once the ad is closed. On failure
     * interstitialAd stays null.
     */
    public void loadInterAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        List<String> testDeviceIds = new ArrayList<>();
        String android_id = "530525F4B0C922853ED7681CF77950DF";
        testDeviceIds.add(android_id);
        RequestConfiguration configuration = new RequestConfiguration.Builder()
                .build();
        MobileAds.setRequestConfiguration(configuration);

        // The ad unit id comes from a string resource read in onCreate, so onCreate must run
        // before this call.
        InterstitialAd.load(this, adIDinter, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                interstitialAd = ad;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        interstitialAd = null;
                        Log.d("33022", "The ad was dismissed.");

                        // Opens the screen the user tapped before the ad. A value other than "Q"
                        // or "S" opens nothing.
                        if (clickedOn.equals("Q")) {
                            Intent intent = new Intent(context, QuoteActivity.class);
                            startActivity(intent);
                        } else if (clickedOn.equals("S")) {
                            Intent intent = new Intent(context, Settings.class);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        interstitialAd = null;
                        Log.d("33022", "The ad failed to show.");
                        // With the ad gone, this opens the chosen screen directly.
                        showInterstitial();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        Log.d("33022", "The ad was shown.");
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Leaves the reference null, so showInterstitial goes straight to the chosen
                // screen and onResume tries to load again.
                interstitialAd = null;
                String error = String.format("domain: %s, code: %d, message: %s",
                        loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage());
            }

        });
    }

    /**
     * Used by the settings and quote buttons after they set clickedOn. Shows the ad when one is
     * loaded; the ad's dismiss callback then opens the screen.
     */
    private void showInterstitial() {
        // Show the ad if it's ready. Otherwise open the chosen screen directly.
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            // Mirrors the dismiss callback, so the user reaches the same screen whether or not an
            // ad is shown.
            if (clickedOn.equals("S")) {
                startActivity(new Intent(context, Settings.class));
            } else if (clickedOn.equals("Q")) {
                startActivity(new Intent(context, QuoteActivity.class));
            }

        }
    }

    /**
     * Creates an adaptive banner as wide as the screen and loads it into the container. Only
     * called when ads are not removed.
     */
    private void loadBanner() {
        // Create a new ad view.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.adID));
        // Empties the container first, so it never holds more than one banner.
        adContainerView.removeAllViews();
        adContainerView.addView(adView);
        AdSize adSize = getAdSize();
        // Set the adaptive ad size to the ad view.
        adView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    /**
     * Converts the screen width from pixels to dp for the adaptive banner. For example, 1080 px at
     * density 2.625 gives 411 dp after the cast drops the fraction.
     */
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * The request code 78 is what onRequestPermissionsResult uses to resume with startSharing
     * after a grant.
     */
    private void askForPermission() {
        ActivityCompat.requestPermissions(MainActivity.this, new String[]
                        {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}
                , 78);
    }

    /**
     * Captures the whole window, inserts it into MediaStore as a PNG and shares the returned
     * content URI. The shown code calls it only on API 33 and up, so the Q-and-later branch below
     * is the one taken there.
     */
    private void takeScreenshotAndShare() {

        // Generate a timestamp for the screenshot file name
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // This File is used only for its name, which the DISPLAY_NAME column receives; nothing is
        // written to this path.
        File screenshot = new File("WeddingCountdown" + timestamp + ".png");
        // The decor view covers the whole window, so the capture includes every visible view, not
        // just the countdown.
        View rootView = getWindow().getDecorView().getRootView();
        // Hide the banner before taking the screenshot
        if (adView != null) {
            adView.setVisibility(View.GONE);
        }
        rootView.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
        rootView.setDrawingCacheEnabled(false);

        // Add the screenshot file name to ContentValues
        values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, screenshot.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Log.d("DevTest", "if block");
            // On Q and later, MediaStore places the file under Pictures through the relative path,
            // with no storage permission needed.
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);

        } else {

            // this condition checks if we have permission to save the screenshot to the gallery, if we have the permission we will hand over the screenshot to be saved at handleStoragePath other wise permissions will be asked
            if (checkPermissions()) {
                // Below Q the file path goes into the DATA column, which requires both storage
                // permissions.
                handleStoragePath(values);
            } else {
                requestPermissions(values);
            }
        }

        // Insert the screenshot into the MediaStore
        ContentResolver resolver = getContentResolver();
        // insert creates the MediaStore entry and returns its URI. The bitmap is then streamed
        // into that entry.
        Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            OutputStream fos = resolver.openOutputStream(imageUri);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            if (fos != null) {
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Show the banner again after taking the screenshot
        if (adView != null) {
            adView.setVisibility(View.VISIBLE);
        }
        // Create the intent for sharing
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/png");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Download "
                + getResources().getString(R.string.app_name) + " " + Uri.parse("https://play.google.com/store/apps/details?id="
                + this.getPackageName()));
        // Lets the chosen app read the MediaStore URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Start the activity to share the screenshot file
        startActivity(Intent.createChooser(shareIntent, "Share Screenshot"));
    }

    /**
     * True only when both the write and the read storage permissions are granted.
     */
    private boolean checkPermissions() {
        int storagePermissionWrite = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int storagePermissionRead = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        return storagePermissionWrite == PackageManager.PERMISSION_GRANTED && storagePermissionRead == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The answer arrives in onRequestPermissionsResult under PERMISSION_REQUEST_CODE, which then
     * calls handleStoragePath with the values field.
     */
    private void requestPermissions(ContentValues values) {
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    /**
     * Puts a path under Pictures/weddingcountdown into the DATA column, with a file name built
     * from "WeddingCountdown", a yyyyMMdd_HHmmss timestamp and ".png". Creates the directory first
     * when it is missing.
     */
    private void handleStoragePath(ContentValues values) {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        File directory = new File(path, "weddingcountdown");
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String fileName = "WeddingCountdown" + timeStamp + ".png";
        //checking if our directory already exists or not
        if (!directory.exists()) {
            //if directory does not exist we create a new one here
            if (directory.mkdirs()) {
                //adding file path after creating new directory
                values.put(MediaStore.MediaColumns.DATA, directory.getAbsolutePath() + File.separator + fileName);
            }
        } else {
            // directory already exists then we simply add the file path here
            values.put(MediaStore.MediaColumns.DATA, directory.getAbsolutePath() + File.separator + fileName);
        }

    }

    /**
     * Routes the two storage requests: code 123 adds the file path for the MediaStore save, and
     * code 78 runs startSharing. Any other code is ignored apart from the super call.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Only the first result, for WRITE_EXTERNAL_STORAGE, decides whether the feature goes
            // ahead.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //after granting the permission, we will pass the screenshot at the handleStoragePath method to be saved at the directory
                handleStoragePath(values);
            } else {
                Toast.makeText(MainActivity.this, "You can't use this feature without granting permission!", Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == 78) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startSharing();
            } else {
                Toast.makeText(MainActivity.this, "You can't use this feature without granting permission!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * True when an active network is connected or connecting. With no active network,
     * getActiveNetworkInfo returns null and this returns false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }

    // avoid leaks for progress dialog
    @Override
    protected void onResume() {
        super.onResume();
        // Reruns the whole setup, so settings changed in another screen, such as style, colour,
        // date or theme, apply on return. It also interrupts the previous tick thread and starts a
        // new one.
        onCreate(null);
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // Loads a fresh interstitial when the last one has been shown or failed, unless ads are
        // removed.
        if (interstitialAd == null && !adsRemoved) {
            loadInterAd();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the tick thread, so it no longer posts updates for a destroyed activity. th is
        // never null here, because onCreate always assigns it.
        th.interrupt();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onStop() {
        // Dismisses any progress dialog while the activity is not visible, so it does not outlive
        // the window.
        super.onStop();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

}
