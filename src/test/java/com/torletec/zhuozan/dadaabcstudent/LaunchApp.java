/*
 * Walks the app's launch path as a new user would and records it instead of asserting. The
 * manifest's launcher intent is resolved to an activity class, which is built and made visible.
 * Its dialogs are screenshotted and agreed to, then the activity itself is screenshotted. The next
 * started intent, or the one the splash skip text starts, becomes the next screen. click and show
 * are the two steps each screen goes through, printing texts and writing PNG files.
 */
package com.torletec.zhuozan.dadaabcstudent;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the host does: the stand-in server where the app's domain setting points, the Application
 * named in the manifest, then the manifest's launcher activity; follows each next screen the app starts, printing
 * the visible texts and saving a screenshot of each under target/screenshots/. Run with: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp extends StubServerSupport {
    @Test
    public void launch() throws Exception {
        AppTestSupport.startProviders();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", intent);
        // At most 4 screens are followed. The walk stops early when no next intent was started.
        for (int screen = 0; intent != null && screen < 4; screen++) {
            // An intent with no component names no activity of this app, so the walk ends there.
            if (intent.getComponent() == null) {
                System.out.println("== left the app: " + intent);
                break;
            }
            android.content.pm.ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
            // For an activity-alias the resolved ActivityInfo names the real class in
            // targetActivity; otherwise name holds it.
            String name = info.targetActivity != null ? info.targetActivity : info.name;
            Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
            // visible() attaches the window, so the decor view can be measured and drawn for
            // screenshots.
            Activity activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            // a new user: each dialog is shown, then its agreeing button tapped
            if (activity instanceof androidx.fragment.app.FragmentActivity) {
                for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                    // Only dialog fragments whose Dialog exists are handled; the dialog window's
                    // decor view is what gets drawn.
                    if (f instanceof androidx.fragment.app.DialogFragment && ((androidx.fragment.app.DialogFragment) f).getDialog() != null) {
                        show(((androidx.fragment.app.DialogFragment) f).getDialog().getWindow().getDecorView(), screen + "-" + f.getClass().getSimpleName());
                        // Taps agreeView in the fragment's view when it is shown; otherwise click
                        // does nothing and returns false.
                        click(f.getView(), "agreeView");
                    }
                }
            }
            show(activity.getWindow().getDecorView(), screen + "-" + activity.getClass().getSimpleName());
            // The first screen this activity started wins. If there is none, one splash skip tap
            // is tried and the intent it starts is taken instead.
            intent = Shadows.shadowOf(activity).getNextStartedActivity();
            if (intent == null && click(activity.getWindow().getDecorView(), "splashSkipText")) {
                intent = Shadows.shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    static boolean click(View root, String idName) {
        // The id is resolved by name at run time, so the same helper serves any screen without a
        // compiled R reference. isShown also requires every ancestor to be visible.
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        View v = root.findViewById(id);
        if (v == null || !v.isShown()) return false;
        System.out.println("tap " + idName);
        v.performClick();
        // Runs what the click posted, such as a dialog closing or a screen start.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return true;
    }

    static void show(View root, String name) throws Exception {
        System.out.println("== " + name);
        // (?m)^ matches every line start, so each text line is printed indented by two spaces.
        System.out.print(AppTestSupport.texts(root).replaceAll("(?m)^", "  "));
        // 720×1280 pixels is the configured 360dp×640dp screen at xhdpi's 2× density. The root is
        // measured EXACTLY at that size and laid out before drawing.
        int w = 720, h = 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Real pixels come from drawing into a Canvas over the bitmap, which the class's native
        // graphics mode provides.
        root.draw(new Canvas(bitmap));
        // Files are named by screen index and class, e.g. screen 0 gives 0-<class name>.png.
        // mkdirs creates target/screenshots on first use.
        File out = new File("target/screenshots/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screenshot " + out.getPath());
    }

}
