/*
 * Runs the live-class SDK under Robolectric against the stub server. UrlConfig is pointed at that
 * server once per class, and each test starts the providers, grants storage and microphone
 * permissions and initialises the SDK. joinFromPage is the shared way into a room: it calls the
 * page's DadaApp bridge, builds HLiveClassActivity from the intent it started, and waits for the
 * online count. The teacher is played by the server's ChatServer on channel 41. Results are read
 * back from the server's recorded JSON: liveClassReports beacons, liveClassMessages sent to
 * teacher 7 and uploaded liveClassLogs.
 */
package com.cytato.liveclass;

import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.idle;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.signIn;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.startProviders;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.cytato.liveclass.entity.WCRClassJoinInfo;
import com.cytato.liveclass.interfaces.launcher.ClassRoomLauncher;
import com.cytato.liveclass.interfaces.webview.OnlineDocListener;
import com.cytato.liveclass.interfaces.webview.StartPageJsListener;
import com.cytato.liveclass.interfaces.webview.StartPageNotifyInterface;
import com.cytato.liveclass.manager.LiveClassManager;
import com.cytato.liveclass.service.LogFileUpLoadService;
import com.cytato.liveclass.ui.dialog.TipDialogFragment;
import com.cytato.liveclass.ui.activity.FCClassRoomActivity;
import com.cytato.liveclass.ui.activity.HLiveClassActivity;
import com.cytato.liveclass.ui.activity.OnlineLiveClassActivity;
import com.cytato.liveclass.utils.UrlConfig;
import com.cytato.liveclass.widget.CustomWebView;
import com.google.gson.JsonObject;
import com.torletec.zhuozan.dadaabcstudent.StubServerSupport;
import com.torletec.zhuozan.dadaabcstudent.web.bearer.WebBearerActivity;
import com.torletec.zhuozan.dadaabcstudent.web.jsbridge.helper.DadaTvHelper;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import server.ChatServer;

/** DaDa TV, the large live class: joined from a page's JS call, left with a confirm, its log uploaded; the launchers' classrooms. */
@RunWith(RobolectricTestRunner.class)
public class LiveClassTest extends StubServerSupport {
    /**
     * The ids here are checked by later assertions. Class 41 is the channel teacher.say writes to,
     * teacher 7 is the recipient sentToTeacher counts, and user 10001 is the one forceExit names.
     * The expected log-name prefix 3_10001_41_7 strings together the institution, user, class and
     * teacher ids.
     */
    private static String join() {
        return "{\"user\":{\"userId\":\"10001\",\"userName\":\"Tom\",\"userRole\":\"student\","
            + "\"userToken\":\"token-10001\",\"phoneNumber\":\"13800000001\",\"avatar\":\"\"},\"classInfo\":{\"classID\":\"41\",\"teacherID\":\"7\",\"institutionID\":\"3\","
            + "\"orginClassID\":\"41\",\"docInitPage\":\"" + server.baseUrl() + "static/classstatus.html\"},"
                + "\"uiConfig\":{\"praiseButtonHidden\":false}}";
    }
    /**
     * Runs once before any test, since HOST is a static setting.
     */
    @BeforeClass
    public static void pointTheSdkAtTheServer() {
        // the live-class SDK's own setting of its servers' host
        UrlConfig.HOST = server.baseUrl();
        UrlConfig.RELOAD();
    }

    @Before
    public void start() {
        startProviders();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // the splash screen's SDK set-up
        LiveClassManager.getInstance().initSDK(app);
    }

