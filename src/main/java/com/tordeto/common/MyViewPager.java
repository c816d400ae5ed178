/*
 * Extends ViewPager so touch paging can be switched off, each pager name remembers its selected
 * page, and pages tilt in 3D while scrolling. Page views are found by id, with page index plus
 * 1051 as the id. The hosting Context must be a DateTab: init casts it, and every page selection
 * reports the position and page count back to it. Callers switch content by setPagerName, which
 * returns the page last selected under that name so they can restore it.
 */
package com.tordeto.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.tordeto.loveletter.DateTab;
import com.tordeto.loveletter.R;
import com.tordeto.model.User;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

public class MyViewPager extends ViewPager{
    private boolean enabled;
    protected DateTab dateTab = null;
    private Context context;
    /**
     * Starts at 1000 so the first onPageScrolled sees a new position and caches its views.
     */
    public int positionOld = 1000;
    /**
     * Filled by onPageSelected under the current pagerName. Names never selected read back as 0.
     */
    public Map<String, Integer> pagerIndexMap = new HashMap<String, Integer>();
    private ImageView letter;
    public String pagerName;

    /**
     * Later selections are recorded under this name. The return value is the stored index for the
     * name, or 0 when none has been recorded.
     */
    public Integer setPagerName(String pagerName) {
    	this.pagerName = pagerName;
    	Integer index = pagerIndexMap.get(pagerName);
    	return index  == null ? 0 : index;
    }
    
    public Integer getAdapterIndex(String pagerName) {
    	Integer index = pagerIndexMap.get(pagerName);
    	return index  == null ? 0 : index;
    }
      
    public MyViewPager(Context context) {
        super(context);
        init(context);
    }
    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private View thisView, nextView;

    private void init(Context c) {
    	this.context = c;
    	// Throws ClassCastException when the pager is not hosted by a DateTab activity.
    	dateTab = (DateTab)c;
        this.enabled = true;
        // Static transformations must be enabled for getChildStaticTransformation to be called.
        this.setStaticTransformationsEnabled(true);
        
        setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				dateTab.setViewNaviCurrent(position, dateTab.getPageCount(dateTab.currentTab));
				
				pagerIndexMap.put(pagerName, position);
				findViewById(position+1051);
			}


			@Override public void onPageScrollStateChanged(int state) {}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// The two page views are looked up only when the position changes, not on every
				// scroll frame.
				if(positionOld != position) {
                    positionOld = position;
                    thisView = findViewById(position+1051); // index to resource num
                    nextView = findViewById(position+1052); // index to resource num
                }
                // Rotation follows the scroll offset. At offset 0.4 the current page turns 20
                // degrees and the next page turns -30; at offset 0 the next page sits at -50.
                if(thisView!=null) thisView.setRotationY((positionOffset) * 50);
                if(nextView!=null) nextView.setRotationY((positionOffset - 1) * 50);
			}
        });
        
        // Keeps up to four pages on each side attached, so findViewById can still reach
        // neighbouring pages.
        this.setOffscreenPageLimit(4);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {   
        // When paging is disabled the touch is not consumed. An exception from the superclass is
        // logged with its stack trace and treated as not handled.
        try {
            return (this.enabled) ? super.onTouchEvent(ev) : false;
        } catch(Exception e){
        	final StringWriter sw = new StringWriter();  
			final PrintWriter pw = new PrintWriter(sw, true);   
			e.printStackTrace(pw);
			Log.e("INFO", sw.getBuffer().toString());
        }

        return false;   
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Disabling also stops the pager from intercepting touches, so children receive the
        // gestures.
        try {
            return (this.enabled) ? super.onInterceptTouchEvent(ev) : false;
        } catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public void setPagingEnabled() {
    	Log.e(MyViewPager.class.getName(), "setPagingEnabled");
        this.enabled = true;
    }

    public void setPagingDisabled() {
    	Log.e(MyViewPager.class.getName(), "setPagingDisabled");
        this.enabled = false;
    }
    
    /**
     * Walks every adapter position, skips pages whose view is not attached, and reloads the
     * current user's thumbnail into each page's picture view inside img0.
     */
    public void refreshUserThumb() {
    	if(getAdapter()==null) return;
    	ImageView picture;
    	for(int i=0; i<getAdapter().getCount(); i++) {
    		View view = findViewById(i+1051);
    		if(view == null) continue;
    		picture = (ImageView)((RelativeLayout)view.findViewById(R.id.img0)).findViewById(R.id.picture);
    		MyImageLoader.displayThumbImage(User.userID, picture);
    	}
    }
    
    

    /**
     * Returns true without changing t.
     */
    @Override
    public boolean getChildStaticTransformation(View child, Transformation t) {
        return true;
    }
}
