/*
 * Drives a signed-in student from the home tab's pending-week pop-up to an album video picked on
 * the upload screen, against the stub server that StubServerSupport provides. Robolectric never
 * launches started activities itself, so the test builds each screen by hand. MainActivity is
 * built after signIn, and the prompt's upload button must start UploadLearningResultActivity. That
 * started intent is then used to build the upload screen. The video is a temp file whose duration
 * and first frame come from Robolectric's media shadows, keyed by its path, and the pick is fed
 * back with receiveResult. The end state is checked on screen and through ApiService.
 */
package com.torletec.zhuozan.dadaabcstudent.uploadlearning;

import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.await;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.idle;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.shown;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.signIn;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.startProviders;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import com.torletec.zhuozan.dadaabcstudent.R;
import com.torletec.zhuozan.dadaabcstudent.StubServerSupport;
import com.torletec.zhuozan.dadaabcstudent.common.ApiService;
import com.torletec.zhuozan.dadaabcstudent.main.MainActivity;
import com.torletec.zhuozan.dadaabcstudent.main.home.dialog.UnUploadDialog;
import java.io.File;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The week's learning result, from the home tab's "upload your learning result" pop-up. */
@RunWith(RobolectricTestRunner.class)
public class UploadLearningTest extends StubServerSupport {
    @Before
    public void start() {
        startProviders();
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given string,
     * returning null when none matches. The loop condition also rejects roots that are not
     * ViewGroups, so a leaf stops after its own check.
     */
    static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = findText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void aPendingWeeksVideoIsUploadedAndTheWeekLeavesThePendingList() throws Exception {
        // no other home pop-up (ad, Wonders tip, outline) comes first for this student
        server.data().getAsJsonObject("homeFoundation").remove("popupAdList");
        // These edits to the stub data come before signIn and before MainActivity is built,
        // because the home tab reads them when it starts.
        server.data().getAsJsonObject("wondersPro").remove("10001");
        server.data().getAsJsonObject("contentOutline").remove("10001");
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> shown(main, UnUploadDialog.class) != null);
        UnUploadDialog prompt = shown(main, UnUploadDialog.class);
        assertNotNull("the home tab asks for the pending week", prompt);
        prompt.requireView().findViewById(R.id.tvUpload).performClick();
        // A one-element array lets the lambda keep the intent it found, since a lambda can capture
        // only effectively final locals. getNextStartedActivity removes each intent it returns, so
        // every poll looks at a newer one.
        Intent[] route = new Intent[1];
        await(() -> (route[0] = shadowOf(main).getNextStartedActivity()) != null && route[0].getComponent() != null
                && UploadLearningResultActivity.class.getName().equals(route[0].getComponent().getClassName()));
        // getIntExtra falls back to 0, so a week_id that was never put on the intent fails here
        // rather than later on the upload screen.
        assertEquals(48, route[0].getIntExtra("week_id", 0));

        UploadLearningResultActivity result = Robolectric.buildActivity(UploadLearningResultActivity.class, route[0]).setup().get();
        await(() -> texts(result.getWindow().getDecorView()).contains("Unit 3"));

        // a 90-second video in the album
        File video = File.createTempFile("learning", ".mp4");
        // The shadows below register duration and frame against this path, so these few bytes are
        // not what gives the file its length.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // MediaInfo takes a duration and a preparation delay: 90000 ms of playing time and no
        // delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(90000, 0));
        // Registers a 32x18 bitmap at time 1 for the same path, so frame extraction for this file
        // has a picture to return.
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(video.getAbsolutePath()), 1,
                Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        result.findViewById(R.id.uploadBtn).performClick();
        // Lets the chooser dialog's fragment transaction commit before shown() looks for it.
        idle();
        DialogFragment choice = shown(result, DialogFragment.class);
        // The label at index 1 of common_video is the one clicked. findText needs an exact match,
        // so the dialog must show that string unchanged.
        String album = result.getResources().getStringArray(R.array.common_video)[1];
        findText(choice.requireView(), album).performClick();
        // The started-for-result record carries the request code. receiveResult needs this same
        // intent to route the result back to the screen.
        Intent pick = shadowOf(result).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(result).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));

        // Waiting for wait_for_verify covers the upload's round trip to the stub server; reupload
        // must then be shown alongside it.
        await(() -> texts(result.getWindow().getDecorView()).contains(result.getString(R.string.wait_for_verify)));
        assertTrue(texts(result.getWindow().getDecorView()).contains(result.getString(R.string.reupload)));
        // blockingFirst asks the stub server again. An empty task means the week is no longer
        // pending.
        assertNull(ApiService.INSTANCE.getUnUploadTask().blockingFirst().getTask());
    }
}