    /** A page's JS call joins the class; the room is open once the channel counts this student in. */
    private static ActivityController<HLiveClassActivity> joinFromPage() throws Exception {
        // Signs in before the page loads, so the bridge call runs for a signed-in student.
        signIn();
        WebBearerActivity web = Robolectric.buildActivity(WebBearerActivity.class,
                new Intent().putExtra("url", server.baseUrl() + "static/dadatv.html")).setup().get();
        idle();
        Object bridge = shadowOf(web.getWebView()).getJavascriptInterface("DadaApp");
        // Invoked by reflection with the join JSON and a callback name, as the page's script would
        // call it.
        bridge.getClass().getMethod("joinDaDaShow", String.class, String.class).invoke(bridge, join(), "onJoined");
        idle();
        // Started for result, so the room's result code and extras can be read later in the same
        // test.
        ShadowActivity.IntentForResult started = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(HLiveClassActivity.class.getName(), started.intent.getComponent().getClassName());
        assertNotNull("the page's evaluator is handed to the class", LiveClassManager.getInstance().getSpeechEvaluator());

        ActivityController<HLiveClassActivity> room = Robolectric.buildActivity(HLiveClassActivity.class, started.intent).setup();
        TextView online = room.get().findViewById(R.id.tv_onlinecount);
        // The join is complete only when the channel reports this one student online as "1人".
        waitFor("the channel's online count", () -> "1人".contentEquals(online.getText()));
        return room;
    }

    /** As on a device, only numeric hosts parse as addresses (Robolectric's resolves any name). */
    @Implements(className = "libcore.net.InetAddressUtils", isInAndroidSdk = false)
    public static class NumericHostsOnly {
        @Implementation
        protected static java.net.InetAddress parseNumericAddressNoThrow(String host) throws Exception {
            return host.matches("[0-9.]+|.*:.*") ? java.net.InetAddress.getByName(host) : null;
        }
    }

    @Test
    @Config(shadows = NumericHostsOnly.class)
    public void pageJsCallJoinsTheLiveClassAndLeavingUploadsTheLog() throws Exception {
        HLiveClassActivity room = joinFromPage().get();
        // Waits until some report mentions class 41.
        waitFor("the join beacons", () -> serverData(data -> data.has("liveClassReports")
                && data.getAsJsonArray("liveClassReports").toString().contains("41")));

        room.onBackPressed();
        // The back key only opens a confirm dialog; its negative button is the one that leaves.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(room.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(room).getResultCode());
        assertNotNull(shadowOf(room).getResultIntent().getSerializableExtra("ClassStatus"));

        // Leaving starts the upload service, whose extras carry the log file path and the user id.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LogFileUpLoadService.class.getName(), upload.getComponent().getClassName());
        assertTrue("the class log to upload", new java.io.File(upload.getStringExtra("logFilePath")).exists());
        assertEquals("10001", upload.getStringExtra("userid"));
        // Robolectric only records a started service, so the test creates and runs it here with
        // flags 0 and start id 1.
        Robolectric.buildService(LogFileUpLoadService.class, upload).create().startCommand(0, 1);
        waitFor("the class log in the bucket", () -> serverData(data -> data.has("liveClassLogs")));
        // The single uploaded key must carry the ids from join() in institution, user, class,
        // teacher order.
        assertTrue(server.data().getAsJsonObject("liveClassLogs").keySet().iterator().next().contains("3_10001_41_7_wcrlog_"));
    }

