/*
 * Casts a video from a web page's JavaScript bridge to a TV on the local network and checks each
 * step the user sees by its toast. setUp starts a StandInTv at the address from
 * HapplayUtils.getLoaclIp. tearDown releases the shared ProjectionScreenHelper before stopping the
 * TV, so no session carries into the next test. The page's "DadaApp" interface is taken from the
 * WebView shadow and called by reflection, as page script would call it.
 */
package com.torletec.zhuozan.dadaabcstudent.projectionsrceen;

import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.idle;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.startProviders;
import static com.torletec.zhuozan.dadaabcstudent.projectionsrceen.CastTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.appcompat.app.AlertDialog;
import com.hpplay.sdk.source.common.utils.HapplayUtils;
import com.torletec.zhuozan.dadaabcstudent.web.bearer.WebBearerActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A page's JS calls startProjectionScreen / stopProjectionScreen: the user picks the found TV, it plays the video, then stops. */
@RunWith(RobolectricTestRunner.class)
public class CastFromPageTest {
    private static final String VIDEO = "https://media.example.com/lesson/intro.mp4";
    private StandInTv tv;

    @Before
    public void setUp() throws Exception {
        startProviders();
        tv = new StandInTv("DaDa Living Room TV", HapplayUtils.getLoaclIp());
        // Started with the flags (true, false), which CastVideoDlnaTest also uses;
        // CastVideoLelinkTest passes (false, true).
        tv.start(true, false);
    }

    @After
    public void tearDown() {
        ProjectionScreenHelper.INSTANCE.release();
        tv.stop();
    }

    @Test
    public void pageCastsTheVideoToTheChosenTvAndStops() throws Exception {
        WebBearerActivity web = Robolectric.buildActivity(WebBearerActivity.class,
                new Intent().putExtra("url", "https://h5.example.com/video.html")).setup().get();
        idle();
        Object bridge = shadowOf(web.getWebView()).getJavascriptInterface("DadaApp");
        // The argument is JSON text carrying the video under the "url" key, as the page would send
        // it.
        bridge.getClass().getMethod("startProjectionScreen", String.class).invoke(bridge, "{\"url\":\"" + VIDEO + "\"}");
        idle();
        assertEquals("Searching for TVs…", ShadowToast.getTextOfLatestToast());

        // Discovery runs on the casting code's own threads, so waitFor keeps idling the main
        // looper for up to 20 s until the picker dialog appears. The picker's first item must be
        // this TV.
        waitFor("the TV offered to choose", 20000, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(tv.name, choose.getListView().getAdapter().getItem(0).toString());
        // Clicking position 0 picks the TV. The test then waits until the TV reports PLAYING with
        // exactly this URL.
        choose.getListView().performItemClick(null, 0, 0);
        waitFor("the TV playing the video", 15000, () -> "PLAYING".equals(tv.state) && VIDEO.equals(tv.uri));
        assertEquals("Playing on " + tv.name, ShadowToast.getTextOfLatestToast());

        bridge.getClass().getMethod("stopProjectionScreen").invoke(bridge);
        waitFor("the TV stopped", 10000, () -> "STOPPED".equals(tv.state));
        assertEquals("Projection stopped", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageWithoutVideoUrlIsTold() throws Exception {
        WebBearerActivity web = Robolectric.buildActivity(WebBearerActivity.class,
                new Intent().putExtra("url", "https://h5.example.com/video.html")).setup().get();
        Object bridge = shadowOf(web.getWebView()).getJavascriptInterface("DadaApp");
        // An empty JSON object has no url key, and the page must be told so by a toast right away.
        bridge.getClass().getMethod("startProjectionScreen", String.class).invoke(bridge, "{}");
        idle();
        assertEquals("No video to project", ShadowToast.getTextOfLatestToast());
    }
}
