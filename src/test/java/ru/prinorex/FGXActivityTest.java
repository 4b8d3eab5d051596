/*
 * Drives FGXActivity through Robolectric from the app's launch intent and checks how the activity
 * passes lifecycle, configuration, insets, keys, results, permissions, menus, the action bar and
 * job work on to listeners. Two kinds of evidence are used: lines the Delphi library logs under
 * the DelphiAppStub tag, and recording proxies from listener, which add each call's name and
 * arguments to a list and return a fixed answer. launch, delphiLog and listener are static so that
 * other test classes share them.
 */
package ru.prinorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Insets;
import android.graphics.Rect;
import android.support.v4.app.JobIntentService;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;

import ru.prinorex.view.form.NativeFormsLayout;
import ru.prinorex.view.toolbar.NativeToolbar;

@RunWith(RobolectricTestRunner.class)
public class FGXActivityTest {

    private final List<String> calls = new ArrayList<>();
    private ActivityController<FGXActivity> controller;
    private FGXActivity activity;

    /**
     * Launches FGXActivity from the manifest as Android does for an installed app, with the
     * stand-in Delphi library in the app's native library folder.
     */
    public static ActivityController<FGXActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        // With nativeLibraryDir pointed at java.library.path, the activity finds the Delphi
        // library where an installed app keeps it.
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.library.path");
        // The intent comes from the manifest, so the activity starts exactly as a launcher would
        // start it.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Running through visible attaches the window, so views and layouts exist when a test
        // begins.
        return Robolectric.buildActivity(FGXActivity.class, intent).create().start().resume().visible();
    }

    /** What the stand-in Delphi library logged */
    public static List<String> delphiLog() {
        // Only the message text is kept; tag, level and time are dropped.
        return ShadowLog.getLogsForTag("DelphiAppStub").stream()
            .map(item -> item.msg).collect(Collectors.toList());
    }

    /** A listener made the way the Delphi side makes one: a proxy that records each call */
    public static <T> T listener(Class<T> type, Object answer, List<String> calls) {
        // answer is returned from every method, so it must suit each return type: a null returned
        // for a primitive result makes the proxy throw.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
            (proxy, method, args) -> {
                // Example: onKeyDown called with 29 and an event records "onKeyDown[29, <event>]";
                // a call with no arguments records only the bare name.
                calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                return answer;
            }));
    }

    private List<String> stateCalls() {
        // A line such as "dispatchToFGXNative onCreate args=1 pointer=1" gives its second word,
        // the callback name.
        return delphiLog().stream().filter(line -> line.startsWith("dispatchToFGXNative"))
            .map(line -> line.split(" ")[1]).collect(Collectors.toList());
    }

    @Before
    public void setUp() {
        controller = launch();
        activity = controller.get();
    }

    @Test
    public void startLoadsDelphiLibraryAndShowsForms() {
        assertTrue(activity.getContentLayout() instanceof NativeFormsLayout);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(activity.getContentLayout(), content.getChildAt(0));
        // The Delphi side got onCreate with one argument during launch.
        assertTrue(delphiLog().contains("dispatchToFGXNative onCreate args=1 pointer=1"));
    }

    @Test
    public void lifecycleReachesStateListener() {
        // Called directly, so onLowMemory appears once, right after the first onResume.
        activity.onLowMemory();
        // recreate tears the instance down and builds a new one: onSaveApplicationState comes
        // between onStop and onDestroy, and onRestoreApplicationState between the new onStart and
        // onResume.
        controller.recreate();
        controller.pause().stop().destroy();

        assertEquals(Arrays.asList("onCreate", "onStart", "onResume", "onLowMemory",
            "onPause", "onStop", "onSaveApplicationState", "onDestroy",
            "onCreate", "onStart", "onRestoreApplicationState", "onResume",
            "onPause", "onStop", "onDestroy"), stateCalls());
    }

    @Test
    public void orientationIsReportedOnlyOnRealChange() {
        // Replacing the state listener means only the calls made from here on are recorded.
        activity.setStateListener(listener(OnActivityStateListener.class, null, calls));

        // An unchanged copy of the configuration must bring no orientation call.
        controller.configurationChange(new Configuration(activity.getResources().getConfiguration()));
        assertEquals(Arrays.asList(), calls);

        // The "+land" qualifier makes the next configuration landscape; the second change repeats
        // it, so only one call is expected.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        controller.configurationChange();
        // The arguments are the old orientation and then the new one.
        assertEquals(Arrays.asList("onScreenOrientationChanged["
            + Configuration.ORIENTATION_PORTRAIT + ", " + Configuration.ORIENTATION_LANDSCAPE + "]"), calls);
    }

    @Test
    public void windowInsetsAreKeptAndReported() {
        activity.setOnActivityWindowInsetsListener(listener(OnActivityWindowInsetsListener.class, null, calls));

        // Insets dispatched to the content layout reach the activity, which keeps them and passes
        // them on.
        activity.getContentLayout().dispatchApplyWindowInsets(new WindowInsets.Builder()
            .setSystemWindowInsets(Insets.of(1, 2, 3, 4)).build());

        assertTrue(activity.isWindowInsetsDefined());
        // The Rect holds the insets as left, top, right, bottom, not as a rectangle's corners.
        assertEquals(new Rect(1, 2, 3, 4), activity.getWindowInsets());
        assertEquals(Arrays.asList("onChanged[1, 2, 3, 4]"), calls);
    }

    @Test
    public void keysGoToListenerFirst() {
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A);

        // Answering true marks every event as handled, so each dispatch returns true; 29 is
        // KEYCODE_A.
        activity.setOnActivityKeyListener(listener(OnActivityKeyListener.class, true, calls));
        assertTrue(activity.dispatchKeyEvent(down));
        assertTrue(activity.dispatchKeyEvent(up));
        // A shortcut event is passed on as onKeyShortcut with the same key code.
        assertTrue(activity.dispatchKeyShortcutEvent(down));
        assertEquals(Arrays.asList("onKeyDown[29, " + down + "]", "onKeyUp[29, " + up + "]",
            "onKeyShortcut[29, " + down + "]"), calls);

        // A listener that does not handle the key leaves it to the activity's default
        activity.setOnActivityKeyListener(listener(OnActivityKeyListener.class, false, calls));
        assertFalse(activity.dispatchKeyEvent(down));
        // Three calls from the first listener plus one onKeyDown from the second: the key still
        // reaches the listener before the default handling returns false.
        assertEquals(4, calls.size());
    }

    @Test
    public void backIsHandledWithoutKeyListener() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // With no key listener, back is consumed and the activity stays open; other keys are not
        // consumed.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void resultsAndNewIntentsReachResultListener() {
        activity.setOnActivityResultListener(listener(OnActivityResultListener.class, null, calls));
        Intent request = new Intent("ru.prinorex.PICK");
        Intent data = new Intent("ru.prinorex.PICKED");
        Intent newIntent = new Intent("ru.prinorex.NEW");

        activity.startActivityForResult(request, 7);
        // Request code 7 and RESULT_OK, which is -1, reach onActivityResult together with the
        // returned data.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
        // A new intent arriving later is passed on as onNewIntent.
        controller.newIntent(newIntent);

        assertEquals(Arrays.asList("onActivityResult[7, -1, " + data + "]", "onNewIntent[" + newIntent + "]"), calls);
    }

    @Test
    public void permissionResultsReachListenerOrAreLogged() {
        String[] permissions = {"android.permission.CAMERA"};
        int[] results = {0};

        // With no permissions listener yet, the result is only logged as a warning and nothing
        // throws.
        activity.onRequestPermissionsResult(1, permissions, results);
        assertTrue(ShadowLog.getLogsForTag("FGXActivity").stream().anyMatch(item -> item.type == android.util.Log.WARN
            && item.msg.startsWith("Cannot handle permission request result")));

        activity.setOnActivityPermissionsCheckResultListener(
            listener(OnActivityPermissionsCheckResultListener.class, null, calls));
        activity.onRequestPermissionsResult(2, permissions, results);
        // Exactly one call; the array argument prints as its type and hash, so only the prefix is
        // compared.
        assertEquals(1, calls.size());
        assertTrue(calls.get(0).startsWith("onRequestPermissionsResult[2, [Ljava.lang.String;"));
    }

    @Test
    public void optionsMenuGoesToMenuListener() {
        Menu menu = new RoboMenu(activity);
        // With no menu listener, preparing the options panel returns what the activity's own
        // handling returns.
        assertTrue(activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu));

        activity.setOnActivityMenuListener(listener(OnActivityMenuListener.class, false, calls));
        // This listener answers false to every menu callback, so each call below returns false.
        assertFalse(activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu));
        // prepare needs both super and the listener
        assertFalse(activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu));
        assertFalse(activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.add("Item")));
        assertFalse(activity.onMenuOpened(Window.FEATURE_OPTIONS_PANEL, menu));
        // Closing the options panel is reported as onOptionsMenuClosed.
        activity.onPanelClosed(Window.FEATURE_OPTIONS_PANEL, menu);

        activity.setOnActivityMenuListener(listener(OnActivityMenuListener.class, true, calls));
        // Once the listener answers true, both the activity and the listener agree and prepare
        // returns true.
        assertTrue(activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu));

        assertEquals(Arrays.asList("onCreateOptionsMenu", "onPrepareOptionsMenu", "onMenuItemSelected",
            "onMenuOpened", "onOptionsMenuClosed", "onPrepareOptionsMenu"),
            calls.stream().map(call -> call.substring(0, call.indexOf('['))).collect(Collectors.toList()));
    }

    @Test
    public void actionBarKeepsToolbar() {
        NativeToolbar toolbar = new NativeToolbar(activity);
        activity.getContentLayout().addView(toolbar);

        // A title set through getActionBar lands on the toolbar, and getActionToolBar returns the
        // very toolbar that was passed in.
        activity.setActionBar(toolbar);
        activity.getActionBar().setTitle("Title");

        assertSame(toolbar, activity.getActionToolBar());
        assertEquals("Title", toolbar.getTitle());
    }

    /** Stands for the Delphi app's service */
    public static class Work extends JobIntentService {
        @Override
        protected void onHandleWork(Intent intent) {
        }
    }

    @Test
    public void startJobIntentServiceEnqueuesWork() {
        // The class is given by name; job id 42 becomes the JobInfo id.
        activity.startJobIntentService(Work.class.getName(), 42, new Intent("ru.prinorex.WORK"));

        List<JobInfo> jobs = activity.getSystemService(JobScheduler.class).getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(42, jobs.get(0).getId());
        // The scheduled job's service component names Work.
        assertEquals(Work.class.getName(), jobs.get(0).getService().getClassName());

        // a class that is not a JobIntentService is logged, not thrown
        activity.startJobIntentService(String.class.getName(), 43, new Intent());
        assertTrue(ShadowLog.getLogsForTag("FGXActivity").stream().anyMatch(
            item -> item.msg.startsWith("Exception occurred enqueuing service work: java.lang.ClassCastException")));
        // Still one job: the failed enqueue for id 43 added nothing.
        assertEquals(1, activity.getSystemService(JobScheduler.class).getAllPendingJobs().size());
    }
}
