// Stand-in for com.canhub.cropper.CropImageView (Android-Image-Cropper, pre-4.0 API).
// Only its Guidelines option type is used by the app; CropImageActivity has no crop window.
package com.canhub.cropper;

public final class CropImageView {

	private CropImageView() {
	}

	public enum Guidelines {
		OFF, ON_TOUCH, ON
	}
}
