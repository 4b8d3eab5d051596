/*
 * Builds a dynamic proxy for a test interface through FMXNativeActivityProxyInterface and checks
 * where its calls go under the static proxyMode. DELPHI_110 logs dispatchToRTLNative with the
 * method's JVM descriptor, DELPHI_120 logs dispatchToNative, and a mode the proxy does not handle
 * throws IllegalStateException and logs nothing. Each check reads the Delphi-side log lines that
 * end in this test's own pointer. proxyMode is static, so restoreMode puts it back after every
 * test.
 */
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
        /**
         * One parameter of each primitive type, so the expected descriptor (IJZBCSFD)V holds every
         * primitive letter.
         */
        void onEvent(int i, long j, boolean z, byte b, char c, short s, float f, double d);

        /**
         * Array and generic types: the descriptor shows [[ for the 2D array, erases Map.Entry's
         * type arguments and writes the nested type with $.
         */
        String[][] pick(String[][] rows, Map.Entry<String, Integer> entry);
    }

    private Listener listener;
    // a pointer of its own, as wrappers of earlier tests may be freed during this one
    private final long pointer = System.nanoTime();

    @Before
    public void setUp() throws Exception {
        FGXActivityTest.launch();
        // Launching the activity loads the Delphi library that the proxy dispatches into.
        listener = (Listener) new FMXNativeActivityProxyInterface().CreateProxyClass(Listener.class, pointer);
    }

    @After
    public void restoreMode() {
        FMXNativeActivityProxyInterface.proxyMode = FMXNativeActivityProxyInterface.DELPHI_110;
    }

    private java.util.List<String> fmxLog() {
        // Log lines end in " pointer=N"; the filter keeps this test's pointer and cuts that suffix
        // off.
        String end = " pointer=" + pointer;
        return FGXActivityTest.delphiLog().stream().filter(line -> line.endsWith(end))
            .map(line -> line.substring(0, line.length() - end.length())).collect(Collectors.toList());
    }

    @Test
    public void delphi110DispatchesToRtlWithDescriptor() {
        String[][] rows = {{"a"}};
        String line = "dispatchToRTLNative pick ([[Ljava/lang/String;Ljava/util/Map$Entry;)[[Ljava/lang/String; args=2";

        // The dispatched call returns the same array object that was passed in.
        assertSame(rows, listener.pick(rows, null));
        assertSame(rows, listener.pick(rows, null));

        // the wrapper serves every call; it is freed only when the proxy is collected
        assertEquals(Arrays.asList(line, line), fmxLog());
    }

    @Test
    public void delphi120DispatchesToNativeWithDescriptor() {
        FMXNativeActivityProxyInterface.proxyMode = FMXNativeActivityProxyInterface.DELPHI_120;

        listener.onEvent(1, 2L, true, (byte) 3, 'c', (short) 4, 5f, 6d);

        // The descriptor for onEvent is (IJZBCSFD)V, and args=8 counts its eight arguments.
        assertEquals(Arrays.asList("dispatchToNative onEvent (IJZBCSFD)V args=8"), fmxLog());
    }

    @Test
    public void otherModeThrows() {
        // A mode that neither dispatch branch handles.
        FMXNativeActivityProxyInterface.proxyMode = 5;

        assertThrows(IllegalStateException.class, () -> listener.pick(null, null));
        // The throw comes before any dispatch, so nothing is logged for this pointer.
        assertEquals(Arrays.asList(), fmxLog());
    }
}
