package com.tordeto.common;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.tordeto.loveletter.R;
import com.tordeto.model.Member;
import com.tordeto.model.User;
import com.tordeto.util.GetImageIndex;
import com.tordeto.util.MyDate;
import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.L;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class MyImageLoader {

	/**
	 * LimitedAgeDiskCache takes seconds, so cached files expire after one hour, the same window
	 * doneImageSync uses.
	 */
	private static final int CACHE_AGE = 3600;
	
	private static DisplayImageOptions displayOptWithCircle;
	private static ImageLoader imageLoader;
	private static MyImageLoadingListener imageLoadingListener;
	
	//Spinner
	private static View viewSpinner;
	private static Animation spinnerFlow;
	
	public static void init(Context context) {

		// imageLoader is assigned only at the end of init, so a second call returns here only
		// after a full first run.
		if (imageLoader != null) { //이미 생성된 경우
			Log.d("MyImageLoader", "ImageLoader is already created");
			return;
		}
		
		File cacheDir = StorageUtils.getCacheDirectory(context);

		DisplayImageOptions opt = new DisplayImageOptions.Builder().cacheOnDisc()
				.showImageOnFail(R.drawable.icon_fail)
				.showImageForEmptyUri(R.drawable.icon_fail)
				.build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
				.defaultDisplayImageOptions(opt)
				.threadPoolSize(5)
				.discCache(new LimitedAgeDiskCache(cacheDir, CACHE_AGE))
		        .build();
		
		ImageLoader.getInstance().init(config);
		
		displayOptWithCircle = new DisplayImageOptions.Builder()
		.displayer(new CircleBitmapDisplayer())
		.cacheOnDisc()
		.showImageOnFail(R.drawable.empty)
		.showImageForEmptyUri(R.drawable.empty)
		.build();
		
		//스피너 에니메이션 설정
		spinnerFlow = AnimationUtils.loadAnimation(context, R.anim.spinner);
		spinnerFlow = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		spinnerFlow.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.anim.linear_interpolator));
		spinnerFlow.setDuration(700); //1회전하는 시간은 0.7초이다.
		// 100 repeats after the first turn of 700 ms give 101 turns, about 70.7 seconds of
		// spinning.
		spinnerFlow.setRepeatCount(100);
        
        imageLoader = ImageLoader.getInstance();
        L.disableLogging();
        
        // One listener is shared by every spinner display. Its context is replaced on each call.
        imageLoadingListener = new MyImageLoadingListener(context, spinnerFlow);
	}
	
	/**
	 * The current user gets the my_ paths and everyone else the plain paths. The thumb and big
	 * trees are cached separately.
	 */
	public static String getPhotoURLByMember(String memberid, boolean isThumb) {
		if (memberid.equals(User.userID)) {
			return isThumb ? ServerAPI.MY_TPHOTO : ServerAPI.MY_PHOTO;
		} else {
			return isThumb ? ServerAPI.TPHOTO : ServerAPI.PHOTO;
		}
	}
	
	/**
	 * 사진 업데이트 후 1시간이 넘었거나, 캐시된 이미지가 모두 최신인 경우 true, 하나라도 업데이트 전 캐시인 경우 false 반환
	 * @param targetMember
	 * @return
	 */
	public static boolean doneImageSync(Member targetMember) {
		if (targetMember == null) return false;
		
		// Past one hour since the photo update, refresh is allowed without looking at the cache.
		int distance = MyDate.getDistance(targetMember.getPhotoTime());
		
		//distance가 1시간 넘어가면 무슨 일이 있어도 리프레쉬 허용
		if (distance > 60 * 60) return true;
		
		String memberid = targetMember.getMemberid();
		int postPhotoTime = MyDate.getTimestamp(targetMember.getPhotoTime());
		int photoCount = memberid.equals(User.userID) ? targetMember.getMyPhotoCount() : targetMember.getPhotoCount();
		
		// Thumbnails are numbered from 1. For example, imageIndex 3 and photo 2 give
		// ".../tphoto/3/abc_2.jpg" for member abc.
		for(int i = 1; i <= photoCount; i++) {
			int imageIndex = GetImageIndex.getImageIndex(memberid);
			String url = MyImageLoader.getPhotoURLByMember(memberid, true) +imageIndex+"/" + memberid  + "_" + i + ".jpg";
			
			// An image not in the cache counts as in sync; only a cached file older than the
			// update fails.
			File cachedFile = DiskCacheUtils.findInCache(url, imageLoader.getDiscCache());
			
			if (cachedFile != null) {
				// lastModified is in milliseconds, so dividing by 1000 compares seconds with the
				// post time.
				boolean isNeedUdate = ((int)(cachedFile.lastModified() / 1000l) < postPhotoTime);
				if (isNeedUdate) {
					return false;
				}
			}
		}

		return true;
	}
	
	/**
	 * 이미지 캐시 삭제 : 주어진 memberid, photoCount 만큼 캐시 삭제
	 * @param memberid			: 멤버아이디
	 * @param photoCount		: 사진 개수
	 */
	public static void removeCacheAll(String memberid, int photoCount) {
		
		for(int i = 1; i <= photoCount; i++) {
			removeCache(memberid, i);
		}
	}
	
	/**
	 * 이미지 캐시 삭제 : 주어진 memberid, imgSeq의 썸네일/큰 이미지 캐시 삭제
	 * @param memberid		: 멤버아이디
	 * @param imgSeq		: 이미지 순번
	 */
	public static void removeCache(String memberid, int imgSeq) {
		int imageIndex = GetImageIndex.getImageIndex(memberid);
		String url = getPhotoURLByMember(memberid, true) +imageIndex+"/" + memberid  + "_" + imgSeq + ".jpg";
		
		// Both the thumbnail and the big image of the same sequence must go, or the other size
		// keeps showing the old photo.
		DiskCacheUtils.removeFromCache(url, imageLoader.getDiscCache());		
		
		//큰 이미지를 위한 디스크캐쉬도 날려줌
		url = getPhotoURLByMember(memberid, false) +imageIndex+"/" + memberid  + "_" + imgSeq + ".jpg";
		
		DiskCacheUtils.removeFromCache(url, imageLoader.getDiscCache());
	}
	
	/**
	 * Thumb Image Display
	 * @param memberid		: 멤버아이디
	 * @param imageView		: imageView
	 */
	public static void displayThumbImage(String memberid, ImageView imageView) {
		displayThumbImage(memberid, imageView, 1);
	}
	
	public static void displayThumbImageCircle(String memberid, ImageView imageView) {
		displayThumbImageCircle(memberid, imageView, 1);
	}
	
	public static void displayThumbImageWithSpinner(Context context, String memberid, ImageView imageView) {
		displayThumbImageWithSpinner(context, memberid, imageView, 1);
	}
	
	/**
	 * Thumb Image Display
	 * @param memberid		: 멤버아이디
	 * @param imageView		: imageView
	 * @param imgSeq		: 이미지 인덱스
	 */
	public static void displayThumbImage(String memberid, ImageView imageView, int imgSeq) {
		if (memberid == null || imageView == null) {
			return;
		}

		int imageIndex = GetImageIndex.getImageIndex(memberid);
		String url = getPhotoURLByMember(memberid, true) +imageIndex+"/" + memberid  + "_" + imgSeq + ".jpg";
		printImageCacheTime(url);
		
		//이미지 보여주자
		imageLoader.displayImage(url, imageView);
	}

	/**
	 * Thumb Image Circle Display
	 * @param memberid		: 멤버아이디
	 * @param imageView		: imageView
	 * @param imgSeq		: 이미지 인덱스
	 */
	public static void displayThumbImageCircle(String memberid, ImageView imageView, int imgSeq) {
		if (memberid == null || imageView == null) {
			return;
		}
		
		int imageIndex = GetImageIndex.getImageIndex(memberid);
		String url = getPhotoURLByMember(memberid, true) +imageIndex+"/" + memberid  + "_" + imgSeq + ".jpg";
		printImageCacheTime(url);
		
		//이미지 보여주자
		imageLoader.displayImage(url, imageView, displayOptWithCircle);
	}
	
	/**
	 * Thumb Image Display with Spinner(Progress)
	 * @param memberid		: 멤버아이디
	 * @param imageView		: imageView
	 * @param imgSeq		: 이미지 인덱스
	 */
	public static void displayThumbImageWithSpinner(Context context, String memberid, ImageView imageView, int imgSeq) {
		if (memberid == null || imageView == null) {
			return;
		}

		int imageIndex = GetImageIndex.getImageIndex(memberid);
		String url = getPhotoURLByMember(memberid, true) +imageIndex+"/" + memberid  + "_" + imgSeq + ".jpg";
		printImageCacheTime(url);
		
		//이미지 보여주자
		imageLoadingListener.setContext(context);
		imageLoader.displayImage(url, imageView, imageLoadingListener);
	}
	
	/**
	 *  Big Image Display
	 * @param memberid		: 멤버아이디
	 * @param imageView 	: imageView
	 * @param imgSeq		: 이미지 인덱스
	 */
	public static void displayBigImage(String memberid, int imgSeq, ImageView imageView) {
		if (memberid == null || imageView == null) {
			return;
		}

		// Big images take a 0-based imgSeq while files are 1-based. imgSeq 0 loads "_1.jpg".
		int idx = imgSeq + 1;
		
		int imageIndex = GetImageIndex.getImageIndex(memberid);
		String url = getPhotoURLByMember(memberid, false) +imageIndex+"/" + memberid  + "_" + idx + ".jpg";
		printImageCacheTime(url);
		
		//이미지 보여주자
		imageLoader.displayImage(url, imageView);
	}
	
	/**
	 * Big Image Display with Spinner(Progress)
	 * @param context 		: context
	 * @param memberid 		: 멤버아이디
	 * @param imgSeq		: 이미지 인덱스
	 * @param imageView 	: imageView
	 */
	public static void displayBigImageWithSpinner(Context context, String memberid, int imgSeq, ImageView imageView) {
		if (memberid == null || imageView == null) {
			return;
		}

		int idx = imgSeq + 1;
		
		int imageIndex = GetImageIndex.getImageIndex(memberid);
		String url = getPhotoURLByMember(memberid, false) +imageIndex+"/" + memberid  + "_" + idx + ".jpg";
		printImageCacheTime(url);
		
		//이미지 보여주자
		imageLoadingListener.setContext(context);
		imageLoader.displayImage(url, imageView, imageLoadingListener);
	}
	
	private static void printImageCacheTime(String url) {
	}
}
