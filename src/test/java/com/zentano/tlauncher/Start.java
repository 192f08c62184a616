/*
 * Drives the app by hand under Robolectric: run() prepares storage and the optional pack server,
 * opens the first activity, then loops reading a command, applying it through command(), letting
 * the app settle and printing the screen. The stack of Screen entries mirrors the app's back
 * stack; open() pushes entries and settle() opens the activities the top one started and pops
 * those that finished, passing results down. windows() gathers the visible root views, and find(),
 * answer(), show() and shot() all work from it. The fields permissionRequest and
 * answeredPermissions carry a pending permission request between a start and the grant or deny
 * that answers it, and shownToast keeps a toast from printing twice.
 */
package com.zentano.tlauncher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: runs the app under Robolectric (Android's host here), starting the launcher activity
 * or -Dactivity=class with -Dextras="key=value ...", with -Dstorage=folder (default target/sdcard)
 * as the device's shared storage and the pack server's stand-in on this machine; it prints the screen in front and reads commands
 * from standard input (see README). It is the host's part only: activities are created by
 * Android's own start of an intent. Not named *Test, so Surefire does not run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /**
     * Printed once after the first screen and again for any unknown command word; X is matched by
     * find().
     */
    private static final String HELP = "commands: tap X [fx fy] | long X | type X text | back | pick X position"
            + " | answer positive|negative|neutral|text | grant P... | deny P... | start class [key=value ...]"
            + " | wait [ms] | shot file.png | show | quit    (X: a view's id or visible text)";

    /**
     * JUnit runs run() under the Robolectric runner, each failure's trace goes to standard error,
     * and the exit code is 0 only when every test passed.
     */
    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(Start.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /** An activity in the back stack and the request code it was started with (-1: none). */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        /**
         * Non-negative only when the finishing screen's result must go back to the one below;
         * run() and the start command pass -1.
         */
        final int requestCode;
        /**
         * Set only when a non-floating activity opened above this one; settle() calls restart()
         * only in that case before resuming it.
         */
        boolean stopped;

        Screen(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    /**
     * Bottom first, so the last entry is the screen in front; run() stops once settle() has
     * emptied it.
     */
    private final List<Screen> stack = new ArrayList<>();
    /**
     * Compared by identity, so the request that getLastRequestedPermission() keeps returning is
     * answered at most once, even across several grant or deny commands.
     */
    private Object answeredPermissions;
    /**
     * Recorded by open() when the app starts the system's permission intent; permission() prefers
     * it over the shadow's last request and clears it once answered.
     */
    private ShadowActivity.PermissionsRequest permissionRequest;
    /**
     * The toast show() last saw, compared by identity so each toast is printed only once.
     */
    private Toast shownToast;

    @Test
    public void run() throws Exception {
        // the device's shared storage (where the app keeps mods and packs) is a real folder
        File storage = new File(System.getProperty("storage", "target/sdcard")).getAbsoluteFile();
        // The result of mkdirs() is not checked: an existing folder is fine, and the path is
        // handed to Robolectric either way.
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        // the pack server's stand-in, unless -Dserver=off (or something else holds its port)
        if (!"off".equals(System.getProperty("server"))) {
            try {
                // The port is fixed, so a second session or another program on it makes this
                // throw; the session then goes on without the server.
                StaticServer.start();
            } catch (java.io.IOException e) {
                System.out.println("pack server not started: " + e);
            }
        }
        String name = System.getProperty("activity", "");
        Intent intent;
        if (name.isEmpty()) {
            // The launch intent comes from the manifest's launcher entry; it is null when the
            // package declares none.
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            if (intent == null) throw new IllegalStateException("no launcher activity: give -Dactivity=class");
        } else {
            // An empty -Dextras gives a single empty word, which intent() skips for lacking '=';
            // for -Dextras="offline=true name=x" it adds the boolean offline and the string name.
            intent = intent(name, System.getProperty("extras", "").trim().split("\\s+"), 0);
        }
        // -1: the first screen expects no result to be delivered anywhere.
        open(intent, -1);
        // Settling before the first print handles what onCreate posted and any activity started at
        // once, so the first screen shown is the real front one.
        settle();
        show();
        System.out.println(HELP);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        // The loop ends on end of input, on quit, or when settle() leaves no activity open.
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) continue;
            System.out.println("> " + line);
            if (line.equals("quit")) break;
            // Any Throwable, casts and parse errors included, is only printed; settle() and show()
            // still run, so the state after a partly applied command is visible.
            try {
                command(line);
            } catch (Throwable t) {
                System.out.println("error: " + t);
            }
            settle();
            if (stack.isEmpty()) {
                System.out.println("the app has closed");
                break;
            }
            show();
        }
    }

    private void command(String line) throws Exception {
        // Splits off only the command word; for "type search hello world" the word is "type" and
        // rest is "search hello world".
        String[] w = line.split("\\s+", 2);
        String rest = w.length > 1 ? w[1] : "";
        switch (w[0]) {
            case "tap": {
                // "tap X" clicks; "tap X fx fy" touches the point at those fractions of its size
                String[] a = rest.split("\\s+");
                // Exactly three words are read as X and two fractions; any other count uses the
                // whole rest as X, so a two-word text like "Sign in" is found as a key.
                if (a.length == 3) touch(find(a[0]), Float.parseFloat(a[1]), Float.parseFloat(a[2]));
                else click(find(rest), false);
                break;
            }
            case "long": click(find(rest), true); break;
            case "type": {
                // For the example above, space is 6, so the view is "search" and the text "hello
                // world"; with no space the field is cleared to "".
                int space = rest.indexOf(' ');
                View v = find(space < 0 ? rest : rest.substring(0, space));
                String text = space < 0 ? "" : rest.substring(space + 1);
                // The query is set without submitting it; any view that is neither a SearchView
                // nor an EditText fails the cast and the error is printed.
                if (v instanceof SearchView) ((SearchView) v).setQuery(text, false);
                else ((EditText) v).setText(text);
                break;
            }
            case "back": back(); break;
            case "pick": {
                // The last space splits, so X may contain spaces: "pick Pack list 3" picks
                // position 3 of "Pack list"; with no space, substring throws.
                int space = rest.lastIndexOf(' ');
                pick(find(rest.substring(0, space)), Integer.parseInt(rest.substring(space + 1)));
                break;
            }
            case "answer": answer(rest); break;
            case "grant": case "deny": permission(rest, w[0].equals("grant")); break;
            case "start": {
                // The first word is the class and the remaining key=value words become extras,
                // hence intent() starts at index 1.
                String[] a = rest.split("\\s+");
                open(intent(a[0], a, 1), -1);
                break;
            }
            // Waits real time, 1000 ms when no number is given.
            case "wait": waitFor(rest.isEmpty() ? 1000 : Long.parseLong(rest)); break;
            case "shot": shot(new File(rest)); break;
            // Nothing to do: the loop prints the screen after every command.
            case "show": break;
            default: System.out.println(HELP);
        }
    }

    // ---- activities ----

    private static Intent intent(String className, String[] extras, int from) throws ClassNotFoundException {
        // Class.forName throws for an unknown name; the explicit component also lets open() skip
        // intent resolution.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(className));
        for (int i = from; i < extras.length; i++) {
            int eq = extras[i].indexOf('=');
            if (eq < 0) continue;
            // Splits at the first '=', so "url=a=b" gives key "url" and value "a=b"; "=x" gives an
            // empty key.
            String key = extras[i].substring(0, eq), value = extras[i].substring(eq + 1);
            // true/false become boolean extras, everything else a string
            if (value.equals("true") || value.equals("false")) intent.putExtra(key, Boolean.parseBoolean(value));
            else intent.putExtra(key, value);
        }
        return intent;
    }

    /**
     * Pushes a screen for the intent: a permission request is only recorded, an implicit intent is
     * resolved to an activity of this app or reported as leaving it, and otherwise the screen
     * below is paused, the new activity is created and run through setup() (create, start,
     * post-create, resume, visible), and the one below is stopped unless the new window floats.
     */
    @SuppressWarnings("unchecked")
    private void open(Intent intent, int requestCode) {
        // No screen is pushed for the system's permission intent; the request waits for a grant or
        // deny command, which answers it.
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            String[] names = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            permissionRequest = new ShadowActivity.PermissionsRequest(names, requestCode);
            System.out.println("the app asks for " + String.join(" ", names) + ": grant or deny");
            return;
        }
        if (intent.getComponent() == null) {
            // Null when no activity matches, such as an intent that only another app would handle;
            // the session then stays on the current screen.
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                System.out.println("started outside the app: " + intent);
                return;
            }
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Class<? extends Activity> cls;
        try {
            // A name that resolves but whose class is not on this classpath is also treated as
            // leaving the app.
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            System.out.println("started outside the app: " + intent);
            return;
        }
        Screen below = top();
        // The old screen pauses before the new one is built, the same order Android keeps when one
        // activity starts another.
        if (below != null) below.controller.pause();
        Screen screen = new Screen(Robolectric.buildActivity(cls, intent).setup(), requestCode);
        stack.add(screen);
        // an activity in a floating window (a dialog) leaves the one below it visible
        if (below != null && !screen.activity().getWindow().isFloating()) {
            below.controller.stop();
            below.stopped = true;
        }
    }

    /** Runs what is posted, opens the activities the app started and closes those it finished. */
    private void settle() {
        // At most 50 rounds, so an app that keeps starting or finishing screens stops after 50
        // simulated seconds instead of looping forever; each round handles one start or one
        // finish.
        for (int round = 0; round < 50; round++) {
            // a second passes on the app's clock: animations end, delayed posts run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Screen top = top();
            if (top == null) return;
            ShadowActivity shadow = shadowOf(top.activity());
            // Taking the next started activity consumes it, so each start is opened once; the
            // continue lets the new top be checked in its own round.
            ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
            if (next != null) {
                try {
                    open(next.intent, next.requestCode);
                } catch (Throwable t) {
                    System.out.println("error starting " + next.intent + ": " + t);
                }
                continue;
            }
            // A top screen that neither started anything nor is finishing means the stack is
            // stable.
            if (!top.activity().isFinishing()) return;
            stack.remove(stack.size() - 1);
            // The finished activity is popped first and torn down in Android's order: pause, stop,
            // destroy.
            top.controller.pause().stop().destroy();
            Screen back = top();
            if (back == null) return;
            // A screen below a floating activity was only paused, so it skips restart and just
            // resumes.
            if (back.stopped) back.controller.restart();
            back.stopped = false;
            if (top.requestCode >= 0) {
                // The finished screen's result code and data reach the one below through
                // Robolectric's receiveResult, matched by the intent that started the finished
                // one; this happens before resume(), as on Android.
                shadowOf(back.activity()).receiveResult(top.activity().getIntent(), shadow.getResultCode(), shadow.getResultIntent());
            }
            back.controller.resume();
        }
    }

    private Screen top() {
        // Null on an empty stack; callers in the command loop run only after run() has checked the
        // stack is not empty.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    private void back() {
        // A showing dialog takes the back press first; when the activity handles it and finishes,
        // the next settle() pops it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) dialog.onBackPressed();
        else top().activity().onBackPressed();
    }

    /** Grants or denies the permissions (separated by spaces) and answers the app's request for them. */
    private void permission(String names, boolean grant) {
        List<String> given = Arrays.asList(names.split("\\s+"));
        for (String name : given) {
            if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(name);
            else shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(name);
            // drawing over other apps is granted on its settings screen, not by a request
            if (name.equals(android.Manifest.permission.SYSTEM_ALERT_WINDOW)) ShadowSettings.setCanDrawOverlays(grant);
        }
        Activity activity = top().activity();
        // A recorded system-intent request comes first; otherwise the shadow's last
        // requestPermissions call is used.
        ShadowActivity.PermissionsRequest request = permissionRequest != null ? permissionRequest : shadowOf(activity).getLastRequestedPermission();
        // The callback is skipped when nothing is pending, when this request was already answered,
        // or when none of the named permissions was requested, so granting an unrelated permission
        // only changes the app's permission state.
        if (request == null || request == answeredPermissions
                || Collections.disjoint(Arrays.asList(request.requestedPermissions), given)) return;
        answeredPermissions = request;
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            // Results come from the app's current permission state, not only the names given: for
            // a request of CAMERA and READ_CONTACTS with only "grant CAMERA" and contacts not
            // granted before, the results are GRANTED then DENIED.
            results[i] = activity.checkSelfPermission(request.requestedPermissions[i]) == PackageManager.PERMISSION_GRANTED
                    ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        // The activity's callback is called directly with the request's own code and names.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        permissionRequest = null;
        // the system's permission dialog closes: the screen resumes
        top().controller.pause().resume();
    }

    private static void waitFor(long ms) throws InterruptedException {
        // Real time passes here, not the app's clock: idle() runs only what is due now, and the
        // sleep lets other threads, such as downloads from StaticServer, post work to the main
        // thread meanwhile.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    // ---- views ----

    /** The windows in front of the top activity, bottom first: its own, then dialogs and popups. */
    private List<View> windows() {
        List<View> roots = new ArrayList<>();
        // The top activity's own window is always first, visible or not, which answer() and show()
        // rely on to tell dialogs from it.
        View own = top().activity().getWindow().getDecorView();
        roots.add(own);
        // WindowManagerGlobal's private mViews list holds every root view added to the window
        // manager, in the order added, so later entries lie further in front.
        List<View> all = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        List<Object> tokens = new ArrayList<>();
        // The window tokens of all stacked activities, used to tell which windows belong to a
        // lower screen.
        for (Screen s : stack) tokens.add(s.activity().getWindow().getDecorView().getApplicationWindowToken());
        for (View v : all) {
            boolean activityWindow = false;
            for (Screen s : stack) activityWindow |= s.activity().getWindow().getDecorView() == v;
            // the top activity's dialogs and popups, and overlays of no activity
            Object token = v.getApplicationWindowToken();
            // A window is kept only if it is shown, is no activity's decor view, and either shares
            // the top activity's token or belongs to no stacked activity; dialogs of lower screens
            // are left out.
            if (!activityWindow && v.isShown() && (token == own.getApplicationWindowToken() || !tokens.contains(token))) roots.add(v);
        }
        return roots;
    }

    /** A visible view by id name or shown text (or hint), looked for from the front window back. */
    private View find(String key) {
        List<View> roots = windows();
        // Reversed so the front-most window is searched first, and a dialog's button wins over a
        // view with the same text behind it.
        Collections.reverse(roots);
        for (View root : roots) {
            // Depth first in child order, so the first match in a window wins.
            View v = find(root, key);
            if (v != null) return v;
        }
        throw new IllegalArgumentException("no visible view with id or text \"" + key + "\"");
    }

    private static View find(View v, String key) {
        // An INVISIBLE or GONE view hides its whole subtree from the search.
        if (v.getVisibility() != View.VISIBLE) return null;
        // The class's simple name also matches, so "tap RecyclerView" finds the first visible one.
        if (key.equals(idName(v)) || key.equals(v.getClass().getSimpleName())) return v;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // Text and hint must match exactly, case included.
            if (key.equals(t.getText().toString()) || (t.getHint() != null && key.equals(t.getHint().toString()))) return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), key);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the view or the nearest clickable one holding it, as a finger would; list rows as items. */
    private static void click(View v, boolean longClick) {
        // Walks up from the view to the root, so the innermost clickable view or list row holding
        // it takes the click.
        for (View at = v; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            // A direct child of an adapter view is treated as a row and clicked as an item even
            // when the row itself is clickable; a clickable button inside the row is reached first
            // and clicked itself.
            if (at.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) at.getParent();
                int position = list.getPositionForView(at);
                if (longClick) {
                    AdapterView.OnItemLongClickListener l = list.getOnItemLongClickListener();
                    // With no long-click listener nothing happens, and the row still counts as
                    // handled.
                    if (l != null) l.onItemLongClick(list, at, position, list.getItemIdAtPosition(position));
                } else {
                    list.performItemClick(at, position, list.getItemIdAtPosition(position));
                }
                return;
            }
            if (longClick ? at.isLongClickable() : at.isClickable()) {
                if (longClick) at.performLongClick();
                else at.performClick();
                return;
            }
        }
        // Reached when no view up to the root is clickable or a list row.
        throw new IllegalArgumentException("nothing clickable there");
    }

    /** A finger down and up at (fx, fy), fractions of the view's width and height. */
    private static void touch(View v, float fx, float fy) {
        // Coordinates are in the view's own space: a 200-pixel-wide view with fx 0.5 is touched at
        // x 100.
        float x = v.getWidth() * fx, y = v.getHeight() * fy;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        // The up comes 50 ms after the down in event time, short enough to read as a tap rather
        // than a long press.
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        v.dispatchTouchEvent(down);
        v.dispatchTouchEvent(up);
        // Both events go back to MotionEvent's shared pool once dispatched.
        down.recycle();
        up.recycle();
    }

    private static void pick(View list, int position) {
        if (list instanceof AdapterView) {
            AdapterView<?> a = (AdapterView<?>) list;
            a.setSelection(position);
            // The row index is relative to the first visible row; a position not laid out gives a
            // null view to the item click.
            View row = a.getChildAt(position - a.getFirstVisiblePosition());
            a.performItemClick(row, position, a.getItemIdAtPosition(position));
        } else if (list instanceof RecyclerView) {
            RecyclerView r = (RecyclerView) list;
            // The scroll only takes effect on the next layout, so the measure and layout at the
            // current size bind the holder for the position.
            r.scrollToPosition(position);
            r.measure(View.MeasureSpec.makeMeasureSpec(r.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(r.getHeight(), View.MeasureSpec.EXACTLY));
            r.layout(r.getLeft(), r.getTop(), r.getRight(), r.getBottom());
            RecyclerView.ViewHolder holder = r.findViewHolderForAdapterPosition(position);
            if (holder == null) throw new IllegalArgumentException("no row " + position);
            View target = holder.itemView;
            // The row's first clickable view, itself first then depth first, takes the click; with
            // none, click() walks up from the row.
            View clickable = firstClickable(target);
            click(clickable != null ? clickable : target, false);
        } else {
            throw new IllegalArgumentException("not a list");
        }
    }

    private static View firstClickable(View v) {
        if (v.isClickable()) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = firstClickable(g.getChildAt(i));
                if (c != null) return c;
            }
        }
        return null;
    }

    private void answer(String which) {
        List<View> roots = windows();
        // The first window is always the top activity's own, so fewer than two means no dialog or
        // popup is in front.
        if (roots.size() < 2) throw new IllegalStateException("no dialog in front");
        View front = roots.get(roots.size() - 1);
        int id = which.equals("positive") ? android.R.id.button1 : which.equals("negative") ? android.R.id.button2
                : which.equals("neutral") ? android.R.id.button3 : View.NO_ID;
        // positive, negative and neutral map to the standard dialog button ids; any other word is
        // looked up as id or text within the front window only, so "answer OK" clicks a button
        // labelled OK.
        View button = id != View.NO_ID ? front.findViewById(id) : find(front, which);
        if (button == null && id != View.NO_ID) {
            // material-dialogs names its buttons
            String name = "md_buttonDefault" + Character.toUpperCase(which.charAt(0)) + which.substring(1);
            button = front.findViewById(front.getResources().getIdentifier(name, "id", front.getContext().getPackageName()));
        }
        if (button == null) throw new IllegalArgumentException("the dialog has no " + which);
        click(button, false);
    }

    // ---- output ----

    private void show() {
        // The header names the front activity's class and its title.
        System.out.println("== " + top().activity().getClass().getName() + " \"" + top().activity().getTitle() + "\"");
        Toast toast = ShadowToast.getLatestToast();
        // ShadowToast keeps only the latest toast, so a toast replaced by another before this
        // print is not shown.
        if (toast != null && toast != shownToast) System.out.println("-- toast: " + ShadowToast.getTextOfLatestToast());
        shownToast = toast;
        List<View> roots = windows();
        for (View root : roots) {
            // a draw lets scrolling views (pagers, lists) settle where the screen shows them
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                // The drawing goes into a throwaway bitmap; windows not yet laid out are skipped,
                // since a zero-sized bitmap cannot be created.
                root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            }
            // The first window is the activity's own; every later one is labelled as being in
            // front.
            if (root != roots.get(0)) System.out.println("-- window in front: " + root.getClass().getSimpleName());
            print(root, 1, -1);
        }
    }

    private static void print(View v, int depth, int row) {
        // hidden, or another page of a pager
        if (v.getVisibility() != View.VISIBLE
                || (v.getParent() instanceof ViewPager && v.getWidth() > 0 && !v.getGlobalVisibleRect(new Rect()))) return;
        String id = idName(v);
        // Plain containers with no id are not printed, yet their children are; rows of a list (row
        // >= 0) and all leaf views always print.
        boolean shown = id != null || v instanceof TextView || v.isClickable() || v instanceof Checkable
                || v instanceof AdapterView || v instanceof RecyclerView || row >= 0 || !(v instanceof ViewGroup);
        if (shown) {
            StringBuilder sb = new StringBuilder("  ".repeat(depth));
            // The row's adapter position, so "pick" can be given the number printed here.
            if (row >= 0) sb.append('[').append(row).append("] ");
            sb.append(v.getClass().getSimpleName());
            if (id != null) sb.append(" #").append(id);
            if (v instanceof SearchView) sb.append(" \"").append(((SearchView) v).getQuery()).append('"');
            if (v instanceof TextView) {
                TextView t = (TextView) v;
                sb.append(" \"").append(t.getText()).append('"');
                if (t.getText().length() == 0 && t.getHint() != null) sb.append(" hint \"").append(t.getHint()).append('"');
            }
            String drawable = v instanceof ImageView ? resourceName(((ImageView) v).getDrawable()) : null;
            // Text views never show their background's name, so a button's label is not followed
            // by its shape art.
            if (drawable == null && !(v instanceof TextView)) drawable = resourceName(v.getBackground());
            if (drawable != null) sb.append(" [").append(drawable).append(']');
            if (!v.isEnabled()) sb.append(" (disabled)");
            if (v.isSelected()) sb.append(" (selected)");
            if (v instanceof Checkable) sb.append(((Checkable) v).isChecked() ? " (checked)" : " (unchecked)");
            System.out.println(sb);
            // Indentation grows only under a printed view, so unprinted containers add no level.
            depth++;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            boolean list = v instanceof AdapterView || v instanceof RecyclerView;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                // Each child of a list gets its adapter position; -1 means not bound to a position
                // and prints no row number.
                int position = !list ? -1 : v instanceof AdapterView ? ((AdapterView<?>) v).getPositionForView(c)
                        : ((RecyclerView) v).getChildAdapterPosition(c);
                print(c, depth, position);
            }
        }
    }

    /** The name of the resource a drawable was loaded from, so that placeholder art is told apart. */
    private static String resourceName(Drawable d) {
        if (d == null) return null;
        // Robolectric's shadow records the resource id a drawable was created from; 0 or less
        // means it was not loaded from one, such as a bitmap made at runtime.
        int id = shadowOf(d).getCreatedFromResId();
        if (id <= 0) return null;
        try {
            return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID) return null;
        try {
            // Ids absent from the resources, such as ones generated at runtime, throw here and
            // give null, so such views can be found only by text or class.
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void shot(File file) throws Exception {
        List<View> roots = windows();
        // The front-most window: a dialog when one is open, else the activity.
        View root = roots.get(roots.size() - 1);
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            // A window never laid out is measured and laid out at 480 by 800 so the bitmap has a
            // size.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) parent.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
