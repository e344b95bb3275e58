/*
 * Shows HTML in a WebView. HTML fragments are wrapped into a full page that links the shared font
 * and style sheets, and are loaded with the assets html folder as base URL. Asset templates are
 * either wrapped the same way or loaded by URL. Every constructor runs init, which caches the
 * settings object that setJavaScriptEnabled and loadByAsset rely on, and turns JavaScript on. Link
 * handling and the delegate callbacks only take effect after setCustomWebViewClientEnabled(true)
 * installs the inner client. That client dials tel: links, follows web links in place and hands
 * submit links to the delegate.
 */
package ch.fensania.amavita.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import ch.fensania.amavita.Config;
import ch.w4.tools.FileTool;
import ch.w4.tools.StringTool;
import ch.w4.tools.SystemTool;

import java.io.File;
import java.net.URI;

public class CustomWebView extends WebView {

	/**
	 * Chooses the body background added by loadHTMLString; DEFAULT adds no style, so the
	 * stylesheet's own background stays.
	 */
	public enum BACKGROUND {
		DEFAULT, YELLOW, GREEN
	}

	/**
	 * These callbacks are only fired by BasicWebViewClient, so nothing reaches the delegate unless
	 * that client is installed.
	 */
	public interface WebViewDelegate {
		void webViewHasClicked(WebView view, URI url);

		void webViewDidFinishLoad(WebView view);
	}

	private Context mContext;
	private Activity mActivity;
	private WebSettings mSettings;

	private boolean flag_noscroll = false;

	private WebViewDelegate delegate;

	public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomWebView(Context context) {
		super(context);
		init(context);
	}

