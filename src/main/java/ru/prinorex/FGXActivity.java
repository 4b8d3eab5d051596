/*
 * Hosts an app whose logic lives in a native library. onCreate loads the Yoga and app libraries,
 * installs a NativeFormsLayout as the content view and hands the activity to native code through
 * onActivityCreatedNative. After that, most lifecycle, key, menu, result, permission and inset
 * callbacks are forwarded to optional listeners registered through the setters. Each listener slot
 * holds one listener. When a slot is null, the activity handles the event itself, skips the notice
 * or, for permission results, logs a warning. Window insets reported for the content layout are
 * cached in one shared Rect, which is exposed through getters.
 */
package ru.prinorex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.JobIntentService;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toolbar;

import com.facebook.soloader.SoLoader;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Objects;

import ru.prinorex.keyboard.SoftKeyboard;
import ru.prinorex.view.form.NativeFormsLayout;

/**
 * Базовая Activity приложений FGX
 **/
public class FGXActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback
{
    private static final String TAG = "FGXActivity";

    /**
     * Holds the last orientation seen, so onConfigurationChanged can report old and new values and
     * skip changes that keep the same orientation.
     */
    private int prevScreenOrientation;
    /**
     * Each listener slot stays null until its setter is called. A later set replaces the earlier
     * listener.
     */
    private OnActivityStateListener stateListener;
    private OnActivityKeyListener onActivityKeyListener;
    private OnActivityResultListener onActivityResultListener;
    private OnActivityPermissionsCheckResultListener onActivityPermissionsCheckResultListener;
    private OnActivityMenuListener onActivityMenuListener;
    private OnActivityWindowInsetsListener onActivityWindowInsetsListener;

    /**
     * Размеры системного ui android
     */
    private final Rect windowInsets = new Rect();
    /**
     * Stays false, with windowInsets all zero, until the first insets callback on the content
     * layout runs.
     */
    private boolean isWindowInsetsDefined = false;

    private RelativeLayout contentLayout;
    private Toolbar actionToolBar;
    private SoftKeyboard softKeyboard;

    /**
     * Implemented in the library that onCreate loads. Calling it before System.loadLibrary
     * succeeds fails with UnsatisfiedLinkError.
     */
    public native void onActivityCreatedNative(FGXActivity activity);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The debugger starts before anything else in onCreate, including super.onCreate.
        FGXDelphiDebugger delphiDebugger = new FGXDelphiDebugger(this);
        delphiDebugger.startDebugger();

        contentLayout = new NativeFormsLayout(this);
        // Records the starting orientation as the baseline that onConfigurationChanged compares
        // against.
        prevScreenOrientation = getResources().getConfiguration().orientation;

        Log.d(TAG, "Loading Yoga so libraries");
        try
        {
            // A failure here is only logged; onCreate continues and loads the app library anyway.
            SoLoader.init(this, 0);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            Log.e(TAG, "Cannot load Yoga so libraries: error=" + e);
        }

        Log.d(TAG, "Loading Delphi so libraries: libraryName=" + getLibraryName());
        // The library name comes from getLibraryName. The library must be loaded here, before
        // onActivityCreatedNative is called below.
        System.loadLibrary(getLibraryName());

        setContentView(contentLayout);

        softKeyboard = new SoftKeyboard(this);


