package com.torletec.zhuozan.dadaabcstudent.main;

import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.await;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.idle;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.shown;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.signIn;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.startProviders;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torletec.zhuozan.dadaabcstudent.R;
import com.torletec.zhuozan.dadaabcstudent.account.accountlogin.LoginActivity;
import com.torletec.zhuozan.dadaabcstudent.common.AccountManager;
import com.torletec.zhuozan.dadaabcstudent.common.ApiService;
import com.torletec.zhuozan.dadaabcstudent.common.DadaEventHelper;
import com.torletec.zhuozan.dadaabcstudent.common.UpdateService;
import com.torletec.zhuozan.dadaabcstudent.main.home.HomeFragment;
import com.torletec.zhuozan.dadaabcstudent.main.home.dialog.PopupAdDialogFragment;
import com.torletec.zhuozan.dadaabcstudent.main.home.dialog.WondersTipDialogFragment;
import com.torletec.zhuozan.dadaabcstudent.main.learning.LearningCenterFragment;
import com.torletec.zhuozan.dadaabcstudent.main.profile.ProfileFragment;
import com.torletec.zhuozan.dadaabcstudent.main.reservation.ReservationFragment;
import com.torletec.zhuozan.dadaabcstudent.main.service.ServiceFragment;
import com.torletec.zhuozan.dadaabcstudent.main.suqad.SquadFragment;
import com.torletec.zhuozan.dadaabcstudent.provider.local.DaDaBestChoiceLikesDbHelper;
import com.torletec.zhuozan.dadaabcstudent.provider.local.DadaSQLiteOpenHelper;
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.VersionUpdateDialog;
import com.torletec.zhuozan.widget.dialog.LoadDialogFragment;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import server.StubServer;

