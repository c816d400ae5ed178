/*
 * Shows a member's large images as ViewPager pages. Each page inflates layout_image, sizes its
 * image as a centred square 85% of the device width, and passes loading to MyImageLoader with the
 * member id and page position. setMemberid has to run before pages are created, and setImageCount
 * sets how many pages getCount reports.
 */
package com.tordeto.loveletter;

import android.content.Context;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tordeto.common.BaseActivity;
import com.tordeto.common.MyImageLoader;

public class ImagePagerAdapter extends PagerAdapter {
	private BaseActivity baseActivity;
    /**
     * Defaults to 2 pages until setImageCount changes it.
     */
    private int imageCount = 2;
    private LayoutInflater mInflater;
    private Context context;
    private FrameLayout.LayoutParams layoutParams;
    private String memberId;
    
    public ImagePagerAdapter(BaseActivity _context) {
        super();

        context = _context;
        baseActivity = ((BaseActivity) context);
        mInflater = LayoutInflater.from(context);

        // For example, a 1080 px wide device gives 918 px squares.
        int widthHeight = (int) (_context.deviceWidth * 0.850f); 
        layoutParams = new FrameLayout.LayoutParams(widthHeight, widthHeight, Gravity.CENTER);
    }
    
     @Override
     public int getCount() {
          return imageCount;
     }
     
    @Override
    public float getPageWidth(int position) {
    	return 1f;
    }
    
    public void setMemberid(String _memberId) {
    	memberId = _memberId;
    }

    @Override
    public Object instantiateItem(View pager, int position) {
         View view = mInflater.inflate(R.layout.layout_image, null);
         ImageView img = (ImageView) view.findViewById(R.id.img);
         img.setLayoutParams(layoutParams);
         
         MyImageLoader.displayBigImageWithSpinner(context, memberId, position, img);
         
         ((ViewPager) pager).addView(view, 0);
         
         ViewGroup v = (ViewGroup) view.findViewById(R.id.layout_root);
         
         return view;
    }

    @Override
    public void destroyItem(View pager, int position, Object view) {
          ((ViewPager) pager).removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
          return view == obj;
    }


    @Override
    public void finishUpdate(View pager) {}

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {}

    @Override
    public Parcelable saveState() {
          // No state is saved, and restoreState ignores its input, so pages are rebuilt from
          // scratch.
          return null;
    }

    @Override
    public void startUpdate(View pager) {}
    
    public void setImageCount(int count) {
    	this.imageCount = count;
    }
}
