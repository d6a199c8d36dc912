/*
 * Shows a splash image for four seconds, then asks a server whether the app may connect, and
 * either opens the web view activity or shows a retry dialog. The countdown timer is the only
 * state kept, and it is cancelled on destroy. Retry re-runs the same request, and close finishes
 * the activity.
 */
package de.talbetro.land24.webview.acker24.views;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import de.talbetro.land24.webview.acker24.R;
import de.talbetro.land24.webview.acker24.tools.BitmapResize;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreen extends SherlockActivity {

	CountDownTimer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.startup_splashscreen);
		
		BitmapResize splashbitmap = new BitmapResize(getResources(), R.drawable.splash, this.getBaseContext());
		
		ImageView splash = (ImageView) findViewById(R.id.SplashScreenView);
		
		splash.setImageBitmap(splashbitmap.decode());
		
		// Ticks every 100 ms, but only the finish does anything: after 4000 ms the connectivity
		// check starts.
		timer = new CountDownTimer(4000, 100) {

			@Override
			public void onTick(long millisUntilFinished) {
				
				
			}
			
			@Override
			public void onFinish() {
				
				connectToServer();
				
			}
		}.start(); 
		
	}
	
	@Override
	protected void onDestroy() {
		// Stops the countdown so onFinish does not fire after the activity is gone.
		timer.cancel();
		super.onDestroy();
	}
	
	private void connectToServer(){
		
		AsyncHttpClient client = new AsyncHttpClient();
		// A fresh client is made per call, and each retry sends the same GET.
		client.get("http://www.connectcheck.example/apps/AndroidAPI_isConnected", new AsyncHttpResponseHandler() {
			
			public void onSuccess(String response) {
				try {
					JSONObject output = new JSONObject(response);
					
					// The reply must be a JSON object with a boolean connect; a missing key or a
					// non-JSON body throws and is handled as a failure.
					if(output.getBoolean("connect")){
						
						startWebView();
						
					}else{
						
						connectionFailed();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					
					connectionFailed();
				}
		    }
			 
			// Any HTTP or network error goes straight to the dialog.
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error){
				
				connectionFailed();
				
			}
		 });
	}
	
	private void startWebView(){
		Intent webViewIntent = new Intent(this, WebViewActivity.class);
		startActivity(webViewIntent);
	}
	
	private void connectionFailed(){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Verbindung fehlgeschlagen");
		// Not cancelable, so the user must choose retry or close.
		builder.setCancelable(false);
		builder.setMessage("Die Verbindung zum Server ist fehlgeschlagen.\n\nPrüfen Sie ob mobile Daten eingeschaltet ist und der Flugmodus deaktiviert ist und versuchen Sie es erneut.");
		
		builder.setPositiveButton("Erneut versuchen", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				connectToServer();
								
			}
		});
		
		builder.setNegativeButton("App schließen", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				finish();
				
			}
		});
		
		builder.show(); 
	}

}
