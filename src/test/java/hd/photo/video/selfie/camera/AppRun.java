/*
 * Resolves the launcher activity and grants permissions, then builds each screen in turn. For each
 * screen it lets the main looper and background threads run until the screen starts another
 * activity. It prints the screen's visible text and buttons, plus any dialog that is showing, and
 * then moves on to the activity that was started.
 */
package hd.photo.video.selfie.camera;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Starts the app under Robolectric from its manifest's launcher activity and prints what each
 * screen shows, following the screens that one starts as the user would meet them. Run by the
 * README's start command (mvn -q test -Dtest=AppRun); it is not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() {
        // Only launcher activities of this app's own package can match.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // With no launcher, the run prints a note and ends without failing.
        if (launcher == null) {
            System.out.println("No launcher activity in the manifest yet.");
            return;
        }
        // An explicit component lets the loop below load the activity class by name.
        intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        // The user grants what the app asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // At most five screens. The walk also stops when nothing was started or when the started
        // intent names no component, as with an implicit intent.
        for (int screen = 0; screen < 5 && intent != null && intent.getComponent() != null; screen++) {
            Activity activity = Robolectric.buildActivity(
                    classOf(intent.getComponent().getClassName()), intent).setup().get();
            Intent next = null;
            // Lets the screen's own delays and background work run, as the user would wait.
            for (int i = 0; i < 40 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                sleep();
                next = shadowOf(activity).getNextStartedActivity();
            }
            System.out.println("== " + activity.getClass().getName());
            print(activity.getWindow().getDecorView(), "  ");
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("  dialog:");
                print(dialog.getWindow().getDecorView(), "    ");
            }
            intent = next;
        }
    }

    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, "android.permission.READ_MEDIA_IMAGES",
            "android.permission.READ_MEDIA_VIDEO", "android.permission.ACCESS_MEDIA_LOCATION"};

    /**
     * Real sleep gives threads outside the main looper time to work; on interrupt, the flag is set
     * again rather than lost.
     */
    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(String name) {
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Walks the tree depth first with one fixed indent, so children print flat under the screen;
     * an invisible view is skipped along with its whole subtree.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // A TextView with text counts as a button when it is a Button or clickable. Other
            // clickable views print only if they have a content description.
            String kind = view instanceof Button || view.isClickable() ? "button" : "text";
            System.out.println(indent + kind + ": " + ((TextView) view).getText());
        } else if (view.isClickable() && view.getContentDescription() != null) {
            System.out.println(indent + "button: " + view.getContentDescription());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
