/*
 * Fills the activity with a WebView and loads the static helpfile address once, in onCreate, so
 * setting helpfile after the activity is created does not change the page shown.
 */
package pena.lsaverf;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows one help page full screen; launchll sets helpfile to the page's address before it
 * starts this activity.
 */
public class helpacc extends Activity {
	public static String helpfile;

	private WebView mWebView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWebView = new WebView(this);
		setContentView(mWebView);
		mWebView.loadUrl(helpfile);
	}
}
