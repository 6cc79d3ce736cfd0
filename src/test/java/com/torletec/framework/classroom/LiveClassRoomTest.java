/*
 * Drives the live classroom screen under Robolectric against the stub server. Two tests reach
 * LiveClassRoomActivity by its two entries: the squad timetable's button and a web page's
 * DadaApp.gotoClassroom bridge call. They check the started intent, the window setup and the
 * loaded address. Two more tests talk to the room's ClassApp JavaScript bridge directly. The class
 * hook adds a lesson for today before any test, and each test begins from a fresh provider start
 * with camera and microphone granted. Bridge answers are read back from the last script the
 * WebView evaluated, so each request carries its own id to tell its answer apart.
 */
package com.torletec.framework.classroom;

import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.await;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.idle;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.shown;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.startProviders;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.torletec.framework.classroom.webpage.LiveClassRoomActivity;
import com.torletec.zhuozan.dadaabcstudent.R;
import com.torletec.zhuozan.dadaabcstudent.StubServerSupport;
import com.torletec.zhuozan.dadaabcstudent.common.AccountManager;
import com.torletec.zhuozan.dadaabcstudent.common.ApiService;
import com.torletec.zhuozan.dadaabcstudent.main.MainActivity;
import com.torletec.zhuozan.dadaabcstudent.main.suqad.SquadFragment;
import com.torletec.zhuozan.dadaabcstudent.web.bearer.WebBearerActivity;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The live classroom: entered from the squad timetable and from a page's JS call; its page drives the media SDK over RPC. */
@RunWith(RobolectricTestRunner.class)
public class LiveClassRoomTest extends StubServerSupport {
    @BeforeClass
    public static void giveTheStudentALessonToday() {
        // the semester-class student has a lesson to enter today
        JsonObject days = server.data().getAsJsonObject("squad").getAsJsonObject("10002").getAsJsonObject("days");
        days.add(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()), days.get("2026-12-15"));
    }

    /**
     * Each test gets a fresh provider start and sign-out. Camera and microphone are then granted
     * on the shadow application, so a permission check made while the room starts finds both held.
     */
    @Before
    public void start() {
        startProviders();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void squadTimetableEntersTheClassroomAndBackLeavesSignedIn() throws Exception {
        // Signs in through the app's own password login. blockingFirst waits for its result on
        // this thread, so the account is set before the main screen is built.
        AccountManager.INSTANCE.login(ApiService.INSTANCE.passwordLogin("13800000003", "dada5678").blockingFirst());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Tab index 1 is the one whose fragment must be a SquadFragment, as the next assertion
        // checks.
        main.selectTab(1);
        idle();
        SquadFragment squad = shown(main, SquadFragment.class);
        assertNotNull("the squad timetable shows", squad);
        RecyclerView list = squad.requireView().findViewById(R.id.squadRecyclerView);
        // A RecyclerView binds rows only when measured and laid out, so each poll lays it out
        // again at 1080×1920. Polling continues until the server's timetable has arrived and a row
        // with the gotoClassroom button exists. await gives up after about 5 s without failing, so
        // a missing button then fails at the click below.
        await(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            return squad.requireView().findViewById(R.id.gotoClassroom) != null;
        });
        squad.requireView().findViewById(R.id.gotoClassroom).performClick();

        // The room is built from the very intent the button started, so the room reads that
        // intent's extras.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LiveClassRoomActivity.class.getName(), intent.getComponent().getClassName());
        LiveClassRoomActivity room = Robolectric.buildActivity(LiveClassRoomActivity.class, intent).setup().get();
        idle();
        // The timetable entry opens the room in sensor landscape, with the screen kept on,
        // fullscreen flags and the audio manager in communication mode. Each flag is tested by its
        // own bit, e.g. flags & FLAG_FULLSCREEN must be non-zero.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, room.getRequestedOrientation());
        int flags = room.getWindow().getAttributes().flags;
        assertTrue("screen kept on", (flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue("no status bar", (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, ((AudioManager) room.getSystemService(AudioManager.class)).getMode());
        String loaded = shadowOf(webView(room)).getLastLoadedUrl();
        // Only the prefix is checked: the classroom path, an android segment and a cookie_s_id
        // query value. More may follow after it.
        assertTrue(loaded, loaded.startsWith(server.baseUrl() + "mstudent/classroom/601/android?cookie_s_id=10002"));

        // Back delivered through onKeyDown finishes the room without signing the student out.
        room.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(room.isFinishing());
        assertTrue("still signed in", AccountManager.INSTANCE.isLogin());
    }

    @Test
    public void pageJsCallEntersTheClassroom() throws Exception {
        // A plain web screen loading a page from the stub server; its WebView has the DadaApp
        // bridge registered.
        WebBearerActivity web = Robolectric.buildActivity(WebBearerActivity.class,
                new Intent().putExtra("url", server.baseUrl() + "static/schedule.html")).setup().get();
        idle();
        // getJavascriptInterface returns the bridge as an Object, so gotoClassroom is found and
        // invoked by reflection. It gets the classroom address and the second argument "0", as a
        // page script would call it.
        Object bridge = shadowOf(web.getWebView()).getJavascriptInterface("DadaApp");
        bridge.getClass().getMethod("gotoClassroom", String.class, String.class)
                .invoke(bridge, server.baseUrl() + "mstudent/classroom/602", "0");
        idle();
        Intent intent = shadowOf(web).getNextStartedActivity();
        assertEquals(LiveClassRoomActivity.class.getName(), intent.getComponent().getClassName());
        LiveClassRoomActivity room = Robolectric.buildActivity(LiveClassRoomActivity.class, intent).setup().get();
        idle();
        // Entered this way the room stays portrait and loads exactly the given address with
        // nothing appended, unlike the timetable entry. The dadaToolbar is gone.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, room.getRequestedOrientation());
        assertEquals(server.baseUrl() + "mstudent/classroom/602", shadowOf(webView(room)).getLastLoadedUrl());
        assertEquals("the page asked for no nav bar", View.GONE, room.findViewById(R.id.dadaToolbar).getVisibility());
    }

    @Test
    public void classroomPageMediaCallsGetTheirAnswers() throws Exception {
        // Each call below must be answered by a MediaSdk.response carrying its own id. The order
        // follows the page's: init first, release last.
        LiveClassRoomActivity room = classroom();
        WebView web = webView(room);
        // what the classroom page sends through ClassApp.request, in its order
        assertTrue(!call(web, "page-1", "init", "{\"type\":\"mediasoup\"}").contains("error"));
        // there is no camera here: the preview is refused, not left unanswered
        String preview = call(web, "page-2", "previewLocalVideo", "{\"video\":{\"streamId\":\"local\"}}");
        assertTrue(preview, preview.contains("\"id\":\"page-2\"") && preview.contains("\"error\""));
        // The offer answer must carry an sdp text under its id.
        String offer = call(web, "page-3", "createOffer", "{\"audio\":true,\"video\":true}");
        assertTrue(offer, offer.contains("\"id\":\"page-3\"") && offer.contains("sdp"));
        // The answer description is accepted; only the echoed id is checked, not the content.
        assertTrue(call(web, "page-4", "setRemoteDescription", "{\"type\":\"answer\",\"sdp\":\"v=0\"}").contains("\"id\":\"page-4\""));
        // stats and getDeviceStatus must answer with a result member rather than leaving the page
        // waiting.
        assertTrue(call(web, "page-5", "stats", "{}").contains("\"result\""));
        assertTrue(call(web, "page-6", "getDeviceStatus", "{\"type\":1}").contains("\"result\""));
        assertTrue(call(web, "page-7", "release", "{}").contains("\"id\":\"page-7\""));
    }

    @Test
    public void unknownMethodAndUnreadableTextAreAnsweredAsErrors() throws Exception {
        WebView web = webView(classroom());
        // The same init the page sends first, before any other method.
        call(web, "page-1", "init", "{\"type\":\"mediasoup\"}");
        // An unknown method name still gets an answer, and its error text names the method.
        assertTrue(call(web, "page-2", "record", "{}").contains("\"error\":\"method record is not implemented yet.\""));
        Object classApp = shadowOf(web).getJavascriptInterface("ClassApp");
        // Text that is not JSON carries no id, so the answer goes through
        // MediaSdk.onUncaughtException with id "-1" and the raw text as the error.
        classApp.getClass().getMethod("request", String.class).invoke(classApp, "not json");
        idle();
        assertEquals("MediaSdk.onUncaughtException({\"id\":\"-1\",\"error\":\"not json\"})", shadowOf(web).getLastEvaluatedJavascript());
    }

    private static LiveClassRoomActivity classroom() {
        // A room opened with only a url extra, unlike the timetable's intent. idle lets the page
        // load and any posted setup run before a test drives the bridge.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveClassRoomActivity.class)
                .putExtra("url", server.baseUrl() + "mstudent/classroom/601");
        LiveClassRoomActivity room = Robolectric.buildActivity(LiveClassRoomActivity.class, intent).setup().get();
        idle();
        return room;
    }

    private static WebView webView(LiveClassRoomActivity room) {
        // Fails the test at once, with a message, if the classroom layout has no WebView under
        // that id, rather than at a later null dereference.
        WebView web = room.findViewById(R.id.classroom_web_view);
        assertNotNull("the classroom page is shown", web);
        return web;
    }

    /** The page's ClassApp.request; returns the script the app answers with (MediaSdk.response). */
    private static String call(WebView web, String id, String method, String params) throws Exception {
        Object classApp = shadowOf(web).getJavascriptInterface("ClassApp");
        Method request = classApp.getClass().getMethod("request", String.class);
        // The request JSON is built by concatenation. id and method go inside quotes unescaped, so
        // they must not contain quotes. params goes in as raw text, so it must already be valid
        // JSON.
        request.invoke(classApp, "{\"id\":\"" + id + "\",\"method\":\"" + method + "\",\"params\":" + params + "}");
        // Polls up to 100 times, 20 ms apart: about 2 s plus looper time. The id is matched with
        // its quotes, so "page-1" is not found inside "page-10", and an older answer for another
        // id is passed over.
        for (int i = 0; i < 100; i++) {
            idle();
            String js = shadowOf(web).getLastEvaluatedJavascript();
            if (js != null && js.contains("\"" + id + "\"")) {
                assertTrue(js, js.startsWith("MediaSdk.response("));
                // Drops the MediaSdk.response( prefix and the closing parenthesis, e.g.
                // MediaSdk.response({...}) gives {...}.
                return js.substring("MediaSdk.response(".length(), js.length() - 1);
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no answer to " + method);
    }
}
