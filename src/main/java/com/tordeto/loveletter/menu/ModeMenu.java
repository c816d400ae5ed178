/*
 * Builds a drop-down header that lets the user pick a mode for a DateTab host, inflating a layout
 * chosen by the round and making this view the click listener of every row. Tapping the
 * current-mode row toggles the list open or shut with an animation and an arrow rotation. Tapping
 * a mode row pushes that mode to the DateTab, updates the header icon and text, dims the other
 * rows, and toggles the list again. Opening also arms a delayed task on the shared handler that
 * shuts the list if it is still open, and isModeMenuOpen is the state both paths read.
 */
package com.tordeto.loveletter.menu;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordeto.common.MyStatic;
import com.tordeto.loveletter.DateTab;
import com.tordeto.loveletter.R;

public class ModeMenu extends LinearLayout implements View.OnClickListener {
	
	/**
	 * Same object as context, cast at construction, so the constructor throws ClassCastException
	 * when the context is not a DateTab.
	 */
	protected DateTab dateTab = null;
	private Context    context;
	private Boolean    isFirstTime;
	/**
	 * True while the list is shown; openAndcloseModeMenu flips it and the auto-close task checks
	 * it before acting.
	 */
	private Boolean    isModeMenuOpen = false;

	/**
	 * Created on the thread that constructs the view, normally the UI thread, so the auto-close
	 * task runs on that thread too.
	 */
	private Handler    handler = new Handler();

	private LinearLayout  layoutModeMenuCurrent;
    private ImageView     imgArrowModeMenu;
    private LinearLayout  layoutModeMenuList;
    private ImageView     imgCurrentMode;
    private TextView      txtCurrentMode;
    
    /**
     * Slot 1 is the begging row for TODAY and the retry row for FINAL; slots 2 and 3 are the both
     * and default rows in either round, matching the numbers setAlphaList takes.
     */
    private LinearLayout  layoutMode1;
    private LinearLayout  layoutMode2;
    private LinearLayout  layoutMode3;
	
	private Runnable autoCloseTask;

	public ModeMenu(Context context, MyStatic.Round round) {
        super(context);
        
        this.context = context;
        this.dateTab = (DateTab) context;
        isFirstTime = true;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only TODAY and FINAL inflate a layout; for any other round nothing is inflated and the
        // findViewById calls below find no views.
        switch (round) {
        case TODAY:
            inflater.inflate(R.layout.layout_mode_menu_for_today, this, true);
        	break;
        case FINAL:
        	inflater.inflate(R.layout.layout_mode_menu_for_final, this, true);
        	break;
        default:
        	break;
        }
        
        layoutModeMenuCurrent = (LinearLayout) findViewById(R.id.mode_menu_current);
        layoutModeMenuCurrent.setOnClickListener(this);
        imgArrowModeMenu = (ImageView) findViewById(R.id.img_mode_menu_arrow);

        layoutModeMenuList = (LinearLayout) findViewById(R.id.mode_menu_list);

        imgCurrentMode = (ImageView) findViewById(R.id.img_mode_menu_current);
        txtCurrentMode = (TextView)  findViewById(R.id.txt_current_mode);

        switch (round) {
        case TODAY:
	        layoutMode1 = (LinearLayout) findViewById(R.id.mode_menu_begging);
	        layoutMode2 = (LinearLayout) findViewById(R.id.mode_menu_both);
	        layoutMode3 = (LinearLayout) findViewById(R.id.mode_menu_default);
	        layoutMode1.setOnClickListener(this);
	        layoutMode2.setOnClickListener(this);
	        layoutMode3.setOnClickListener(this);
	        layoutMode3.setAlpha(1.0f);
        	break;
        case FINAL:
	        layoutMode1 = (LinearLayout) findViewById(R.id.mode_menu_retry);
	        layoutMode2 = (LinearLayout) findViewById(R.id.mode_menu_both);
	        layoutMode3 = (LinearLayout) findViewById(R.id.mode_menu_default);
	        layoutMode1.setOnClickListener(this);
	        layoutMode2.setOnClickListener(this);
	        layoutMode3.setOnClickListener(this);
	        layoutMode3.setAlpha(1.0f);
        	break;
        default:
        	break;
        }
        // Starts with the default row (slot 3) at full opacity and the other two at half.
        setAlphaList(3);
	}

