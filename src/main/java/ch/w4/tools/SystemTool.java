/*
 * Gathers static helpers that Android screens call for common system work: opening web content in
 * dialogs, starting activities without animation, loading classes by name, reading the app
 * version, sharing text, and handing phone numbers or addresses to dialer, map, navigation and
 * contacts apps. Instances are created only as the web view delegate for showDialog, and each
 * holds the dialog to reveal once its page has loaded. The activity-starting helpers let
 * ActivityNotFoundException propagate, except the share helper, which swallows it.
 */
package ch.w4.tools;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import ch.fensania.amavita.Config;
import ch.fensania.amavita.R;
import ch.fensania.amavita.ui.widget.CustomWebView;
import ch.fensania.amavita.util.AppDelegate;

import java.net.URI;

public class SystemTool implements CustomWebView.WebViewDelegate {

    /**
     * Dialog shown when the delegated page finishes loading; it is null for the no-argument
     * constructor, which makes the load callback a no-op.
     */
    private final Dialog dialog;

    private SystemTool() {
        this.dialog = null;
    }

    private SystemTool(Dialog dialog) {
        this.dialog = dialog;
    }

    public boolean isLandscape(final Context context) {
        return Configuration.ORIENTATION_LANDSCAPE == context.getResources().getConfiguration().orientation;
    }

    public static Activity activityByContext(Context context) {
        // Walks down ContextWrapper base contexts until it reaches an Activity, returning null for
        // a null context or when the chain ends in a non-wrapper such as the application context.
        // For example, a ContextThemeWrapper around an Activity yields that Activity after one
        // step.
        return null == context ? null : context instanceof Activity ? (Activity) context : context instanceof ContextWrapper ? activityByContext(((ContextWrapper) context).getBaseContext())
                : null;

    }

    public static void showWebViewPopup(String url, FragmentActivity activity) {
        String webview_url = url;
        // A URL ending with this path loads a bundled HTML asset instead of the remote page; any
        // other URL is loaded as given.
        if (StringTool.endsWith(url, "/de/starcard/allgemeine-Geschaeftsbedingungen/")) {
            webview_url = Config.PATH_ASSETS + "/html/starcard_agb.html";
        }

        // The web view is built in code with default settings apart from the UTF-8 fallback text
        // encoding, so JavaScript stays at the WebView default of disabled.
        WebView webView = new WebView(activity);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.loadUrl(webview_url);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The close button only dismisses the dialog, and the dialog is shown at once, before the
        // page finishes loading, unlike in showDialog.
        builder.setView(webView).setPositiveButton(R.string.btn_close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        }).show();
    }

    public static void showDialog(String url, FragmentActivity activity) {
        // This dialog is not shown here; it appears only when the CustomWebView reports a finished
        // load to its SystemTool delegate, so a page that never finishes loading leaves it hidden.
        final Dialog webDialog = new Dialog(activity);
        // Window features must be requested before setContentView, otherwise Android throws an
        // AndroidRuntimeException.
        webDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        webDialog.getWindow().requestFeature(Window.FEATURE_PROGRESS);
        webDialog.setContentView(R.layout.fragment_webview_default);

        CustomWebView webView = (CustomWebView) webDialog.findViewById(R.id.webview);
        // Each dialog gets its own delegate instance, so several dialogs loading at once share no
        // state.
        webView.setDelegate(new SystemTool(webDialog));
        // Its client is the one that tells the delegate the page has loaded.
        webView.setCustomWebViewClientEnabled(true);
        webView.loadUrl(url);
    }

    @Override
    public void webViewDidFinishLoad(WebView webview) {
        if(dialog != null) {
            dialog.show();
        }
    }

    /**
     * Clicks reported by the view are ignored here.
     */
    @Override
    public void webViewHasClicked (final WebView webView, final URI uri) {
    }


// Activities {

    public static void gotoActivity(final Activity activity, final Class clazz) {
        // Starts the activity without extras or transition animation and leaves the caller on the
        // back stack.
        startActivity(activity, clazz, null);
    }

    public static void gotoActivityFinish(final Activity activity, final Class clazz) {
        gotoActivityFinish(activity, clazz, null);
    }

    /**
     * Works like startActivity and then finishes the caller, so Back does not return to it; params
     * are added as extras only when non-null.
     */
    public static void gotoActivityFinish(final Activity activity, final Class clazz, final Bundle params) {
        final Intent intent = new Intent(activity, clazz);
        if (null != params) {
            intent.putExtras(params);
        }
        activity.startActivity(intent);
        // Zero resource ids disable both the enter and exit animations; the call has to come right
        // after startActivity to apply to that launch.
        activity.overridePendingTransition(0, 0);
        activity.finish();
    }

    public static void startActivity(final Activity activity, final Class clazz, final Bundle params) {
        final Intent intent = new Intent(activity, clazz);
        if (null != params) {
            intent.putExtras(params);
        }
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }


    /**
     * True on API 21 and later, where activity scene transitions exist.
     */
    private static boolean hasL() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static void startActivityWithTransition(Activity activity, Intent intent, View clickedView, String transitionName) {
        // No transition options are ever built, so the activity starts without a scene transition
        ActivityOptions options = null;
        if (hasL() && null != clickedView && !TextUtils.isEmpty(transitionName)) {
        }
        // A null options bundle starts the activity with the normal animation.
        activity.startActivity(intent, null != options ? options.toBundle() : null);
    }

