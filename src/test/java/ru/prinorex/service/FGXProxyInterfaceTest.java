/*
 * Checks each of the five proxy factories FGXProxyInterface1 to 5: a Function proxy made with its
 * own pointer dispatches apply to the Delphi library, returns the argument, and the library then
 * logs a clean for that pointer. Giving each factory a different pointer, 11 to 15, keeps their
 * log lines apart from one another and from the lines of the launch.
 */
package ru.prinorex.service;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.prinorex.FGXActivityTest;

@RunWith(RobolectricTestRunner.class)
public class FGXProxyInterfaceTest {

    @Before
    public void loadDelphiLibrary() {
        // Launching the activity loads the Delphi library that every proxy dispatches into.
        FGXActivityTest.launch();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eachProxyDispatchesToDelphiThenCleans() {
        List<Function<String, String>> proxies = Arrays.asList(
            (Function<String, String>) new FGXProxyInterface1().CreateProxyClass(Function.class, 11),
            (Function<String, String>) new FGXProxyInterface2().CreateProxyClass(Function.class, 12),
            (Function<String, String>) new FGXProxyInterface3().CreateProxyClass(Function.class, 13),
            (Function<String, String>) new FGXProxyInterface4().CreateProxyClass(Function.class, 14),
            (Function<String, String>) new FGXProxyInterface5().CreateProxyClass(Function.class, 15));
        List<String> expected = new ArrayList<>();

        for (int i = 0; i < proxies.size(); i++) {
            String value = "value" + i;
            // The Delphi side hands the argument back unchanged.
            assertEquals(value, proxies.get(i).apply(value));
            expected.add("dispatchToFGXNative apply args=1 pointer=" + (11 + i));
            // The clean for a pointer is expected right after its dispatch and before the next
            // proxy's call.
            expected.add("cleanFGXNative pointer=" + (11 + i));
        }

        // matches must cover the whole line, so pointer=1 from the launch and longer numbers such
        // as 110 are left out.
        assertEquals(expected, FGXActivityTest.delphiLog().stream()
            .filter(line -> line.matches(".* pointer=1[1-5]")).collect(Collectors.toList()));
    }
}
