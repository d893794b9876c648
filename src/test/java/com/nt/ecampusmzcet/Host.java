package com.nt.ecampusmzcet;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import campus.stub.CampusService;

import com.sun.net.httpserver.HttpServer;

import java.net.BindException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the web-service stand-in, and the host's part of running the app's screens. */
public final class Host
{
    public static HttpServer service;

    /** Starts the web-service stand-in on port 80 once; a stand-in already listening there is used as it is. */
    public static void service() throws Exception
    {
        if (service == null) {
            try {
                service = CampusService.start(80);
            } catch (BindException alreadyRunning) {
                // another run's stand-in answers
            }
        }
    }

    /** Runs the main looper, while the AsyncTasks work on their own threads, until done holds. */
    public static void until(BooleanSupplier done)
    {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("the screen never got there");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Creates, starts and resumes a screen as its caller starts it, with extras given as name, value pairs. */
    public static <T extends Activity> T open(Class<T> screen, String... extras)
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The next activity that the screen asked to start, waiting for it. */
    public static Intent started(Activity screen)
    {
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return next[0];
    }
}