	public void openAndcloseModeMenu() {
		Animation   animation = null;
		
		// Opening makes the list visible before animating; closing only animates and leaves the
		// visibility unchanged, relying on fillAfter below to hold the closed end frame.
		if (!isModeMenuOpen) {
            layoutModeMenuList.setVisibility(View.VISIBLE);
			
    		animation = AnimationUtils.loadAnimation(context, R.anim.mode_menu);
    		animation.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.anim.overshoot_interpolator));
    		imgArrowModeMenu.setRotation(180.0f);
			isModeMenuOpen = true;
			// Each opening re-arms the 3300 ms timer from the current moment.
			autoClose();
		} else {
    		animation = AnimationUtils.loadAnimation(context, R.anim.mode_menu_reverse);
    		animation.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.anim.anticipate_interpolator));
    		imgArrowModeMenu.setRotation(0.0f);
			isModeMenuOpen = false;
		}

		// Keeps the list at the animation's last frame once it ends, instead of snapping back to
		// the start.
		animation.setFillAfter(true);
		layoutModeMenuList.startAnimation(animation);
	}

	/**
	 * Highlights one slot at full opacity and dims the other two to 0.5; a value outside 1 to 3
	 * changes nothing. Example: 2 gives alphas 0.5, 1.0, 0.5 for slots 1, 2, 3.
	 */
	public void setAlphaList(int selected) {
		switch (selected) {
		case 1 :
	        layoutMode1.setAlpha(1.0f);
	        layoutMode2.setAlpha(0.5f);
	        layoutMode3.setAlpha(0.5f);
			break;
		case 2 :
	        layoutMode1.setAlpha(0.5f);
	        layoutMode2.setAlpha(1.0f);
	        layoutMode3.setAlpha(0.5f);
			break;
		case 3 :
	        layoutMode1.setAlpha(0.5f);
	        layoutMode2.setAlpha(0.5f);
	        layoutMode3.setAlpha(1.0f);
			break;
		}
	}
		
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mode_menu_current :
			openAndcloseModeMenu();
			break;
		// Each mode row sets the DateTab mode, then the header image and text, then the highlight,
		// and last toggles the list, which shuts it when it was open.
		case R.id.mode_menu_begging :
			((DateTab) context).setCurrentMode(MyStatic.Mode.DIRECT);
	        imgCurrentMode.setImageResource(R.drawable.express);
	        txtCurrentMode.setText(R.string.mode_menu_begging);
			setAlphaList(1);
			openAndcloseModeMenu();
			break;
		case R.id.mode_menu_both :
			((DateTab) context).setCurrentMode(MyStatic.Mode.BOTH);
	        imgCurrentMode.setImageResource(R.drawable.heart_both);
	        txtCurrentMode.setText(R.string.mode_menu_both);
			setAlphaList(2);
			openAndcloseModeMenu();
			break;
        case R.id.mode_menu_default :
            ((DateTab) context).setCurrentMode(MyStatic.Mode.DEFAULT);
            imgCurrentMode.setImageResource(R.drawable.heart_default);
            txtCurrentMode.setText(R.string.mode_menu_default);
            setAlphaList(3);
            openAndcloseModeMenu();
            break;
		// Retry uses slot 1 because the constructor binds slot 1 to the retry row in the FINAL
		// round.
		case R.id.mode_menu_retry :
			((DateTab) context).setCurrentMode(MyStatic.Mode.RETRY);
	        imgCurrentMode.setImageResource(R.drawable.retry);
	        txtCurrentMode.setText(R.string.mode_menu_retry);
			setAlphaList(1);
			openAndcloseModeMenu();
			break;
		default:
			break;
        }
	}

    // Closes the menu automatically after a delay if it is still open
    private void autoClose() {
    	// Drops any earlier pending task so that only the newest timer can fire.
    	handler.removeCallbacks(autoCloseTask);
    	
    	autoCloseTask = new Runnable() {
			@Override
			public void run() {
				// Makes the task a no-op when the list was already closed by hand, since closing
				// does not cancel the timer.
				if (isModeMenuOpen)
				    openAndcloseModeMenu();
			}
    	};
    	// Fires 3300 ms after the most recent opening.
    	handler.postDelayed(autoCloseTask, 3300);
    }
}
