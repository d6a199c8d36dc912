/*
 * Fills the screen with a WebView built in code, with no layout resource, and loads into it the
 * address that URLconfig returns.
 */
package de.talbetro.land24.webview.acker24.views;

import android.os.Bundle;
import android.webkit.WebView;

import com.actionbarsherlock.app.SherlockActivity;

import de.talbetro.land24.webview.acker24.config.URLconfig;

public class WebViewActivity extends SherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WebView webview = new WebView(this);
		setContentView(webview);
		webview.loadUrl(new URLconfig().getURL());
	}

}
