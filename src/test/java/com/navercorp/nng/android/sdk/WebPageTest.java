/*
 * Opens the first feed page of lounge 4321 in the popup against an NNGServer, then calls the page
 * web view's WebChromeClient and WebViewClient directly, the way a WebView would. In the dialog
 * tests, each JsResult reports its answer through a listener into answers, and press clicks a
 * button of the latest dialog and reads that answer back. Other tests drive the file chooser
 * through its permission request and chooser results, read links out of the page HTML fetched from
 * the server, and check the loading popup, the full-screen video dialog and the page's height when
 * the visible display shrinks. Every test starts from the page setUp opens; only the link test
 * replaces that page.
 */
package com.navercorp.nng.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.navercorp.nng.android.sdk.ui.base.PopupFrame;
import com.pelvovex.gamelibrary.GameTestBase;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.ui.popup.PopupController;
import nngserver.NNGServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLog;

/**
 * A community page in the SDK's popup: its web view's clients answer the page's dialogs, links and
 * file input as the WebView would call them (Robolectric's WebView runs no script).
 */
public class WebPageTest extends GameTestBase {
    private NNGServer server;
    private Activity activity;
    private PopupFrame frame;
    private WebView web;
    /**
     * Filled by the listeners of the results built in result() and in the prompt test. press reads
     * the first entry and then empties the list.
     */
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void openPage() throws Exception {
        // Only the api and web paths are served, which is all the home and one feed page need.
        server = startNNGServer("4321", new String[][]{{"NNG_API_URL", "nng"}, {"NNG_WEB_URL", "web"}});
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MKOverseasSDK.getInstance().startPlugHome(activity);
        frame = PopupController.FeedLauncher.getPopupFrame();
        // Once the pager has a child, clicking it pushes the feed page, whose web view every test
        // works with.
        runUntil(() -> ((ViewGroup) frame.findViewById(R.id.nng_home_pager)).getChildCount() > 0);
        ((ViewGroup) frame.findViewById(R.id.nng_home_pager)).getChildAt(0).performClick();
        web = frame.findViewById(R.id.nng_page_web);
        // the device's WebView is a Chrome one
        web.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 15) Chrome/120.0.0.0 Mobile Safari/537.36");
    }

    /** The script's answer: the first the page gets (a confirm from the receiver, a cancel as Robolectric keeps it). */
    private Object press(JsResult result, int button) {
        // The latest alert dialog is the one the client showed for the last call. idle then runs
        // what the button click posted, so the result's listener has fired before it is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // If the listener recorded nothing, a result Robolectric marks as cancelled is reported as
        // "cancel"; otherwise the answer is null.
        Object answer = !answers.isEmpty() ? answers.get(0) : shadowOf(result).wasCancelled() ? "cancel" : null;
        answers.clear();
        return answer;
    }

    private JsResult result() {
        // The listener stores getResult(), so a confirmed alert or confirm shows up as true.
        return new JsResult(r -> answers.add(r.getResult()));
    }

    @Test
    public void scriptDialogsAnswerThePage() {
        WebChromeClient chrome = web.getWebChromeClient();
        String url = shadowOf(web).getLastLoadedUrl();
        JsResult alert = result();
        // true from onJsAlert means the client shows its own dialog instead of the default one.
        assertTrue(chrome.onJsAlert(web, url, "Saved.", alert));
        assertEquals(true, press(alert, DialogInterface.BUTTON_POSITIVE));
        JsResult confirm = result();
        chrome.onJsConfirm(web, url, "Leave the lounge?", confirm);
        assertEquals(true, press(confirm, DialogInterface.BUTTON_POSITIVE));
        JsResult refused = result();
        chrome.onJsConfirm(web, url, "Leave the lounge?", refused);
        // The negative button cancels the confirm, and the listener records nothing.
        assertEquals("cancel", press(refused, DialogInterface.BUTTON_NEGATIVE));
        // the prompt's title names the page's origin, its field takes the person's text
        JsPromptResult prompt = new JsPromptResult(r -> answers.add(((JsPromptResult) r).getStringResult()));
        assertTrue(chrome.onJsPrompt(web, url, "Your nickname?", "", prompt));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The title shows the base URL with its trailing port stripped by the regex, for example a
        // base URL ending in :8080 loses that suffix.
        assertEquals("Message from " + server.getBaseUrl().replaceAll(":\\d+$", ""), shadowOf(dialog).getTitle().toString());
        ((EditText) dialog.findViewById(R.id.value)).setText("Mina");
        assertEquals("Mina", press(prompt, DialogInterface.BUTTON_POSITIVE));
        JsResult unload = result();
        // onJsBeforeUnload shows the same kind of dialog, and its negative button cancels the
        // unload.
        chrome.onJsBeforeUnload(web, url, "", unload);
        assertEquals("cancel", press(unload, DialogInterface.BUTTON_NEGATIVE));
    }

    @Test
    public void fileInputAsksThePermissionOpensTheChooserAndHandsThePickBack() {
        List<Uri[]> picked = new ArrayList<>();
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
        // a refused camera permission answers the page with no file
        assertTrue(web.getWebChromeClient().onShowFileChooser(web, picked::add, params));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.CAMERA})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED}));
        assertEquals(1, picked.size());
        // remove both checks the null and empties the list for the second round.
        assertNull(picked.remove(0));
        // asked again (through the popup's fragment), and granted
        assertTrue(web.getWebChromeClient().onShowFileChooser(web, picked::add, params));
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        // The permission is granted in the shadow as well as in the result, so a later permission
        // check by the client also sees it.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.CAMERA})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_GRANTED}));
        // the chooser: the gallery's images, or a photo the camera writes to the app's provider
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        Intent camera = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri output = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        assertEquals(app.getPackageName() + ".provider", output.getAuthority());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The URI in the chooser's result is handed to the page as the only element of its array.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(1, picked.size());
        assertEquals(photo, picked.get(0)[0]);
    }

    /** The page's link (by id) on the page the community server stand-in serves. */
    private String link(String id) throws Exception {
        // Fetches the loaded page over HTTP from the server. The pattern needs the id attribute
        // directly before href with one space between them, and the assertion fails the test if no
        // link matches.
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            Matcher m = Pattern.compile("id=\"" + id + "\" href=\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertTrue(m.find());
            return m.group(1);
        }
    }

    @Test
    public void pageLinksGoToTheDialerPopAPageOrEndTheCommunity() throws Exception {
        // the device has a dialer and a messaging app, and no app for glink:
        shadowOf(app).checkActivities(true);
        ComponentName phone = new ComponentName("com.example.phone", "com.example.phone.Dial");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(phone);
        IntentFilter tel = new IntentFilter(Intent.ACTION_VIEW);
        tel.addDataScheme("tel");
        tel.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(phone, tel);
        IntentFilter sms = new IntentFilter(Intent.ACTION_SENDTO);
        sms.addDataScheme("sms");
        sms.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(phone, sms);
        WebViewClient client = web.getWebViewClient();
        // The call link is handed to the dialer as a VIEW intent with a tel URI, and no popup
        // window is shown.
        assertTrue(client.shouldOverrideUrlLoading(web, link("call")));
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:+15550100", dial.getDataString());
        assertNull(shadowOf(app).getLatestPopupWindow());
        assertTrue(client.shouldOverrideUrlLoading(web, "sms:+15550100"));
        assertEquals(Intent.ACTION_SENDTO, shadowOf(app).getNextStartedActivity().getAction());
        // a portal page whose login type has a broken escape stays in the popup
        assertFalse(client.shouldOverrideUrlLoading(web, "https://m.mail.portal.example/?logintype=%zz"));
        assertNull(shadowOf(app).getNextStartedActivity());
        // log out: back to the home page
        assertTrue(client.shouldOverrideUrlLoading(web, link("logout")));
        assertEquals(1, frame.getViewStackManager().size());
        // close: the community ends
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) frame.findViewById(R.id.nng_home_pager)).getChildAt(0).performClick();
        web = frame.findViewById(R.id.nng_page_web);
        // The close link dismisses the whole popup, and the dismiss callback is logged once the
        // looper runs.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web, link("close")));
        assertFalse(frame.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("MKOverseasSDK").stream().anyMatch(item -> item.msg.contains("community onPopupDismissed")));
    }

    @Test
    public void loadingPopupFullScreenVideoAndKeyboard() {
        String url = shadowOf(web).getLastLoadedUrl();
        // onPageStarted shows a loading popup window and onPageFinished hides it.
        web.getWebViewClient().onPageStarted(web, url, null);
        PopupWindow loading = shadowOf(app).getLatestPopupWindow();
        assertTrue(loading.isShowing());
        web.getWebViewClient().onPageFinished(web, url);
        assertFalse(loading.isShowing());
        // a video in full screen: its own dialog, which back closes, telling the page
        List<String> hidden = new ArrayList<>();
        View video = new View(activity);
        // The custom view goes into its own dialog once the main looper runs. Cancelling that
        // dialog calls the hidden callback exactly once.
        web.getWebChromeClient().onShowCustomView(video, () -> hidden.add("hidden"));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog full = ShadowDialog.getLatestDialog();
        assertTrue(full.isShowing());
        assertTrue(video.isAttachedToWindow());
        full.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, hidden.size());
        // the keyboard takes the bottom 350 px of the 470 px screen: the page ends above it, and
        // fills the popup again once it closes
        View page = (View) web.getParent();
        // A visible height of 120 against a real height of 470 means 470 - 120 = 350 px are
        // covered. The global-layout dispatch makes the page's listener set its height to 120.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(120);
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRealHeight(470);
        page.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(120, page.getLayoutParams().height);
        // With the visible height back at 470, nothing is covered and the page's height returns to
        // MATCH_PARENT.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(470);
        page.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, page.getLayoutParams().height);
    }
}
