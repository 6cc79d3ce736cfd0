/*
 * Walks a new user through SplashScreenActivity under Robolectric against the stub server.
 * Agreeing to the PrivacyPolicyDialog records consent and sets up the live-class SDK, and the skip
 * text then opens MainActivity. Declining shows a ConfirmDialogFragment whose unsure button closes
 * the app. An advert fetched on one start is shown on the next. Every test begins with a fresh
 * provider start and nobody signed in.
 */
package com.torletec.zhuozan.dadaabcstudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.await;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.idle;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.shown;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.startProviders;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.started;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.texts;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.cytato.liveclass.manager.LiveClassManager;
import com.torletec.zhuozan.dadaabcstudent.main.MainActivity;
import com.torletec.zhuozan.dadaabcstudent.provider.local.CacheManger;
import com.torletec.zhuozan.dadaabcstudent.provider.local.PropertyPreference;
import com.torletec.zhuozan.dadaabcstudent.ui.splashScreen.SplashScreenActivity;
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.PrivacyPolicyDialog;
import com.torletec.zhuozan.dadaabcstudent.web.bearer.WebBearerActivity;
import com.torletec.zhuozan.widget.dialog.ConfirmDialogFragment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A new user starts the app: the splash screen asks for privacy consent, then leads to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends StubServerSupport {
    @Before
    public void start() {
        startProviders();
    }

    @Test
    public void agreeingLeadsThroughSkipToTheMainScreen() throws Exception {
        // setup() takes the splash through resume; idle then runs the posted work that shows the
        // consent dialog.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        idle();
        PrivacyPolicyDialog privacy = shown(splash, PrivacyPolicyDialog.class);
        assertNotNull("a new user is asked for consent", privacy);

        privacy.requireView().findViewById(R.id.agreeView).performClick();
        idle();
        // Consent is read back through the app's PropertyPreference. The SDK must hold the
        // Application object itself as its context.
        assertTrue(new PropertyPreference(splash).isPrivacyAgreed());
        assertSame("the live-class SDK is set up", splash.getApplication(), LiveClassManager.getInstance().getContext());

        // Skip starts MainActivity and finishes the splash.
        splash.findViewById(R.id.splashSkipText).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The main screen is built from the started intent. Its home data comes from the server on
        // background threads, so await polls for it. await does not fail on timeout, so the
        // assertion after it does.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // the home tab shows the server's live course
        await(() -> texts(main.getWindow().getDecorView()).contains("Animals around us"));
        assertTrue(texts(main.getWindow().getDecorView()).contains("Animals around us"));
    }

    @Test
    public void disagreeingAsksAgainAndExitClosesTheApp() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        idle();
        shown(splash, PrivacyPolicyDialog.class).requireView().findViewById(R.id.disagreeView).performClick();
        idle();
        ConfirmDialogFragment prompt = shown(splash, ConfirmDialogFragment.class);
        assertNotNull("declining asks once more", prompt);

        // The id comes from the widget module's R, since the confirm dialog's layout belongs to
        // that module.
        prompt.requireDialog().findViewById(com.torletec.zhuozan.widget.R.id.confirmDialogUnsureTextView).performClick();
        idle();
        assertTrue(splash.isFinishing());
        // Exiting must leave consent unrecorded.
        assertTrue(!new PropertyPreference(splash).isPrivacyAgreed());
    }

    @Test
    public void theAdvertFetchedAtOneStartShowsAtTheNextAndItsTapOpensItsPage() throws Exception {
        // First start: agreeing lets the app fetch the splash advert. await polls until
        // CacheManger holds it, then skip leaves this splash.
        SplashScreenActivity first = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        idle();
        shown(first, PrivacyPolicyDialog.class).requireView().findViewById(R.id.agreeView).performClick();
        await(() -> CacheManger.getInstance().loadSplashAdCache() != null);
        first.findViewById(R.id.splashSkipText).performClick();

        // A second splash in the same test reads the cached advert, and tapping its image opens
        // WebBearerActivity. started() is used because the router posts the start to the main
        // looper. assertServedPage checks the address and that the server answers it with 200.
        SplashScreenActivity next = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        idle();
        next.findViewById(R.id.splashAdImg).performClick();
        assertServedPage("static/summer_course.html", started(next, WebBearerActivity.class).getStringExtra("url"));
        assertTrue(next.isFinishing());
    }
}