	public void setDelegate(WebViewDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * Ladet HTML Text in den View. 
	 * Der HTML Text wird in einen ach:mavita tauglichen HTML Seite integriert.
	 * @param htmlBody Html Text ohne Header
	 */
	public void loadHTMLString(String htmlBody) {
		wrapHtmlBasics(htmlBody);
	}
	
	/**
	 * Ladet HTML Text in den View.
	 * Der HTML Text wird in einen ach:mavita tauglichen HTML Seite integriert.
	 * @param htmlBody Html Text ohne Header
	 * @param modus Farbe des Hintergrundes
	 */
	public void loadHTMLString(String htmlBody, BACKGROUND modus) {
		// DEFAULT leaves this empty rather than null, so wrapHtmlBasics appends nothing for it.
		String xtraHeader = "";
		switch(modus) {
		case YELLOW:
			xtraHeader = "<style type=\"text/css\">" +
						"body { background: #f0e796;}" +
						"</style>";
			break;
		case GREEN:
			xtraHeader = "<style type=\"text/css\">" +
						"body { background: #DDE5C8;}" +
						"</style>";
			break;
		default:
			break;	
		}
		
		wrapHtmlBasics(htmlBody,xtraHeader);
	}

	/**
	 * Ladet einen HTML Raw Text in den View
	 * @param raw_html Komplette HTML kody 
	 */
	public void loadRawHTMLString(String raw_html) {
		// The base URL lets the relative css/font.css and css/style.css links in wrapped pages
		// resolve inside the assets html folder.
		loadDataWithBaseURL(Config.PATH_ASSETS + "/html/", raw_html,
				"text/html", "utf-8", null);
	}

	/**
	 * Ladet ein Template welche im Asset liegt.
	 * @param path_in_assets Pfad in den Assets
	 */
	public void loadByAsset(String path_in_assets) {
		loadByAsset(path_in_assets, false);
	}

	/**
	 * Ladet ein Template welche im Asset liegt.
	 * @param path_in_assets Pfad in den Assets
	 * @param flag_jsEnabled JavaScript verwenden?
	 */
	public void loadByAsset(String path_in_assets, boolean flag_jsEnabled) {
		loadByAsset(path_in_assets, flag_jsEnabled, true);
	}

	/**
	 * Ladet ein Template welche im Asset liegt.
	 * @param path_in_assets Pfad in den Assets
	 * @param flag_jsEnabled JavaScript verwenden?
	 * @param flag_wrapBasics HTML wrap verwenden?
	 */
	public void loadByAsset(String path_in_assets, boolean flag_jsEnabled, boolean flag_wrapBasics) {
		// A leading separator is removed, so "/page.html" and "page.html" give the same path once
		// a separator is added below.
		path_in_assets = StringTool.stripStart(path_in_assets, File.separator);
        setJavaScriptEnabled(flag_jsEnabled);
        if (flag_wrapBasics) {
	        	// The asset is read as text and inlined, so relative links inside it resolve
	        	// against the html base URL, not against the asset's own folder.
	        	String htmlString = FileTool.loadAssetTextAsString(this.mContext,path_in_assets);
	        	wrapHtmlBasics(htmlString);
        } else {
	        	mSettings.setDefaultTextEncodingName("utf-8");
					// Unwrapped templates are loaded by URL, so their own head and relative links
					// are used as written.
					String path = Config.PATH_ASSETS + File.separator + path_in_assets;
					loadUrl(path);
        }
	}

	public void setCustomWebViewClientEnabled(boolean flag) {
		// Passing false does not remove a client installed earlier.
		if (flag)
			setWebViewClient(new BasicWebViewClient());
	}

	public void setJavaScriptEnabled(boolean flag) {
		this.mSettings.setJavaScriptEnabled(flag);
	}
	
	public void setSizeByWindow(Activity sActivity, View parent_view) {
		Rect displayRectangle = new Rect();
		Window window = sActivity.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
		// Sizes to 80% of the visible frame. For example, a 1000 by 2000 frame gives the parent a
		// minimum of 800 by 1600 and gives this view a height of 1600.
		parent_view.setMinimumWidth((int) (displayRectangle.width() * 0.8f));
		parent_view.setMinimumHeight((int) (displayRectangle.height() * 0.8f));
        ViewGroup.LayoutParams params = this.getLayoutParams();
        params.height = (int)(displayRectangle.height() * 0.8f);
        this.setLayoutParams(params);

	}

	@SuppressLint("SetJavaScriptEnabled")
	private void init(Context context) {
		this.mContext = context;
		this.mActivity = SystemTool.activityByContext(context);
		mSettings = this.getSettings();
		// TODO Javascript option
		this.setJavaScriptEnabled(true);

		// Scrollbars are drawn over the content and stay visible instead of fading out.
		this.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		this.setScrollbarFadingEnabled(false);
	}

	private void wrapHtmlBasics(String htmlBody) {
		wrapHtmlBasics(htmlBody, null);
	}

	private void wrapHtmlBasics(String htmlBody, String xtraHeader) {
		String htmlPartFirst = "<html><header><meta charset=\"utf-8\">"
				+ "<link href=\"css/font.css\" media=\"all\" rel=\"stylesheet\" type=\"text/css \" />"
				+ "<link href=\"css/style.css\" media=\"all\" rel=\"stylesheet\" type=\"text/css \" />";
		
		if (xtraHeader != null)
			htmlPartFirst += xtraHeader;
		
		htmlPartFirst += "</header><body>";

		String htmlPartLast = "</body></html>";

		// A null or whitespace-only body loads nothing, so the previous content stays in place.
		if (htmlBody != null && htmlBody.trim().length() > 0) {
			loadRawHTMLString(String.format("%s %s %s", htmlPartFirst, htmlBody,
					htmlPartLast));
		}
	}

	@JavascriptInterface
	public void resize(final float height) {

		// JavaScript interface methods are called off the UI thread, so the layout change is
		// posted to the UI thread.
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				CustomWebView wv = CustomWebView.this;
				// The height from the page is in CSS pixels and is scaled by screen density, so
				// 300 at density 2.0 becomes 600 pixels; the width is always the full display
				// width.
				wv.setLayoutParams(new LinearLayout.LayoutParams(wv
						.getResources().getDisplayMetrics().widthPixels,
						(int) (height * wv.getResources().getDisplayMetrics().density)));
			}
		});

	}

	private class BasicWebViewClient extends WebViewClient {

		private final Context context;

		public BasicWebViewClient() {
			super();
			this.context = null;
		}

		public BasicWebViewClient(Context context) {
			super();
			this.context = context;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			System.out.println(url);
			// Returning true for every URL keeps the WebView from navigating on its own; schemes
			// other than tel, http, https and submit are ignored.
			if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				mContext.startActivity(intent);
			} else if (url.startsWith("http:") || url.startsWith("https:")) {
				view.loadUrl(url);
			} else if (url.startsWith("submit")) {
				System.out.println("1: " + url);
				// The submit URL is parsed with URI.create, which throws on a malformed string.
				if (delegate != null)
				delegate.webViewHasClicked(CustomWebView.this, URI.create(url));
			}
			return true;
		}

		@Override
		public void onLoadResource(WebView view, String url) {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (delegate != null)
			delegate.webViewDidFinishLoad(CustomWebView.this);
			// After the delegate is told, the background is made transparent and, from Honeycomb
			// on, the view switches to software rendering.
			view.setBackgroundColor(Color.TRANSPARENT);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
		}

	}
}
