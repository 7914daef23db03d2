package org.alvidor.wdxb;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Robolectric plays Android and launches AppActivity through create, start and resume,
 * then this plays the game's scripts. It makes the bridge calls given in -Dcalls ("name|arg|arg;..."),
 * prints what each returns, and prints each line that the engine was asked to evaluate. Its name
 * keeps it out of the plain test run; its helpers serve the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** Launches AppActivity as Android does: create, start, resume. */
    static AppActivity launch() {
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** The lines that the engine was asked to evaluate, in order. */
    static List<String> told() {
        return logged(Cocos2dxJavascriptJavaBridge.TAG);
    }

    /** The messages logged under this tag, in order. */
    static List<String> logged(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    /**
     * Calls AppActivity's static method of that name, private ones too, as the engine's bridge does,
     * then lets the main looper and the threads that the call started finish.
     */
    static Object call(String name, String... args) throws Exception {
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        for (Method method : AppActivity.class.getDeclaredMethods()) {
            if (method.getName().equals(name) && Modifier.isStatic(method.getModifiers())
                    && method.getParameterCount() == args.length) {
                Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    values[i] = method.getParameterTypes()[i] == int.class ? Integer.valueOf(args[i]) : args[i];
                }
                method.setAccessible(true);
                Object result;
                try {
                    result = method.invoke(null, values);
                } catch (InvocationTargetException e) {
                    throw (Exception) e.getCause();
                }
                settle(before);
                return result;
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static void settle(Set<Thread> before) throws InterruptedException {
        boolean more;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            more = false;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // The calls' threads share this thread's class loader; the JDK's own do not.
                if (before.add(thread) && thread.getContextClassLoader() == AppStart.class.getClassLoader()) {
                    thread.join(10000);
                    more = true;
                }
            }
        } while (more);
        // A thread that ended before it was seen may have left messages for the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void start() {
        launch();
        for (String spec : System.getProperty("calls", "").split(";")) {
            if (spec.isEmpty()) {
                continue;
            }
            String[] parts = spec.split("\\|", -1);
            try {
                System.out.println(parts[0] + " returned " + call(parts[0], Arrays.copyOfRange(parts, 1, parts.length)));
            } catch (Exception e) {
                System.out.println(parts[0] + " threw " + e);
            }
        }
        for (String line : told()) {
            System.out.println("engine: " + line);
        }
    }
}