/** The main screen: five tabs filled from the stand-in server, the login gate, tab switch, back, update, home pop-ups. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private static StubServer server;
    private ActivityController<MainActivity> controller;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.startAtAppDomain();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void start() {
        startProviders();
    }

    @After
    public void finish() {
        if (controller != null) controller.destroy();
    }

    private MainActivity main() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    /** The user taps a tab of the bottom bar. */
    private static void tapTab(MainActivity main, int index) {
        ((ViewGroup) main.findViewById(R.id.home_tab)).getChildAt(index).performClick();
        idle();
    }

    private static String shownTexts(Fragment f, String expected) throws InterruptedException {
        await(() -> f.getView() != null && texts(f.requireView()).contains(expected));
        return texts(f.requireView());
    }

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
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean badge(MainActivity main, int index) throws Exception {
        View tab = ((ViewGroup) main.findViewById(R.id.home_tab)).getChildAt(index);
        java.lang.reflect.Field f = tab.getClass().getDeclaredField("badgeVisible");
        f.setAccessible(true);
        return f.getBoolean(tab);
    }

    private static JsonObject firstStudent() {
        return server.data().getAsJsonArray("accounts").get(0).getAsJsonObject();
    }

    @Test
    public void signedOutTabsOneToThreeAskToSignInAndTheHomeTabStays() {
        MainActivity main = main();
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

        DadaEventHelper.INSTANCE.send(new Intent("action_switch_main_tab").putExtra("switch_main_tab", 2));
        idle();
        assertEquals(2, main.getCurrentTabIndex());
    }

    @Test
    public void likesKeptOnTheDeviceAreSentToTheServerWhenTheStudentSignsIn() throws Exception {
        MainActivity main = main();
        DaDaBestChoiceLikesDbHelper likes = new DaDaBestChoiceLikesDbHelper(DadaSQLiteOpenHelper.getInstance());
        likes.insertRecord(905);
        signIn();
        JsonObject all = server.data().getAsJsonObject("momentLikes");
        await(() -> all.has("10001") && all.getAsJsonArray("10001").toString().contains("905"));
        assertTrue(all.getAsJsonArray("10001").toString().contains("905"));
        assertTrue("sent likes leave the device", likes.loadAllRecords().blockingFirst().isEmpty());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity main = main();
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
        String shownTexts = shownTexts(home, "Colours and shapes");
        assertTrue(shownTexts, shownTexts.contains("Animals around us"));
        TextView openCourses = home.requireView().findViewById(R.id.homeOpenCourseTextView);
        String before = openCourses.getText().toString();

        home.requireView().findViewById(R.id.homeOpenCourseChangeView).performClick();
        await(() -> !before.contentEquals(openCourses.getText()));
        assertNotEquals(before, openCourses.getText().toString());
        assertTrue(openCourses.getText().length() > 0);
    }

    @Test
    public void homePopUpsFollowOneAnotherForASignedInStudent() throws Exception {
        signIn();
        MainActivity main = main();
        await(() -> shown(main, PopupAdDialogFragment.class) != null);
        PopupAdDialogFragment ad = shown(main, PopupAdDialogFragment.class);
        assertNotNull("the server's pop-up advert", ad);

        ad.requireView().findViewById(R.id.popupAdCloseImageView).performClick();
        await(() -> shown(main, WondersTipDialogFragment.class) != null);
        WondersTipDialogFragment tip = shown(main, WondersTipDialogFragment.class);
        assertTrue(texts(tip.requireView()).contains("Your Wonders Pro course starts next week"));

        tip.requireView().findViewById(R.id.confirmView).performClick();
        idle();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the tip opens its page", page);
        assertTrue(String.valueOf(page.getExtras()), String.valueOf(page.getExtras()).contains("mstudent/wonders"));
    }

    @Test
    public void lessonsTabOffersOneToOneBookingToAOneToOneStudent() throws Exception {
        signIn();
        MainActivity main = main();
        tapTab(main, 1);
        await(() -> shown(main, ReservationFragment.class) != null);
        String shownTexts = shownTexts(shown(main, ReservationFragment.class), "Phonics");
        assertTrue(shownTexts, shownTexts.contains("Science"));
    }

    @Test
    public void lessonsTabShowsTheSquadTimetableToASemesterClassStudent() throws Exception {
        AccountManager.INSTANCE.login(ApiService.INSTANCE.passwordLogin("13800000003", "dada5678").blockingFirst());
        MainActivity main = main();
        tapTab(main, 1);
        await(() -> shown(main, SquadFragment.class) != null);
        SquadFragment squad = shown(main, SquadFragment.class);
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        int days = 0;
        for (JsonElement day : server.data().getAsJsonObject("squad").getAsJsonObject("10002").getAsJsonArray("timetable")) {
            if (day.getAsString().startsWith(month)) days++;
        }
        String expected = main.getString(R.string.squad_month_lessons, days);
        TextView monthView = squad.requireView().findViewById(R.id.squadMonthTextView);
        await(() -> expected.contentEquals(monthView.getText()));
        assertEquals(expected, monthView.getText().toString());
    }

    @Test
    public void learningCentreShowsTheStudentsTeacherAndTarget() throws Exception {
        signIn();
        MainActivity main = main();
        tapTab(main, 2);
        assertEquals(2, main.getCurrentTabIndex());
        String shownTexts = shownTexts(shown(main, LearningCenterFragment.class), "Story book set");
        assertTrue(shownTexts, shownTexts.contains("Anna"));
    }

    @Test
    public void serviceTabShowsTheCounsellorAndServiceBadges() throws Exception {
        signIn();
        MainActivity main = main();
        tapTab(main, 3);
        String shownTexts = shownTexts(shown(main, ServiceFragment.class), "Ask for leave");
        assertTrue(shownTexts, shownTexts.contains("Grace"));
    }

    @Test
    public void theServiceTabsChatReachesTheCustomerServiceAndTheWaitEnds() throws Exception {
        signIn();
        MainActivity main = main();
        tapTab(main, 3);
        ServiceFragment service = shown(main, ServiceFragment.class);
        shownTexts(service, "Grace");
        service.requireView().findViewById(R.id.serviceChatView).performClick();
        // the chat SDK reaches the chat address of the app's settings, which keeps the visitor
        await(() -> server.data().has("chatVisitors") && server.data().getAsJsonObject("chatVisitors").has("s_10001"));
        assertEquals("小明(VIP)", server.data().getAsJsonObject("chatVisitors").getAsJsonObject("s_10001").get("userName").getAsString());
        await(() -> shown(main, LoadDialogFragment.class) == null);
        assertEquals(null, shown(main, LoadDialogFragment.class));
    }

    @Test
    public void aServerErrorOnTheServiceTabIsToldAndRetryLoadsTheCounsellor() throws Exception {
        signIn();
        server.register("v1/student.allInOne.dadaCarePage", (request, s) -> StubServer.Response.fail(500, "Service is busy"));
        MainActivity main;
        try {
            main = main();
            tapTab(main, 3);
            // ApiService's client leaves HTTP failures as they come: the user is told of an unknown error
            String told = main.getString(R.string.api_error_unknown);
            await(() -> ShadowToast.getLatestToast() != null && texts(ShadowToast.getLatestToast().getView()).contains(told));
            assertTrue(texts(ShadowToast.getLatestToast().getView()).contains(told));
        } finally {
            server.register("v1/student.allInOne.dadaCarePage", (request, s) -> StubServer.Response.ok(s.data().get("serviceFoundation")));
        }
        ServiceFragment service = shown(main, ServiceFragment.class);
        View retry = service.requireView().findViewById(R.id.no_network_btn);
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
        int newRemind = page.get("newRemind").getAsInt();

        click(profile.requireView(), "Timetable");
        await(() -> page.get("newRemind").getAsInt() < newRemind);
        assertEquals(newRemind - 1, page.get("newRemind").getAsInt());
        assertNotNull("the badge opens its page", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aNewerVersionIsOfferedAndItsApkDownloadedForInstall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.9.0";
        MainActivity main = main();
        await(() -> shown(main, VersionUpdateDialog.class) != null);
        VersionUpdateDialog dialog = shown(main, VersionUpdateDialog.class);
        assertTrue(texts(dialog.requireView()).contains("V3.0.0"));

        dialog.requireView().findViewById(R.id.tvUpdate).performClick();
        idle();
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());

        Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
        Intent[] install = new Intent[1];
        await(() -> {
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_VIEW.equals(i.getAction())) install[0] = i;
            }
            return install[0] != null;
        });
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue(install[0].getData().toString(), install[0].getData().getPath().endsWith("/update/dadaabc_student_3.0.0.apk"));
        File apk = new File(app.getExternalCacheDir(), "update/dadaabc_student_3.0.0.apk");
        assertTrue(apk.length() > 0 || new File(app.getCacheDir(), "update/dadaabc_student_3.0.0.apk").length() > 0);
    }
}
