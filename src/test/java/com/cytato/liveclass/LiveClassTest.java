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
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.cytato.liveclass.entity.WCRClassJoinInfo;
import com.cytato.liveclass.interfaces.launcher.ClassRoomLauncher;
import com.cytato.liveclass.manager.LiveClassManager;
import com.cytato.liveclass.service.LogFileUpLoadService;
import com.cytato.liveclass.ui.dialog.TipDialogFragment;
import com.cytato.liveclass.ui.activity.FCClassRoomActivity;
import com.cytato.liveclass.ui.activity.HLiveClassActivity;
import com.cytato.liveclass.ui.activity.OnlineLiveClassActivity;
import com.cytato.liveclass.utils.UrlConfig;
import com.torletec.zhuozan.dadaabcstudent.web.bearer.WebBearerActivity;
import com.torletec.zhuozan.dadaabcstudent.web.jsbridge.helper.DadaTvHelper;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import server.ChatServer;
import server.StubServer;

/** DaDa TV, the large live class: joined from a page's JS call, left with a confirm, its log uploaded; the launchers' classrooms. */
@RunWith(RobolectricTestRunner.class)
public class LiveClassTest {
    private static String join() {
        return "{\"user\":{\"userId\":\"10001\",\"userName\":\"Tom\",\"userRole\":\"student\","
            + "\"userToken\":\"token-10001\",\"phoneNumber\":\"13800000001\",\"avatar\":\"\"},\"classInfo\":{\"classID\":\"41\",\"teacherID\":\"7\",\"institutionID\":\"3\","
            + "\"orginClassID\":\"41\",\"docInitPage\":\"" + server.baseUrl() + "static/classstatus.html\"},"
                + "\"uiConfig\":{\"praiseButtonHidden\":false}}";
    }
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.startAtAppDomain();
        // the live-class SDK's own setting of its servers' host
        UrlConfig.HOST = server.baseUrl();
        UrlConfig.RELOAD();
        // the institution's player: Zego (its stand-in); TAL's player needs native libraries no machine here has
        server.data().getAsJsonObject("liveClass").getAsJsonObject("sdk").addProperty("sdk_type", "ZEGO");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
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
    private static HLiveClassActivity joinFromPage() throws Exception {
        signIn();
        WebBearerActivity web = Robolectric.buildActivity(WebBearerActivity.class,
                new Intent().putExtra("url", server.baseUrl() + "static/dadatv.html")).setup().get();
        idle();
        Object bridge = shadowOf(web.getWebView()).getJavascriptInterface("DadaApp");
        bridge.getClass().getMethod("joinDaDaShow", String.class, String.class).invoke(bridge, join(), "onJoined");
        idle();
        ShadowActivity.IntentForResult started = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(HLiveClassActivity.class.getName(), started.intent.getComponent().getClassName());
        assertNotNull("the page's evaluator is handed to the class", LiveClassManager.getInstance().getSpeechEvaluator());

        HLiveClassActivity room = Robolectric.buildActivity(HLiveClassActivity.class, started.intent).setup().get();
        TextView online = room.findViewById(R.id.tv_onlinecount);
        waitFor("the channel's online count", () -> "1人".contentEquals(online.getText()));
        return room;
    }

    @Test
    public void pageJsCallJoinsTheLiveClassAndLeavingStartsTheLogUpload() throws Exception {
        HLiveClassActivity room = joinFromPage();
        waitFor("the join beacons", () -> server.data().has("liveClassReports")
                && server.data().getAsJsonArray("liveClassReports").toString().contains("41"));

        room.onBackPressed();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(room.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(room).getResultCode());
        assertNotNull(shadowOf(room).getResultIntent().getSerializableExtra("ClassStatus"));

        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LogFileUpLoadService.class.getName(), upload.getComponent().getClassName());
        assertTrue("the class log to upload", new java.io.File(upload.getStringExtra("logFilePath")).exists());
        assertEquals("10001", upload.getStringExtra("userid"));
    }

    @Test
    public void theTeacherOpensCoursewareAndPraisesThePupilPraisesBackAndIsSentOut() throws Exception {
        HLiveClassActivity room = joinFromPage();
        ChatServer teacher = server.chat();
        teacher.say("41", "{\"api\":\"onlineDoc\",\"command\":{\"cmd\":\"openDoc\",\"docType\":5,\"docID\":\"doc-1\","
                + "\"docUrl\":\"" + server.baseUrl() + "static/classstatus.html\"}}");
        waitFor("the courseware page", () -> room.findViewById(R.id.webview).getVisibility() == View.VISIBLE);
        teacher.say("41", "{\"api\":\"interactiveCmd\",\"command\":{\"cmd\":\"updatePraiseCnt\",\"count\":5}}");
        TextView likes = room.findViewById(R.id.tv_like);
        waitFor("the class's praise count", () -> "5".contentEquals(likes.getText()));

        // three scored answers fill the praise pool
        for (int i = 0; i < 3; i++) {
            room.sendBroadcast(new Intent("com.cytato.liveclass.score_evaluation_receiver").putExtra("evaluationscore_extra", 3));
        }
        idle();
        room.findViewById(R.id.shine).performClick();
        waitFor("the praise sent to the teacher", () -> server.data().has("liveClassMessages")
                && server.data().getAsJsonArray("liveClassMessages").toString().contains("\"to\":\"7\""));

        teacher.forceExit("10001");
        waitFor("the forced-exit notice", () -> room.getSupportFragmentManager().findFragmentByTag("forceexit") != null);
        TipDialogFragment notice = (TipDialogFragment) room.getSupportFragmentManager().findFragmentByTag("forceexit");
        notice.requireDialog().findViewById(R.id.confirm_btn).performClick();
        assertTrue(room.isFinishing());
    }

    @Test
    public void launchersOpenTheScribbleAndAvatarListClassrooms() throws Exception {
        Activity host = Robolectric.buildActivity(WebBearerActivity.class,
                new Intent().putExtra("url", server.baseUrl() + "static/dadatv.html")).setup().get();
        WCRClassJoinInfo info = DadaTvHelper.INSTANCE.createRoomInfo(join());
        ClassRoomLauncher.launchFcClassRoom(host, info);
        Intent fc = shadowOf(host).getNextStartedActivity();
        assertEquals(FCClassRoomActivity.class.getName(), fc.getComponent().getClassName());
        assertTrue(!Robolectric.buildActivity(FCClassRoomActivity.class, fc).setup().get().isFinishing());

        ClassRoomLauncher.launchOnlineLiveClassRoom(host, info);
        Intent online = shadowOf(host).getNextStartedActivity();
        assertEquals(OnlineLiveClassActivity.class.getName(), online.getComponent().getClassName());
        HLiveClassActivity avatars = Robolectric.buildActivity(OnlineLiveClassActivity.class, online).setup().get();
        TextView count = avatars.findViewById(R.id.tv_onlinecount);
        waitFor("the avatar-list room's online count", () -> "1人".contentEquals(count.getText()));
        avatars.finish();
    }

    private static void waitFor(String what, java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.call()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }
}