        // On API 30 and above, the window is allowed to lay content into display cutout areas.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
        }

        // Makes the status bar translucent so content can extend under it. The insets listener
        // below reports the space the system bars take.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // Native code receives the activity before super.onCreate runs. Only a stateListener that
        // is already set when the next check runs receives onCreate; a listener set later misses
        // it.
        onActivityCreatedNative(this);
        super.onCreate(savedInstanceState);

        if (stateListener != null)
            stateListener.onCreate(savedInstanceState);

        // Each insets pass overwrites the shared windowInsets Rect. Callers holding the Rect from
        // getWindowInsets therefore see new values without asking again.
        ViewCompat.setOnApplyWindowInsetsListener(
            contentLayout,
            new OnApplyWindowInsetsListener()
            {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets)
                {
                    isWindowInsetsDefined = true;
                    windowInsets.top = insets.getSystemWindowInsetTop();
                    windowInsets.bottom = insets.getSystemWindowInsetBottom();
                    windowInsets.left = insets.getSystemWindowInsetLeft();
                    windowInsets.right = insets.getSystemWindowInsetRight();

                    // The listener receives the values in the order left, top, right, bottom.
                    if (onActivityWindowInsetsListener != null)
                        onActivityWindowInsetsListener.onChanged(
                            windowInsets.left,
                            windowInsets.top,
                            windowInsets.right,
                            windowInsets.bottom);

                    // Passes the insets on to the view's default handling instead of consuming
                    // them here.
                    return ViewCompat.onApplyWindowInsets(v, insets);
                }
            });
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        if (stateListener != null)
            stateListener.onStart();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (stateListener != null)
            stateListener.onPause();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        if (stateListener != null)
            stateListener.onStop();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (stateListener != null)
            stateListener.onResume();
    }

    @Override
    protected void onDestroy()
    {
        // Unlike the other lifecycle callbacks, the listener is notified before super.onDestroy
        // runs.
        if (stateListener != null)
            stateListener.onDestroy();

        super.onDestroy();
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        if (stateListener != null)
            stateListener.onLowMemory();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        int newScreenOrientation = newConfig.orientation;
        // A configuration change that keeps the orientation is not reported. For example, going
        // from 1 (portrait) to 2 (landscape) calls onScreenOrientationChanged(1, 2).
        if (stateListener != null && prevScreenOrientation != newScreenOrientation)
            stateListener.onScreenOrientationChanged(prevScreenOrientation, newScreenOrientation);

        // Updated even when there is no listener, so a listener set later compares against the
        // current orientation.
        prevScreenOrientation = newConfig.orientation;
    }

    /**
     * Returns the same Rect instance that the insets callback updates. Its values are zero until
     * isWindowInsetsDefined returns true.
     */
    public Rect getWindowInsets()
    {
        return windowInsets;
    }

    /**
     * Null until onCreate has run.
     */
    public RelativeLayout getContentLayout()
    {
        return contentLayout;
    }

    @Override
    public void setActionBar(Toolbar toolbar)
    {
        super.setActionBar(toolbar);
        actionToolBar = toolbar;
    }

    /**
     * Returns the last toolbar passed to setActionBar, or null if none was passed.
     */
    public Toolbar getActionToolBar()
    {
        return actionToolBar;
    }

    public SoftKeyboard getSoftKeyboard()
    {
        return softKeyboard;
    }

    public void setStateListener(OnActivityStateListener listener)
    {
        stateListener = listener;
    }

    public OnActivityStateListener getStateListener()
    {
        return stateListener;
    }

    public boolean hasStateListener()
    {
        return stateListener != null;
    }

    public void setOnActivityResultListener(OnActivityResultListener listener)
    {
        onActivityResultListener = listener;
    }

    /**
     * Reads the android.app.lib_name meta-data of this activity. Returns null when the activity
     * has no meta-data or lacks that key. A NameNotFoundException is rethrown as a
     * RuntimeException.
     */
    private String getLibraryName()
    {
        try
        {
            ActivityInfo info = getPackageManager().getActivityInfo(
                getIntent().getComponent(),
                PackageManager.GET_META_DATA);

            if (info.metaData != null)
                return info.metaData.getString("android.app.lib_name");
        }
        catch (PackageManager.NameNotFoundException e)
        {
            throw new RuntimeException("Error getting activity info", e);
        }

        return null;
    }

    public boolean isWindowInsetsDefined()
    {
        return isWindowInsetsDefined;
    }

    public void setOnActivityKeyListener(OnActivityKeyListener listener)
    {
        onActivityKeyListener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // If the listener returns true, the base handling is skipped; if it returns false, the
        // event falls through to super.
        if (onActivityKeyListener != null)
            return onActivityKeyListener.onKeyDown(keyCode, event)
                || super.onKeyDown(keyCode, event);

        // Without a listener, a back key press returns true without calling super. Other keys go
        // to super.
        return keyCode == KeyEvent.KEYCODE_BACK
            || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        if (onActivityKeyListener != null)
            return onActivityKeyListener.onKeyUp(keyCode, event)
                || super.onKeyUp(keyCode, event);

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyShortcut(int keyCode, KeyEvent event)
    {
        if (onActivityKeyListener != null)
            return onActivityKeyListener.onKeyShortcut(keyCode, event)
                || super.onKeyShortcut(keyCode, event);

        return super.onKeyShortcut(keyCode, event);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        // The listener hears of the restore before super restores view state. On save the order is
        // reversed and super runs first.
        if (stateListener != null)
            stateListener.onRestoreApplicationState();

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (stateListener != null)
            stateListener.onSaveApplicationState();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (onActivityResultListener != null)
            onActivityResultListener.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        if (onActivityResultListener != null)
            onActivityResultListener.onNewIntent(intent);
    }

    public void setOnActivityPermissionsCheckResultListener(OnActivityPermissionsCheckResultListener listener)
    {
        onActivityPermissionsCheckResultListener = listener;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // There is only one listener slot, so every request code goes to it. Without a listener,
        // the result is only logged.
        if (onActivityPermissionsCheckResultListener != null)
            onActivityPermissionsCheckResultListener.onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults);
        else
            Log.w(TAG, "Cannot handle permission request result. Don't have assigned listener.");
    }

    public void setOnActivityMenuListener(OnActivityMenuListener listener)
    {
        onActivityMenuListener = listener;
    }

    public void setOnActivityWindowInsetsListener(OnActivityWindowInsetsListener listener)
    {
        onActivityWindowInsetsListener = listener;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // super runs first, and the listener is consulted only if super returned true. For
        // example, if super returns false, the method returns false without calling the listener.
        boolean isPrepared = super.onPrepareOptionsMenu(menu);
        if (onActivityMenuListener != null)
            return isPrepared && onActivityMenuListener.onPrepareOptionsMenu(menu);

        return isPrepared;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // When a listener is set, super is not called at all, and the listener's return value
        // decides whether the menu is shown.
        if (onActivityMenuListener == null)
            return super.onCreateOptionsMenu(menu);

        return onActivityMenuListener.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item)
    {
        // When a listener is set, it replaces the base Activity handling of the selection
        // entirely.
        if (onActivityMenuListener == null)
            return super.onMenuItemSelected(featureId, item);

        return onActivityMenuListener.onMenuItemSelected(featureId, item);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu)
    {
        if (onActivityMenuListener == null)
            return super.onMenuOpened(featureId, menu);

        return onActivityMenuListener.onMenuOpened(featureId, menu);
    }

    @Override
    public void onOptionsMenuClosed(Menu menu)
    {
        if (onActivityMenuListener == null)
            super.onOptionsMenuClosed(menu);
        else
            onActivityMenuListener.onOptionsMenuClosed(menu);
    }

    /**
     * Enqueues work for a JobIntentService subclass named at runtime. It calls
     * JobIntentService.enqueueWork through reflection, with this activity as the Context.
     */
    public void startJobIntentService(String className, int jobId, Intent intent)
    {
        // A null name throws here, outside the try block, so the exception reaches the caller.
        Objects.requireNonNull(className, "className");
        try
        {
            // asSubclass throws ClassCastException for a class that is not a JobIntentService
            // subclass. That exception and ClassNotFoundException both land in the catch block
            // below.
            Class<? extends JobIntentService> intentServiceClass =
                Class.forName(className).asSubclass(JobIntentService.class);

            final Method enqueueWork = JobIntentService.class.getMethod(
                "enqueueWork",
                Context.class,
                Class.class,
                int.class,
                Intent.class
            );
            // enqueueWork is static, so the receiver is null. The arguments follow the looked-up
            // parameter order: Context, Class, int, Intent.
            enqueueWork.invoke(null, this, intentServiceClass, jobId, intent);
        }
        catch (Throwable e)
        {
            // Every failure is only logged at info level, including exceptions thrown inside
            // enqueueWork, which arrive wrapped by reflection. The caller gets no signal.
            Log.i(TAG, "Exception occurred enqueuing service work: " + e.getClass().getCanonicalName() + " " + e.getMessage());
        }
    }
}
