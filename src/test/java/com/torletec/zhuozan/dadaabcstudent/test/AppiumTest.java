/*
 * Checks the QA launcher screen under Robolectric against the stub server. Its classroom button
 * must have the server create a room for the signed-in student, close itself and open that room in
 * the live classroom's web view; its follow-read buttons must open their screens with a fixed
 * course id. Camera and audio permissions are granted before each test so the classroom screen has
 * them when it starts.
 */
package com.torletec.zhuozan.dadaabcstudent.test;

import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.idle;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.signIn;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.startProviders;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.webkit.WebView;
import com.google.gson.JsonObject;
import com.torletec.framework.classroom.webpage.LiveClassRoomActivity;
import com.torletec.zhuozan.dadaabcstudent.R;
import com.torletec.zhuozan.dadaabcstudent.StubServerSupport;
import com.torletec.zhuozan.dadaabcstudent.oral.followread.FollowReadActivity;
import com.torletec.zhuozan.dadaabcstudent.oral.followread.details.FollowReadDetailsActivity;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The QA launcher: a classroom the test site creates for the student, and the follow-read screens. */
@RunWith(RobolectricTestRunner.class)
public class AppiumTest extends StubServerSupport {
    @Before
    public void start() {
        startProviders();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    private static AppiumActivity open() {
        return Robolectric.buildActivity(AppiumActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppiumActivity.class)).setup().get();
    }

    @Test
    public void classroomButtonOpensTheRoomTheSiteCreatedForTheStudent() throws Exception {
        signIn();
        AppiumActivity appium = open();
        appium.findViewById(R.id.gotoClassroom).performClick();
        Intent intent = started(appium, LiveClassRoomActivity.class);
        // The stub server records each created room under its id with the student's id as the
        // value; the test takes the first key as the room the launcher asked for.
        JsonObject rooms = server.data().getAsJsonObject("testClassrooms");
        String id = rooms.keySet().iterator().next();
        assertEquals("10001", rooms.get(id).getAsString());
        // The expected URL joins the base URL, the room id and a fixed suffix; both the launcher's
        // extra and the web view's last load must equal it.
        String url = server.baseUrl() + "room/" + id + "/s/mobile/android";
        assertEquals(url, intent.getStringExtra("url"));
        assertTrue("the launcher closes", appium.isFinishing());

        LiveClassRoomActivity room = Robolectric.buildActivity(LiveClassRoomActivity.class, intent).setup().get();
        idle();
        WebView web = room.findViewById(R.id.classroom_web_view);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Fetches that URL from the stub server to confirm it serves the classroom page.
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Classroom</h1>"));
        }
    }

    @Test
    public void followReadButtonsOpenTheFollowReadScreens() throws Exception {
        AppiumActivity appium = open();
        appium.findViewById(R.id.gotoFollowRead).performClick();
        // Both follow-read screens receive the same course id under the same extra key.
        assertEquals("7185", started(appium, FollowReadActivity.class).getStringExtra("key_follow_read_courseId"));
        appium.findViewById(R.id.gotoFollowReadDetail).performClick();
        assertEquals("7185", started(appium, FollowReadDetailsActivity.class).getStringExtra("key_follow_read_courseId"));
    }
}
