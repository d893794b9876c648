// The host's part of starting the app, with Robolectric in place of a device: starts the web-service
// stand-in, then creates and resumes the launcher MainActivity, runs its main looper and AsyncTasks,
// starts the activities it asks for, and prints what each screen shows (texts, dialogs, toasts) as it
// changes, until it waits for the user. Run: mvn -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
package campus.stub;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nt.ecampusmzcet.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppHost
{
    @Test
    public void start() throws Exception
    {
        HttpServer service = CampusService.start(80);
        Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        String shown = "";
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 6000) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            }
            String now = describe(screen);
            if (!now.equals(shown)) {
                System.out.println(now);
                shown = now;
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(50);
        }
        service.stop(0);
    }

    static String describe(Activity screen)
    {
        StringBuilder text = new StringBuilder("[" + screen.getClass().getSimpleName() + "]");
        texts(screen.getWindow().getDecorView(), text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            text.append("\n  dialog:");
            texts(dialog.getWindow().getDecorView(), text);
        }
        if (ShadowToast.getLatestToast() != null) {
            text.append("\n  toast: ").append(ShadowToast.getTextOfLatestToast());
        }
        return text.toString();
    }

    static void texts(View view, StringBuilder out)
    {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
