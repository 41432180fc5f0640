package host;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elmeza.driverconnect.TestHost;
import com.elmeza.driverconnect.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, with Robolectric as its host (not a test): starts the stand-in server, launches MainActivity
 * (then hands it the module key of -Dmodule as its "moduleToDisplay" extra), plays the device by binding LocationService, running each service and
 * activity the app starts, in order, and prints each screen still open, the one on top last.
 * Run: mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false [-Dmodule=Tools]
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        TestHost.startServer();
        TestHost.bindServices();
        List<Activity> screens = new ArrayList<>();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        screens.add(main.get());
        play(screens);
        String module = System.getProperty("module");
        if (module != null && !module.isEmpty()) {
            // Once initialized, the app takes the module the way a notification or a login hands it on.
            main.newIntent(new Intent(main.get(), MainActivity.class).putExtra("moduleToDisplay", module));
            play(screens);
        }
        TestHost.idle();
        for (Activity screen : screens) {
            if (!screen.isFinishing()) {
                System.out.println("=== " + screen.getClass().getSimpleName() + ": " + screen.getTitle());
                print(screen.getWindow().getDecorView());
            }
        }
    }

    /** Runs each service and activity that the app started, in order, until it starts no more. */
    private static void play(List<Activity> screens) throws Exception {
        Intent next;
        do {
            TestHost.runServices();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screens.add(Robolectric.buildActivity(type, next).setup().get());
            }
        } while (next != null);
    }

    private static void print(View view) {
        if (view.getVisibility() == View.GONE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("    " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
