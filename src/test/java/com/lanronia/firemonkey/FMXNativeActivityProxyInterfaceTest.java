package com.lanronia.firemonkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.prinorex.FGXActivityTest;

@RunWith(RobolectricTestRunner.class)
public class FMXNativeActivityProxyInterfaceTest {

    public interface Listener {
        void onEvent(int i, long j, boolean z, byte b, char c, short s, float f, double d);

        String[][] pick(String[][] rows, Map.Entry<String, Integer> entry);
    }

    private Listener listener;

    @Before
    public void setUp() throws Exception {
        FGXActivityTest.launch();
        listener = (Listener) new FMXNativeActivityProxyInterface().CreateProxyClass(Listener.class, 7);
    }

    @After
    public void restoreMode() {
        FMXNativeActivityProxyInterface.proxyMode = FMXNativeActivityProxyInterface.DELPHI_110;
    }

    private static java.util.List<String> fmxLog() {
        return FGXActivityTest.delphiLog().stream()
            .filter(line -> line.endsWith("pointer=7")).collect(Collectors.toList());
    }

    @Test
    public void delphi110DispatchesToRtlWithDescriptor() {
        String[][] rows = {{"a"}};

        assertSame(rows, listener.pick(rows, null));

        assertEquals(Arrays.asList(
            "dispatchToRTLNative pick ([[Ljava/lang/String;Ljava/util/Map$Entry;)[[Ljava/lang/String; args=2 pointer=7",
            "cleanNative pointer=7"), fmxLog());
    }

    @Test
    public void delphi120DispatchesToNativeWithDescriptor() {
        FMXNativeActivityProxyInterface.proxyMode = FMXNativeActivityProxyInterface.DELPHI_120;

        listener.onEvent(1, 2L, true, (byte) 3, 'c', (short) 4, 5f, 6d);

        assertEquals(Arrays.asList("dispatchToNative onEvent (IJZBCSFD)V args=8 pointer=7",
            "cleanNative pointer=7"), fmxLog());
    }

    @Test
    public void otherModeThrows() {
        FMXNativeActivityProxyInterface.proxyMode = 5;

        assertThrows(IllegalStateException.class, () -> listener.pick(null, null));
        assertEquals(Arrays.asList(), fmxLog());
    }
}
