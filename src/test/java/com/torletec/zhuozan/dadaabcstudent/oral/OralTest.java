/*
 * Runs the oral-practice screens end to end under Robolectric against the stub server.
 * MediaRecorder is shadowed by Microphone, so each take has a set loudness and a written file.
 * Tests move between screens by clicking shown texts and opening each started intent with open,
 * which builds the activity and settles the main looper. route builds ARouter intents, and routed
 * passes a scheme intent through SchemeRouterActivity. A recording is two clicks on the record
 * view with the looper advanced between them. Results are checked both on screen and in the
 * server's oralPracticeState entry for student 10001, read through mine.
 */
package com.torletec.zhuozan.dadaabcstudent.oral;

import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.idle;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.signIn;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.startProviders;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaRecorder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.torletec.zhuozan.dadaabcstudent.StubServerSupport;
import server.StubServer;
import org.robolectric.RuntimeEnvironment;
import com.google.gson.JsonObject;
import com.torletec.zhuozan.dadaabcstudent.main.MainActivity;
import com.torletec.zhuozan.dadaabcstudent.router.DaDaRouter;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaRecorder;

/** Oral practice from the home tab: oral home, lists, a practised sentence scored into history and ranking, follow-read, homework. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OralTest.Microphone.class)
public class OralTest extends StubServerSupport {

    /** The microphone hears a child speaking at the given loudness (of 32767); the take lands in the output file. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * Static and shared by every recorder; start resets it so one test's change does not carry
         * into the next.
         */
        public static int loudness = 20000;
        private String path;

        @Implementation
        protected int getMaxAmplitude() {
            return loudness;
        }

        @Override
        @Implementation
        protected void setOutputFile(String path) {
            super.setOutputFile(path);
            // Kept so that stop can write the take to the same path.
            this.path = path;
        }

        @Override
        @Implementation
        protected void stop() {
            super.stop();
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(path)) {
                // Writes a 2048-byte take, so the file exists and is not empty when the app reads
                // it.
                out.write(new byte[2048]);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Before
    public void start() {
        startProviders();
        // Every media source is reported as lasting 1000 ms with no preparation delay.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        Microphone.loudness = 20000;
    }

    @Test
    public void homeShortcutOpensTheOralHomeAndItsTextbookListsLeadToAPractice() {
        Activity main = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The home shortcut starts a scheme intent, which routed() passes on to the oral home.
        click(main, "Speaking");
        Activity home = open(routed());
        assertEquals("OralPracticeHomeActivity", home.getClass().getSimpleName());
        String shown = texts(home.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Textbooks") && shown.contains("Wonders Level 1"));

        click(home, "Wonders Level 1");
        Activity courses = open(next());
        assertTrue(texts(courses.getWindow().getDecorView()).contains("Wonders 1A"));
        click(courses, "Wonders 1A");
        Activity units = open(next());
        assertTrue(texts(units.getWindow().getDecorView()).contains("Unit 1 Hello"));
        click(units, "Unit 1 Hello");
        Intent practice = next();
        // The chosen unit's ids are carried into the practice screen's extras.
        assertEquals("cw-111", practice.getStringExtra("course_id"));
        assertEquals("bk-11", practice.getStringExtra("book_category_id"));
    }

    @Test
    public void aPractisedSentenceIsScoredFromTheVoiceAndListedInHistoryRankingAndTheLearningCentre() {
        signIn();
        Activity practice = open(practiceIntent());
        assertTrue(texts(practice.getWindow().getDecorView()).contains("Hello, I am Tom."));

        View record = practice.findViewById(R.id.oralRecordSoundView);
        record.performClick();
        idle();
        // The 3 seconds of looper time between the two clicks are the length of the take.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        record.performClick();
        idle();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // Waits for the server's records to include this courseware before reading the first row.
        await(() -> mine("records").toString().contains("cw-111"));
        JsonObject row = mine("records").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("cw-111", row.get("courseware").getAsString());
        assertTrue("scored from the voice", row.get("score").getAsInt() > 0);
        Activity history = open(route("/evaluate/oralPracticeRecord"));
        assertTrue(texts(history.getWindow().getDecorView()).contains("Unit 1 Hello"));
        Activity rank = open(route("/evaluate/OralRank"));
        assertTrue(texts(rank.getWindow().getDecorView()), texts(rank.getWindow().getDecorView()).contains("Tom"));
        Activity main = learningTab();
        // After one practice the learning centre shows a count of 1, and the average equals that
        // single score.
        await(() -> "1".equals(number(main, R.id.shareVoicePracticeNumber)));
        assertEquals("1", number(main, R.id.shareVoicePracticeNumber));
        assertEquals(row.get("score").getAsString(), number(main, R.id.shareVoiceAverageNumber));
    }

    @Test
    public void followReadArticleOpensThePracticeWhoseVoiceIsScoredAndWhichTheBackKeyLeaves() {
        signIn();
        // subscribe() is needed for the navigation to run at all.
        DaDaRouter.INSTANCE.navigationToFollowRead(RuntimeEnvironment.getApplication(), "Read", "fr-course-1", "fr-paper-1").subscribe();
        Activity article = open(next());
        assertTrue(texts(article.getWindow().getDecorView()).contains("The little seed"));

        article.findViewById(R.id.btnGotoFollowReadDetails).performClick();
        Activity details = open(shadowOf(article).getNextStartedActivity());
        assertTrue(texts(details.getWindow().getDecorView()).contains("A little seed sleeps in the ground."));
        readASentence(details.findViewById(R.id.layoutRecord));
        await(() -> mine("followRead").getAsJsonObject().has("q-1"));
        assertTrue(mine("followRead").getAsJsonObject().has("q-1"));

        // a score the server does not take is told (no other test of this class's server sends scores)
        server.register("v2/student/followRead/submitScore", (request, s) -> StubServer.Response.v2Fail(500, "Scores are closed"));
        readASentence(details.findViewById(R.id.layoutRecord));
        java.util.function.BooleanSupplier told = () -> org.robolectric.shadows.ShadowToast.getLatestToast() != null
                && texts(org.robolectric.shadows.ShadowToast.getLatestToast().getView()).contains("Scores are closed");
        await(told);
        assertTrue(told.getAsBoolean());

        // The back key opens a leave confirmation; clicking its leave text finishes the screen.
        details.onBackPressed();
        idle();
        androidx.fragment.app.DialogFragment quit = com.torletec.zhuozan.dadaabcstudent.AppTestSupport.shown(
                (androidx.fragment.app.FragmentActivity) details, com.torletec.zhuozan.widget.dialog.ConfirmDialogFragment.class);
        click(quit.requireDialog().getWindow().getDecorView(), details.getString(R.string.oral_follow_read_leave));
        assertTrue(details.isFinishing());
    }

    @Test
    public void thePractiseRulesShowTheGoldCoinRulesTheAppFetchedAtItsStart() {
        // MainActivity is opened first so the gold-coin rules it fetches are there when the dialog
        // opens.
        open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Activity practice = open(practiceIntent());
        practice.findViewById(R.id.tvGoldRule).performClick();
        idle();
        androidx.fragment.app.DialogFragment rules = com.torletec.zhuozan.dadaabcstudent.AppTestSupport.shown(
                (androidx.fragment.app.FragmentActivity) practice, com.torletec.zhuozan.dadaabcstudent.ui.widgets.ConfirmDialogFragment.class);
        String shown = texts(rules.requireDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("Each sentence earns gold coins by its best score of the day"));
    }

    @Test
    public void homeworkIsSubmittedOnceEverySentenceIsRecorded() {
        signIn();
        Intent intent = route("/evaluate/homework");
        intent.putExtra("course_id", "601");
        Activity homework = open(intent);
        assertTrue(texts(homework.getWindow().getDecorView()).contains("It is sunny today."));
        androidx.viewpager.widget.ViewPager pager = homework.findViewById(R.id.viewPager);
        // Records each of the three pages in turn; submit must be enabled only after all three are
        // recorded.
        for (int i = 0; i < 3; i++) {
            pager.setCurrentItem(i, false);
            idle();
            homework.findViewById(R.id.oralRecordSoundView).performClick();
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            homework.findViewById(R.id.oralRecordSoundView).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        View submit = homework.findViewById(R.id.tvSubmit);
        assertTrue("all three recorded", submit.isEnabled());
        submit.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        await(() -> mine("afterClass").getAsJsonObject().has("601"));
        assertTrue(mine("afterClass").getAsJsonObject().has("601"));
    }

    @Test
    public void signedOutTheRankingAsksToSignIn() {
        // Clears the account so the ranking opens signed out.
        com.torletec.zhuozan.dadaabcstudent.common.AccountManager.INSTANCE.clearAccountInfo();
        Activity rank = open(route("/evaluate/OralRank"));
        String shown = texts(rank.getWindow().getDecorView());
        assertTrue(shown, shown.contains(rank.getString(R.string.oral_login_to_view_rank)));
    }

    /** The signed-in student's part of the server's oral state. */
    private static com.google.gson.JsonElement mine(String key) {
        // A missing state or student gives an empty JsonObject, so callers' checks fail instead of
        // throwing.
        JsonObject all = server.data().getAsJsonObject("oralPracticeState");
        JsonObject own = all == null ? null : all.getAsJsonObject("10001");
        return own != null && own.has(key) ? own.get(key) : new JsonObject();
    }

    // --- how the app moves between screens ---

    public static Intent practiceIntent() {
        Intent intent = route("/evaluate/oralDetail");
        intent.putExtra("course_id", "cw-111");
        intent.putExtra("course_name", "Unit 1 Hello");
        intent.putExtra("book_category_id", "bk-11");
        return intent;
    }

    /** The intent ARouter builds for a route without extras. */
    public static Intent route(String path) {
        com.alibaba.android.arouter.facade.Postcard card = com.alibaba.android.arouter.launcher.ARouter.getInstance().build(path);
        // completion resolves the path to its destination activity class.
        com.alibaba.android.arouter.core.LogisticsCenter.completion(card);
        return new Intent(RuntimeEnvironment.getApplication(), card.getDestination());
    }

    /** The scheme router's hop: opens it with the started intent, returns what it starts. */
    public static Intent routed() {
        Intent scheme = next();
        Robolectric.buildActivity(com.torletec.zhuozan.dadaabcstudent.SchemeRouterActivity.class, scheme).setup();
        return next();
    }

    /** The main screen on its Learning tab, as the student opens it. */
    public static Activity learningTab() {
        Activity main = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ((ViewGroup) main.findViewById(R.id.home_tab)).getChildAt(2).performClick();
        settle();
        return main;
    }

    /** A number the screen shows. */
    public static String number(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lets the server's answers (on the io threads) reach the main looper. */
    public static void settle() {
        // Eight rounds of 100 ms of looper time plus 40 ms of real sleep give the io threads time
        // to answer.
        for (int i = 0; i < 8; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    /** Holds the follow-read record button's recording for 4 s, then stops it. */
    private static void readASentence(View record) {
        record.performClick();
        idle();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        record.performClick();
        idle();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Waits (up to 5 s) until the condition holds, running the main looper meanwhile. */
    public static void await(java.util.function.BooleanSupplier condition) {
        // Makes up to 100 settles and returns without failing when it gives up, which is why
        // callers assert the condition again afterwards.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) settle();
    }

    public static Intent next() {
        idle();
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails the test when the last action started no screen.
        assertNotNull("a screen is started", intent);
        return intent;
    }

    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            // The activity class is loaded from the intent's component name, so any started intent
            // can be opened.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks the nearest clickable view holding the text. */
    public static void click(Activity activity, String text) {
        click(activity.getWindow().getDecorView(), text);
    }

    public static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull(text + " is shown", view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        idle();
    }

    private static View find(View v, String text) {
        // Hidden subtrees are skipped, and the depth-first search returns the first exact text
        // match.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
