/*
 * main runs the single test method through JUnitCore and turns its outcome into the exit status.
 * The test starts the three servers and opens the launcher screen. It then repeats for at most
 * five screens: print visible text, run the main looper for two seconds, and open whichever
 * activity the screen started, stopping when none was.
 */
package allelin.kmall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.KmallBackend;
import ftp.FtpStandIn;
import xmpp.XmppStandIn;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Starts the back-end stand-in, then the app in Robolectric as a device would: the launcher intent, then each screen it leads
 * to, printing what each screen shows. Run by the README's start command; not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static void main(String[] args) {
        // As on a device, Retrofit then answers on the main thread (it looks for this VM name).
        System.setProperty("java.vm.name", "Dalvik");
        // The exit status is 0 only if the run had no failures.
        System.exit(JUnitCore.runClasses(AppStart.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        // All three servers start before the first screen, which may call them during setup.
        KmallBackend.start();
        FtpStandIn.start();
        XmppStandIn.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(PreActivity.class, launch).setup().get();
        for (int screen = 0; screen < 5 && activity != null; screen++) {
            print(activity);
            // Two seconds of looper time let posted and delayed work run before the next intent is
            // read.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                break;
            }
            // The next screen is built from the started intent, so its extras arrive as the app
            // sent them.
            activity = (Activity) Robolectric.buildActivity(classOf(next), next).setup().get();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // Needs an explicit component, whose class is loaded by name.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // An invisible or gone view hides its whole subtree, even visible children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their text prints as well; empty text is
        // skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
