package com.torletec.zhuozan.dadaabcstudent.projectionsrceen;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.browse.data.BrowseInfo;
import com.hpplay.sdk.source.common.utils.HapplayUtils;
import com.hpplay.sdk.source.mirrorcast.MirrorManagerImpl;
import com.hpplay.sdk.source.mirrorcast.ScreenCastService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.torletec.zhuozan.dadaabcstudent.projectionsrceen.CastTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Screen mirroring: permission asked, ScreenCastService opens the session with the TV, stopMirror stops it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowSocketParcelFileDescriptor.class)
public class MirrorServiceTest {
    private StandInTv tv;

    @Before
    public void setUp() throws Exception {
        tv = new StandInTv("DaDa Mirror TV", HapplayUtils.getLoaclIp());
        tv.start(false, false);
    }

    @After
    public void tearDown() {
        tv.stop();
    }

    @Test
    public void mirrorStartsAndStopsThroughItsService() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        final List<String> events = new CopyOnWriteArrayList<>();
        MirrorManagerImpl manager = MirrorManagerImpl.getInstance();
        manager.setContext(app);
        manager.setPlayerListener(new ILelinkPlayerListener() {
            @Override public void onStart() { events.add("start"); }
            @Override public void onPause() { }
            @Override public void onCompletion() { }
            @Override public void onStop() { events.add("stop"); }
            @Override public void onSeekComplete(int position) { }
            @Override public void onInfo(int what, int extra) { }
            @Override public void onError(int what, int extra) { events.add("error " + what); }
            @Override public void onVolumeChanged(float percent) { }
            @Override public void onPositionUpdate(long duration, long position) { }
        });
        BrowseInfo target = new BrowseInfo(BrowseInfo.TYPE_LELINK);
        target.setName(tv.name);
        target.setIp(HapplayUtils.getLoaclIp());
        target.setPort(tv.port());

        manager.startMirror(activity, target);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("screen capture permission asked", request);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent());

        Intent start = shadowOf(app).getNextStartedService();
        assertNotNull("ScreenCastService started", start);
        assertEquals(ScreenCastService.class.getName(), start.getComponent().getClassName());
        assertEquals(ScreenCastService.ACTION_START, start.getIntExtra(ScreenCastService.EXTRA_MIRROR_SWITCH, -1));
        ServiceController<ScreenCastService> service = Robolectric.buildService(ScreenCastService.class, start).create();
        service.startCommand(0, 1);
        waitFor("the mirror session with the TV", 10000,
                () -> tv.requests.contains("GET /server-info") && tv.requests.contains("POST /reverse"));
        Thread.sleep(500);

        manager.stopMirror();
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals(ScreenCastService.ACTION_STOP, stop.getIntExtra(ScreenCastService.EXTRA_MIRROR_SWITCH, -1));
        service.withIntent(stop).startCommand(0, 2);
        waitFor("mirror stopped", 5000, () -> events.contains("stop"));
        service.destroy();
    }
}
