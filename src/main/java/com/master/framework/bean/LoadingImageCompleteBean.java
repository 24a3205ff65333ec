/*
 * Carries a Bitmap that one side sets and the receiver of this bean reads back.
 */
package com.master.framework.bean;

import android.graphics.Bitmap;

public class LoadingImageCompleteBean {
	private Bitmap loadedImage;

	public Bitmap getLoadedImage() {
		return loadedImage;
	}

	public void setLoadedImage(Bitmap loadedImage) {
		this.loadedImage = loadedImage;
	}

}
