/*
 * Runs the app inside Robolectric as an interactive console, started from main as a single JUnit
 * test. It starts the MK and community servers from the SDK settings, launches the manifest's
 * launcher activity, then reads console lines on a background thread. Between lines the device
 * keeps ticking, so looper work, started activities, logs and toasts print as they happen. Each
 * line goes to a device action or, by reflection, to a PlatformHelper or U8Platform method. The
 * activity list, the last outside intent and the pending script dialogs are the state these share.
 */
package com.sollera.wysdx.tw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import com.pelvovex.gamelibrary.PlatformHelper;
import com.u8.sdk.SDKParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.platform.U8Platform;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import com.navercorp.nng.android.sdk.InAppBrowserActivity;
import com.navercorp.nng.android.sdk.R;
import com.navercorp.nng.android.sdk.upload.NNGStepwiseTaskService;

import app.posting.model.PostingPhase;
import app.posting.model.UploadPostingData;
import app.ui.popup.PopupController;

import mkserver.MKServer;
import nngserver.NNGServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboWebSettings;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: Robolectric plays the Android host. GameActivity is started through the manifest's
 * launcher intent; then each console line is a call that the Unity scripts would make, or a thing
 * a person does on the device (see HELP).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameConsole {
    /**
     * Printed by the help command. The names in it are the words command switches on; any other
     * first word falls through to a reflective call.
     */
    private static final String HELP = String.join("\n",
            "  <method> [args]            call PlatformHelper.<method>, e.g. getDeviceInfo or buyItem {\"productId\":\"gem_100\"}",
            "  U8Platform.<method> [args] call U8Platform.getInstance().<method>; listener arguments print their callbacks",
            "  screenshot [file.png]      save a PNG of the current screen",
            "  tap <id name> [n]          click the view with that id on the current screen (or its child n, e.g. a banner)",
            "  back                       press back (on the popup while one shows)",
            "  browse <url>               open the URL in the community SDK's in-app browser",
            "  post <photo,...> <text>    write a community feed with those photo files (after the community started)",
            "  page alert|confirm|prompt|unload <message>, page link <url>, page file <type>, page start|end",
            "                             what the WebView does for the popup page's script, link tap, file input, load",
            "  type <id name> <text>      type the text into that field; pick [uri]: the person's pick in the app opened for a result",
            "  grant, deny                answer the pending permission request",
            "  alarms, alarm              list the pending alarms, run the next one",
            "  notifications              list the posted notifications",
            "  clipboard                  print the clipboard's text",
            "  push <title> <body>        deliver a push message to the app's messaging service",
            "  network off|on             stop the MK server stand-in, or start a fresh one",
            "  signin cancel|fail         the next Google or Facebook sign-in page is cancelled, or fails",
            "  sleep <ms>                 let the device run for that long",
            "  help, quit");

    /**
     * Activities the console started, in order. The last is current(), which receives results,
     * back presses and screenshots; run drops those that are finishing.
     */
    private final List<Activity> activities = new ArrayList<>();
    /**
     * Script dialogs still awaiting an answer, keyed by the JsResult handed to the WebView and
     * mapped to the action word. An entry leaves when it is answered or cancelled, so each outcome
     * prints once.
     */
    private final Map<JsResult, String> scripts = new HashMap<>();
    /** The last intent the app started outside itself, e.g. a file chooser, which may answer. */
    private Intent opened;
    /**
     * Replaced by every startServer call, so network on after network off gives a new server at
     * the same port.
     */
    private MKServer server;
    /**
     * Created only on the first startServer, so the network command never stops or replaces it.
     */
    private NNGServer community;
    /**
     * Built on the first post, then reused, so later posts are further start commands to the same
     * service instance.
     */
    private org.robolectric.android.controller.ServiceController<NNGStepwiseTaskService> posting;
    /**
     * Number of shown toasts already printed; run advances it so each toast prints once.
     */
    private int toasts;
    /**
     * Index of the next ShadowLog entry to inspect, giving the same once-only printing for logs.
     */
    private int logged;
    /**
     * One-shot outcome for the next sign-in page: signIn reads it and resets it to ok, so signin
     * cancel affects a single request.
     */
    private String nextSignIn = "ok";

    /**
     * Runs this class under JUnit so the console starts from a plain Java main. Failures print
     * their traces, and the exit status is 0 only when the test succeeded.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(GameConsole.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The whole console session is this one test. It returns once quit is read or input ends, then
     * stops both servers.
     */
    @Test
    public void run() throws Exception {
        // The servers come first, so they are already listening when the launcher activity starts.
        startServer();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The device's own Android ID.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, Long.toHexString(new Random().nextLong()));
        System.out.println("start " + launch.getComponent().getClassName());
        // Launching goes through start, which pushes the activity onto the list and idles the
        // looper.
        start(launch);
        // the device's WebView is a Chrome one; it has a dialer, a messaging app and a browser
        RoboWebSettings.setDefaultUserAgentOverride("Mozilla/5.0 (Linux; Android 15) Chrome/120.0.0.0 Mobile Safari/537.36");
        // One outside activity is registered to handle tel and sms intents and web links, so such
        // intents resolve when page link turns activity checking on.
        ComponentName apps = new ComponentName("com.example.apps", "com.example.apps.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(apps);
        for (String[] filter : new String[][]{{Intent.ACTION_VIEW, "tel"}, {Intent.ACTION_SENDTO, "sms"}, {Intent.ACTION_VIEW, "http"}, {Intent.ACTION_VIEW, "https"}}) {
            IntentFilter handles = new IntentFilter(filter[0]);
            handles.addDataScheme(filter[1]);
            // CATEGORY_DEFAULT is added because implicit intents passed to startActivity only
            // match filters that carry it.
            handles.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(apps, handles);
        }
        System.out.println("ready; type help for the console words");
        // Lines cross from the reader thread to the test thread through this queue, so the thread
        // driving the main looper never blocks on System.in.
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.add(line);
                }
            } catch (Exception ignored) {
            }
            // End of input or a read error becomes a quit, so piping a file of commands ends the
            // session.
            lines.add("quit");
        });
        // A daemon thread, so a reader still blocked on input does not keep the JVM alive after
        // quit.
        reader.setDaemon(true);
        reader.start();
        while (true) {
            String line;
            // While no line is waiting the device keeps ticking, so timers, server answers and
            // posted work progress between commands.
            while ((line = lines.poll()) == null) {
                tick();
            }
            if (line.trim().equals("quit")) {
                break;
            }
            // Blank lines are skipped without running a command; quit is matched after trimming.
            if (!line.trim().isEmpty()) {
                try {
                    command(line.trim());
                } catch (Throwable e) {
                    // A failing command only prints. For reflective calls, the method's own
                    // exception is shown rather than its InvocationTargetException wrapper.
                    System.out.println("error: " + (e instanceof InvocationTargetException ? e.getCause() : e));
                }
                // A short run after each command prints what it caused, such as a new screen, a
                // log line or a toast, before the next line is read.
                run(Duration.ofMillis(50));
            }
        }
        // A final 200 ms lets pending work and output drain before both servers stop.
        run(Duration.ofMillis(200));
        server.stop();
        community.stop();
    }

    /** The MK server stand-in, at the address the settings give. */
    private void startServer() throws Exception {
        // Ports come from the settings' URLs; URI.getPort returns -1 when a URL names no port.
        SDKParams params = U8SDK.getInstance().getSDKParams();
        server = new MKServer(URI.create(params.getString("MK_BASE_URL")).getPort(),
                params.getString("MK_GAME_ID"), params.getString("MK_GAME_KEY"), params.getString("MK_GAME_SECRET"));
        server.start();
        System.out.println("MK server stand-in at " + server.getBaseUrl());
        // Created once: network on after network off builds only a new MK server, while the
        // community server keeps running.
        if (community == null) {
            // the community server stand-in; its signing key is the placeholder the SDK names
            community = new NNGServer(URI.create(params.getString("NNG_API_URL")).getPort(), "YOUR_HMAC_KEY");
            community.start();
            System.out.println("community server stand-in at " + community.getBaseUrl());
        }
    }

    /** Delivers a push message to the app's messaging service, as the push service would. */
    private void push(String title, String body) throws Exception {
        // The service is found the way a push is routed, by the MESSAGING_EVENT action within the
        // app's package; the first match is used.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app().getPackageName());
        String name = app().getPackageManager().queryIntentServices(event, 0).get(0).serviceInfo.name;
        // A fresh service instance is built and created for every push.
        FirebaseMessagingService service = (FirebaseMessagingService) Robolectric.buildService(Class.forName(name).asSubclass(Service.class)).create().get();
        Bundle message = new Bundle();
        // The current time serves as the message ID, so pushes made in different milliseconds get
        // distinct IDs.
        message.putString("message_id", Long.toString(System.currentTimeMillis()));
        message.putString("title", title);
        message.putString("body", body);
        // onMessageReceived is called directly with a RemoteMessage built from the bundle.
        service.onMessageReceived(new RemoteMessage(message));
    }

    /**
     * Starts a posting as the app would, by an intent to the posting service: the photo files (copied
     * into the app's Pictures, as the gallery holds them; a file not there has no URI) and the text.
     */
    private void post(String[] args) throws Exception {
        // One entry per comma-separated path, in order: post a.jpg,b.jpg Hello there gives two
        // photos and the text Hello there.
        List<Uri> photos = new ArrayList<>();
        for (String path : args[0].split(",")) {
            java.io.File file = new java.io.File(path);
            // Copies go under the app's external files Pictures folder, where FileProvider can
            // offer them under the package's .provider authority.
            java.io.File copy = new java.io.File(app().getExternalFilesDir(null), "Pictures/" + file.getName());
            copy.getParentFile().mkdirs();
            if (file.isFile()) {
                java.nio.file.Files.copy(file.toPath(), copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
            // A missing file still takes its place in the list, as null, so photo positions follow
            // the typed order.
            photos.add(file.isFile() ? androidx.core.content.FileProvider.getUriForFile(app(), app().getPackageName() + ".provider", copy) : null);
        }
        // The posting runs these three phases in order; with no text argument the text is empty.
        UploadPostingData data = new UploadPostingData(Arrays.asList(PostingPhase.PHOTO_UPLOAD, PostingPhase.API_CALL, PostingPhase.DONE),
                args.length > 1 ? args[1] : "", photos);
        if (posting == null) {
            posting = Robolectric.buildService(NNGStepwiseTaskService.class).create();
        }
        // Every post sends action value 1 and start ID 1.
        posting.withIntent(new Intent(app(), NNGStepwiseTaskService.class).putExtra("PARAM_STEP_DATA", data)
                .putExtra("PARAM_POSTING_SERVICE_ACTION", 1)).startCommand(0, 1);
        System.out.println("posting " + data.id + " (see notifications)");
    }

    /** Plays the device's browser for a page the app opens: fetches it and prints its title. */
    private static void browse(String url) throws Exception {
        // Fetches the page over the JVM's own network stack; a failed fetch is printed rather than
        // thrown.
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The DOTALL pattern replaces the whole page with what lies between the title tags. A
            // page with no title tag does not match, so the whole page prints.
            System.out.println("browser " + url + ": " + page.replaceAll("(?s).*<title>(.*)</title>.*", "$1"));
        } catch (IOException e) {
            System.out.println("browser " + url + ": " + e);
        }
    }

    /** The texts of a view and its children. */
    private static String texts(View view) {
        // A TextView ends the descent with its own text; other leaf views add an empty string.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        // Children are joined depth first with single spaces: a layout holding TextViews OK and
        // Cancel gives OK Cancel.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts.length() == 0 ? "" : " ").append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /** Runs the main looper for that long, starting each activity that the app asked for. */
    private void run(Duration duration) throws Exception {
        // Device time moves forward by the duration, running every task due in it, before the
        // started intents are handled.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        Intent next;
        // Each intent the app started since the last run is taken off the queue here, including
        // ones started while earlier ones were handled.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Intents naming a class in the app's own package open as screens; intents with no
            // component fall to the outside cases.
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                start(next);
            } else if ("com.google.android.gms.auth.GOOGLE_SIGN_IN".equals(next.getAction()) || "com.facebook.login.LOGIN".equals(next.getAction())) {
                signIn(next);
            } else {
                System.out.println("intent " + next);
                // Kept so pick, grant or deny can answer it later; each outside intent replaces
                // the previous one.
                opened = next;
                // Only VIEW intents whose data starts with http are fetched, through browse.
                if (Intent.ACTION_VIEW.equals(next.getAction()) && String.valueOf(next.getData()).startsWith("http")) {
                    browse(next.getDataString());
                }
            }
        }
        // Finishing activities leave the list, so current() falls back to the one underneath.
        activities.removeIf(Activity::isFinishing);
        // a page's script gets a cancel when its dialog closes without OK
        scripts.entrySet().removeIf(script -> shadowOf(script.getKey()).wasCancelled() && print("page <- " + script.getValue() + ": cancelled"));
        // the U8 layer's log, the U8 plug-in's debug log (pay and restore results) and the MK
        // layer's log (e.g. what it hears from the community SDK)
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        // Only entries past the cursor are read, so each log item is looked at once even though
        // ShadowLog keeps them all. TFSDK lines print only at DEBUG level.
        for (ShadowLog.LogItem item; logged < logs.size(); logged++) {
            item = logs.get(logged);
            if (item.tag.equals("U8SDK") || item.tag.equals("MKOverseasSDK")
                    || (item.tag.equals("TFSDK") && item.type == android.util.Log.DEBUG)) {
                System.out.println("log " + item.tag + ": " + item.msg);
            }
        }
        // Each toast prints once by the toasts cursor. A toast with no view prints ShadowToast's
        // latest toast text.
        List<Toast> shown = shadowOf(app()).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            View view = shown.get(toasts).getView();
            System.out.println("toast " + (view != null ? texts(view) : ShadowToast.getTextOfLatestToast()));
        }
    }

    /** Runs the device for 50 ms, then waits 50 ms for the servers' answers. */
    private void tick() throws Exception {
        // Each tick gives 50 ms of device time and 50 ms of real time, since the servers answer on
        // their own threads in real time.
        run(Duration.ofMillis(50));
        Thread.sleep(50);
    }

    /** Plays the person at a Google or Facebook sign-in page: the activity that asked gets the page's result. */
    private void signIn(Intent request) {
        System.out.println("sign-in " + request.getAction() + " => " + nextSignIn);
        // ok gives RESULT_OK with the request itself as data. cancel gives RESULT_CANCELED with no
        // data. Any other word, for example fail, gives RESULT_FIRST_USER with an empty intent.
        int code = nextSignIn.equals("ok") ? Activity.RESULT_OK : nextSignIn.equals("cancel") ? Activity.RESULT_CANCELED : Activity.RESULT_FIRST_USER;
        Intent result = nextSignIn.equals("ok") ? request : nextSignIn.equals("cancel") ? null : new Intent();
        // Reset before delivering, so the chosen outcome lasts for one sign-in.
        nextSignIn = "ok";
        // The result goes to the top activity as the answer to that request.
        shadowOf(current()).receiveResult(request, code, result);
    }

    /**
     * Opens an activity from an intent whose component is set. The class is loaded by name and
     * driven through setup to resumed. It becomes the new current(), and the looper is idled so
     * its startup work runs.
     */
    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        activities.add(Robolectric.buildActivity(cls, intent).setup().get());
        System.out.println("screen " + cls.getSimpleName());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Splits a line into a first word and the rest, kept whole with its spaces; push Sale Ends
     * today gives the title Sale and the body Ends today.
     */
    private void command(String line) throws Exception {
        String[] words = line.split("\\s+", 2);
        String word = words[0];
        String rest = words.length > 1 ? words[1] : "";
        switch (word) {
            case "help":
                System.out.println(HELP);
                return;
            case "sleep":
                // Rounds up to whole 50 ms ticks: sleep 120 runs three ticks, 150 ms of device
                // time; zero or a negative value runs none.
                for (long left = Long.parseLong(rest); left > 0; left -= 50) {
                    tick();
                }
                return;
            case "back":
                // A showing dialog takes the back press before the activity does.
                Dialog popup = topDialog();
                if (popup != null) popup.onBackPressed();
                else current().onBackPressed();
                return;
            case "browse":
                // The URL goes as the URL extra to the community SDK's browser activity, which
                // opens as a new screen.
                start(new Intent(app(), InAppBrowserActivity.class).putExtra("URL", rest));
                return;
            case "tap":
                tap(rest);
                return;
            case "post":
                post(rest.split("\\s+", 2));
                return;
            case "page":
                page(rest.split("\\s+", 2));
                return;
            case "type":
                // The first word is the field's id name in the app package and the rest is the
                // text with its spaces, as in type comment nice shot. The lookup is on the top
                // window, which is a dialog when one shows.
                String[] field = rest.split("\\s+", 2);
                ((TextView) screen().findViewById(app().getResources().getIdentifier(field[0], "id", app().getPackageName()))).setText(field[1]);
                return;
            case "pick":
                // Answers the last outside intent: a URI gives RESULT_OK with that URI as data,
                // and no argument cancels. opened is then cleared.
                shadowOf(current()).receiveResult(opened, rest.isEmpty() ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                        rest.isEmpty() ? null : new Intent().setData(Uri.parse(rest)));
                opened = null;
                return;
            case "grant":
            case "deny":
                answer(word.equals("grant"));
                return;
            case "alarms":
                for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app().getSystemService(AlarmManager.class)).getScheduledAlarms()) {
                    // Trigger times print relative to the wall clock, together with the intent
                    // saved in the alarm's PendingIntent.
                    System.out.println("alarm in " + (alarm.triggerAtTime - System.currentTimeMillis()) + " ms: " + shadowOf(alarm.operation).getSavedIntent());
                }
                return;
            case "alarm":
                ShadowAlarmManager alarms = shadowOf(app().getSystemService(AlarmManager.class));
                // Fires only the next alarm; alarm again runs the following one.
                if (alarms.peekNextScheduledAlarm() == null) System.out.println("no pending alarm");
                else alarms.fireAlarm(alarms.peekNextScheduledAlarm());
                return;
            case "notifications":
                for (StatusBarNotification posted : app().getSystemService(NotificationManager.class).getActiveNotifications()) {
                    Bundle extras = posted.getNotification().extras;
                    // Each line shows the title, subtext and text, printing null for any the
                    // notification lacks.
                    System.out.println("notification " + posted.getId() + ": " + extras.get(Notification.EXTRA_TITLE) + " / "
                            + extras.get(Notification.EXTRA_SUB_TEXT) + " / " + extras.get(Notification.EXTRA_TEXT));
                }
                return;
            case "clipboard":
                ClipData clip = app().getSystemService(ClipboardManager.class).getPrimaryClip();
                // Only the first clip item prints; an empty clipboard prints nothing after the
                // colon.
                System.out.println("clipboard: " + (clip == null ? "" : clip.getItemAt(0).getText()));
                return;
            case "push":
                String[] message = rest.split("\\s+", 2);
                push(message[0], message.length > 1 ? message[1] : "");
                return;
            case "network":
                if (rest.equals("off")) {
                    // Only the MK server stops; the community server stays up.
                    server.stop();
                } else {
                    startServer();
                }
                return;
            case "signin":
                nextSignIn = rest;
                return;
            case "screenshot":
                screenshot(rest.isEmpty() ? "screen.png" : rest);
                return;
            default:
                // Any other word is a method name, looked up on PlatformHelper by default, or on
                // U8Platform when given the U8Platform. prefix, as in
                // U8Platform.gameRewardVideoAd.
                Object target = PlatformHelper.getInstance();
                if (word.startsWith("U8Platform.")) {
                    target = U8Platform.getInstance();
                    word = word.substring("U8Platform.".length());
                }
                call(target, word, rest);
        }
    }

    private void call(Object target, String name, String rest) throws Exception {
        // Takes the first public method with this name whose number of console-typed parameters
        // matches the words given; argument supplies the rest.
        for (Method method : target.getClass().getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (!method.getName().equals(name)) {
                continue;
            }
            // plain counts the console-typed parameters. With exactly one, the whole rest, spaces
            // included, is its value, so buyItem followed by a JSON object passes the JSON as one
            // string.
            long plain = Arrays.stream(types).filter(GameConsole::typed).count();
            String[] values = plain == 1 ? new String[]{rest} : rest.isEmpty() ? new String[0] : rest.split("\\s+");
            // A count mismatch skips to the next overload, so methods sharing a name are told
            // apart by how many words follow.
            if (values.length != plain) {
                continue;
            }
            Object[] args = new Object[types.length];
            int v = 0;
            for (int i = 0; i < types.length; i++) {
                // Console values are consumed in order, only for typed parameters. An activity
                // parameter gets current(), and an interface parameter gets a printing proxy.
                args[i] = argument(types[i], typed(types[i]) ? values[v++] : null);
            }
            Object result = method.invoke(target, args);
            // Only non-void methods print a result; a void method that returns normally prints
            // nothing.
            if (method.getReturnType() != void.class) {
                System.out.println("=> " + result);
            }
            return;
        }
        // Reached when no method fits both the name and the word count.
        System.out.println("no method " + name + " taking \"" + rest + "\"");
    }

    /** Whether an argument of this type is typed at the console (the others are made here). */
    private static boolean typed(Class<?> type) {
        // Primitives, strings and long arrays come from the console; all other types are built by
        // argument.
        return type.isPrimitive() || type == String.class || type == long[].class;
    }

    /**
     * Parses a console word for typed parameters and builds the others: an activity is current(),
     * an interface is a proxy that prints each call, and any other type is null.
     */
    private Object argument(Class<?> type, String value) {
        if (type == String.class) return value;
        if (type == int.class) return Integer.parseInt(value);
        if (type == long.class) return Long.parseLong(value);
        if (type == boolean.class) return Boolean.parseBoolean(value);
        if (type == double.class) return Double.parseDouble(value);
        // Long arrays are typed comma-separated with no spaces: 3,5,8 gives {3, 5, 8}.
        if (type == long[].class) return Arrays.stream(value.split(",")).mapToLong(Long::parseLong).toArray();
        if (Activity.class.isAssignableFrom(type)) return current();
        if (type.isInterface()) {
            return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
                // Object's own methods, such as equals and hashCode, are answered by the console
                // object. Every other call prints its name and arguments and returns null.
                if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
                System.out.println("callback " + type.getSimpleName() + "." + method.getName() + (args == null ? "()" : Arrays.toString(args)));
                return null;
            });
        }
        return null;
    }

    private Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Returns true so a print can sit inside a removeIf predicate and still remove the entry.
     */
    private static boolean print(String line) {
        System.out.println(line);
        return true;
    }

    /**
     * What the WebView does for the page on top of the community popup, calling the clients the
     * SDK set on it: a script's alert, confirm, prompt or before-unload (the answer the script
     * gets prints as "page <- ..."), a tap on a link, a file input, a page load's start and end.
     */
    private void page(String[] words) {
        // The WebView is looked up inside the community popup's frame. The URL passed to every
        // callback is the last one it loaded.
        WebView web = PopupController.FeedLauncher.getPopupFrame().findViewById(R.id.nng_page_web);
        String url = shadowOf(web).getLastLoadedUrl();
        String arg = words.length > 1 ? words[1] : "";
        // Runs when the SDK's client confirms or cancels. Removing first means a result prints
        // once, and one no longer held prints nothing.
        JsResult.ResultReceiver answer = result -> {
            if (scripts.remove(result) != null) print("page <- " + words[0] + ": "
                    + (result instanceof JsPromptResult ? ((JsPromptResult) result).getStringResult() : result.getResult()));
        };
        // Only prompt needs a JsPromptResult, whose answer text prints instead of the plain
        // result.
        JsResult result = words[0].equals("prompt") ? new JsPromptResult(answer) : new JsResult(answer);
        switch (words[0]) {
            case "alert": web.getWebChromeClient().onJsAlert(web, url, arg, result); break;
            case "confirm": web.getWebChromeClient().onJsConfirm(web, url, arg, result); break;
            case "prompt": web.getWebChromeClient().onJsPrompt(web, url, arg, "", (JsPromptResult) result); break;
            case "unload": web.getWebChromeClient().onJsBeforeUnload(web, url, arg, result); break;
            // Page start and end go to the WebViewClient and leave no pending result.
            case "start": web.getWebViewClient().onPageStarted(web, url, null); return;
            case "end": web.getWebViewClient().onPageFinished(web, url); return;
            case "link":
                // Android finds the app for a link's intent, or refuses it
                shadowOf(app()).checkActivities(true);
                try {
                    // When the client does not take the link, the WebView loads it itself, and it
                    // becomes the last loaded URL for later page actions.
                    if (!web.getWebViewClient().shouldOverrideUrlLoading(web, arg)) {
                        print("page loads " + arg);
                        web.loadUrl(arg);
                    }
                } finally {
                    shadowOf(app()).checkActivities(false);
                }
                return;
            case "file":
                // The chooser offers one accept type, the argument, and its callback prints the
                // URIs that the SDK's client returns.
                web.getWebChromeClient().onShowFileChooser(web, uris -> print("page <- file: " + Arrays.toString(uris)), new WebChromeClient.FileChooserParams() {
                    public int getMode() { return MODE_OPEN; }
                    public String[] getAcceptTypes() { return new String[]{arg}; }
                    public boolean isCaptureEnabled() { return false; }
                    public CharSequence getTitle() { return null; }
                    public String getFilenameHint() { return null; }
                    public Intent createIntent() { return null; }
                });
                return;
            default: print("no page action " + words[0]); return;
        }
        // Only the four script dialogs get here; their results wait in scripts until they are
        // answered or cancelled.
        scripts.put(result, words[0]);
    }

    /** The person's answer to the last permission request: the activity, or the popup's fragment that asked, gets its result. */
    private void answer(boolean granted) {
        // A permission request launched for a result shows up as this outside intent. It is
        // answered with the names and one result per permission, all granted or all denied.
        if (opened != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(opened.getAction())) {
            String[] names = opened.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            if (granted) shadowOf(app()).grantPermissions(names);
            int[] results = new int[names.length];
            Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            shadowOf(current()).receiveResult(opened, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
            opened = null;
            return;
        }
        // Otherwise the request made through the activity is answered by calling its
        // onRequestPermissionsResult directly.
        ShadowActivity.PermissionsRequest request = shadowOf(current()).getLastRequestedPermission();
        if (granted) {
            shadowOf(app()).grantPermissions(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        current().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /**
     * The latest started activity still on the list after run's pruning; the list must not be
     * empty.
     */
    private Activity current() {
        return activities.get(activities.size() - 1);
    }

    /** The window on top: the latest dialog that shows, else the current activity. */
    private View screen() {
        // Used by tap and type, so a showing dialog hides the activity's views from them.
        Dialog dialog = topDialog();
        if (dialog != null) {
            return dialog.getWindow().getDecorView();
        }
        return current().getWindow().getDecorView();
    }

    private static Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searched newest first, skipping dialogs that have closed.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    /**
     * Looks the id name up in the top window's package, then in android, so app views and
     * framework ids such as a dialog's button1 both work; tap banner 0 clicks the first child of
     * the view named banner.
     */
    private void tap(String name) {
        String[] parts = name.split("\\s+");
        name = parts[0];
        View root = screen();
        for (String pkg : new String[]{root.getContext().getPackageName(), "android"}) {
            // getIdentifier returns 0 for an unknown name, which is treated as not found in that
            // package.
            int id = root.getResources().getIdentifier(name, "id", pkg);
            View view = id == 0 ? null : root.findViewById(id);
            // An index requires the found view to be a ViewGroup.
            if (view != null && parts.length > 1) {
                view = ((ViewGroup) view).getChildAt(Integer.parseInt(parts[1]));
            }
            if (view != null) {
                // Prints whether performClick ran a click listener.
                System.out.println("tap " + String.join(" ", parts) + " => " + view.performClick());
                return;
            }
        }
        System.out.println("no view " + name + " on this screen");
    }

    /**
     * Draws the current activity, then each showing dialog over it, then the latest popup window,
     * into one bitmap the size of the activity, at least 1x1.
     */
    private void screenshot(String file) throws Exception {
        View root = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // the dialogs that show over it, each centred as its window is (e.g. the community popup
        // and a page's alert over it), then a popup window (e.g. the community's loading popup)
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View window = dialog.getWindow().getDecorView();
            if (!dialog.isShowing()) continue;
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            // A dimming window darkens everything drawn so far: dimAmount 0.6 gives black at alpha
            // 153.
            if ((attributes.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor(Color.argb((int) (255 * attributes.dimAmount), 0, 0, 0));
            canvas.save();
            // Centres the dialog: a 600x400 window in a 1080x1920 bitmap is drawn at (240, 760).
            canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        PopupWindow over = shadowOf(app()).getLatestPopupWindow();
        // A popup window is drawn from the bitmap's origin, not centred.
        if (over != null && over.isShowing()) over.getContentView().getRootView().draw(canvas);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
}