    @Test
    public void theTeacherOpensCoursewareAndPraisesThePupilPraisesBackAndIsSentOut() throws Exception {
        HLiveClassActivity room = joinFromPage().get();
        ChatServer teacher = server.chat();
        // openDoc with docType 5 puts the server's static page into the room's webview.
        teacher.say("41", "{\"api\":\"onlineDoc\",\"command\":{\"cmd\":\"openDoc\",\"docType\":5,\"docID\":\"doc-1\","
                + "\"docUrl\":\"" + server.baseUrl() + "static/classstatus.html\"}}");
        waitFor("the courseware page", () -> room.findViewById(R.id.webview).getVisibility() == View.VISIBLE);
        teacher.say("41", "{\"api\":\"interactiveCmd\",\"command\":{\"cmd\":\"updatePraiseCnt\",\"count\":5}}");
        TextView likes = room.findViewById(R.id.tv_like);
        waitFor("the class's praise count", () -> "5".contentEquals(likes.getText()));

        // the courseware page (its WCRDocJSSDK bridge) reports three scored answers, which fill the praise pool
        OnlineDocListener page = (OnlineDocListener) shadowOf((WebView) room.findViewById(R.id.webview)).getJavascriptInterface("WCRDocJSSDK");
        assertEquals("doc-1", page.getDocId());
        for (int i = 0; i < 3; i++) {
            page.sendMessage("report.test.score", "{\"score\":3,\"animation\":2}");
        }
        // Counts the messages to teacher 7 that contain the report's name: one for each of the
        // three calls.
        waitFor("the scores sent to the teacher", () -> sentToTeacher("report.test.score") == 3);
        room.findViewById(R.id.shine).performClick();
        waitFor("the praise sent to the teacher", () -> sentToTeacher("\"cmd\":\"praise\"") == 1);

        // The forced exit names user 10001 and shows a notice tagged "forceexit"; its confirm
        // button finishes the room.
        teacher.forceExit("10001");
        waitFor("the forced-exit notice", () -> room.getSupportFragmentManager().findFragmentByTag("forceexit") != null);
        TipDialogFragment notice = (TipDialogFragment) room.getSupportFragmentManager().findFragmentByTag("forceexit");
        notice.requireDialog().findViewById(R.id.confirm_btn).performClick();
        assertTrue(room.isFinishing());
    }

