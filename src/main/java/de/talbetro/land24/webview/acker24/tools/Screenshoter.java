/*
 * Renders a view into an ARGB bitmap when constructed and later tests whether that image holds any
 * colored content; isEmpty reads the bitmap the constructor produced.
 */
package de.talbetro.land24.webview.acker24.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

public class Screenshoter {

	Bitmap screenshot;

	public Screenshoter(View v){
		// A view that has not been laid out has zero size, so no bitmap is made and the screenshot
		// stays null.
		if(v.getWidth()>0 && v.getHeight()>0){
		
			screenshot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(screenshot);
			// The background, or white if there is none, is painted first so the view's own
			// drawing lands on top of it.
			Drawable back = v.getBackground();
			if(back!=null)
				back.draw(canvas);
			else {
				canvas.drawColor(Color.WHITE);
			}
			v.draw(canvas);
		}	
	}
	
		// A screenshot counts as empty when every non-transparent pixel is white
		public boolean isEmpty(){
		
		boolean screenshotIsEmpty = true;
		
		Bitmap bmp = getScreenshot();
		
		try {
		
        	// One int per pixel, e.g. a 100x50 view gives 5000 entries.
        	int[] pix = new int[bmp.getWidth() * bmp.getHeight()];
        	
			bmp.getPixels(pix, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
			
			for (int i=0; i<pix.length; i++) {
			  int pixel = pix[i];
			  int alpha = Color.alpha(pixel);
			  if (alpha!= 0) {
			    int blue = Color.blue(pixel);
			    int red = Color.red(pixel);
			    int green = Color.green(pixel);
			    if ((blue<255) || (red<255) || (green<255)) {
			    	screenshotIsEmpty = false;
			      break;
			    }
			  }
			  
			  screenshotIsEmpty = true;
			}
		}catch (NullPointerException e){
			// Reached when no bitmap was made, since reading its size throws on null.
			Log.v("[Screenshoter]", "Empty Bitmap!");
			screenshotIsEmpty = true;
		}
		
		return screenshotIsEmpty;
		
	}
	
	public Bitmap getScreenshot(){
		return screenshot;
	}
	
}
