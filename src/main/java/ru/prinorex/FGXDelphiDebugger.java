package ru.prinorex;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Debug;
import android.util.Log;

/**
 * Ожидание отладчика Delphi до загрузки библиотеки приложения
 **/
public class FGXDelphiDebugger
{
    private static final String TAG = "FGXDelphiDebugger";

    /**
     * Boolean extra of the launch intent that asks to wait for the debugger
     */
    public static final String EXTRA_WAIT_FOR_DEBUGGER = "ru.prinorex.WAIT_FOR_DEBUGGER";

    private final Activity activity;

    public FGXDelphiDebugger(Activity activity)
    {
        this.activity = activity;
    }

    /**
     * Waits until a debugger attaches when the app is debuggable and its launch intent asks for
     * it; returns at once in every other case.
     */
    public void startDebugger()
    {
        // FLAG_DEBUGGABLE is set only for debuggable builds, so a release build never waits here,
        // even if its launch intent carries the extra.
        boolean isDebuggable = (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        if (!isDebuggable || !activity.getIntent().getBooleanExtra(EXTRA_WAIT_FOR_DEBUGGER, false))
            return;

        Log.d(TAG, "Waiting for debugger");
        // Blocks the calling thread with no timeout until a debugger attaches.
        Debug.waitForDebugger();
    }
}