// } Activities


// Instantiate {

    public static <T> T instantiate(final String className, final Class<T> type) {
        try {
            // The class needs an accessible no-argument constructor; the checked reflection
            // failures are rethrown as IllegalStateException, and an object that is not a T fails
            // with ClassCastException from cast.
            return type.cast(Class.forName(className).newInstance());
        } catch (final InstantiationException e) {
            throw new IllegalStateException(e);
        } catch (final IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (final ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Class<?> classByName(final String className) {
        try {
            // A missing class becomes an unchecked IllegalStateException, so callers need no try
            // block.
            return Class.forName(className);
        } catch (final ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

// } Instantiate


// Misc {

    public static String getVersionName(final Context context) {
        final PackageManager packageManager = context.getPackageManager();
        try {
            // The lookup uses the app's own package, so NameNotFoundException is treated as
            // impossible and becomes an AssertionError rather than a null return.
            return packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (final PackageManager.NameNotFoundException e) {
            throw new AssertionError();
        }
    }


    public static void showShareDialog(final Context context, final String text) {
        // Passes a null chooser title.
        showShareDialog(context,text,null);
    }

    public static void showShareDialog(final Context context, final String text, final String text_title) {
        try {
            final Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, text);
            // Wrapping the send intent in a chooser makes the system ask every time instead of
            // using a remembered default app.
            final Intent chooser = Intent.createChooser(shareIntent, text_title);
            context.startActivity(chooser);
        } catch (final ActivityNotFoundException ignored) {
        }
    }

// } Misc


// Services {

    final public static String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";

    public static void servicePhoneCall(final Activity activity, final String phonenumber) {
        // Uri.encode percent-encodes every character outside letters, digits, its own unreserved
        // set and ALLOWED_URI_CHARS, so the scheme colon and a leading plus survive while spaces
        // do not; for example "tel:+41 44" becomes "tel:+41%2044".
        final String url = Uri.encode("tel:" + phonenumber, ALLOWED_URI_CHARS);
        final Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse(url));
        // ACTION_DIAL only prefills the dialer and needs no call permission; NEW_TASK starts the
        // dialer in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static void serviceMapLocation(final Activity activity, final String address) {
        // The 0,0 coordinates with a q parameter ask a maps app to search for the address text;
        // the '?', '=' and ',' characters are in the allowed set, so the query structure survives
        // encoding.
        final String url = Uri.encode("geo:0,0?q=" + address, ALLOWED_URI_CHARS);
        final Uri uri = Uri.parse(url);
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }

    public static void serviceMapNavigate(final Activity activity, final String address) {
        // When no installed app handles this navigation scheme, startActivity throws
        // ActivityNotFoundException to the caller.
        final String url = Uri.encode("google.navigation:q=" + address, ALLOWED_URI_CHARS);
        final Uri uri = Uri.parse(url);
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }

    public static void serviceContactAdd(final Activity activity, final String phonenumber, final String name) {
        serviceContactAdd(activity, phonenumber, name, null);
    }

    public static void serviceContactAdd(final Activity activity, final String phonenumber, final String name, final String address) {
        final String url = Uri.encode("tel:" + phonenumber, ALLOWED_URI_CHARS);
        final Uri uri = Uri.parse(url);
        // SHOW_OR_CREATE_CONTACT looks up a contact matching the tel: URI, and EXTRA_FORCE_CREATE
        // opens contact creation with the name and optional postal address when none matches,
        // without first prompting the user.
        final Intent intent = new Intent(ContactsContract.Intents.SHOW_OR_CREATE_CONTACT, uri);
        intent.putExtra(ContactsContract.Intents.EXTRA_FORCE_CREATE, true);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
        if(address != null) {
            intent.putExtra(ContactsContract.Intents.Insert.POSTAL, address);
        }
        activity.startActivity(intent);
    }

    public static void hideKeyboard(final Activity activity) {
        // Without a focused view there is no window token to hide the keyboard against, so nothing
        // happens.
        final View focusedView = activity.getCurrentFocus();
        if (null != focusedView) {
            final InputMethodManager imm = (InputMethodManager) AppDelegate.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS keeps a keyboard that was shown with SHOW_FORCED on screen.
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
// } Services

}
