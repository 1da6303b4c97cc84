/*
 * Shows an editable wish list of checkable items, loaded from DatabaseHandler into an in-memory
 * list of Goal objects that a BatAdapter renders. Add, delete and drag arrive as BatListener
 * callbacks, which change mGoals and then tell the adapter which animation to run. Changes stay in
 * memory until the back button, when the whole table is wiped and rewritten from mGoals in display
 * order. The background comes from the saved theme index via Misc, and a banner ad is loaded
 * unless the noads2023 preference is true.
 */
package fenvedex.tools.birthdaycountdown;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.yalantis.beamazingtoday.interfaces.BatModel;
import com.yalantis.beamazingtoday.listeners.BatListener;
import com.yalantis.beamazingtoday.listeners.OnItemClickListener;
import com.yalantis.beamazingtoday.listeners.OnOutsideClickedListener;
import com.yalantis.beamazingtoday.ui.adapter.BatAdapter;
import com.yalantis.beamazingtoday.ui.animator.BatItemAnimator;
import com.yalantis.beamazingtoday.ui.callback.BatCallback;
import com.yalantis.beamazingtoday.ui.widget.BatRecyclerView;
import com.yalantis.beamazingtoday.util.TypefaceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class WishList extends AppCompatActivity implements BatListener, OnItemClickListener, OnOutsideClickedListener {

    private BatRecyclerView mRecyclerView;
    private BatItemAnimator mAnimator;
    private BatAdapter mAdapter;
    /**
     * Backing list shared with mAdapter; it must change before each mAdapter.notify call so that
     * the positions the adapter animates match the list.
     */
    private List<BatModel> mGoals;
    Vector<String> tasks; 
    int pos;
    SharedPreferences sP;
    int bg;
    int themeID;
	ImageView bgImage;
	boolean adsRemoved;
	LinearLayout adContainerView;
	AdView adView;
	boolean hasPremium;
	DatabaseHandler db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wishlist);
        
        sP = PreferenceManager.getDefaultSharedPreferences(this);
    	
        bgImage = (ImageView) findViewById(R.id.bgimage);
        adsRemoved = sP.getBoolean("noads2023", false);
        hasPremium = sP.getBoolean("hasPremium", false);
		adContainerView = findViewById(R.id.adContainer);
        themeID = sP.getInt("theme", 0);
        if (!adsRemoved) {
            loadBanner();
        }
		
		// Fills Misc's id table first, because setUserTheme reads from it.
		Misc.setImgReferences();
		bg = Misc.setUserTheme(themeID);
		bgImage.setImageResource(bg);
		bgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
	        
        db = new DatabaseHandler(this);
        
        Typeface typeFace = TypefaceUtil.getAvenirTypeface(this);
        TextView tasksTV = (TextView) findViewById(R.id.text_title);
        tasksTV.setTypeface(typeFace);

        mGoals = new ArrayList<>();
        pos = mGoals.size();
        
        List<Task> loadTasks = db.getAllTasks();
        for(Task t : loadTasks){
        	Goal theGoal = new Goal(t.getName());
        	// Task stores the checked flag as an int, and only 1 counts as checked.
        	theGoal.setChecked(t.isChecked() == 1);
        	mGoals.add(theGoal);
        }
        
        mRecyclerView = (BatRecyclerView) findViewById(R.id.bat_recycler_view);
        mRecyclerView.setAddButtonColor(ContextCompat.getColor(this, R.color.blue));

        mAnimator = new BatItemAnimator();

        mRecyclerView.getView().setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.getView().setPadding(0, 0, 0, 55);
        mAdapter = new BatAdapter(mGoals, this, mAnimator)
                .setOnItemClickListener(this)
                .setOnOutsideClickListener(this);
        mRecyclerView.getView().setAdapter(mAdapter);

        ItemTouchHelper.Callback callback = new BatCallback(this);
        new ItemTouchHelper(callback).attachToRecyclerView(mRecyclerView.getView());

        mRecyclerView.getView().setItemAnimator(mAnimator);
        mRecyclerView.setAddItemListener(this);
        // A tap on the root layout undoes the recycler's pending animation, as onOutsideClicked
        // does.
        findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.revertAnimation();
            }
        });

    }

    @Override
    public void add(String text) {
        // New items go to the top, which is why position 0 is passed for the animation.
        mGoals.add(0, new Goal(text));
        // 0: addition
        mAdapter.notify(0, 0);
    }

    @Override
    public void delete(int position) {
        mGoals.remove(position);
        // 1: deletion
        mAdapter.notify(1, position);
    }

    @Override
    public void move(int from, int to) {
    	// Ignores negative positions and leaves both the list and the adapter unchanged.
    	if (from < 0 || to < 0) return;
        mAnimator.setPosition(to);
        // Removes the item by object and reinserts it at the target index; moving from 3 to 1
        // shifts the old items at 1 and 2 down by one.
        BatModel goal = mGoals.get(from);
        mGoals.remove(goal);
        mGoals.add(to, goal);
        // 2: move
        mAdapter.notify(2, from, to);

        // When the top row is involved, scrolling to the smaller index keeps the new first item in
        // view, e.g. a move from 4 to 0 scrolls to 0.
        if (from == 0 || to == 0) {
            mRecyclerView.getView().scrollToPosition(Math.min(from, to));
        }
    }

    @Override
    public void onClick(BatModel goal, int position) {
        Toast.makeText(this, goal.getText(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onOutsideClicked() {
        mRecyclerView.revertAnimation();
    }
    
    private void loadBanner() {        
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.adIDadaptive));
         
        // Clear the adView placeholder.
        adContainerView.removeAllViews();
        adContainerView.addView(adView);
        
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        // Loading starts only after the view is in its container and has a size.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
	}
    
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // Converts the screen width from pixels to density-independent units, as the adaptive
        // banner size expects; 1080 px at density 2.625 gives 411.4, truncated to 411.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize
                .getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    
    @Override
    public void onBackPressed() {
        // super runs first, but the save below still completes within this call.
        super.onBackPressed();
        
        // Ids are rewritten as list positions 0, 1, 2 and so on, so the stored order is the
        // display order, including any moves.
        db.deleteAll();
        for(int i = 0; i < mGoals.size(); i++){
        	int checked = (mGoals.get(i).isChecked()? 1 : 0);
        	db.addTask(new Task(i, mGoals.get(i).getText(), checked));
        }
    
    }
}
