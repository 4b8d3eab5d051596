package ru.prinorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import ru.prinorex.view.form.NativeFormsLayout;

@RunWith(RobolectricTestRunner.class)
public class FGXActivityTest {

    private ActivityController<FGXActivity> controller;
    private FGXActivity activity;

    /**
     * Launches FGXActivity from the manifest as Android does for an installed app, with the
     * stand-in Delphi library in the app's native library folder.
     */
    public static ActivityController<FGXActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.library.path");
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(FGXActivity.class, intent).create().start().resume();
    }

    /** What the stand-in Delphi library logged */
    public static List<String> delphiLog() {
        return ShadowLog.getLogsForTag("DelphiAppStub").stream()
            .map(item -> item.msg).collect(Collectors.toList());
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
        assertTrue(delphiLog().contains("dispatchToFGXNative onCreate args=1 pointer=1"));
    }
}
