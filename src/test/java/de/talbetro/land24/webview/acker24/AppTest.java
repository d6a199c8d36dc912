/*
 * Robolectric tests of start-up on a 200x300dp screen, covering the splash, the connection check
 * and the web page it leads to. A local HTTP server on port 80 answers the check path with
 * whatever status and body the test has set. awaitCheck drives the main looper until the splash
 * starts an activity or shows a new dialog. Each test builds and sets up its own splash.
 */
package de.talbetro.land24.webview.acker24;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import de.talbetro.land24.webview.acker24.tools.Screenshoter;
import de.talbetro.land24.webview.acker24.views.*;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w200dp-h300dp")
public class AppTest {

	HttpServer server;
	/**
	 * Volatile because the server's handler thread reads these while the test thread changes them.
	 */
	volatile int status = 200;
	volatile String answer = "{\"connect\": true}";
	ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
	SplashScreen splash = controller.get();

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress(80), 0);
		server.createContext("/apps/AndroidAPI_isConnected", exchange -> {
			// The length in chars matches the byte count only because every answer used here is
			// ASCII.
			exchange.sendResponseHeaders(status, answer.length());
			exchange.getResponseBody().write(answer.getBytes());
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopServer(){
		server.stop(0);
	}

	Intent awaitCheck(AlertDialog last) throws Exception {
		idleMainLooper(4, SECONDS);
		Intent next = null;
		// Polls for up to about ten seconds, 200 rounds of 50 ms, and stops early once an activity
		// was started or a dialog other than the given one has appeared.
		for (int i = 0; i < 200 && next == null && getLatestAlertDialog() == last; i++) {
			Thread.sleep(50);
			idleMainLooper();
			next = shadowOf(splash).getNextStartedActivity();
		}
		return next;
	}

	@Test
	public void startsWithTheSplash(){
		assertEquals(splash.getComponentName(), splash.getPackageManager().getLaunchIntentForPackage(splash.getPackageName()).getComponent());
		Bitmap shown = ((BitmapDrawable) ((ImageView) splash.findViewById(R.id.SplashScreenView)).getDrawable()).getBitmap();
		assertEquals(150, shown.getWidth());
		assertEquals(200, shown.getHeight());
	}

	@Test
	public void passedCheckOpensTheWebAppAtItsAddress() throws Exception {
		Intent next = awaitCheck(null);
		assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
		assertEquals("https://www2.fieldapp.example/app/index_html?from_extern=1", shadowOf((WebView) shadowOf(web).getContentView()).getLastLoadedUrl());
	}

	@Test
	public void closedSplashOpensNothing() throws Exception {
		// Destroying the splash before the check finishes must keep it from starting anything, so
		// awaitCheck runs out and returns null.
		controller.destroy();
		assertNull(awaitCheck(null));
	}

	@Test
	public void failedCheckShowsTheDialogUntilTheAppIsClosed() throws Exception {
		AlertDialog dialog = null;
		for (String failure : new String[] { "{\"connect\": false}", "no JSON", "500" }) {
			answer = failure;
			status = failure.equals("500") ? 500 : 200;
			if (dialog != null) // "Erneut versuchen" checks again
				dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// Each failure (a false flag, an unparsable body or status 500) must lead to a fresh
			// dialog, not an activity. Passing the previous dialog lets awaitCheck notice the new
			// one.
			assertNull(failure, awaitCheck(dialog));
			dialog = getLatestAlertDialog();
			assertEquals("Verbindung fehlgeschlagen", shadowOf(dialog).getTitle());
		}
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idleMainLooper();
		assertTrue(splash.isFinishing());
	}

	@Test
	public void screenshotIsEmptyWhenWhiteOrWithoutSize(){
		View view = new View(splash);
		assertTrue(new Screenshoter(view).isEmpty());
		// Before layout the view has no size. Laid out at 10x10 with nothing drawn, it still
		// counts as empty.
		view.layout(0, 0, 10, 10);
		assertTrue(new Screenshoter(view).isEmpty());
		view.setBackgroundColor(Color.RED);
		assertFalse(new Screenshoter(view).isEmpty());
	}

}
