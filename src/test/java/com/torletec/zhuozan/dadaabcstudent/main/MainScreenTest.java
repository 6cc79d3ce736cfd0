/*
 * Drives the student app's main activity under Robolectric against the test server's JSON data and
 * checks what each of the five bottom tabs shows and where its taps lead. Each test builds the
 * activity through main() or squadLessonsTab(), signs in where needed, then polls with await until
 * asynchronous loads reach the views, since answers arrive off the main thread. Helpers find views
 * by their exact text, tap tabs by index and read a tab's private badge flag. Tests that change
 * shared server data or the io scheduler put it back in finally blocks or in finish(), so later
 * tests see the data unchanged.
 */
package com.torletec.zhuozan.dadaabcstudent.main;

import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.await;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.idle;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.shown;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.signIn;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.startProviders;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.started;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.haibin.calendarview.Calendar;
import com.torletec.zhuozan.dadaabcstudent.R;
import com.torletec.zhuozan.dadaabcstudent.StubServerSupport;
import com.torletec.zhuozan.dadaabcstudent.account.accountlogin.LoginActivity;
import com.torletec.zhuozan.dadaabcstudent.common.AccountManager;
import com.torletec.zhuozan.dadaabcstudent.common.ApiService;
import com.torletec.zhuozan.dadaabcstudent.common.DadaEventHelper;
import com.torletec.zhuozan.dadaabcstudent.common.UpdateService;
import com.torletec.zhuozan.dadaabcstudent.common.widget.calendar.CalendarMonthView;
import com.torletec.zhuozan.dadaabcstudent.main.home.HomeFragment;
import com.torletec.zhuozan.dadaabcstudent.main.home.dialog.OutlineDialogFragment;
import com.torletec.zhuozan.dadaabcstudent.main.home.dialog.PopupAdDialogFragment;
import com.torletec.zhuozan.dadaabcstudent.main.home.dialog.UnUploadDialog;
import com.torletec.zhuozan.dadaabcstudent.main.home.dialog.WondersTipDialogFragment;
import com.torletec.zhuozan.dadaabcstudent.main.learning.LearningCenterFragment;
import com.torletec.zhuozan.dadaabcstudent.main.profile.ProfileFragment;
import com.torletec.zhuozan.dadaabcstudent.main.reservation.ReservationFragment;
import com.torletec.zhuozan.dadaabcstudent.main.service.ServiceFragment;
import com.torletec.zhuozan.dadaabcstudent.main.suqad.SquadFragment;
import com.torletec.zhuozan.dadaabcstudent.main.suqad.SwitchFragment;
import com.torletec.zhuozan.dadaabcstudent.main.suqad.other.OtherFragment;
import com.torletec.zhuozan.dadaabcstudent.provider.local.DaDaBestChoiceLikesDbHelper;
import com.torletec.zhuozan.dadaabcstudent.provider.local.DadaSQLiteOpenHelper;
import com.torletec.zhuozan.dadaabcstudent.ui.activitys.SettingActivity;
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.VersionUpdateDialog;
import com.torletec.zhuozan.dadaabcstudent.web.bearer.WebBearerActivity;
import com.torletec.zhuozan.widget.dialog.LoadDialogFragment;
import com.torletec.zhuozan.widget.tablayout.TitleTabLayout;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import server.StubServer;

