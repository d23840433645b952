package com.mitario.converter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The host's part of a device: Robolectric has created MainApplication; each test then starts the
 * androidx.startup provider the manifest declares (Robolectric does not) and launches activities
 * as the system does. Statics live on between tests of one JVM, so what a new process would not
 * keep is set back here, and every activity is closed after the test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    private final Set<Activity> stopped = new HashSet<>();
    protected Application app;

    @Before
    public void startProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        setStatic(PrefUtils.class, "context", app);
        setStatic(AppInitializer.class, "sInstance", null);
        Robolectric.setupContentProvider(InitializationProvider.class, "com.mitario.converter.androidx-startup");
    }

    @After
    public void endProcess() {
        for (int i = started.size() - 1; i >= 0; i--) {
            if (!started.get(i).get().isDestroyed()) close(started.get(i));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ProcessLifecycleOwner.get().getLifecycle().removeObserver((MainApplication) app);
        BillingClient.clearPurchases();
    }

    /** Stops the activity if it still runs, then destroys it. */
    private void close(ActivityController<? extends Activity> c) {
        if (stopped.add(c.get())) c.pause().stop();
        c.destroy();
    }

    private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Starts the activity an intent names, as the system does, and shows it. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            started.add(controller);
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The launcher's tap on the app icon. */
    protected MainMenu launch() {
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private ActivityController<? extends Activity> controller(Activity activity) {
        for (ActivityController<? extends Activity> c : started) {
            if (c.get() == activity) return c;
        }
        throw new AssertionError("not started here: " + activity);
    }

    /** Starts the activity that the given one asked for last; the given one goes below it. */
    protected <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no activity was started");
        ActivityController<? extends Activity> below = controller(from);
        if (!stopped.add(from)) return start(intent);
        below.pause();
        T top = start(intent);
        below.stop();
        if (from.isFinishing()) below.destroy();
        return top;
    }

    /** Comes back to an activity once the ones above it have finished. */
    protected void returnTo(Activity activity) {
        for (int i = started.size() - 1; started.get(i).get() != activity; i--) {
            Activity top = started.get(i).get();
            if (top.isFinishing() && !top.isDestroyed()) close(started.get(i));
        }
        if (stopped.remove(activity)) controller(activity).restart().resume();
        idle();
    }

    /** The user leaves the app (home) and comes back to the activity. */
    protected void background(Activity activity) {
        if (stopped.add(activity)) controller(activity).pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        returnTo(activity);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Picks an item of the activity's own options menu. */
    protected static void menu(Activity activity, int itemId) {
        Menu menu = new PopupMenu(activity, null).getMenu();
        activity.onCreateOptionsMenu(menu);
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(itemId));
        idle();
    }

    protected static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Fills the latest search dialog (text, then the n-th option) and presses its Search. */
    protected static void search(String text, int option) {
        View root = dialog().getWindow().getDecorView();
        views(root, RadioButton.class).get(option).setChecked(true);
        views(root, EditText.class).get(0).setText(text);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The texts shown inside a view tree, in layout order. */
    protected static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView tv : views(root, TextView.class)) texts.add(tv.getText().toString());
        return texts;
    }

    /** Taps the entry (the view around a TextView) that shows the text. */
    protected static void tap(View root, String text) {
        for (TextView tv : views(root, TextView.class)) {
            if (tv.getText().toString().equals(text)) {
                ((View) tv.getParent()).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no entry " + text + " in " + texts(root));
    }

    /** What the analytics stand-ins logged under a tag, one line each. */
    protected static List<String> logged(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) lines.add(item.msg);
        return lines;
    }

    /** The views of one type inside a view tree, in layout order. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add((T) root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
