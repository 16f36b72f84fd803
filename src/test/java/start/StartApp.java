package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.app.TabActivity;
import android.content.Context;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AbsSeekBar;
import android.widget.NumberPicker;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;

import cloudstub.CloudServer;
import cloudstub.XbRobot;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUiAutomation;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Starts the program: the cloud stand-in, then the manifest's Application and launcher activity (or
 * args[0], with args[1..] as key=value string extras) on Robolectric, and plays Android's part: each
 * screen started opens on a back stack, a tab host's tab content opens, asked permissions that the
 * manifest declares are allowed (on the app's settings page, all it declares), started services run. Each screen that opens is printed (class and
 * visible texts) and drawn to target/screens/NN-Name.png. The steps of -Dstart.steps
 * ("Screen:step,step;Screen:..."; see act) are done on the screens as they open, each group once.
 */
public final class StartApp {
    static final String ANDROID = "http://schemas.android.com/apk/res/android";

    public static void main(String[] args) throws Exception {
        Element app = (Element) DocumentBuilderFactory.newNSInstance().newDocumentBuilder()
                .parse(new File("src/main/AndroidManifest.xml")).getElementsByTagName("application").item(0);
        String appClass = app.getAttributeNS(ANDROID, "name");
        String activity = args.length > 0 ? args[0] : launcher(app);
        for (String c : new String[] {appClass, activity}) {
            try {
                Class.forName(c, false, StartApp.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                System.err.println(c + " is not built (its package is PENDING in pom.xml); nothing to start.");
                System.exit(2);
            }
        }
        CloudServer cloud = CloudServer.start(0);
        String root = "http://127.0.0.1:" + cloud.port();
        // settings given with -D win over the stand-in
        String[] settings = {"telsanex.baseUrl", cloud.baseUrl(), "telsanex.wsUrl", cloud.wsUrl(), "telsanex.ws.host", root, "telsanex.link.host", cloud.linkHost(), "jd.cloud.url", root, "ezviz.cloud.url", root};
        for (int i = 0; i < settings.length; i += 2)
            if (System.getProperty(settings[i]) == null) System.setProperty(settings[i], settings[i + 1]);
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("start.activity", activity);
        StringBuilder extras = new StringBuilder();
        for (int i = 1; i < args.length; i++) extras.append(args[i]).append('\n');
        System.setProperty("start.extras", extras.toString());
        // what a person does on the way: accept the privacy policy, log in with the seed account,
        // close the first-run guide and open the home tab
        if (System.getProperty("start.steps") == null)
            System.setProperty("start.steps", args.length > 0 ? "" : "SplashActivity:tv_ok;LoginActivity:et_account=13800000000,et_password=demo1234,btn_login;MainActivity:tv_cancel,rb_home");
        System.out.println("cloud stand-in at " + cloud.baseUrl() + ", app REST base " + System.getProperty("telsanex.baseUrl") + ", application " + appClass + ", starting " + activity);
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure f : result.getFailures()) System.err.println(f.getTrace());
        cloud.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The activity whose intent filter holds action MAIN and category LAUNCHER. */
    static String launcher(Element app) {
        NodeList acts = app.getElementsByTagName("activity");
        for (int i = 0; i < acts.getLength(); i++) {
            Element a = (Element) acts.item(i);
            NodeList actions = a.getElementsByTagName("action"), cats = a.getElementsByTagName("category");
            boolean main = false, launcher = false;
            for (int j = 0; j < actions.getLength(); j++)
                main |= "android.intent.action.MAIN".equals(((Element) actions.item(j)).getAttributeNS(ANDROID, "name"));
            for (int j = 0; j < cats.getLength(); j++)
                launcher |= "android.intent.category.LAUNCHER".equals(((Element) cats.item(j)).getAttributeNS(ANDROID, "name"));
            if (main && launcher) return a.getAttributeNS(ANDROID, "name");
        }
        throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
    }

    /** Runs inside Robolectric's sandbox; a nested class, so surefire never runs it. */
    @RunWith(RobolectricTestRunner.class)
    @Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        static final int MAX_SCREENS = 60, WAIT_ROUNDS = 10;
        /** The Wi-Fi network the phone is connected to, and its access point. */
        static final String WIFI = "HomeWifi", WIFI_BSSID = "02:00:00:00:00:01";
        int shown;
        int toasts;
        /** The screens open, the top first, as Android's back stack holds them. */
        final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        /** The -Dstart.steps groups not used yet. */
        final List<String> groups = new ArrayList<>(Arrays.asList(hide(System.getProperty("start.steps")).split(";")));
        final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
        final Map<Activity, Object> tabsOpened = new HashMap<>();
        /** The robot beside the phone, which reads the codes the screen shows. */
        XbRobot robot;
        int startId;
        static int swipes;
        static final Pattern POINT = Pattern.compile("(.+)\\+([0-9.]+)/([0-9.]+)");

        @Test
        public void start() throws Exception {
            File dir = new File("target/screens");
            dir.mkdirs();
            for (File f : dir.listFiles()) f.delete();
            Context app = RuntimeEnvironment.getApplication();
            wifi(app);
            // a media source the app hands a MediaPlayer (a raw sound, a file) plays as on a phone; its own sounds print as they play
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
            testsupport.Sounds.know();
            robot = new XbRobot(System.getProperty("telsanex.baseUrl"), WIFI, new File(System.getProperty("cloudstub.seed", "stubs/cloudstub/seed.json")));
            Intent intent = new Intent(Intent.ACTION_MAIN).setClassName(app, System.getProperty("start.activity"));
            for (String kv : System.getProperty("start.extras").split("\n")) {
                int eq = kv.indexOf('=');
                if (eq > 0) intent.putExtra(kv.substring(0, eq), kv.substring(eq + 1));
            }
            boolean fresh = true;
            while (shown < MAX_SCREENS) {
                if (intent != null) open(intent);
                else if (!stack.isEmpty() && stack.peek().get().isFinishing()) back();
                else fresh = false;
                if (stack.isEmpty()) break;
                Activity a = stack.peek().get();
                settle();
                if (next(a) == null && !a.isFinishing()) {
                    if (fresh) show(a, dir);
                    fresh = true;
                    boolean acted = act(a);
                    if (acted) settle();
                    if (next(a) == null && !a.isFinishing()) {
                        if (acted) show(a, dir);
                        if (!acted || !hasGroup(a)) break;
                    }
                }
                intent = next(a) == null ? null : take(a);
            }
        }

        /**
         * The phone is on the Wi-Fi network WIFI, its location on, as Android tells it: the connection info, the active network,
         * a scan's results, and the sticky broadcasts (Wi-Fi on, network connected) a receiver gets as it registers.
         */
        static void wifi(Context app) {
            WifiInfo info = ShadowWifiInfo.newInstance();
            shadowOf(info).setSSID("\"" + WIFI + "\"");
            shadowOf(info).setBSSID(WIFI_BSSID);
            shadowOf(info).setNetworkId(1);
            shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
            WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
            shadowOf(wifi).setConnectionInfo(info);
            shadowOf(wifi).setScanResults(Collections.singletonList(ShadowScanResult.newInstance(WIFI, WIFI_BSSID, "[WPA2-PSK-CCMP][ESS]", -50, 2437)));
            NetworkInfo net = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(net);
            for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER})
                shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(provider, true);
            app.sendStickyBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
            app.sendStickyBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, net)
                    .putExtra(WifiManager.EXTRA_BSSID, WIFI_BSSID).putExtra(WifiManager.EXTRA_WIFI_INFO, info));
        }

        /**
         * Opens a screen on top, as Android does: the one below is paused, then stopped (or destroyed if it finished). With
         * CLEAR_TOP the screens above one of its class close; with SINGLE_TOP too (or alone, on the top one) that screen is
         * brought back and gets the intent in onNewIntent (keeping its own), else it closes too and a new one opens.
         */
        void open(Intent intent) throws Exception {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            boolean clearTask = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0, clearTop = false;
            ActivityController<? extends Activity> same = null, below = stack.peek();
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)
                for (ActivityController<? extends Activity> c : stack) if (same == null && c.get().getClass() == cls) same = c;
            clearTop = same != null;
            if (same == null && below != null && below.get().getClass() == cls) same = below;
            if (below != null) below.pause();
            task(intent.getComponent());
            if (same != null && !clearTask && (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                while (stack.peek() != same) destroy(stack.pop().stop());
                System.out.println("  back to " + cls.getSimpleName() + " (onNewIntent)");
                if (same != below) same.restart();
                same.newIntent(intent).resume();
                return;
            }
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            while (!stack.isEmpty() && (clearTask || clearTop || stack.peek().get().isFinishing())) {
                ActivityController<? extends Activity> gone = stack.pop();
                clearTop &= gone.get().getClass() != cls;
                destroy(gone.stop());
            }
            if (stack.peek() == below && below != null) below.stop();
            stack.push(c);
        }

        /** A screen is destroyed; as Android does then, the windows it left open (pop-ups, dialogs) are closed with it. */
        static void destroy(ActivityController<? extends Activity> gone) {
            Activity a = gone.get();
            IBinder window = a.getWindow().getDecorView().getWindowToken();
            gone.destroy();
            for (IBinder token : new IBinder[] {window, a.getActivityToken()})
                if (token != null) WindowManagerGlobal.getInstance().closeAll(token, a.getClass().getName(), "Activity");
        }

        /** The top screen has finished: it goes, its result reaches the screen below, which is shown again. */
        void back() {
            ActivityController<? extends Activity> gone = stack.pop();
            Activity g = gone.get();
            destroy(gone.pause().stop());
            if (stack.isEmpty()) return;
            Activity below = stack.peek().get();
            task(below.getComponentName());
            System.out.println("  back to " + below.getClass().getSimpleName());
            try {
                shadowOf(below).receiveResult(g.getIntent(), shadowOf(g).getResultCode(), shadowOf(g).getResultIntent());
            } catch (RuntimeException notForResult) {
                // started without a request for a result
            }
            stack.peek().restart().resume();
        }

        /** Android's running task, as getRunningTasks reports it: the screen shown is its top. */
        static void task(ComponentName top) {
            ActivityManager.RunningTaskInfo t = new ActivityManager.RunningTaskInfo();
            t.topActivity = top;
            shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(t));
        }

        /** The next app screen started, if any, passing over other intents; a permission request is answered. */
        Intent next() {
            ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
            while (app.peekNextStartedActivity() != null && app.peekNextStartedActivity().getComponent() == null) {
                Intent other = app.getNextStartedActivity();
                if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(other.getAction()) && !stack.isEmpty()) allow(stack.peek().get(), other);
                else if (Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(other.getAction()) && !stack.isEmpty()) settings(stack.peek(), other);
                else System.out.println("(not an app screen) " + other);
            }
            return app.peekNextStartedActivity();
        }

        /** The next screen started, else the current tab's content of a tab host, which Android would start. */
        Intent next(Activity a) {
            Intent started = next();
            Object tab = started == null ? tab(a) : null;
            return tab == null || tabsOpened.get(a) == tab ? started : ((ShadowTabHost.ShadowTabSpec) Shadow.extract(tab)).getContentAsIntent();
        }

        /** A tab host's current tab, if its content is an intent (Robolectric keeps tabs in its shadow). */
        static TabHost.TabSpec tab(Activity a) {
            TabHost.TabSpec tab = a instanceof TabActivity ? ((ShadowTabHost) Shadow.extract(((TabActivity) a).getTabHost())).getCurrentTabSpec() : null;
            return tab == null || ((ShadowTabHost.ShadowTabSpec) Shadow.extract(tab)).getContentAsIntent() == null ? null : tab;
        }

        Intent take(Activity a) {
            if (next() != null) return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Intent content = next(a);
            tabsOpened.put(a, tab(a));
            System.out.println("  the tab's content opens");
            return new Intent(content).setFlags(0); // opened inside the host: a copied task flag clears no task
        }

        /** Runs the main looper, with time for replies from the network, until a screen is started or the rounds end. */
        void settle() throws InterruptedException {
            for (int i = 0; i < WAIT_ROUNDS && next() == null; i++) pump();
        }

        /** One round of the host: the looper runs and the screen draws its frames, then the services started run. */
        void pump() throws InterruptedException {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            frame();
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            frame();
            runServices();
        }

        /**
         * Draws the windows of the screen shown, as the screen does each frame: what moves as it is drawn (a pager's or scroll
         * view's smooth scroll) moves on. The robot beside the phone sees each frame.
         */
        void frame() {
            for (View root : stack.isEmpty() ? new ArrayList<View>() : roots(stack.peek().get()))
                if (root.isShown() && root.getWidth() > 0 && root.getHeight() > 0) {
                    Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                    root.draw(new Canvas(bmp));
                    int[] argb = new int[bmp.getWidth() * bmp.getHeight()];
                    bmp.getPixels(argb, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
                    robot.see(bmp.getWidth(), bmp.getHeight(), argb);
                }
        }

        /** The permissions the manifest declares. */
        static List<String> declared(Activity a) {
            List<String> declared = new ArrayList<>();
            try {
                String[] d = a.getPackageManager().getPackageInfo(a.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
                if (d != null) declared.addAll(Arrays.asList(d));
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
            return declared;
        }

        /** A person allows what the app asks for where the manifest declares it; the answer reaches the activity. */
        static void allow(Activity a, Intent request) {
            String[] asked = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            List<String> declared = declared(a);
            int[] results = new int[asked.length];
            for (int i = 0; i < results.length; i++) {
                boolean yes = declared.contains(asked[i]);
                if (yes) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked[i]);
                results[i] = yes ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                System.out.println("  permission " + asked[i] + (yes ? " allowed" : " denied (not in the manifest)"));
            }
            shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        }

        /**
         * The app's settings page opens over the screen: a person allows there what the manifest declares, and comes back
         * (Back): the screen is stopped, then resumed, and gets the page's result if it asked for one.
         */
        static void settings(ActivityController<? extends Activity> c, Intent page) {
            Activity a = c.get();
            c.pause().stop();
            List<String> allowed = new ArrayList<>();
            for (String p : declared(a))
                if (a.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) allowed.add(p);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(allowed.toArray(new String[0]));
            System.out.println("  app settings " + page.getData() + ": permission " + String.join(", ", allowed) + " allowed");
            try {
                shadowOf(a).receiveResult(page, Activity.RESULT_CANCELED, null);
            } catch (RuntimeException notForResult) {
                // started without a request for a result
            }
            System.out.println("  back to " + a.getClass().getSimpleName());
            c.restart().resume();
        }

        /** Each service the app starts is created once and gets each start; one stopped, by the app or itself, is destroyed. */
        void runServices() {
            ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
            for (Intent i; (i = app.getNextStartedService()) != null; ) {
                if (i.getComponent() == null) continue;
                String name = i.getComponent().getClassName();
                ServiceController<? extends Service> c = services.get(name);
                if (c == null) {
                    services.put(name, c = Robolectric.buildService(ReflectionHelpers.loadClass(getClass().getClassLoader(), name).asSubclass(Service.class), i).create());
                    System.out.println("  service " + name);
                }
                c.withIntent(i).startCommand(0, ++startId);
            }
            for (Intent i; (i = app.getNextStoppedService()) != null; ) {
                ServiceController<? extends Service> c = i.getComponent() == null ? null : services.remove(i.getComponent().getClassName());
                if (c != null) c.destroy();
            }
            services.values().removeIf(c -> shadowOf(c.get()).isStoppedBySelf() && c.destroy() != null);
        }

        boolean hasGroup(Activity a) {
            for (String g : groups) if (g.startsWith(a.getClass().getSimpleName() + ":")) return true;
            return false;
        }

        /**
         * Does the first unused -Dstart.steps group for this screen, in its windows; false if none is left. A step names a
         * view by id or by "~" and the text or hint it shows, "@n" picking the n-th shown one, "quotes" holding , ; : = > ! @ +;
         * the view is first swiped onto the screen (see reveal). "=value" types into a field (key by key into a view holding
         * fields, such as a code view) or drags a slider or dial to the value, ">" swipes a pager to its next page, a name
         * alone is a finger's tap on its middle ("name+x/y" at the point x, y of its width and height from its top left,
         * "name+x/y>x2/y2" a finger dragged from there to the point x2, y2 of it) and "name!" a long press, and "<" is the Back key.
         */
        boolean act(Activity a) throws InterruptedException {
            for (String screen : groups) {
                String[] s = screen.split(":", 2);
                if (s.length < 2 || !s[0].equals(a.getClass().getSimpleName())) continue;
                groups.remove(screen);
                for (String step : s[1].split(",")) {
                    List<View> roots = roots(a);
                    if (step.equals("<")) {
                        System.out.println("  step <");
                        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP})
                            roots.get(roots.size() - 1).dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
                    } else {
                        boolean hold = step.endsWith("!") && step.indexOf('=') < 0;
                        String[] kv = (hold ? step.substring(0, step.length() - 1) : step).split("[=>]", 2);
                        Matcher point = POINT.matcher(kv[0]); // "+x/y": a point within the view
                        float[] at = point.matches() ? new float[] {Float.parseFloat(point.group(2)), Float.parseFloat(point.group(3))} : null;
                        float[] to = at != null && kv.length > 1 ? new float[] {Float.parseFloat(kv[1].split("/")[0]), Float.parseFloat(kv[1].split("/")[1])} : null;
                        if (at != null) kv[0] = point.group(1);
                        swipes = 0;
                        boolean tab = kv.length == 1 && selectTab(a, plain(kv[0])); // the host's tabs lie over its content
                        View v = tab ? null : reveal(a, kv[0]);
                        System.out.println("  step " + plain(step) + (swipes > 0 ? " (" + swipes + " swipes)" : "")
                                + (v == null ? (tab ? "" : ": no such view shown") : kv.length > 1 && to == null ? "" : refuses(v, hold)));
                        if (to != null) {
                            if (v != null && onScreen(v) != null) touch(a, v, false, at, to);
                        } else if (v instanceof ViewPager && kv.length > 1) ((ViewPager) v).setCurrentItem(((ViewPager) v).getCurrentItem() + 1, true);
                        else if (v instanceof TextView && kv.length > 1) ((TextView) v).setText(plain(kv[1]));
                        else if (v instanceof ViewGroup && !(v instanceof NumberPicker) && kv.length > 1) type(v, plain(kv[1]));
                        else if (v != null && kv.length > 1 && kv[1].contains("..")) dragRange(v, kv[1].split("\\.\\."));
                        else if (v != null && kv.length > 1) drag(v, Float.parseFloat(kv[1]));
                        else if (v != null && onScreen(v) != null) touch(a, v, hold, at, null);
                    }
                    pump();
                    if (next() != null) break;
                }
                return true;
            }
            return false;
        }

        /** The tab host whose current tab's content this screen is (the screen below it), else null. */
        Activity host(Activity a) {
            Activity below = stack.size() > 1 && stack.peek().get() == a ? new ArrayList<>(stack).get(1).get() : null;
            return below instanceof TabActivity && tabsOpened.get(below) == tab(below) ? below : null;
        }

        /** The host's tabs, as their widget shows them. */
        static List<TabHost.TabSpec> tabs(Activity host) {
            return ReflectionHelpers.getField(Shadow.extract(((TabActivity) host).getTabHost()), "tabSpecs");
        }

        /** A tab's name: its indicator view's text, else its label. */
        static String tabName(TabHost.TabSpec t) {
            ShadowTabHost.ShadowTabSpec spec = Shadow.extract(t);
            return spec.getIndicatorAsView() instanceof TextView ? ((TextView) spec.getIndicatorAsView()).getText().toString() : String.valueOf(spec.getIndicatorLabel());
        }

        /**
         * A tab of the host below named by "~" and its text: tapped, as its widget does it selects that tab, and the
         * content shown goes (the host then opens the new tab's content); false if there is no such tab.
         */
        boolean selectTab(Activity a, String name) {
            Activity host = host(a);
            List<TabHost.TabSpec> tabs = host == null || !name.startsWith("~") ? new ArrayList<>() : tabs(host);
            for (int i = 0; i < tabs.size(); i++) {
                if (tabName(tabs.get(i)).trim().equals(name.substring(1))) {
                    ((TabActivity) host).getTabHost().setCurrentTab(i);
                    a.finish();
                    return true;
                }
            }
            return false;
        }

        /** The view a step names, searched in the windows from the top one down. */
        static View find(Activity a, List<View> roots, String name) {
            String[] n = name.split("@", 2);
            String key = plain(n[0]);
            boolean byText = key.startsWith("~");
            int id = byText ? 0 : a.getResources().getIdentifier(key, "id", a.getPackageName());
            List<View> found = new ArrayList<>();
            for (int w = roots.size() - 1; w >= 0 && (byText || id != 0); w--) shown(roots.get(w), id, key.substring(1), found);
            int nth = n.length > 1 ? Integer.parseInt(n[1]) : 1;
            return found.size() >= nth ? found.get(nth - 1) : null;
        }

        /**
         * Collects the shown views with this id, or (id 0) the text views showing this text or hint (pages and lists repeat ids);
         * those beside the screen (a pager's other pages) are not shown, those above or below it are (see reveal).
         */
        static void shown(View v, int id, String text, List<View> out) {
            int[] at = new int[2], root = new int[2];
            v.getLocationOnScreen(at);
            v.getRootView().getLocationOnScreen(root);
            if (!v.isShown() || at[0] >= root[0] + v.getRootView().getWidth() || at[0] + v.getWidth() <= root[0]) return;
            CharSequence hint = v instanceof TextView && ((TextView) v).getText().length() == 0 ? ((TextView) v).getHint() : null;
            if (id != 0 ? v.getId() == id : v instanceof TextView && (text.equals(((TextView) v).getText().toString().trim())
                    || hint != null && text.equals(hint.toString().trim())))
                out.add(v);
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) shown(((ViewGroup) v).getChildAt(i), id, text, out);
        }

        /** Hides the , ; : = > ! @ + inside "quotes" from the splits of the steps; plain brings them back, without the quotes. */
        static String hide(String steps) {
            StringBuilder b = new StringBuilder();
            boolean quoted = false;
            for (char c : steps.toCharArray()) {
                quoted ^= c == '"';
                b.append(quoted && ",;:=>!@+".indexOf(c) >= 0 ? (char) (0xE000 + c) : c);
            }
            return b.toString();
        }

        static String plain(String s) {
            StringBuilder b = new StringBuilder();
            for (char c : s.toCharArray()) if (c != '"') b.append(c >= 0xE000 && c < 0xE080 ? (char) (c - 0xE000) : c);
            return b.toString();
        }

        /**
         * The view a step names, brought onto the screen as a finger does: if none is shown, each list or scroll view shown
         * is swiped to its end and back until one is; then the scrolling views holding it that cut it off are swiped until
         * it shows whole (or they go no further).
         */
        static View reveal(Activity a, String name) {
            View v = find(a, roots(a), name);
            List<View> lists = new ArrayList<>();
            List<View> roots = roots(a);
            for (int w = roots.size() - 1; v == null && w >= 0; w--) scrolling(roots.get(w), lists);
            for (boolean sideways : new boolean[] {false, true}) // lists going up and down first, then sideways ones
                for (View s : lists)
                    for (int dir = 1; dir >= -1 && v == null; dir -= 2)
                        for (int i = 0; i < 60 && v == null && s.isShown() && scrolls(s, sideways, dir) && onScreen(s) != null; i++) {
                            swipe(a, s, dir * (sideways ? onScreen(s).width() : onScreen(s).height()), sideways);
                            v = find(a, roots(a), name);
                        }
            for (int i = 0; v != null && i < 30; i++) {
                int[] at = new int[2];
                v.getLocationOnScreen(at);
                View s = v;
                int need = 0;
                boolean sideways = false;
                while (need == 0 && (s = s.getParent() instanceof View ? (View) s.getParent() : null) != null) {
                    Rect r = onScreen(s);
                    for (int axis = 0; r != null && need == 0 && axis < 2; axis++) {
                        sideways = axis == 1;
                        if (!scrolls(s, sideways, 1) && !scrolls(s, sideways, -1)) continue;
                        int top = sideways ? at[0] - r.left : at[1] - r.top;
                        int bottom = sideways ? at[0] + v.getWidth() - r.right : at[1] + v.getHeight() - r.bottom;
                        need = top < 0 && bottom > 0 ? 0 : bottom > 0 ? Math.min(bottom, top) : Math.min(top, 0);
                        if (!scrolls(s, sideways, Integer.signum(need))) need = 0;
                    }
                }
                if (s == null) break;
                swipe(a, s, need, sideways);
                int[] now = new int[2];
                v.getLocationOnScreen(now);
                if (Arrays.equals(now, at)) break;
            }
            return v;
        }

        /** Whether the list or scroll view goes on that way (dir > 0: down, or right if sideways); a pager's pages are not a list's rows. */
        static boolean scrolls(View s, boolean sideways, int dir) {
            return sideways ? !(s instanceof ViewPager) && s.canScrollHorizontally(dir) : s.canScrollVertically(dir);
        }

        /** Collects the shown views that scroll up or down or sideways (lists, scroll views), outer ones first. */
        static void scrolling(View v, List<View> out) {
            if (!v.isShown()) return;
            if (scrolls(v, false, 1) || scrolls(v, false, -1) || scrolls(v, true, 1) || scrolls(v, true, -1)) out.add(v);
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) scrolling(((ViewGroup) v).getChildAt(i), out);
        }

        /** The part of the view on the screen, in the screen's pixels; null if none of it is. */
        static Rect onScreen(View v) {
            Rect r = new Rect();
            int[] root = new int[2];
            if (!v.isShown() || !v.getGlobalVisibleRect(r)) return null;
            v.getRootView().getLocationOnScreen(root);
            r.offset(root[0], root[1]);
            return r;
        }

        /**
         * Why a finger's touch on the view takes no effect, as Android's touch dispatch has it ("" if it does): it acts on
         * the view or the nearest one holding it that is clickable (long-clickable for a long press), or a list's row, or
         * that takes touches itself, and only if that one is enabled.
         */
        static String refuses(View v, boolean hold) {
            if (onScreen(v) == null) return ": not on the screen";
            for (View t = v; t != null; t = t.getParent() instanceof View ? (View) t.getParent() : null)
                if (takesTouches(t) || (t.getParent() instanceof AdapterView ? !hold || ((View) t.getParent()).isLongClickable() : hold ? t.isLongClickable() : t.isClickable()))
                    return t.isEnabled() ? "" : ": not enabled";
            // a view beside it at its middle that is clickable takes the touch: one laid over it first, one under it when
            // this one does not take it (a word over or under its key's picture)
            Rect r = onScreen(v), s;
            for (int i = 0; v.getParent() instanceof ViewGroup && i < ((ViewGroup) v.getParent()).getChildCount(); i++) {
                View o = ((ViewGroup) v.getParent()).getChildAt(i);
                if (o != v && (s = onScreen(o)) != null && s.contains(r.centerX(), r.centerY()) && (hold ? o.isLongClickable() : o.isClickable()))
                    return o.isEnabled() ? "" : ": not enabled";
            }
            return hold ? ": not long-clickable" : ": not clickable";
        }

        /**
         * Whether the view takes touches itself: it has a touch listener, or its own class (the app's, not Android's) handles
         * onTouchEvent.
         */
        static boolean takesTouches(View t) {
            Object listeners = ReflectionHelpers.getField(t, "mListenerInfo");
            if (listeners != null && ReflectionHelpers.getField(listeners, "mOnTouchListener") != null) return true;
            for (Class<?> c = t.getClass(); !c.getName().startsWith("android.") && !c.getName().startsWith("com.android."); c = c.getSuperclass())
                for (Method m : c.getDeclaredMethods())
                    if (m.getName().equals("onTouchEvent") && Arrays.equals(m.getParameterTypes(), new Class<?>[] {MotionEvent.class})) return true;
            return false;
        }

        /**
         * A finger on the middle of the view's part on the screen (or at the point at, fractions of its width and height from
         * its top left), to the window on top there; held for a long press, or dragged to the point to of it and lifted there.
         * Where another view there takes the touch (one over it), that is said.
         */
        static void touch(Activity a, View v, boolean hold, float[] at, float[] to) {
            Rect r = onScreen(v);
            float x = r.exactCenterX(), y = r.exactCenterY();
            int[] corner = new int[2];
            v.getLocationOnScreen(corner);
            if (at != null) {
                x = corner[0] + at[0] * v.getWidth();
                y = corner[1] + at[1] * v.getHeight();
                if (!r.contains((int) x, (int) y)) System.out.println("  the point is off the view's part on the screen");
            }
            // the window touched has the focus, as Android gives it (a list row's long press waits for it)
            if (!v.hasWindowFocus() && v.getRootView().getParent() != null) {
                ReflectionHelpers.callInstanceMethod(v.getRootView().getParent(), "windowFocusChanged", ReflectionHelpers.ClassParameter.from(boolean.class, true));
                shadowOf(Looper.getMainLooper()).idle();
            }
            List<String> before = Arrays.asList(WindowManagerGlobal.getInstance().getViewRootNames());
            long down = SystemClock.uptimeMillis();
            finger(a, down, MotionEvent.ACTION_DOWN, x, y);
            View t = v.getRootView();
            for (Object next; t instanceof ViewGroup && (next = ReflectionHelpers.getField(t, "mFirstTouchTarget")) != null; )
                t = ReflectionHelpers.getField(next, "child");
            if (!holds(t, v) && !holds(v, t))
                System.out.println("  the touch lands on " + (t.getId() > 0 ? t.getResources().getResourceEntryName(t.getId()) : t.getClass().getName()));
            if (hold) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
            float fromX = x, fromY = y;
            for (int i = 1; to != null && i <= 20; i++) {
                x = fromX + (corner[0] + to[0] * v.getWidth() - fromX) * i / 20;
                y = fromY + (corner[1] + to[1] * v.getHeight() - fromY) * i / 20;
                finger(a, down, MotionEvent.ACTION_MOVE, x, y);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            }
            // the finger lifts on the window it went down on, not on one its long press opened (a dialog closing on a touch outside)
            List<WindowManager.LayoutParams> opened = new ArrayList<>();
            for (String name : WindowManagerGlobal.getInstance().getViewRootNames())
                if (!before.contains(name) && WindowManagerGlobal.getInstance().getRootView(name).getLayoutParams() instanceof WindowManager.LayoutParams)
                    opened.add((WindowManager.LayoutParams) WindowManagerGlobal.getInstance().getRootView(name).getLayoutParams());
            for (WindowManager.LayoutParams p : opened) p.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            try {
                finger(a, down, MotionEvent.ACTION_UP, x, y);
            } finally {
                for (WindowManager.LayoutParams p : opened) p.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            }
        }

        static boolean holds(View outer, View v) {
            while (v != outer && v.getParent() instanceof View) v = (View) v.getParent();
            return v == outer;
        }

        /**
         * A finger's slow swipe on a list or scroll view, moving what it shows up by about dy pixels (down if dy < 0; at most
         * 4/5 of the part shown), or sideways left by dy (right if dy < 0), held still before it lifts so that it does not fling.
         */
        static void swipe(Activity a, View s, int dy, boolean sideways) {
            swipes++;
            Rect r = onScreen(s);
            int size = sideways ? r.width() : r.height(), start = sideways ? r.left : r.top;
            int d = Math.min(Math.abs(dy) + ViewConfiguration.get(s.getContext()).getScaledTouchSlop(), size * 4 / 5);
            float from = dy > 0 ? start + size - size / 10f : start + size / 10f, to = dy > 0 ? from - d : from + d;
            long down = SystemClock.uptimeMillis();
            for (int i = 0; i <= 30; i++) {
                float at = from + (to - from) * Math.min(i, 20) / 20f;
                finger(a, down, i == 0 ? MotionEvent.ACTION_DOWN : i == 30 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
                        sideways ? at : r.exactCenterX(), sideways ? r.exactCenterY() : at);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(i < 20 ? 10 : 30));
            }
        }

        /**
         * One touch event at a point of the screen, which Robolectric hands to the window there, as the screen does; the
         * windows other screens left open (a lower screen's dialogs) lie under the screen shown and get none of it.
         */
        static void finger(Activity shown, long down, int action, float x, float y) {
            List<WindowManager.LayoutParams> under = new ArrayList<>();
            WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
            for (String name : wm.getViewRootNames()) {
                View root = wm.getRootView(name);
                Activity owner = owner(root.getContext());
                if (owner != null && owner != shown && root.getLayoutParams() instanceof WindowManager.LayoutParams
                        && (((WindowManager.LayoutParams) root.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0)
                    under.add((WindowManager.LayoutParams) root.getLayoutParams());
            }
            for (WindowManager.LayoutParams p : under) p.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
            e.setSource(InputDevice.SOURCE_TOUCHSCREEN);
            try {
                ShadowUiAutomation.injectInputEvent(e);
            } finally {
                for (WindowManager.LayoutParams p : under) p.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
                e.recycle();
            }
        }

        /** Types key by key into the field that has the focus inside v (else its first field). */
        static void type(View v, String text) {
            for (char ch : text.toCharArray()) {
                View f = v.findFocus() instanceof EditText ? v.findFocus() : field(v);
                if (f == null) return;
                KeyEvent[] keys = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(new char[] {ch});
                if (keys == null) keys = new KeyEvent[] {new KeyEvent(SystemClock.uptimeMillis(), String.valueOf(ch), KeyCharacterMap.VIRTUAL_KEYBOARD, 0)};
                for (KeyEvent k : keys) f.dispatchKeyEvent(k);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }

        static View field(View v) {
            if (v instanceof EditText) return v;
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                View f = field(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
            return null;
        }

        /**
         * Drags a slider or dial with a finger until it shows the value: a dial (about as high as wide) round its centre,
         * else from one side to the other (left, right, up, down), again in the direction that came closer.
         */
        static void drag(View v, float target) {
            int w = v.getWidth(), h = v.getHeight(), best = -1;
            boolean dial = !(v instanceof AbsSeekBar) && Math.abs(w - h) < Math.min(w, h) / 4;
            for (int stroke = 0; stroke < 40; stroke++)
                for (int dir = 0; dir < (dial ? 1 : 4); dir++) {
                    if (best >= 0 && dir != best) continue;
                    float before = Math.abs(value(v) - target);
                    long down = SystemClock.uptimeMillis();
                    for (int i = 0; i <= 200; i++) {
                        float t = dir % 2 == 0 ? i / 200f : 1 - i / 200f;
                        double angle = Math.toRadians(90 + 360 * t);
                        float x = dial ? (float) (w / 2f + 0.4f * w * Math.cos(angle)) : dir < 2 ? t * w : w / 2f;
                        float y = dial ? (float) (h / 2f + 0.4f * h * Math.sin(angle)) : dir < 2 ? h / 2f : h - t * h;
                        int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 200 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                        v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
                        if (i > 0 && value(v) == target) { // the finger lifts where the value is
                            if (action != MotionEvent.ACTION_UP) v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
                            System.out.println("  dragged to " + value(v));
                            return;
                        }
                    }
                    best = Math.abs(value(v) - target) < before ? dir : -1;
                }
            System.out.println("  could not drag to " + target + " (it shows " + value(v) + ")");
        }

        /**
         * Drags a range bar's two thumbs ("low..high") with a finger: each is pressed where a finger coming in from its side
         * (the low one from the left, the high one from the right) first takes hold of it, and moved until it shows its value.
         */
        static void dragRange(View v, String[] values) {
            float[] target = {Float.parseFloat(values[0]), Float.parseFloat(values[1])};
            float w = v.getWidth(), y = v.getHeight() / 2f;
            for (int k = 0; k < 2; k++)
                for (int i = 0; i <= w && range(v)[k] != target[k]; i++) {
                    float x = k == 0 ? i : w - i, before = range(v)[k];
                    long down = SystemClock.uptimeMillis();
                    v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
                    boolean held = range(v)[k] != before;
                    for (int n = 0; held && range(v)[k] != target[k] && n < 20 * w; n++) {
                        x += range(v)[k] < target[k] ? 0.05f : -0.05f;
                        v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
                    }
                    v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
                }
            float[] shown = range(v);
            System.out.println(Arrays.equals(shown, target) ? "  dragged to " + shown[0] + ".." + shown[1]
                    : "  could not drag to " + target[0] + ".." + target[1] + " (it shows " + shown[0] + ".." + shown[1] + ")");
        }

        /** The two values a range bar shows. */
        static float[] range(View v) {
            return new float[] {ReflectionHelpers.<Number>callInstanceMethod(v, "getSelectedMinValue").floatValue(),
                    ReflectionHelpers.<Number>callInstanceMethod(v, "getSelectedMaxValue").floatValue()};
        }

        /** The value a slider or dial shows: a seek bar's progress, else its own value field. */
        static float value(View v) {
            if (v instanceof ProgressBar) return ((ProgressBar) v).getProgress();
            for (Class<?> c = v.getClass(); c != View.class; c = c.getSuperclass())
                for (java.lang.reflect.Field f : c.getDeclaredFields())
                    if (Arrays.asList("value", "temp", "mProgress", "mPosition", "progress", "mValue").contains(f.getName()))
                        return ReflectionHelpers.<Number>getField(v, f.getName()).floatValue();
            throw new IllegalArgumentException(v.getClass().getName() + " shows no value to drag to");
        }

        /** Prints and draws each shown window of the activity: its decor view, then dialogs and pop-ups. */
        void show(Activity a, File dir) throws Exception {
            shown++;
            System.out.println(String.format("== screen %d: %s%s", shown, a.getClass().getName(), a.isFinishing() ? " (finishing)" : ""));
            if (ShadowToast.shownToastCount() > toasts) System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            toasts = ShadowToast.shownToastCount();
            Activity host = host(a);
            if (host != null) {
                List<String> names = new ArrayList<>();
                for (TabHost.TabSpec t : tabs(host)) names.add(tabName(t));
                System.out.println("  tabs of " + host.getClass().getSimpleName() + ": " + names);
            }
            List<View> roots = roots(a);
            for (int w = 0; w < roots.size(); w++) {
                View root = roots.get(w);
                if (!root.isShown()) continue;
                List<String> texts = new ArrayList<>();
                texts(root, texts);
                System.out.println((w == 0 ? "  " : "  window " + w + ": ") + texts);
                if (root.getWidth() > 0 && root.getHeight() > 0) {
                    Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                    root.draw(new Canvas(bmp));
                    File png = new File(dir, String.format("%02d-%s%s.png", shown, a.getClass().getSimpleName(), w == 0 ? "" : "-" + w));
                    try (OutputStream out = new FileOutputStream(png)) {
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    System.out.println("  -> " + png);
                }
            }
        }

        /** The activity's decor view, then its dialogs and pop-ups. */
        static List<View> roots(Activity a) {
            List<View> roots = new ArrayList<>();
            roots.add(a.getWindow().getDecorView());
            WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
            for (String name : wm.getViewRootNames()) {
                View root = wm.getRootView(name);
                if (owner(root.getContext()) == a && !roots.contains(root)) roots.add(root);
            }
            return roots;
        }

        static Activity owner(Context c) {
            while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
            return c instanceof Activity ? (Activity) c : null;
        }

        static void texts(View v, List<String> out) {
            if (v.getVisibility() != View.VISIBLE) return;
            if (v instanceof TextView) {
                TextView t = (TextView) v;
                if (t.getText().length() > 0) out.add(t.getText().toString());
                else if (t.getHint() != null && t.getHint().length() > 0) out.add("[" + t.getHint() + "]");
            }
            if (v instanceof ViewGroup)
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