/** The main screen: five tabs filled from the stand-in server, the login gate, tab switch, back, update, home pop-ups, the squad timetable. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends StubServerSupport {
    /**
     * Set only by main(), so finish() can destroy whatever activity a test built; it stays null in
     * a test that never builds one.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void start() {
        // Runs before every test, so each activity is built after the providers have started.
        startProviders();
    }

    @After
    public void finish() {
        // Destroying the activity ends its lifecycle, so its subscriptions and dialogs do not leak
        // into the next test.
        if (controller != null) controller.destroy();
        // One test routes all io work to a single thread; null puts back RxJava's default io
        // scheduler for the tests after it.
        RxJavaPlugins.setIoSchedulerHandler(null);
    }

    private MainActivity main() {
        // setup() runs create, start, resume and visible in order, so the tabs are laid out and
        // their first loads have started before the test goes on.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Drains the main looper so posted work, such as the first tab's fragment transaction, has
        // run before the activity is returned.
        idle();
        return controller.get();
    }

    /** The user taps a tab of the bottom bar. */
    private static void tapTab(MainActivity main, int index) {
        ((ViewGroup) main.findViewById(R.id.home_tab)).getChildAt(index).performClick();
        // The tap's handler may only post a fragment switch or an activity start, so the looper is
        // drained before the caller reads the current tab index.
        idle();
    }

    /**
     * Polls until the fragment has a view and its text contains the expected string, then returns
     * all of the view's text so a failing assertion can print everything that was shown.
     */
    private static String shownTexts(Fragment f, String expected) throws InterruptedException {
        await(() -> f.getView() != null && texts(f.requireView()).contains(expected));
        return texts(f.requireView());
    }

    /**
     * A label is often a plain TextView inside a clickable row, so the walk climbs from the
     * matching view through its parents and clicks the first that has a listener. If no view has
     * the text, find returns null, the loop never runs and the AssertionError is thrown, just as
     * when nothing in the chain is clickable.
     */
    private static void click(View root, String text) {
        for (View v = find(root, text); v != null; v = (View) v.getParent()) {
            if (v.hasOnClickListeners()) {
                v.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no clickable " + text);
    }

    private static View find(View v, String text) {
        // contentEquals compares the characters of any CharSequence, so styled text matches as
        // long as its characters equal the search string exactly; a substring does not match.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            // Depth-first in child order, so the first match in layout order wins when two views
            // carry the same text.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean badge(MainActivity main, int index) throws Exception {
        // Index 0 is home, 1 lessons, 2 learning centre, 3 service and 4 profile, as the tests
        // below use them.
        View tab = ((ViewGroup) main.findViewById(R.id.home_tab)).getChildAt(index);
        // The tab view keeps no public getter for its badge, so the private field is read by
        // reflection; a tab class without that field throws NoSuchFieldException.
        java.lang.reflect.Field f = tab.getClass().getDeclaredField("badgeVisible");
        f.setAccessible(true);
        return f.getBoolean(tab);
    }

    private static JsonObject firstStudent() {
        // Returns the first account object from the server's data; tests that change its fields
        // must restore them, because the server answers from that same data.
        return server.data().getAsJsonArray("accounts").get(0).getAsJsonObject();
    }

    @Test
    public void signedOutTabsOneToThreeAskToSignInAndTheHomeTabStays() {
        MainActivity main = main();
        // Tabs 1 to 3 need a signed-in student: each tap starts the login screen and leaves home
        // selected, so every pass checks against index 0.
        for (int tab = 1; tab <= 3; tab++) {
            tapTab(main, tab);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(0, main.getCurrentTabIndex());
        }
        tapTab(main, 4);
        assertEquals("the profile tab is open to all", 4, main.getCurrentTabIndex());
    }

    @Test
    public void signingInShowsTheStudentsTabBadgesAndATabCanBeSwitchedByBroadcast() throws Exception {
        MainActivity main = main();
        signIn();
        // The badges come from a request made after sign-in, so the test waits for the lessons tab
        // badge; the checked exception of the reflective read is wrapped because the await
        // condition cannot throw it.
        await(() -> {
            try {
                return badge(main, 1);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertTrue(badge(main, 1));
        assertTrue(badge(main, 3));
        assertFalse(badge(main, 2));

        // Another screen can switch the main tab by sending this action through DadaEventHelper
        // with the target index as an extra.
        DadaEventHelper.INSTANCE.send(new Intent("action_switch_main_tab").putExtra("switch_main_tab", 2));
        idle();
        assertEquals(2, main.getCurrentTabIndex());
    }

    @Test
    public void likesKeptOnTheDeviceAreSentToTheServerWhenTheStudentSignsIn() throws Exception {
        MainActivity main = main();
        DaDaBestChoiceLikesDbHelper likes = new DaDaBestChoiceLikesDbHelper(DadaSQLiteOpenHelper.getInstance());
        // The like is stored on the device before sign-in, so only the upload that follows sign-in
        // can place id 905 in the server's entry keyed 10001.
        likes.insertRecord(905);
        signIn();
        JsonObject all = server.data().getAsJsonObject("momentLikes");
        // Both sides are polled together: the upload must have reached the server and the local
        // table must be empty, since sent likes are removed from the device.
        await(() -> all.has("10001") && all.getAsJsonArray("10001").toString().contains("905")
                && likes.loadAllRecords().blockingFirst().isEmpty());
        assertTrue(all.getAsJsonArray("10001").toString().contains("905"));
        assertTrue("sent likes leave the device", likes.loadAllRecords().blockingFirst().isEmpty());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity main = main();
        // The first back press only shows the exit reminder toast; the second comes at once, well
        // inside the two-second window, and finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        assertTrue(texts(ShadowToast.getLatestToast().getView()).contains(main.getString(R.string.exit_reminder)));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeTabShowsTheServersBlocksAndChangeBringsOtherOpenCourses() throws Exception {
        MainActivity main = main();
        HomeFragment home = shown(main, HomeFragment.class);
        // Waits for one known block title before reading the rest, so the second check does not
        // race the home data load.
        String shownTexts = shownTexts(home, "Colours and shapes");
        assertTrue(shownTexts, shownTexts.contains("Animals around us"));
        TextView openCourses = home.requireView().findViewById(R.id.homeOpenCourseTextView);
        String before = openCourses.getText().toString();

        home.requireView().findViewById(R.id.homeOpenCourseChangeView).performClick();
        // The change request is asynchronous, so the test polls until the open-course text differs
        // from the text read before the tap.
        await(() -> !before.contentEquals(openCourses.getText()));
        assertNotEquals(before, openCourses.getText().toString());
        assertTrue(openCourses.getText().length() > 0);

        ((ViewGroup) home.requireView().findViewById(R.id.homeBannerView)).getChildAt(0).performClick();
        // The first banner opens the in-app web page, and its url extra must be the server's page
        // at that path.
        assertServedPage("mstudent/activity/spring", started(main, WebBearerActivity.class).getStringExtra("url"));
    }

    @Test
    public void homePopUpsFollowOneAnotherForASignedInStudent() throws Exception {
        // Signing in before the activity is built means its first start sees a student and asks
        // the server for the pop-ups.
        signIn();
        MainActivity main = main();
        await(() -> shown(main, PopupAdDialogFragment.class) != null);
        PopupAdDialogFragment ad = shown(main, PopupAdDialogFragment.class);
        assertNotNull("the server's pop-up advert", ad);

        // Closing the advert lets the next pop-up in line, the Wonders tip, appear; the two are
        // never shown together.
        ad.requireView().findViewById(R.id.popupAdCloseImageView).performClick();
        await(() -> shown(main, WondersTipDialogFragment.class) != null);
        WondersTipDialogFragment tip = shown(main, WondersTipDialogFragment.class);
        assertTrue(texts(tip.requireView()).contains("Your Wonders Pro course starts next week"));

        tip.requireView().findViewById(R.id.confirmView).performClick();
        idle();
        // The tip starts its page from the application context rather than from the activity, so
        // the started activity is read from the application's shadow.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the tip opens its page", page);
        assertServedPage("mstudent/wonders", page.getStringExtra("url"));
    }

    @Test
    public void theHomeExclusiveSlotsAreFilledAndTheTalentShowCountsTheStudentsNewLikes() throws Exception {
        MainActivity main = main();
        HomeFragment home = shown(main, HomeFragment.class);
        // Signed out, the talent show slot carries no new-likes count, which the check below
        // expects after sign-in.
        assertFalse("no new likes signed out", shownTexts(home, "Colours and shapes").contains("new likes"));
        View exclusives = home.requireView().findViewById(R.id.homeExclusiveLayout);
        assertEquals("My lessons", ((TextView) exclusives.findViewById(R.id.myLessonView).findViewById(R.id.titleView)).getText());
        assertEquals("Book lessons", ((TextView) exclusives.findViewById(R.id.bookLessonView).findViewById(R.id.titleView)).getText());

        // Sign-in happens while the same home fragment stays shown, so the count must appear by a
        // reload of that fragment.
        signIn();
        // Tom's moment has 5 likes, 3 of them already seen
        String shownTexts = shownTexts(home, "2 new likes");
        assertTrue(shownTexts, shownTexts.contains("2 new likes"));
    }

    @Test
    public void theUploadPromptFollowsTheContentOutlineWhenItCloses() throws Exception {
        // Removing this student's Wonders entry leaves no tip to show, so the content outline is
        // next in line after the advert; finally puts the entry back for later tests.
        JsonElement tip = server.data().getAsJsonObject("wondersPro").remove("10001");
        try {
            signIn();
            MainActivity main = main();
            await(() -> shown(main, PopupAdDialogFragment.class) != null);
            shown(main, PopupAdDialogFragment.class).requireView().findViewById(R.id.popupAdCloseImageView).performClick();
            await(() -> shown(main, OutlineDialogFragment.class) != null);
            OutlineDialogFragment outline = shown(main, OutlineDialogFragment.class);
            assertTrue(texts(outline.requireView()).contains("The course content outline has been updated"));

            // Entering the outline opens its page and closes the outline, and closing is what
            // brings up the upload prompt.
            outline.requireView().findViewById(R.id.enterView).performClick();
            assertServedPage("mstudent/outline", started(main, WebBearerActivity.class).getStringExtra("url"));
            await(() -> shown(main, UnUploadDialog.class) != null);
            assertTrue(texts(shown(main, UnUploadDialog.class).requireView()).contains("Week 48"));
        } finally {
            server.data().getAsJsonObject("wondersPro").add("10001", tip);
        }
    }

    @Test
    public void theUploadPromptFollowsTheContentOutlineClosedByBack() throws Exception {
        JsonElement tip = server.data().getAsJsonObject("wondersPro").remove("10001");
        try {
            signIn();
            MainActivity main = main();
            await(() -> shown(main, PopupAdDialogFragment.class) != null);
            shown(main, PopupAdDialogFragment.class).requireView().findViewById(R.id.popupAdCloseImageView).performClick();
            await(() -> shown(main, OutlineDialogFragment.class) != null);
            Dialog outline = shown(main, OutlineDialogFragment.class).requireDialog();
            // A dialog treats back as a press only when the down and the matching up both arrive,
            // so both events are sent.
            outline.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            outline.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            idle();
            // Checks that back removed the outline before checking that the upload prompt still
            // follows, as it does when the outline is entered.
            assertEquals("back closes the outline", null, shown(main, OutlineDialogFragment.class));
            await(() -> shown(main, UnUploadDialog.class) != null);
            assertNotNull("the upload prompt follows the outline closed by back", shown(main, UnUploadDialog.class));
            assertTrue(texts(shown(main, UnUploadDialog.class).requireView()).contains("Week 48"));
        } finally {
            server.data().getAsJsonObject("wondersPro").add("10001", tip);
        }
    }

    @Test
    public void theLessonsTabOpensAgainByATapAfterABroadcastSwitchedAwayFromIt() throws Exception {
        signIn();
        MainActivity main = main();
        tapTab(main, 1);
        // A signed-in tap should select the lessons tab; the await covers a switch that is posted
        // rather than made at once.
        await(() -> main.getCurrentTabIndex() == 1);
        assertEquals(1, main.getCurrentTabIndex());

        // The broadcast moves to tab 2 without a tap, and the tap that follows must still bring
        // the lessons tab back.
        DadaEventHelper.INSTANCE.send(new Intent("action_switch_main_tab").putExtra("switch_main_tab", 2));
        idle();
        assertEquals(2, main.getCurrentTabIndex());
        tapTab(main, 1);
        await(() -> main.getCurrentTabIndex() == 1);
        assertEquals("the lessons tab opens by a tap", 1, main.getCurrentTabIndex());
    }

    @Test
    public void lessonsTabOffersOneToOneBookingToAOneToOneStudent() throws Exception {
        signIn();
        MainActivity main = main();
        // For a one-to-one student the lessons tab shows the booking screen with the course names
        // from the server.
        tapTab(main, 1);
        await(() -> shown(main, ReservationFragment.class) != null);
        String shownTexts = shownTexts(shown(main, ReservationFragment.class), "Phonics");
        assertTrue(shownTexts, shownTexts.contains("Science"));
    }

    @Test
    public void lessonsTabShowsTheSquadTimetableToASemesterClassStudent() throws Exception {
        // Signs in directly with the semester-class account instead of signIn(), blocking on the
        // login request, so the lessons tab shows the squad timetable.
        AccountManager.INSTANCE.login(ApiService.INSTANCE.passwordLogin("13800000003", "dada5678").blockingFirst());
        MainActivity main = main();
        tapTab(main, 1);
        await(() -> shown(main, SquadFragment.class) != null);
        SquadFragment squad = shown(main, SquadFragment.class);
        // Counts the timetable days that start with this month's year and month: if three entries
        // begin with that prefix, the expected header is the lessons string formatted with 3.
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        int days = 0;
        for (JsonElement day : server.data().getAsJsonObject("squad").getAsJsonObject("10002").getAsJsonArray("timetable")) {
            if (day.getAsString().startsWith(month)) days++;
        }
        String expected = main.getString(R.string.squad_month_lessons, days);
        TextView monthView = squad.requireView().findViewById(R.id.squadMonthTextView);
        // The header is filled after the timetable request, so the test polls until the text
        // equals the formatted count.
        await(() -> expected.contentEquals(monthView.getText()));
        assertEquals(expected, monthView.getText().toString());
    }

    /** The semester-class student's lessons tab. */
    private MainActivity squadLessonsTab() throws InterruptedException {
        // Same sign-in as the semester-class test, so every squad test starts from the lessons tab
        // with its squad fragment shown.
        AccountManager.INSTANCE.login(ApiService.INSTANCE.passwordLogin("13800000003", "dada5678").blockingFirst());
        MainActivity main = main();
        tapTab(main, 1);
        await(() -> shown(main, SquadFragment.class) != null);
        return main;
    }

    private static JsonObject squadOfTheSemesterClassStudent() {
        // Returns the squad data of the entry keyed 10002; changes made to it stay in the server's
        // data for the rest of the run.
        return server.data().getAsJsonObject("squad").getAsJsonObject("10002");
    }

    @Test
    public void theSquadHeaderShowsTheBadgeGuideTimetableLinkAndOtherLessons() throws Exception {
        MainActivity main = squadLessonsTab();
        View header = shown(main, SwitchFragment.class).requireView();
        View guide = header.findViewById(R.id.squadIndicatorView);
        // The guide indicator appears after the header data loads; one tap on it hides it for good
        // in this activity.
        await(() -> guide.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, header.findViewById(R.id.badgeDotView).getVisibility());
        guide.performClick();
        assertEquals(View.GONE, guide.getVisibility());

        header.findViewById(R.id.courseTextView).performClick();
        // The course link opens the timetable page in the in-app web screen.
        assertServedPage("mstudent/squad/timetable", started(main, WebBearerActivity.class).getStringExtra("url"));

        ((TitleTabLayout) header.findViewById(R.id.titleTabLayout)).getTabAt(1).select();
        // Selecting the second title tab swaps in the other-lessons fragment, and the test checks
        // that it is showing, not hidden.
        idle();
        OtherFragment other = shown(main, OtherFragment.class);
        assertFalse(other.isHidden());
        assertEquals("Phonics trial lesson, Saturday 10:00",
                ((TextView) other.requireView().findViewById(R.id.otherLessonTextView)).getText().toString());
    }

    /** A touch on the calendar from one point to another, as a finger gives it. */
    private static void touch(View view, float fromX, float fromY, float toX, float toY) {
        // Both events come from one gesture: the up comes 100 ms after the down, and no move
        // events are sent. The tests pass distinct points to page the calendar and equal points to
        // tap a day.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, toX, toY, 0));
        idle();
    }

    @Test
    public void theSquadCalendarMarksLessonDaysPagesMonthsAndATappedDayLoadsItsLessons() throws Exception {
        // Builds the tenth day of next month and adds it as a lesson day, copying the lesson list
        // of the existing 2026-12-15 entry, so the paged month has a known marked day and known
        // lessons.
        java.util.Calendar next = java.util.Calendar.getInstance();
        next.add(java.util.Calendar.MONTH, 1);
        next.set(java.util.Calendar.DAY_OF_MONTH, 10);
        String day = new SimpleDateFormat("yyyy-MM-dd").format(next.getTime());
        JsonObject squad = squadOfTheSemesterClassStudent();
        squad.getAsJsonArray("timetable").add(day);
        squad.getAsJsonObject("days").add(day, squad.getAsJsonObject("days").get("2026-12-15"));
        int lessonDays = 0;
        // The first seven characters of the yyyy-MM-dd day are its year and month, so this counts
        // the timetable days in next month, including the one just added.
        for (JsonElement d : squad.getAsJsonArray("timetable")) {
            if (d.getAsString().startsWith(day.substring(0, 7))) lessonDays++;
        }
        // each selected day's lessons replace the list: one io thread answers the fetches in the order
        // they are made (the paged month's first day before the tapped day)
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.single());
        MainActivity main = squadLessonsTab();
        SquadFragment fragment = shown(main, SquadFragment.class);
        View calendar = fragment.requireView().findViewById(R.id.squadCalendarView);
        // The first child of the calendar view is the month grid whose cells and size are read
        // below.
        CalendarMonthView month = (CalendarMonthView) ((ViewGroup) calendar).getChildAt(0);
        TextView monthText = fragment.requireView().findViewById(R.id.squadMonthTextView);
        // Paging before layout would use a zero width, so the test waits for a measured grid and a
        // filled header.
        await(() -> month.getWidth() > 0 && monthText.length() > 0);

        // A swipe from 90% to 10% of the width at the top of the grid moves to the next month,
        // whose header must show that month's lesson count.
        touch(calendar, month.getWidth() * 0.9f, 10, month.getWidth() * 0.1f, 10);
        String expected = main.getString(R.string.squad_month_lessons, lessonDays);
        await(() -> expected.contentEquals(monthText.getText()));
        assertEquals(expected, monthText.getText().toString());
        int at = -1;
        // Looks for the current-month cell for day 10; days of the neighbouring months shown in
        // the grid are skipped by isCurrentMonth.
        for (int i = 0; i < month.getItems().size(); i++) {
            Calendar cell = month.getItems().get(i);
            if (cell.isCurrentMonth() && cell.getDay() == 10) at = i;
        }
        assertTrue("the lesson day is marked", month.getItems().get(at).hasScheme());
        // The following cell is day 11, which has no lesson, so only the added day carries a
        // scheme.
        assertFalse(month.getItems().get(at + 1).hasScheme());
        // the renderer draws the month through its hooks
        month.draw(new Canvas(Bitmap.createBitmap(month.getWidth(), month.getHeight(), Bitmap.Config.ARGB_8888)));

        // Cells sit in seven columns and six rows, so index at maps to column at % 7 and row at /
        // 7; for at = 12 the tap lands at 5.5/7 of the width and 1.5/6 of the height, the centre
        // of that cell.
        float x = (at % 7 + 0.5f) * month.getWidth() / 7, y = (at / 7 + 0.5f) * month.getHeight() / 6;
        touch(calendar, x, y, x, y);
        RecyclerView list = fragment.requireView().findViewById(R.id.squadRecyclerView);
        // The list is replaced by the tapped day's lessons, which arrive after the paged month's
        // first-day fetch on the single io thread.
        await(() -> texts(list).contains("Unit 6 Weather"));
        assertTrue(texts(list), texts(list).contains("Ben"));
    }

    @Test
    public void aLessonRowOpensItsDetailPageAndNamesItsClassroomButton() throws Exception {
        JsonObject days = squadOfTheSemesterClassStudent().getAsJsonObject("days");
        // Copies the lessons of the 2026-12-15 entry onto today, so the list shown on opening has
        // a row with a classroom button.
        days.add(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), days.get("2026-12-15"));
        MainActivity main = squadLessonsTab();
        SquadFragment fragment = shown(main, SquadFragment.class);
        RecyclerView list = fragment.requireView().findViewById(R.id.squadRecyclerView);
        await(() -> list.findViewById(R.id.gotoClassroom) != null);
        TextView enter = list.findViewById(R.id.gotoClassroom);
        assertEquals(main.getString(R.string.squad_enter_classroom), enter.getText().toString());

        View row = enter;
        while (row.getParent() != list) row = (View) row.getParent();
        row.performClick();
        assertServedPage("mstudent/classDetail/601", started(main, WebBearerActivity.class).getStringExtra("url"));
    }

    @Test
    public void learningCentreShowsTheStudentsTeacherAndTarget() throws Exception {
        signIn();
        MainActivity main = main();
        // A signed-in student can open the learning centre, so the index must change at once.
        tapTab(main, 2);
        assertEquals(2, main.getCurrentTabIndex());
        String shownTexts = shownTexts(shown(main, LearningCenterFragment.class), "Story book set");
        assertTrue(shownTexts, shownTexts.contains("Anna"));
        // The not-VIP label would show only for a student without VIP data; this fixture student
        // has it.
        assertFalse("a VIP student with data is not asked to become one", shownTexts.contains(main.getString(R.string.reservation_not_vip_label)));

        // The label sits inside a clickable row, so click() climbs to the row before tapping.
        click(shown(main, LearningCenterFragment.class).requireView(), "Change target");
        assertServedPage("mstudent/target", started(main, WebBearerActivity.class).getStringExtra("url"));
    }

    @Test
    public void serviceTabShowsTheCounsellorAndServiceBadges() throws Exception {
        signIn();
        MainActivity main = main();
        tapTab(main, 3);
        String shownTexts = shownTexts(shown(main, ServiceFragment.class), "Ask for leave");
        assertTrue(shownTexts, shownTexts.contains("Grace"));

        // Ask for leave opens the leave page in the in-app web screen.
        click(shown(main, ServiceFragment.class).requireView(), "Ask for leave");
        assertServedPage("mstudent/leave", started(main, WebBearerActivity.class).getStringExtra("url"));
    }

    @Test
    public void theServiceTabsChatReachesTheCustomerServiceAndTheWaitEnds() throws Exception {
        signIn();
        MainActivity main = main();
        tapTab(main, 3);
        ServiceFragment service = shown(main, ServiceFragment.class);
        // Waits for the counsellor name so the chat entry is tapped only after the service page
        // has loaded.
        shownTexts(service, "Grace");
        service.requireView().findViewById(R.id.serviceChatView).performClick();
        // the chat SDK reaches the chat address of the app's settings, which keeps the visitor
        await(() -> serverData(data -> data.has("chatVisitors") && data.getAsJsonObject("chatVisitors").has("s_10001")));
        assertEquals("小明(VIP)", server.data().getAsJsonObject("chatVisitors").getAsJsonObject("s_10001").get("userName").getAsString());
        // The loading dialog shown while the chat connects must close once the visitor is
        // registered.
        await(() -> shown(main, LoadDialogFragment.class) == null);
        assertEquals(null, shown(main, LoadDialogFragment.class));
    }

    @Test
    public void aServerErrorOnTheServiceTabIsToldAndRetryLoadsTheCounsellor() throws Exception {
        signIn();
        // Registered before the activity is built, so the first service request fails with HTTP
        // 500.
        server.register("v1/student.allInOne.dadaCarePage", (request, s) -> StubServer.Response.fail(500, "Service is busy"));
        MainActivity main;
        try {
            main = main();
            tapTab(main, 3);
            // ApiService's client leaves HTTP failures as they come: the user is told of an unknown error
            String told = main.getString(R.string.api_error_unknown);
            // The failure is shown as a toast with the unknown-error text; the test polls since
            // the toast comes after the failed request.
            await(() -> ShadowToast.getLatestToast() != null && texts(ShadowToast.getLatestToast().getView()).contains(told));
            assertTrue(texts(ShadowToast.getLatestToast().getView()).contains(told));
        } finally {
            // Puts back the normal handler in finally, so the retry below succeeds and later tests
            // get the service page again.
            server.register("v1/student.allInOne.dadaCarePage", (request, s) ->
                    StubServer.Response.ok(s.onServer(s.data().get("serviceFoundation"), "url")));
        }
        ServiceFragment service = shown(main, ServiceFragment.class);
        View retry = service.requireView().findViewById(R.id.no_network_btn);
        // After the failure the fragment shows its error view, whose button must be visible for
        // the retry.
        assertTrue("the error view offers a retry", retry.isShown());
        retry.performClick();
        String shownTexts = shownTexts(service, "Grace");
        assertTrue(shownTexts, shownTexts.contains("Grace"));
    }

    @Test
    public void profileTabShowsTheStudentAndANewBadgeClickedIsNoLongerNew() throws Exception {
        signIn();
        MainActivity main = main();
        tapTab(main, 4);
        ProfileFragment profile = shown(main, ProfileFragment.class);
        String shownTexts = shownTexts(profile, "Invite a friend");
        assertTrue(shownTexts, shownTexts.contains("小明 Tom"));
        JsonObject page = server.data().getAsJsonObject("profilePages").getAsJsonObject("10001");
        // Reads the server's new-reminder count before the tap; opening a new badge's page must
        // lower it by exactly one.
        int newRemind = page.get("newRemind").getAsInt();

        // Timetable carries a new badge; tapping it reports the view to the server and opens its
        // page.
        click(profile.requireView(), "Timetable");
        await(() -> page.get("newRemind").getAsInt() < newRemind);
        assertEquals(newRemind - 1, page.get("newRemind").getAsInt());
        assertNotNull("the badge opens its page", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        click(profile.requireView(), "Invite a friend");
        // The invite page url carries the id from the profile data.
        assertServedPage("mstudent/inviting?id=301", started(main, WebBearerActivity.class).getStringExtra("url"));
        click(profile.requireView(), main.getString(R.string.setting));
        started(main, SettingActivity.class);
    }

    @Test
    public void onTheStudentsBirthdayTheProfileTabOffersTheBirthdayCoins() throws Exception {
        JsonObject student = firstStudent();
        JsonElement birthday = student.get("birthday");
        int coins = student.get("coins").getAsInt();
        // The birthday year is kept but month and day are set to today's, formatted with Locale.US
        // so the digits stay ASCII.
        student.addProperty("birthday", "2015-" + new SimpleDateFormat("MM-dd", Locale.US).format(new Date()));
        try {
            signIn();
            MainActivity main = main();
            tapTab(main, 4);
            ProfileFragment profile = shown(main, ProfileFragment.class);
            shownTexts(profile, "Invite a friend");
            TextView claim = profile.requireView().findViewById(R.id.getItRightNowTextView);
            await(() -> claim.getVisibility() == View.VISIBLE);
            assertEquals("the claim button shows on the birthday", View.VISIBLE, claim.getVisibility());

            claim.performClick();
            // Waits until the server has added the coins and the button has left, so both checks
            // below read the settled state.
            await(() -> student.get("coins").getAsInt() > coins && claim.getVisibility() != View.VISIBLE);
            // Claiming on the birthday adds 50 coins to the stored balance.
            assertEquals(coins + 50, student.get("coins").getAsInt());
            assertEquals("claimed coins leave the button", View.GONE, claim.getVisibility());
        } finally {
            // Restores the birthday, the coin balance and the claim marker, so the student can
            // claim again in a later run.
            student.add("birthday", birthday);
            student.addProperty("coins", coins);
            student.remove("birthdayCoinsReceived");
        }
    }

    @Test
    public void aNewerVersionIsOfferedAndItsApkDownloadedForInstall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Setting the installed version below the server's latest makes the activity offer the
        // update on start.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.9.0";
        MainActivity main = main();
        await(() -> shown(main, VersionUpdateDialog.class) != null);
        VersionUpdateDialog dialog = shown(main, VersionUpdateDialog.class);
        assertTrue(texts(dialog.requireView()).contains("V3.0.0"));

        // Tapping update starts the download service rather than an activity.
        dialog.requireView().findViewById(R.id.tvUpdate).performClick();
        idle();
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());

        // Robolectric only records started services, so the service is built and its command run
        // by hand with the recorded intent.
        Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
        Intent[] install = new Intent[1];
        await(() -> {
            // Drains every started activity, keeping the last view intent, since other starts may
            // have been queued before the installer.
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_VIEW.equals(i.getAction())) install[0] = i;
            }
            return install[0] != null;
        });
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue(install[0].getData().toString(), install[0].getData().getPath().endsWith("/update/dadaabc_student_3.0.0.apk"));
        File apk = new File(app.getExternalCacheDir(), "update/dadaabc_student_3.0.0.apk");
        // The apk is saved in the external cache when one is available and in the internal cache
        // otherwise, so either file may hold the download.
        assertTrue(apk.length() > 0 || new File(app.getCacheDir(), "update/dadaabc_student_3.0.0.apk").length() > 0);
    }
}
