/*
 * Shows the page from the intent's "url" extra in a WebView and keeps navigation there. Links load
 * in the same view, pages that open windows get a child WebView, file inputs start the system
 * chooser, and Back walks page history before closing. fileUploadCallback carries a pending file
 * request from onShowFileChooser to onActivityResult under request code 2.
 */
package in.nic.rte;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class OnlineApplyWebViewActivity extends AppCompatActivity {
	
	WebView webView;
	
	/**
	 * Pending answer for the page's file input; set while the chooser is open and cleared once it
	 * is answered.
	 */
	private ValueCallback<Uri[]> fileUploadCallback;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_online_apply_web_view);
		
		webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl(getIntent().getStringExtra("url"));
        webView.setWebViewClient(new OnlineApplyWebViewClient(this));
        webView.getSettings().setSupportMultipleWindows(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog,
                                          boolean isUserGesture, Message resultMsg) {
                // Creates the popup's WebView inside the opener view and hands it over through the
                // transport message, which must be sent for the new window to load.
                WebView newWebView = new WebView(OnlineApplyWebViewActivity.this);
                newWebView.getSettings().setJavaScriptEnabled(true);
                newWebView.getSettings().setSupportZoom(true);
                newWebView.getSettings().setBuiltInZoomControls(true);
                newWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
                newWebView.getSettings().setSupportMultipleWindows(true);
                view.addView(newWebView);

                ((WebView.WebViewTransport) resultMsg.obj).setWebView(newWebView);
                resultMsg.sendToTarget();

                newWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {

                        // Loads each link inside the popup view itself.
                        view.loadUrl(url);
                        return true;
                    }
                });
                return true;
            }

			@SuppressLint("NewApi")
			@Override
			public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
				// Answers any earlier pending request with null before storing the new one, so no
				// page request is left waiting.
				if (fileUploadCallback != null) {
					fileUploadCallback.onReceiveValue(null);
					fileUploadCallback = null;
				}
				fileUploadCallback = filePathCallback;
				
				Intent intent = fileChooserParams.createIntent();
				
				try {
					startActivityForResult(intent, 2);
					return true;
				}
				catch (ActivityNotFoundException e) {
					// Clears the callback when no chooser app exists; returning false tells
					// WebView that no chooser was shown.
					fileUploadCallback = null;
					Toast.makeText(OnlineApplyWebViewActivity.this, "File Choose Error", Toast.LENGTH_LONG).show();
					
					return false;
			    }
			}
        });
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes the chosen files, or what parseResult gives for a cancel, to the page and clears
		// the callback; other request codes go to the superclass.
		if (requestCode == 2) {
			if (fileUploadCallback != null) {
				fileUploadCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
				fileUploadCallback = null;
			}
			return;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the previous page when there is one and otherwise closes the activity;
		// either way the key is consumed.
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
			if (webView.canGoBack())
				webView.goBack();
			else
				finish();
			
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	public class OnlineApplyWebViewClient extends WebViewClient {
		private Context context;

        public OnlineApplyWebViewClient(Context context) {
            this.context = context;
        }

        /**
         * Keeps every link in this WebView rather than handing it to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
