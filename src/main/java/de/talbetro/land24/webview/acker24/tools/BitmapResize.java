/*
 * Loads a drawable resource shrunk by a power-of-two sample size so that neither side is larger
 * than the screen in pixels. decode reads only the bounds first, picks the sample size, then
 * decodes again.
 */
package de.talbetro.land24.webview.acker24.tools;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

public class BitmapResize {

	Resources res;
	int resId;
	DisplayMetrics screen;

	public BitmapResize(Resources res, int resId, Context context){
		this.res = res;
		this.resId = resId;
		screen = context.getResources().getDisplayMetrics();
	}

	// Decodes every n-th pixel only, n doubled until the image fits the screen
	public Bitmap decode(){
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);

		options.inSampleSize = 1;
		// A 600x800 image on a 200x300 screen: 1 gives 600>200, 2 gives 300>200, 4 gives 150 and
		// 200, so 4 is used.
		while(options.outWidth / options.inSampleSize > screen.widthPixels
				|| options.outHeight / options.inSampleSize > screen.heightPixels){
			options.inSampleSize *= 2;
		}

		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

}
