package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import cloudstub.CloudServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Starts the program: the cloud stand-in, then the manifest's Application and launcher activity (or
 * args[0], with args[1..] as key=value string extras) on Robolectric. Each screen that opens is
 * printed (class and visible texts) and drawn to target/screens/NN-Name.png. The steps of
 * -Dstart.steps ("Screen:id=text,id,id>;..."; id=text types, id taps, id> swipes a pager to its next
 * page) are done on each screen that opens.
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
        String[] settings = {"telsanex.baseUrl", cloud.baseUrl(), "telsanex.wsUrl", cloud.wsUrl(), "telsanex.ws.host", root, "jd.cloud.url", root};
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
        static final int MAX_SCREENS = 20, WAIT_ROUNDS = 10;
        int shown;
        int toasts;

        @Test
        public void start() throws Exception {
            File dir = new File("target/screens");
            dir.mkdirs();
            for (File f : dir.listFiles()) f.delete();
            Context app = RuntimeEnvironment.getApplication();
            Intent intent = new Intent(Intent.ACTION_MAIN).setClassName(app, System.getProperty("start.activity"));
            for (String kv : System.getProperty("start.extras").split("\n")) {
                int eq = kv.indexOf('=');
                if (eq > 0) intent.putExtra(kv.substring(0, eq), kv.substring(eq + 1));
            }
            while (intent != null && shown < MAX_SCREENS) {
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity a = Robolectric.buildActivity(cls, intent).setup().get();
                settle();
                show(a, dir);
                if (act(a)) {
                    settle();
                    if (next() == null) show(a, dir);
                }
                intent = next() == null ? null : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }

        /** The next app screen started, if any, passing over other intents (such as a permission request). */
        static Intent next() {
            ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
            while (app.peekNextStartedActivity() != null && app.peekNextStartedActivity().getComponent() == null)
                System.out.println("(not an app screen) " + app.getNextStartedActivity());
            return app.peekNextStartedActivity();
        }

        /** Runs the main looper, with time for replies from the network, until a screen is started or the rounds end. */
        void settle() throws InterruptedException {
            for (int i = 0; i < WAIT_ROUNDS && next() == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                Thread.sleep(300);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }

        /** Types, taps and swipes as -Dstart.steps says for this screen, in its windows; false if it names none. */
        boolean act(Activity a) throws InterruptedException {
            for (String screen : System.getProperty("start.steps").split(";")) {
                String[] s = screen.split(":", 2);
                if (s.length < 2 || !s[0].equals(a.getClass().getSimpleName())) continue;
                for (String step : s[1].split(",")) {
                    String[] kv = step.split("[=>]", 2);
                    int id = a.getResources().getIdentifier(kv[0], "id", a.getPackageName());
                    View v = null;
                    for (View root : roots(a)) if (v == null && id != 0) v = shown(root, id);
                    System.out.println("  step " + step + (v == null ? ": no such view shown" : ""));
                    if (v instanceof ViewPager && kv.length > 1) ((ViewPager) v).setCurrentItem(((ViewPager) v).getCurrentItem() + 1, true);
                    else if (v != null && kv.length > 1) ((TextView) v).setText(kv[1]);
                    else if (v != null) v.performClick();
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                    Thread.sleep(300);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                return true;
            }
            return false;
        }

        /** The first view with this id that is shown (pages and lists repeat ids). */
        static View shown(View v, int id) {
            if (v.getId() == id && v.isShown()) return v;
            if (v instanceof ViewGroup)
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    View f = shown(((ViewGroup) v).getChildAt(i), id);
                    if (f != null) return f;
                }
            return null;
        }

        /** Prints and draws each shown window of the activity: its decor view, then dialogs and pop-ups. */
        void show(Activity a, File dir) throws Exception {
            shown++;
            System.out.println(String.format("== screen %d: %s%s", shown, a.getClass().getName(), a.isFinishing() ? " (finishing)" : ""));
            if (ShadowToast.shownToastCount() > toasts) System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            toasts = ShadowToast.shownToastCount();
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
