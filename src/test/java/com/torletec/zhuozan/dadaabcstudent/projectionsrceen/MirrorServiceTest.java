/*
 * Runs a screen-mirroring session from MirrorManagerImpl to a StandInTv. startMirror asks for
 * screen-capture permission through an activity-for-result, and the test answers it with the
 * intent built by screenCaptureGranted. Robolectric only records started services, so the test
 * takes each ScreenCastService intent and runs it through one ServiceController's startCommand.
 * Player-listener events are collected in order and checked: start, then a second startMirror
 * gives stop and start, then stopMirror gives a final stop. ShadowProjection and the fake H.264
 * encoder stand in for the parts of the device that the service needs.
 */
package com.torletec.zhuozan.dadaabcstudent.projectionsrceen;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.view.Surface;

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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaCodec;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.torletec.zhuozan.dadaabcstudent.projectionsrceen.CastTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Screen mirroring: permission asked, ScreenCastService opens the session with the TV and streams the screen, stopMirror stops it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowSocketParcelFileDescriptor.class, MirrorServiceTest.ShadowProjection.class})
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
        // A copy-on-write list, because listener calls may come from the service's threads while
        // the test polls it; the order of entries is asserted later.
        final List<String> events = new CopyOnWriteArrayList<>();
        MirrorManagerImpl manager = MirrorManagerImpl.getInstance();
        // The manager gets the application context before startMirror, which uses it to start the
        // service.
        manager.setContext(app);
        manager.setPlayerListener(new ILelinkPlayerListener() {
            @Override public void onStart() { events.add("start"); }
            @Override public void onPause() { }
            @Override public void onCompletion() { }
            @Override public void onStop() { events.add("stop"); }
            @Override public void onSeekComplete(int position) { }
            @Override public void onInfo(int what, int extra) { }
            // Errors are recorded too, so a failure shows up as an extra entry and breaks the size
            // and order checks.
            @Override public void onError(int what, int extra) { events.add("error " + what); }
            @Override public void onVolumeChanged(float percent) { }
            @Override public void onPositionUpdate(long duration, long position) { }
        });
        // The target is built by hand from the TV's name, the local IP and the TV's port, so no
        // search is needed to find it.
        BrowseInfo target = new BrowseInfo(BrowseInfo.TYPE_LELINK);
        target.setName(tv.name);
        target.setIp(HapplayUtils.getLoaclIp());
        target.setPort(tv.port());

        manager.startMirror(activity, target);
        // This removes the pending activity-for-result request; null means startMirror never asked
        // for capture permission.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("screen capture permission asked", request);
        // The granted result is returned against the same request intent, and it is this answer
        // that makes the manager start ScreenCastService.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, screenCaptureGranted());

        Intent start = shadowOf(app).getNextStartedService();
        assertNotNull("ScreenCastService started", start);
        assertEquals(ScreenCastService.class.getName(), start.getComponent().getClassName());
        // The -1 default makes a missing EXTRA_MIRROR_SWITCH fail the assertion instead of
        // matching by chance.
        assertEquals(ScreenCastService.ACTION_START, start.getIntExtra(ScreenCastService.EXTRA_MIRROR_SWITCH, -1));
        // The service is created once and reused for every command, with start ids 1, 2 and 3 in
        // turn.
        ServiceController<ScreenCastService> service = Robolectric.buildService(ScreenCastService.class, start).create();
        service.startCommand(0, 1);
        // The TV sees the session as a server-info GET followed by a reverse POST; both must be
        // logged before the check passes.
        waitFor("the mirror session with the TV", 10000,
                () -> tv.requests.contains("GET /server-info") && tv.requests.contains("POST /reverse"));
        waitFor("the screen's stream started", 5000, () -> events.contains("start"));

        // mirroring again ends the cast that runs before the new one starts
        manager.startMirror(activity, target);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, screenCaptureGranted());
        // withIntent hands the new start intent to the same service instance, so the second start
        // reaches a service with a cast already running.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        // Three events are expected by now: the first start, the stop of the old cast, and the
        // start of the new one.
        waitFor("the second cast started", 10000, () -> events.size() == 3);
        assertEquals("[start, stop, start]", events.toString());

        manager.stopMirror();
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals(ScreenCastService.ACTION_STOP, stop.getIntExtra(ScreenCastService.EXTRA_MIRROR_SWITCH, -1));
        service.withIntent(stop).startCommand(0, 3);
        // The fourth event is the stop that follows the ACTION_STOP command.
        waitFor("mirror stopped", 5000, () -> events.size() == 4);
        assertEquals("[start, stop, start, stop]", events.toString());
        // Ends the service's lifecycle inside the test so that teardown only has the TV left to
        // stop.
        service.destroy();
    }

    /** The device's rule: a capture callback is required of apps that target Android 14 or later only. */
    @Implements(MediaProjection.class)
    public static class ShadowProjection {
        /**
         * The answer is read from the target SDK at each call: a target of 33 gives false, 34 or
         * higher gives true.
         */
        @Implementation
        protected boolean shouldMediaProjectionRequireCallback() {
            return RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= 34;
        }
    }

    /**
     * The device's part: the system's answer to the capture request carries the projection's token, and the device
     * has an H.264 encoder.
     */
    private static Intent screenCaptureGranted() {
        // Registers an encoder for "video/avc", so the service finds an H.264 codec when it sets
        // up the screen stream.
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(1024, 1024, new ShadowMediaCodec.CodecConfig.Codec() {
            @Override
            public void process(ByteBuffer in, ByteBuffer out) {
                // Each input buffer is copied to the output unchanged, so frames pass through
                // without being encoded.
                out.put(in);
            }

            @Override
            public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
                // An H.264 encoder's output format carries its parameter sets (SPS, PPS)
                format.setByteBuffer("csd-0", ByteBuffer.wrap(new byte[] {0, 0, 0, 1, 0x67, 0x42, (byte) 0xc0, 0x1f, (byte) 0xda, 0x01, 0x40}));
                format.setByteBuffer("csd-1", ByteBuffer.wrap(new byte[] {0, 0, 0, 1, 0x68, (byte) 0xce, 0x3c, (byte) 0x80}));
            }
        }));
        // The default IMediaProjection is attached under the stub's descriptor, so
        // queryLocalInterface on this binder returns that object instead of building a proxy.
        Binder projection = new Binder();
        projection.attachInterface(new IMediaProjection.Default(), IMediaProjection.Stub.DESCRIPTOR);
        Intent data = new Intent();
        // The binder goes under the extra that MediaProjectionManager reads the projection from
        // when it handles a granted capture result.
        data.putExtra(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, projection);
        return data;
    }
}
