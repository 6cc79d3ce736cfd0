/*
 * Checks two library uses through real screens against the stub server. The home tab's free-lesson
 * ImageView must end up holding a BitmapDrawable once the server's picture arrives. Accepting the
 * splash's privacy dialog must leave UserAgentUtil.userAgentString carrying the app and platform
 * marker.
 */
package com.torletec.zhuozan.framwork;

import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.idle;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.shown;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.startProviders;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import com.torletec.zhuozan.dadaabcstudent.R;
import com.torletec.zhuozan.dadaabcstudent.StubServerSupport;
import com.torletec.zhuozan.dadaabcstudent.main.MainActivity;
import com.torletec.zhuozan.dadaabcstudent.ui.splashScreen.SplashScreenActivity;
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.PrivacyPolicyDialog;
import com.torletec.zhuozan.framwork.utils.UserAgentUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The shared libraries as the screens use them: pictures through the app's Glide engine, the web user agent. */
@RunWith(RobolectricTestRunner.class)
public class SharedLibrariesOnScreensTest extends StubServerSupport {
    @Before
    public void start() {
        startProviders();
    }

    @Test
    public void theHomeTabsPicturesLoadFromTheServerThroughGlide() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView freeLesson = main.findViewById(R.id.ivFreeLessons);
        // Polls up to 200 times, idling and then sleeping 50 ms each time, so about 10 seconds in
        // all. The image load can finish off the main thread and deliver through the main looper,
        // which idle() drains.
        for (int i = 0; i < 200 && !(freeLesson.getDrawable() instanceof BitmapDrawable); i++) {
            idle();
            Thread.sleep(50);
        }
        assertTrue("the placeholder gives way to the server's picture", freeLesson.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void afterConsentTheWebUserAgentNamesTheAppAndItsPlatform() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        idle();
        // The agree click comes before the check. The assertion's message shows the full user
        // agent when it fails.
        shown(splash, PrivacyPolicyDialog.class).requireView().findViewById(R.id.agreeView).performClick();
        idle();
        assertTrue(UserAgentUtil.userAgentString, UserAgentUtil.userAgentString.contains(" DemoApp/Android/"));
    }
}
