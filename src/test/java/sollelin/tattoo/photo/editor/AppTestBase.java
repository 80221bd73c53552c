/*
 * Holds what every app test shares: a JUnit teardown that empties Picasso's static singleton and
 * shuts the old instance down, and a polling helper that advances the main looper until a
 * condition holds. Subclasses inherit both and the Robolectric runner.
 */
package sollelin.tattoo.photo.editor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the app's tests. Robolectric starts a new application for each test in one process, and
 * AppController installs Picasso's process-wide instance at each start: it is released after each
 * test, as a new process would have none.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @After
    public void releasePicasso() throws Exception {
        // The field is private, so reflection is the only way to reach it; nulling it before
        // shutdown lets the next test's application install its own instance.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        Picasso picasso = (Picasso) singleton.get(null);
        singleton.set(null, null);
        if (picasso != null) {
            picasso.shutdown();
        }
    }

    /** Runs the main looper, as time passes, until the condition holds; fails after ten seconds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock time, so background threads get up to ten real seconds,
        // however far looper time advances.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for the condition");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The real sleep gives worker threads time to post results before the next looper
            // pass.
            Thread.sleep(20);
        }
    }
}
