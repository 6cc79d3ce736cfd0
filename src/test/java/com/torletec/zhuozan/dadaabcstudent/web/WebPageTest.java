/*
 * Robolectric tests that drive the in-app web page activity through the object its pages call, and
 * check the native effect of each call. Each test starts signed in, then opens a page through
 * open(), which routes from a settings screen the way the app does and keeps the activity, its
 * controller and the bridge object. js() finds a bridge method by name and argument count and runs
 * it on a separate looper thread, the way a page's call arrives. answer() and next() then read
 * back what came out of the call: the last script run in the WebView, or the next screen started.
 * open() sets the fields that js(), answer() and next() read, so it must run first in every test.
 */
package com.torletec.zhuozan.dadaabcstudent.web;

import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.idle;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.texts;
import static com.torletec.zhuozan.dadaabcstudent.account.AccountTest.freshStart;
import static com.torletec.zhuozan.dadaabcstudent.account.AccountTest.signedIn;
import static com.torletec.zhuozan.dadaabcstudent.account.AccountTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.provider.CalendarContract;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.PopupWindow;
import com.google.gson.JsonElement;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.torletec.zhuozan.dadaabcstudent.R;
import com.torletec.zhuozan.dadaabcstudent.SchemeRouterActivity;
import com.torletec.zhuozan.dadaabcstudent.StubServerSupport;
import com.torletec.zhuozan.dadaabcstudent.account.accountlogin.LoginActivity;
import com.torletec.zhuozan.dadaabcstudent.audiobook.details.AudioBookDetailsActivity;
import com.torletec.zhuozan.dadaabcstudent.common.AccountManager;
import com.torletec.zhuozan.dadaabcstudent.common.DadaEventHelper;
import com.torletec.zhuozan.dadaabcstudent.common.utils.WxLoginHelper;
import com.torletec.zhuozan.dadaabcstudent.common.wxapi.WXEntryActivity;
import com.torletec.zhuozan.dadaabcstudent.oral.OralTest;
import com.torletec.zhuozan.dadaabcstudent.pay.PayHelper;
import com.torletec.zhuozan.dadaabcstudent.pay.cmb.CmbPayActivity;
import com.torletec.zhuozan.dadaabcstudent.router.DaDaRouter;
import com.torletec.zhuozan.dadaabcstudent.ui.activitys.PdfPreviewActivity;
import com.torletec.zhuozan.dadaabcstudent.ui.activitys.SettingActivity;
import com.torletec.zhuozan.dadaabcstudent.web.bearer.WebBearerActivity;
import com.torletec.zhuozan.dadaabcstudent.webpage.FullscreenActivity;
import com.torletec.zhuozan.share.SharePlatformDialog;
import com.torletec.zhuozan.voicelib.VoiceManager;
import com.torletec.zhuozan.widget.tablayout.TitleTabLayout;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import kotlin.Unit;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The in-app web page and what its pages ask of the app through the JS objects Android and DadaApp. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest extends StubServerSupport {
    /**
     * Kept so a test can drive the page's lifecycle later, as the network test does when it pauses
     * and stops the page.
     */
    private ActivityController<WebBearerActivity> controller;
    private WebBearerActivity page;
    /**
     * The single object exposed to pages under both JS names; js() finds its methods by
     * reflection.
     */
    private Object bridge;

    @Before
    public void start() {
        // Reset first, then sign in: the authorization header asserted in the first test
        // ("token-10001") comes from this sign-in.
        freshStart();
        signedIn();
    }

    /** Opens a page the way the app does (DaDaRouter.navigationToH5, route /common/webBear). */
    private WebBearerActivity open(String path, String title) {
        // navigationToH5 needs a started activity to launch from; its shadow records the intent
        // instead of really starting the page.
        Activity host = Robolectric.buildActivity(SettingActivity.class).setup().get();
        DaDaRouter.INSTANCE.navigationToH5(host, server.baseUrl() + path, title, null);
        // Runs any start the router posted, so the started intent is there to be read.
        idle();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(WebBearerActivity.class.getName(), intent.getComponent().getClassName());
        // Building from the captured intent gives the page the same extras (url, title) the router
        // put in.
        controller = Robolectric.buildActivity(WebBearerActivity.class, intent).setup();
        page = controller.get();
        bridge = shadowOf(page.getWebView()).getJavascriptInterface("Android");
        // An identity check, so calls made through the one bridge field cover both JS names.
        assertTrue(bridge == shadowOf(page.getWebView()).getJavascriptInterface("DadaApp"));
        return page;
    }

    /** A page's call as the WebView makes it: a @JavascriptInterface method, on the bridge's own looper thread. */
    private Object js(String name, Object... args) throws Exception {
        Method method = null;
        // A method matches only if its name, its parameter count and the @JavascriptInterface
        // annotation all match; argument types are not checked, and if several overloads match,
        // the last one found is used.
        for (Method m : bridge.getClass().getMethods()) {
            // Boxed arguments such as the Integers in js("gotoPictureBookDetail", 3, 1) are
            // unboxed by invoke to fit int parameters.
            if (m.getName().equals(name) && m.getParameterCount() == args.length && m.isAnnotationPresent(JavascriptInterface.class)) method = m;
        }
        assertNotNull("the page can call " + name, method);
        // One-element arrays carry the result and the failure out of the lambda, since locals it
        // captures must be effectively final.
        Object[] result = new Object[1];
        Exception[] failure = new Exception[1];
        Method call = method;
        Thread thread = new Thread(() -> {
            // Gives the calling thread its own looper, so bridge code that makes a Handler on the
            // current thread does not throw.
            android.os.Looper.prepare();
            try {
                result[0] = call.invoke(bridge, args);
            } catch (Exception e) {
                // Exceptions thrown inside the bridge arrive wrapped by invoke; they are rethrown
                // below so the test fails with them.
                failure[0] = e;
            }
        }, "JavaBridge");
        thread.start();
        // Joining makes the call synchronous for the test; the idle after it then runs whatever
        // the bridge posted to the main thread.
        thread.join();
        if (failure[0] != null) throw failure[0];
        idle();
        return result[0];
    }

    /** The script the app last ran in the page (a callback the page named). */
    private String answer() {
        // Only the latest script is kept, so each assertion has to follow the call that produced
        // it.
        return shadowOf(page.getWebView()).getLastEvaluatedJavascript();
    }

    private Intent next(Class<?> screen) {
        // getNextStartedActivity takes the intent off the queue, so repeated next() calls check
        // started screens in order.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull("started " + screen.getSimpleName(), next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void pageOpensByRouteWithTheSignedInToken() {
        open("static/bridge.html", "Activities");
        assertEquals("Activities", page.getTitle().toString());
        assertEquals(server.baseUrl() + "static/bridge.html", shadowOf(page.getWebView()).getLastLoadedUrl());
        // The page is loaded with the signed-in token as its authorization header.
        assertEquals("token-10001", shadowOf(page.getWebView()).getLastAdditionalHttpHeaders().get("authorization"));
    }

    @Test
    public void pageControlOpensTheNextPageAndClosesAskingForAReload() throws Exception {
        open("static/bridge.html", "");
        // Only the url extra of the started page is checked; the two flag strings are passed as
        // given.
        js("nextWebview", server.baseUrl() + "static/next.html", "0", "1");
        assertEquals(server.baseUrl() + "static/next.html", next(WebBearerActivity.class).getStringExtra("url"));
        // With "1" the page finishes with RESULT_OK and a result intent carrying refresh=true, so
        // the page that opened it can reload.
        js("closeWebview", "1");
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(shadowOf(page).getResultIntent().getBooleanExtra("refresh", false));
    }

    @Test
    public void shareToSeveralPlatformsOffersTheChoice() throws Exception {
        open("static/bridge.html", "");
        // The last argument lists two platforms, and with more than one the share dialog is shown
        // for the user to choose.
        js("commonShare", "1", "My lesson", server.baseUrl() + "static/share.html", server.baseUrl() + "static/share.png",
                "", "onShared", "", "lesson-1", "[1,2]");
        assertTrue(ShadowDialog.getLatestDialog() instanceof SharePlatformDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void payEndsUnpaidAndThePageReloads() throws Exception {
        open("static/order.html", "");
        List<Integer> results = new ArrayList<>();
        // Records the payResult extra of each "pay_callback" event, or -1 if it is missing, so the
        // order of reported results can be checked.
        DadaEventHelper.INSTANCE.register(new Object(), new String[] {"pay_callback"}, intent -> {
            results.add(intent.getIntExtra("payResult", -1));
            return Unit.INSTANCE;
        });
        // Reload count taken before paying, so the check below is relative to any earlier reloads.
        int loads = shadowOf(page.getWebView()).getReloadInvocations();
        js("gotoPay", "order_info=1001", "alipay");
        // Polls until 17 arrives, then checks the exact order of everything reported before it.
        waitFor("the pay result", () -> results.contains(17));
        // Alipay's "user left" (6001) is reported as cancelled, then the flow ends
        assertEquals("[4, 17]", results.toString());
        assertEquals(loads + 1, shadowOf(page.getWebView()).getReloadInvocations());

        // WeChat Pay (its app id read at start, as the splash does): no WeChat app here, result unknown
        results.clear();
        // Must come before the WeChat call below.
        PayHelper.INSTANCE.init(page);
        js("gotoPay", "{\"prepay_id\":\"wx1001\"}", "wechat");
        waitFor("the pay result", () -> results.contains(17));
        assertEquals("[8, 17]", results.toString());

        // any other channel is the bank's (CMB) pay page
        js("gotoPay", server.baseUrl() + "static/cmb_pay.html", "cmb");
        // Consumed here so the bank page can be built from the exact intent the bridge started.
        Intent bankPage = shadowOf(page).getNextStartedActivity();
        assertEquals(CmbPayActivity.class.getName(), bankPage.getComponent().getClassName());
        // left by its toolbar's back button before paying: cancelled, the flow ends and the page reloads
        results.clear();
        // New baseline, since the Alipay part already reloaded once.
        loads = shadowOf(page.getWebView()).getReloadInvocations();
        androidx.appcompat.widget.Toolbar bar = Robolectric.buildActivity(CmbPayActivity.class, bankPage).setup().get().findViewById(R.id.dadaToolbar);
        // The toolbar's back button is found by type rather than by id, and any ImageButton child
        // of the toolbar is clicked.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof android.widget.ImageButton) bar.getChildAt(i).performClick();
        }
        waitFor("the pay result", () -> results.contains(17));
        assertEquals("[4, 17]", results.toString());
        assertEquals(loads + 1, shadowOf(page.getWebView()).getReloadInvocations());
    }

    @Test
    public void voiceTestOpensTheTestPage() throws Exception {
        open("static/bridge.html", "");
        js("voiceTest", server.baseUrl() + "static/voice_test.html");
        assertEquals(server.baseUrl() + "static/voice_test.html", next(WebBearerActivity.class).getStringExtra("url"));
    }

    @Test
    public void deviceAndMediaCalls() throws Exception {
        open("static/bridge.html", "");
        // The call returns a JSON string; only the presence of netStatus is checked.
        JSONObject info = new JSONObject((String) js("wifiAndBatteryInfo"));
        assertTrue(info.toString(), info.has("netStatus"));

        js("reviewFullScreen", server.baseUrl() + "static/review.html");
        assertEquals(server.baseUrl() + "static/review.html", next(FullscreenActivity.class).getStringExtra("url"));

        js("previewPdf", server.baseUrl() + "static/guide.pdf");
        // The PDF is fetched in the background; peekNextStartedActivity polls without taking the
        // intent, so next() below can still take it.
        waitFor("the pdf", () -> shadowOf(page).peekNextStartedActivity() != null);
        File pdf = new File(next(PdfPreviewActivity.class).getStringExtra("pdf_path"));
        // The file is expected under the URL's last segment and to hold downloaded bytes.
        assertTrue(pdf.getName().equals("guide.pdf") && pdf.length() > 0);
    }

    @Test
    public void thePageHasTheTextItGivesSpoken() throws Exception {
        // as in a fresh process, the speech engine is made on first use
        java.lang.reflect.Field engine = VoiceManager.class.getDeclaredField("ttsEngine");
        engine.setAccessible(true);
        // Clearing the static engine makes startSpeaking create a new TextToSpeech, so the last
        // instance below is the one this call made.
        engine.set(null, null);
        open("static/bridge.html", "");
        js("startSpeaking", "word-1", "Good morning", "2");
        // the device's part: its speech service connects
        ShadowTextToSpeech speech = Shadow.extract(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The text is only spoken once init succeeds, so it is checked after this callback.
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("Good morning", speech.getLastSpokenText());
    }

    @Test
    public void appCallsOpenNativeScreensAndSignOut() throws Exception {
        open("static/bridge.html", "");
        js("openNative", "dadaabc://evaluate/oralPracticeList");
        assertEquals("dadaabc://evaluate/oralPracticeList", next(SchemeRouterActivity.class).getDataString());
        js("gotoPictureBookDetail", 3, 1);
        // The first argument, 3, comes through as the course_id extra.
        assertEquals(3, next(AudioBookDetailsActivity.class).getIntExtra("course_id", -1));
        js("appLogout");
        assertTrue(page.isFinishing());
    }

    @Test
    public void calendarReserveAddsTheLessonWithItsReminder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so the reservation can read and write the calendar without asking for
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // the app's calendar, made by an earlier reservation
        RoboCursor calendars = new RoboCursor();
        calendars.setColumnNames(java.util.Collections.singletonList(CalendarContract.Calendars._ID));
        // One calendar row with _ID 3; the event's CALENDAR_ID of 3 asserted below comes from this
        // lookup.
        calendars.setResults(new Object[][] {{3}});
        shadowOf(app.getContentResolver()).setCursor(CalendarContract.Calendars.CONTENT_URI, calendars);
        open("static/bridge.html", "");
        // One day ahead (86,400,000 ms); the end time is 30 minutes later (1,800,000 ms), and
        // remindTime 15 is expected as a 15-minute reminder.
        long start = System.currentTimeMillis() + 86_400_000L;
        JSONObject lesson = new JSONObject().put("calendarTitle", "Animals around us").put("calendarValue", "Lesson with Anna")
                .put("calendarUrl", server.baseUrl() + "static/lesson.html").put("calendarStartTime", start)
                .put("calendarEndTime", start + 1_800_000L).put("remindTime", 15);
        js("calendarReserve", "onReserved", lesson.toString());
        assertEquals("onReserved(true)", answer());
        ShadowContentResolver calendar = shadowOf(app.getContentResolver());
        ContentValues event = null;
        ContentValues reminder = null;
        // Scans every recorded insert; if a URI was inserted more than once, the last one is kept.
        for (ShadowContentResolver.InsertStatement insert : calendar.getInsertStatements()) {
            if (insert.getUri().equals(CalendarContract.Events.CONTENT_URI)) event = insert.getContentValues();
            if (insert.getUri().equals(CalendarContract.Reminders.CONTENT_URI)) reminder = insert.getContentValues();
        }
        assertEquals("Animals around us", event.getAsString(CalendarContract.Events.TITLE));
        assertEquals(start, (long) event.getAsLong(CalendarContract.Events.DTSTART));
        assertEquals(3, (int) event.getAsInteger(CalendarContract.Events.CALENDAR_ID));
        assertEquals(15, (int) reminder.getAsInteger(CalendarContract.Reminders.MINUTES));

        // a lesson without its times is not added
        js("calendarReserve", "onReserved", lesson.put("calendarStartTime", 0).toString());
        assertEquals("onReserved(false)", answer());
    }

    @Test
    public void loginAnswersSignedInOrOpensTheLoginScreen() throws Exception {
        open("static/bridge.html", "");
        js("login", "onLogin", "{}");
        assertEquals("onLogin(true)", answer());
        // Signs out inside the test, so the second call meets a signed-out state and must also
        // start the login screen.
        AccountManager.INSTANCE.clearAccountInfo();
        js("login", "onLogin", "{}");
        assertEquals("onLogin(false)", answer());
        next(LoginActivity.class);
    }

    @Test
    @Config(shadows = OralTest.Microphone.class)
    public void speechIsScoredFromTheVoiceWhenItsTimeIsUpAndTheTakeUploaded() throws Exception {
        TestScheduler clock = new TestScheduler();
        // All Rx computation timers now run on this hand-driven clock; the finally block restores
        // the default so later tests are unaffected.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            open("static/bridge.html", "");
            js("commonSpeech", "1", "{\"timeout\":5,\"data\":{\"sentence\":\"how are you\"}}", "{}",
                    "{\"callbackName\":\"onScored\"}");
            // Both the main looper and the Rx clock are moved 2 seconds forward, and the score is
            // expected to reach the page within that time.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            clock.advanceTimeBy(2, TimeUnit.SECONDS);
            idle();
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
        String answer = answer();
        assertTrue(answer, answer.startsWith("onScored({"));
        // Strips "onScored(" and the closing ")" so the payload parses as JSON; for example
        // "onScored({...})" becomes "{...}".
        JSONObject result = new JSONObject(answer.substring("onScored(".length(), answer.length() - 1));
        assertEquals("how are you", result.getString("sentence"));
        assertTrue(answer, result.getInt("score") > 0);

        js("uploadRecord", result.getString("score"), "sentence", "s-1", "{\"lesson\":7}");
        // The upload is asynchronous, so this polls the stub server until the account holding
        // token-10001 has an uploads array, then checks its first entry.
        waitFor("the take's upload", () -> serverData(data -> server.accountWithToken("token-10001").has("uploads")));
        JsonElement upload = server.accountWithToken("token-10001").getAsJsonArray("uploads").get(0);
        assertEquals("speech", upload.getAsJsonObject().get("type").getAsString());
        assertEquals("s-1", upload.getAsJsonObject().get("id").getAsString());
        assertEquals(result.getString("score"), upload.getAsJsonObject().get("score").getAsString());
    }

    @Test
    public void networkChangesReachThePageWhileItIsShown() throws Exception {
        open("static/bridge.html", "");
        ConnectivityManager connectivity = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Callbacks already registered are taken first, so the set difference isolates the one
        // monitorNetworkStatus adds, and exactly one is expected.
        Set<ConnectivityManager.NetworkCallback> watchers = new HashSet<>(shadowOf(connectivity).getNetworkCallbacks());
        js("monitorNetworkStatus", "onNetwork");
        Set<ConnectivityManager.NetworkCallback> added = new HashSet<>(shadowOf(connectivity).getNetworkCallbacks());
        added.removeAll(watchers);
        assertEquals(1, added.size());
        ConnectivityManager.NetworkCallback watcher = added.iterator().next();
        Network wifi = null;
        // Picks a Wi-Fi network from those the shadow reports; if there are several, the last one
        // found is used.
        for (Network n : connectivity.getAllNetworks()) {
            if (connectivity.getNetworkInfo(n).getType() == ConnectivityManager.TYPE_WIFI) wifi = n;
        }
        watcher.onAvailable(wifi);
        idle();
        assertEquals("onNetwork('WIFI')", answer());
        // Clearing the active network means that after onLost the page is told 'unknown'.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        watcher.onLost(wifi);
        // The main looper clock is moved one second forward before the check, so work posted with
        // a delay has run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("onNetwork('unknown')", answer());

        // Pausing and stopping must take the watcher off, so the page hears about network changes
        // only while it is shown.
        controller.pause().stop();
        assertFalse(shadowOf(connectivity).getNetworkCallbacks().contains(watcher));
    }

    @Test
    public void mediaPrivacyAnswersWhetherCameraAndMicrophoneAreAllowed() throws Exception {
        open("static/bridge.html", "");
        js("checkMediaPrivacy", "onPrivacy");
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, asked.requestedPermissions);
        // Camera granted and microphone denied gives false, so both permissions must be granted
        // for the page to hear true.
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals("onPrivacy(false)", answer());

        // With both permissions already held, the answer comes at once without a request result
        // being fed in.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        js("checkMediaPrivacy", "onPrivacy");
        assertEquals("onPrivacy(true)", answer());
    }

    @Test
    public void wechatAuthTellsThePageWeChatIsMissingAndPassesOnTheCodeWeChatReturns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WxLoginHelper.INSTANCE.initHelper(app); // as the splash does
        open("static/bridge.html", "");
        js("openWechatAuth", "onWechat");
        assertEquals("onWechat(null, '未安装微信')", answer());

        // WeChat answers at <package>.wxapi.WXEntryActivity, the common entry under the name it opens
        Intent back = new Intent().setClassName(app, app.getPackageName() + ".wxapi.WXEntryActivity");
        // The name WeChat opens must resolve to an alias whose target is the app's common
        // WXEntryActivity.
        ActivityInfo entry = app.getPackageManager().resolveActivity(back, 0).activityInfo;
        assertEquals(WXEntryActivity.class.getName(), entry.targetActivity);
        WXEntryActivity wechat = Robolectric.buildActivity(WXEntryActivity.class, back).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-code-7";
        // A successful auth response must finish the entry screen and hand its code to the
        // callback the page named earlier.
        wechat.onResp(resp);
        idle();
        assertTrue(wechat.isFinishing());
        assertEquals("onWechat('wx-code-7')", answer());
    }

    @Test
    public void toolbarMenusOpenTheirPagesAndShare() throws Exception {
        open("static/bridge.html", "");
        // A single text item, a list shown in the "more" popup, and a share button are all set up
        // before the menu is read.
        js("setMenu", "Rules", server.baseUrl() + "static/rules.html");
        js("setMenuList", "[{\"title\":\"Help\",\"url\":\"" + server.baseUrl() + "static/help.html\"},"
                + "{\"title\":\"Report\",\"url\":\"" + server.baseUrl() + "static/report.html\"}]");
        js("addShareButton", "My lesson", server.baseUrl() + "static/share.html");
        Menu menu = ((androidx.appcompat.widget.Toolbar) page.findViewById(R.id.dadaToolbar)).getMenu();
        assertEquals("Rules", menu.findItem(R.id.webMenuText).getTitle().toString());

        // performIdentifierAction acts as a tap on the menu item.
        menu.performIdentifierAction(R.id.webMenuText, 0);
        assertEquals(server.baseUrl() + "static/rules.html", next(WebBearerActivity.class).getStringExtra("url"));

        menu.performIdentifierAction(R.id.webMenuMore, 0);
        PopupWindow more = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(more.isShowing());
        // Each popup entry's text is followed by a newline, in list order.
        assertEquals("Help\nReport\n", texts(more.getContentView()));
        ((ViewGroup) more.getContentView()).getChildAt(1).performClick();
        assertEquals(server.baseUrl() + "static/report.html", next(WebBearerActivity.class).getStringExtra("url"));
        assertFalse(more.isShowing());

        menu.performIdentifierAction(R.id.webMenuShare, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SharePlatformDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void titleTabsConfigAndBackFollowThePage() throws Exception {
        open("static/bridge.html", "");
        js("setTitle", "Weekly report");
        assertEquals("Weekly report", page.getTitle().toString());

        js("addBarTitleView", "[{\"title\":\"Day\",\"url\":\"" + server.baseUrl() + "static/day.html\"},"
                + "{\"title\":\"Week\",\"url\":\"" + server.baseUrl() + "static/week.html\"},"
                + "{\"title\":\"Month\",\"url\":\"" + server.baseUrl() + "static/month.html\"}]");
        // The tabs are added through posted work, so the main looper runs 100 ms before the
        // toolbar is read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View toolbar = page.findViewById(R.id.dadaToolbar);
        assertTrue(texts(toolbar).contains("Day\nWeek\nMonth\n"));
        TitleTabLayout tabs = page.findViewById(R.id.titleTabLayout);
        // A width of exactly 720 px; a height spec of 0 is UNSPECIFIED, so the toolbar takes its
        // own height.
        toolbar.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), 0);
        toolbar.layout(0, 0, 720, toolbar.getMeasuredHeight());
        assertEquals("the tab's title on one line", 1,
                ((android.widget.TextView) tabs.getTabAt(2).getCustomView().findViewById(R.id.tabTitleView)).getLineCount());
        // Selecting the third tab loads its URL into the same WebView.
        tabs.getTabAt(2).select();
        assertEquals(server.baseUrl() + "static/month.html", shadowOf(page.getWebView()).getLastLoadedUrl());

        // hasNavBar "0" hides the toolbar and isLandscape "1" turns the screen to landscape.
        js("updateConfig", "{\"hasNavBar\":\"0\",\"isLandscape\":\"1\"}");
        assertEquals(View.GONE, toolbar.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());

        js("enableBackToJS", "onBack");
        // Once a back callback is set, back is handed to the page instead of finishing the
        // activity.
        page.onBackPressed();
        assertFalse(page.isFinishing());
        assertEquals("onBack()", answer());
    }
}
