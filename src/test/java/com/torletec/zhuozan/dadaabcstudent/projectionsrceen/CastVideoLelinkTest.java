/*
 * Checks the whole cast path of the shared ProjectionScreenHelper against a StandInTv started on
 * this device's local IP. The test goes search, connect, play, seek and stop, in that order.
 * Before each step it sets the matching listener on the helper and then polls with waitFor until
 * the TV's recorded state or the listener's messages show the result. At the end it checks the
 * HTTP requests the TV logged. tearDown stops the search, releases the helper and stops the TV, so
 * the next test does not find a session left on the singleton.
 */
package com.torletec.zhuozan.dadaabcstudent.projectionsrceen;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.hpplay.sdk.source.common.utils.HapplayUtils;
import com.torletec.zhuozan.dadaabcstudent.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import static com.torletec.zhuozan.dadaabcstudent.projectionsrceen.CastTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cast a video to a TV found over LeLink (mDNS): search, connect, play a URL, seek, stop, release. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowSocketParcelFileDescriptor.class)
public class CastVideoLelinkTest {
    /**
     * Handed to playNetVideo and later compared with the URI the TV recorded, so the assertions
     * show the same URL reached the TV unchanged.
     */
    private static final String VIDEO = "https://media.example.com/lesson/intro.mp4";
    private StandInTv tv;
    /**
     * A Kotlin object, so this is the same helper in every test; the release in tearDown keeps
     * sessions from carrying over between tests.
     */
    private final ProjectionScreenHelper helper = ProjectionScreenHelper.INSTANCE;

    @Before
    public void setUp() throws Exception {
        tv = new StandInTv("DaDa LeLink TV", HapplayUtils.getLoaclIp());
        tv.start(false, true);
    }

    @After
    public void tearDown() {
        helper.stopSearchService();
        helper.release();
        tv.stop();
    }

    @Test
    public void searchConnectPlaySeekStop() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AtomicReference<LelinkServiceInfo> found = new AtomicReference<>();
        // Each successful result list is scanned for the TV's name, and a later list overwrites an
        // earlier match. The AtomicReference lets the callback's thread publish the match to the
        // polling thread. The lambda returns Unit.INSTANCE because the listener is a Kotlin
        // function type returning Unit.
        helper.setSearchServiceListListener((ok, list) -> {
            if (ok && list != null) {
                for (LelinkServiceInfo info : list) {
                    if (tv.name.equals(info.getName())) {
                        found.set(info);
                    }
                }
            }
            return Unit.INSTANCE;
        });
        helper.startSearchService(context, 1);
        waitFor("the TV in the search result", 20000, () -> found.get() != null);

        // A copy-on-write list, so the callback can add messages while waitFor reads the list
        // without a concurrent-modification failure.
        List<String> connectMessages = new CopyOnWriteArrayList<>();
        helper.setConnectServiceListener((ok, msg) -> {
            connectMessages.add(ok + ":" + msg);
            return Unit.INSTANCE;
        });
        helper.connectService(found.get());
        // The exact message expected, for example "true:DaDa LeLink TV" followed by the app's
        // success string, with no separator between the name and the string.
        String connected = "true:" + tv.name + context.getString(R.string.projection_screen_connect_succeed);
        waitFor("connected", 10000, () -> connectMessages.contains(connected));
        // connecting ends the search, and with it the search's hold on Wi-Fi multicast
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // A count of zero shows that no Wi-Fi lock is still held once connecting has ended the
        // search.
        assertEquals(0, shadowOf(wifi).getActiveLockCount());

        List<String> playMessages = new CopyOnWriteArrayList<>();
        helper.setPlayerServiceListener((ok, msg) -> {
            playMessages.add(msg);
            return Unit.INSTANCE;
        });
        helper.playNetVideo(VIDEO);
        waitFor("the TV playing the video", 10000, () -> "PLAYING".equals(tv.state) && VIDEO.equals(tv.uri));
        waitFor("play start reported", 5000, () -> playMessages.contains(context.getString(R.string.projection_screen_play_start)));

        helper.playSeekTo(120);
        // Waits with >= rather than ==, because the TV's position keeps growing while it plays and
        // an exact match could be missed between polls.
        waitFor("the TV at 2 minutes", 10000, () -> tv.position() >= 120);

        helper.playStop();
        waitFor("the TV stopped", 10000, () -> "STOPPED".equals(tv.state));
        // The full request log is the failure message, so a missing request shows every request
        // the TV did receive.
        assertTrue(tv.requests.toString(), tv.requests.contains("GET /server-info"));
        assertTrue(tv.requests.contains("POST /play"));
        // The 120 passed to playSeekTo appears unchanged as the scrub position in the request the
        // TV received.
        assertTrue(tv.requests.contains("POST /scrub?position=120"));
        assertEquals(VIDEO, tv.uri);
    }
}
