// Stand-in for com.canhub.cropper.CropImage (Android-Image-Cropper, pre-4.0 API): builds the
// request for CropImageActivity and reads its result back out of the result Intent.
package com.canhub.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

public final class CropImage {

	public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
	public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

	static final String EXTRA_FIX_ASPECT_RATIO = "CROP_IMAGE_EXTRA_FIX_ASPECT_RATIO";
	static final String EXTRA_ASPECT_X = "CROP_IMAGE_EXTRA_ASPECT_X";
	static final String EXTRA_ASPECT_Y = "CROP_IMAGE_EXTRA_ASPECT_Y";
	static final String EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
	static final String EXTRA_RESULT_URI = "CROP_IMAGE_EXTRA_RESULT_URI";
	static final String EXTRA_RESULT_ERROR = "CROP_IMAGE_EXTRA_RESULT_ERROR";

	private CropImage() {
	}

	/** The cropper lets the user pick the image first. */
	public static ActivityBuilder activity() {
		return new ActivityBuilder(null);
	}

	/** The cropper crops the given image (e.g. a camera picture) without asking for one. */
	public static ActivityBuilder activity(Uri uri) {
		return new ActivityBuilder(uri);
	}

	public static ActivityResult getActivityResult(Intent data) {
		if (data == null) {
			return null;
		}
		return new ActivityResult((Uri) data.getParcelableExtra(EXTRA_RESULT_URI),
				(Exception) data.getSerializableExtra(EXTRA_RESULT_ERROR));
	}

	public static final class ActivityBuilder {
		private final Uri source;
		private boolean fixAspectRatio;
		private int aspectX = 1;
		private int aspectY = 1;

		private ActivityBuilder(Uri source) {
			this.source = source;
		}

		/** Accepted for the API; CropImageActivity shows no crop window to draw them on. */
		public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
			return this;
		}

		public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
			this.fixAspectRatio = fixAspectRatio;
			return this;
		}

		public ActivityBuilder setAspectRatio(int aspectX, int aspectY) {
			this.aspectX = aspectX;
			this.aspectY = aspectY;
			this.fixAspectRatio = true;
			return this;
		}

		public void start(Activity activity) {
			Intent intent = new Intent(activity, CropImageActivity.class);
			intent.putExtra(EXTRA_SOURCE, source);
			intent.putExtra(EXTRA_FIX_ASPECT_RATIO, fixAspectRatio);
			intent.putExtra(EXTRA_ASPECT_X, aspectX);
			intent.putExtra(EXTRA_ASPECT_Y, aspectY);
			activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
		}
	}

	public static final class ActivityResult {
		private final Uri uri;
		private final Exception error;

		ActivityResult(Uri uri, Exception error) {
			this.uri = uri;
			this.error = error;
		}

		/** The cropped image, read from the file CropImageActivity wrote; null if it can't be read. */
		public Bitmap getBitmap(Context context) {
			if (uri == null) {
				return null;
			}
			try (InputStream in = context.getContentResolver().openInputStream(uri)) {
				return BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				return null;
			}
		}

		public Exception getError() {
			return error;
		}
	}
}