    @Test
    public void aReturningTeachersStreamIsPlayedOnAndEarlyOrBareGroupCommandsLeaveTheClassRunning() throws Exception {
        ActivityController<HLiveClassActivity> room = joinFromPage();
        ChatServer teacher = server.chat();
        // a student list before any group, then a group's rank update that names no members
        teacher.say("41", "{\"api\":\"interactiveCmd\",\"command\":{\"cmd\":\"updateStudentList\",\"members\":[]}}");
        // AsyncTask work now runs inline on the caller, so the group commands' background work
        // ends before the next message.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        teacher.say("41", "{\"api\":\"interactiveCmd\",\"command\":{\"cmd\":\"groupMsg\",\"gid\":\"g1\"}}");
        teacher.say("41", "{\"api\":\"interactiveCmd\",\"command\":{\"cmd\":\"updateRank\",\"gid\":\"g1\"}}");
        // the teacher's stream comes, goes, comes back, and is announced once more while it plays
        teacher.say("41", "{\"api\":\"addStream\",\"roomid\":\"41\",\"url\":\"s1\"}");
        // played() counts on_play_start beacons, so this waits for s1 to start.
        waitFor("the first stream played", () -> played().size() == 1);
        teacher.say("41", "{\"api\":\"removeStream\"}");
        teacher.say("41", "{\"api\":\"addStream\",\"roomid\":\"41\",\"url\":\"s2\"}");
        teacher.say("41", "{\"api\":\"addStream\",\"roomid\":\"41\",\"url\":\"s3\"}");
        // Used as a marker: once 2 shows, the stream messages sent before it have been handled.
        teacher.say("41", "{\"api\":\"interactiveCmd\",\"command\":{\"cmd\":\"updatePraiseCnt\",\"count\":2}}");
        TextView likes = room.get().findViewById(R.id.tv_like);
        waitFor("the messages after them", () -> "2".contentEquals(likes.getText()));
        // back in the foreground, the stream that plays is played again
        room.stop().start();
        waitFor("the stream played again", () -> played().size() == 3);
        java.util.List<String> played = played();
        // Sorted so beacon order does not matter. s3 arrives while s2 plays and is not started,
        // and the restart plays s2 again: three beacons in all.
        java.util.Collections.sort(played);
        assertEquals("[s1, s2, s2]", played.toString());

        // recreated by the system, the class lets its old screen go and joins again
        room.recreate();
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.getIntentFilter().hasAction("com.cytato.liveclass.score_evaluation_receiver")).count());
        TextView online = room.get().findViewById(R.id.tv_onlinecount);
        waitFor("the channel's online count", () -> "1人".contentEquals(online.getText()));
    }

    /** The streams the class reported playing (its on_play_start beacons). */
    private static java.util.List<String> played() {
        java.util.List<String> streams = new java.util.ArrayList<>();
        // The lambda only reads the data and returns true to end the query.
        serverData(data -> {
            if (data.has("liveClassReports")) {
                for (com.google.gson.JsonElement report : data.getAsJsonArray("liveClassReports")) {
                    JsonObject beacon = report.getAsJsonObject();
                    if (beacon.has("subopt") && "on_play_start".equals(beacon.get("subopt").getAsString())) streams.add(beacon.get("extra").getAsString());
                }
            }
            return true;
        });
        return streams;
    }

    @Test
    public void launchersOpenTheScribbleAndAvatarListClassrooms() throws Exception {
        Activity host = Robolectric.buildActivity(WebBearerActivity.class,
                new Intent().putExtra("url", server.baseUrl() + "static/dadatv.html")).setup().get();
        // The room info is built from the same join JSON the page uses.
        WCRClassJoinInfo info = DadaTvHelper.INSTANCE.createRoomInfo(join());
        ClassRoomLauncher.launchFcClassRoom(host, info);
        Intent fc = shadowOf(host).getNextStartedActivity();
        assertEquals(FCClassRoomActivity.class.getName(), fc.getComponent().getClassName());
        // The scribble room must still be open after setup.
        assertTrue(!Robolectric.buildActivity(FCClassRoomActivity.class, fc).setup().get().isFinishing());

        ClassRoomLauncher.launchOnlineLiveClassRoom(host, info);
        Intent online = shadowOf(host).getNextStartedActivity();
        assertEquals(OnlineLiveClassActivity.class.getName(), online.getComponent().getClassName());
        // OnlineLiveClassActivity is an HLiveClassActivity, so it has the same online-count view.
        HLiveClassActivity avatars = Robolectric.buildActivity(OnlineLiveClassActivity.class, online).setup().get();
        TextView count = avatars.findViewById(R.id.tv_onlinecount);
        waitFor("the avatar-list room's online count", () -> "1人".contentEquals(count.getText()));
        avatars.finish();
    }

    /** The SDK's start-page bridge, as its caller registers it on a CustomWebView with its own callbacks. */
    @Test
    public void theStartPageBridgeKeepsTheTokenForTheClassAndPassesOnItsCalls() {
        Activity host = Robolectric.buildActivity(WebBearerActivity.class).setup().get();
        CustomWebView view = new CustomWebView(host);
        java.util.List<String> calls = new java.util.ArrayList<>();
        view.addJsInterface(new StartPageJsListener(host, view, new StartPageNotifyInterface() {
            public void loginResponse(String token) { calls.add("login " + token); }
            public void logoutResponse() { calls.add("logout"); }
            public void joinRoom() { calls.add("join"); }
        }), "StartPage");
        StartPageJsListener page = (StartPageJsListener) shadowOf(view).getJavascriptInterface("StartPage");
        // The empty token causes no callback: the expected call list begins with tok-1's login.
        page.setToken("");
        page.setToken("tok-1");
        page.joinClassRoom("tok-1");
        page.cleanToken();
        assertEquals(java.util.Arrays.asList("login tok-1", "join", "logout"), calls);
        // The token that was set stays in the SDK's class info even after cleanToken.
        assertEquals("tok-1", LiveClassManager.getInstance().getClassInfo().getUser().getUserToken());
    }

    private static int sentToTeacher(String part) {
        int count = 0;
        if (server.data().has("liveClassMessages")) {
            for (com.google.gson.JsonElement sent : server.data().getAsJsonArray("liveClassMessages")) {
                JsonObject message = sent.getAsJsonObject();
                // Only messages addressed to teacher "7" that contain the given text are counted.
                if ("7".equals(message.get("to").getAsString()) && message.get("message").getAsString().contains(part)) count++;
            }
        }
        return count;
    }

    /**
     * Makes up to 200 tries 50 ms apart, idling before each check, then fails with an error naming
     * what it waited for.
     */
    private static void waitFor(String what, java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.call()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }
}
