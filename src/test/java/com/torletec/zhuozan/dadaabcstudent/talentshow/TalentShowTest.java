/*
 * Drives the talent-show screens under Robolectric against the stub server from StubServerSupport,
 * and checks both what each screen shows and what the server's JSON data holds afterwards. Most
 * tests reach the talent-show home through openFromHomeTab, which builds the main screen, clicks
 * the home block's more view and builds the activity that click started. Screens are chained by
 * hand: the intent each click started is read back and used to build the next activity, and
 * results are handed back with receiveResult. Some tests sign in first, one logs in an account
 * without VIP and the rest stay signed out.
 */
package com.torletec.zhuozan.dadaabcstudent.talentshow;

import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.await;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.find;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.started;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.textsOf;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.idle;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.shown;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.signIn;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.startProviders;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import com.torletec.zhuozan.dadaabcstudent.StubServerSupport;
import com.torletec.zhuozan.widget.dialog.ConfirmDialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torletec.zhuozan.dadaabcstudent.common.AccountManager;
import com.torletec.zhuozan.dadaabcstudent.common.ApiService;
import com.torletec.zhuozan.dadaabcstudent.common.widget.HomeBlockHeaderView;
import com.torletec.zhuozan.dadaabcstudent.talentshow.crop.UCropLayout;
import com.torletec.zhuozan.dadaabcstudent.datelentshow.details.DaDaChoiceDetailsActivity;
import com.torletec.zhuozan.dadaabcstudent.datelentshow.liked.LikedMomentsFragment;
import com.torletec.zhuozan.dadaabcstudent.main.MainActivity;
import com.torletec.zhuozan.dadaabcstudent.oral.OralTest;
import com.torletec.zhuozan.dadaabcstudent.talentshow.home.TalentShowHomeActivity;
import com.torletec.zhuozan.dadaabcstudent.talentshow.hotmoments.HotMomentsActivity;
import com.torletec.zhuozan.dadaabcstudent.talentshow.publish.FinalPublishVideoActivity;
import com.torletec.zhuozan.dadaabcstudent.talentshow.publish.selectVideo.SelectVideoActivity;
import com.torletec.zhuozan.dadaabcstudent.talentshow.published.PublishedAndLikedActivity;
import com.torletec.zhuozan.share.SharePlatformDialog;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import java.util.concurrent.TimeUnit;

/** The talent show from the home tab's block: list, hot moments, details and like, my moments, publishing. */
@RunWith(RobolectricTestRunner.class)
public class TalentShowTest extends StubServerSupport {
    @Before
    public void start() {
        // Runs before every test so each one starts from the same provider setup; tests that need
        // an account sign in after this.
        startProviders();
    }

    /** The talent-show home as the home tab's block opens it (route /talentshow/home), loaded. */
    private TalentShowHomeActivity openFromHomeTab() throws InterruptedException {
        // Builds the main screen and idles the looper so the home tab's blocks are in place before
        // the talent-show block's more view is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        find(main.findViewById(R.id.homeTalentShowLayout), HomeBlockHeaderView.class).getMoreView().performClick();
        // The intent the click started is reused to build the home, so the home gets the same
        // extras it would get when opened from the block.
        Intent next = started(main, TalentShowHomeActivity.class);
        TalentShowHomeActivity home = Robolectric.buildActivity(TalentShowHomeActivity.class, next).setup().get();
        // Waits until the first moment's student name is on screen, so callers always get a home
        // whose list has already loaded from the stub server.
        await(() -> textsOf(home).contains("Lily"));
        return home;
    }

    private static View firstMomentCover(Activity a) {
        // Returns the cover of the first row the list has laid out; clicking it opens that
        // moment's details.
        return ((RecyclerView) a.findViewById(R.id.bestChoiceRecyclerView)).findViewById(R.id.momentCoverImageView);
    }

    @Test
    public void homeBlockOpensTheListOfPicksAndStudentsMoments() throws Exception {
        TalentShowHomeActivity home = openFromHomeTab();
        assertTrue(textsOf(home).contains("My pet"));
        RecyclerView list = home.findViewById(R.id.bestChoiceRecyclerView);
        // Scrolling to the last adapter position makes the list lay out its later rows, whose
        // subject only appears once the wait below succeeds.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        await(() -> textsOf(home).contains("At the zoo"));
        assertTrue(textsOf(home).contains("My family"));
    }

    @Test
    public void aLikeGivenSignedOutIsKeptOnTheDeviceOnly() throws Exception {
        TalentShowHomeActivity home = openFromHomeTab();
        // Reads the like count the stub server holds for the fourth hot moment before any click;
        // it is the baseline for both the shown count and the unchanged server value.
        int onServer = server.data().getAsJsonArray("hotMoments").get(3).getAsJsonObject().get("likes").getAsInt();
        View leo = null;
        // Scans the list's touchables for a like button whose parent row contains that moment's
        // subject and keeps the row; if no row matches, leo stays null and the click below throws.
        for (View v : home.findViewById(R.id.bestChoiceRecyclerView).getTouchables()) {
            if (v.getId() == R.id.giveLikesLayout && texts((View) v.getParent()).contains("Numbers")) leo = (View) v.getParent();
        }
        leo.findViewById(R.id.giveLikesLayout).performClick();
        idle();
        TextView count = leo.findViewById(R.id.likeCountTextView);
        // The shown count is one above the server's, so 12 on the server must show as 13, and the
        // selected state marks the moment as liked.
        assertEquals(String.valueOf(onServer + 1), count.getText().toString());
        assertTrue(count.isSelected());
        // The server's count is unchanged because no one is signed in, so the like lives only on
        // the device.
        assertEquals(onServer, server.data().getAsJsonArray("hotMoments").get(3).getAsJsonObject().get("likes").getAsInt());
    }

    @Test
    public void moreHotMomentsListsTheOfficialPicks() throws Exception {
        TalentShowHomeActivity home = openFromHomeTab();
        home.findViewById(R.id.moreHotMomentsView).performClick();
        Intent next = started(home, HotMomentsActivity.class);
        HotMomentsActivity hot = Robolectric.buildActivity(HotMomentsActivity.class, next).setup().get();
        await(() -> textsOf(hot).contains("Colours"));
        assertTrue(textsOf(hot).contains("Mia"));
    }

    @Test
    public void likingAMomentInItsDetailsPutsItAmongMyLikes() throws Exception {
        // Signs in first because the like has to reach the server for the liked tab to list the
        // moment afterwards.
        signIn();
        TalentShowHomeActivity home = openFromHomeTab();
        firstMomentCover(home).performClick();
        Intent next = started(home, DaDaChoiceDetailsActivity.class);
        DaDaChoiceDetailsActivity details = Robolectric.buildActivity(DaDaChoiceDetailsActivity.class, next).setup().get();
        assertTrue(textsOf(details).contains("Lily"));

        details.findViewById(R.id.giveLikesButton).performClick();
        // Waits for the details screen to set result code 819 after the like, then checks that the
        // like button is shown as selected.
        await(() -> shadowOf(details).getResultCode() == 819);
        assertEquals(819, shadowOf(details).getResultCode());
        assertTrue(details.findViewById(R.id.giveLikesButton).isSelected());

        // Builds a fresh published-and-liked screen; its second tab holds the liked moments, which
        // load from the server, so the moment liked above must appear there.
        PublishedAndLikedActivity mine = Robolectric.buildActivity(PublishedAndLikedActivity.class,
                new Intent(home, PublishedAndLikedActivity.class)).setup().get();
        ((TabLayout) mine.findViewById(R.id.titleTabLayout)).getTabAt(1).select();
        LikedMomentsFragment liked = shown(mine, LikedMomentsFragment.class);
        await(() -> texts(liked.requireView()).contains("Lily"));
        assertTrue(texts(liked.requireView()).contains("Lily"));
    }

    @Test
    public void aMomentIsSharedThroughThePlatformPicker() throws Exception {
        TalentShowHomeActivity home = openFromHomeTab();
        firstMomentCover(home).performClick();
        DaDaChoiceDetailsActivity details = Robolectric.buildActivity(DaDaChoiceDetailsActivity.class,
                started(home, DaDaChoiceDetailsActivity.class)).setup().get();
        // Sharing needs no sign-in here; the latest dialog must be the platform picker and must be
        // showing.
        details.findViewById(R.id.shareButton).performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SharePlatformDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void publishingAVideoPutsItOnTheHomeAndAmongMyPublishedMoments() throws Exception {
        signIn();
        TalentShowHomeActivity home = openFromHomeTab();
        // For a signed-in student the add button opens video selection; the last test shows that
        // an account without VIP gets a refusal instead.
        home.findViewById(R.id.addMoment).performClick();
        Intent step1 = started(home, SelectVideoActivity.class);

        SelectVideoActivity select = Robolectric.buildActivity(SelectVideoActivity.class, step1).setup().get();
        await(() -> textsOf(select).contains("Animals"));
        RecyclerView videos = select.findViewById(R.id.selectVideoRecyclerView);
        // Clicking the first laid-out video starts the final publish step with that video.
        videos.getChildAt(0).performClick();
        Intent step2 = started(select, FinalPublishVideoActivity.class);

        // Registers a 40 by 30 frame at time 1 for the video's URL with the shadow retriever, so
        // the publish screen can take a cover frame without decoding a real file.
        String videoUrl = server.baseUrl() + "static/recording_10001_1.mp4";
        Bitmap frame = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(videoUrl), 1, frame);
        FinalPublishVideoActivity publish = Robolectric.buildActivity(FinalPublishVideoActivity.class, step2).setup().get();
        UCropLayout crop = publish.findViewById(R.id.publishCropLayout);
        // Waits until the crop view holds that frame as its drawable before pressing publish.
        await(() -> crop.getCropImageView().getDrawable() != null);
        publish.findViewById(R.id.publishVideoButton).performClick();
        await(publish::isFinishing);
        assertTrue(publish.isFinishing());
        // the select step closed and forwarded the publish step's result to the home, which reloads
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
        // The publish step's intent carries FLAG_ACTIVITY_FORWARD_RESULT, so its RESULT_OK goes to
        // the home that started the select step; delivering it under step1 mirrors that.
        assertTrue((step2.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        shadowOf(home).receiveResult(step1, shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());
        RecyclerView list = home.findViewById(R.id.bestChoiceRecyclerView);
        // Scrolls inside the wait because the reloaded list can grow while it loads, so the last
        // position is read again on every round.
        await(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return textsOf(home).contains("Animals");
        });
        assertTrue(textsOf(home).contains("Animals"));

        // The server keeps the newest moment at index 0, so the subject just published must head
        // the array.
        JsonElement newest = server.data().getAsJsonArray("talentShowMoments").get(0);
        assertEquals("Animals", newest.getAsJsonObject().get("subjectName").getAsString());
        PublishedAndLikedActivity mine = Robolectric.buildActivity(PublishedAndLikedActivity.class,
                new Intent(home, PublishedAndLikedActivity.class)).setup().get();
        await(() -> textsOf(mine).contains("Animals"));
        assertTrue(textsOf(mine).contains("Animals"));
    }

    @Test
    public void aMomentThatMovedUpAfterADeletionIsTheOneItsDetailsDelete() throws Exception {
        // two moments of Tom's at the head of his own
        synchronized (server.data()) {
            JsonArray moments = new JsonArray();
            moments.add(ownMoment(981, "My school"));
            moments.add(ownMoment(982, "My toys"));
            moments.addAll(server.data().getAsJsonArray("talentShowMoments"));
            server.data().add("talentShowMoments", moments);
        }
        signIn();
        PublishedAndLikedActivity mine = Robolectric.buildActivity(PublishedAndLikedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PublishedAndLikedActivity.class)).setup().get();
        RecyclerView grid = mine.findViewById(R.id.momentsRecyclerView);
        await(() -> texts(grid).contains("My toys"));
        // Deletes the first own moment, after which the second moves into the same adapter
        // position; the second deletion must then open and delete that moment, not the removed
        // row's data.
        deleteFromDetails(mine, grid, "My school");
        // "My toys" moved up into the first row
        deleteFromDetails(mine, grid, "My toys");
        // Afterwards the deleted moment is gone and an older moment is still listed; the grid's
        // text is passed as the message so a failure prints what was shown.
        String shown = texts(grid);
        assertFalse(shown, shown.contains("My toys"));
        assertTrue(shown, shown.contains("My family"));
    }

    /**
     * Builds a moment in the server's JSON shape, owned by 10001, the id the signed-in student's
     * data is keyed by elsewhere, with no likes and the static cover and video paths.
     */
    private static JsonObject ownMoment(int id, String subject) {
        JsonObject moment = new JsonObject();
        moment.addProperty("momentId", id);
        moment.addProperty("ownerId", 10001);
        moment.addProperty("studentName", "Tom");
        moment.addProperty("subjectName", subject);
        moment.addProperty("coverUrl", "static/moment_911.png");
        moment.addProperty("videoUrl", "static/moment_911.mp4");
        moment.addProperty("registerTime", 1767398400000L);
        moment.addProperty("likes", 0);
        return moment;
    }

    /** Opens the first of my moments, which is the given one, deletes it from its details and comes back with the result. */
    private static void deleteFromDetails(PublishedAndLikedActivity mine, RecyclerView grid, String subject) throws InterruptedException {
        // Adapter position 1 holds the first of my moments, so the grid has one leading row before
        // them.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.momentCoverImageView).performClick();
        Intent open = started(mine, DaDaChoiceDetailsActivity.class);
        DaDaChoiceDetailsActivity details = Robolectric.buildActivity(DaDaChoiceDetailsActivity.class, open).setup().get();
        assertTrue(textsOf(details).contains(subject));
        // Selects the details menu item directly, which shows a confirmation dialog; its positive
        // button carries out the deletion.
        details.onOptionsItemSelected(new RoboMenuItem(R.id.momentDetailMenu));
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(details::isFinishing);
        // Hands the details screen's result back to my-moments under the intent that opened it, as
        // the system would, so the grid can drop the row.
        shadowOf(mine).receiveResult(open, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        // the removed row fades out
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void theHomeBlocksNewLikesAreClearedOnceMyMomentsAreOpenedFromTheTalentShow() throws Exception {
        // none of the likes on Tom's moments seen yet
        server.data().getAsJsonObject("talentShowSeenLikes").addProperty("10001", 0);
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView more = find(main.findViewById(R.id.homeTalentShowLayout), HomeBlockHeaderView.class).getMoreView();
        String plain = main.getString(R.string.home_block_more);
        // While unseen likes exist the more view shows something other than the plain string; the
        // test waits for that change before going on.
        await(() -> !plain.contentEquals(more.getText()));
        assertNotEquals(plain, more.getText().toString());

        // Opens the talent show through the main screen's entry the way OralTest drives it, then
        // builds the activity that was routed to.
        OralTest.click(main, "Talent show");
        TalentShowHomeActivity show = (TalentShowHomeActivity) OralTest.open(OralTest.routed());
        ((View) show.findViewById(R.id.menuBadgeView).getParent()).performClick();
        idle();
        assertEquals(plain, more.getText().toString());
    }

    @Test
    public void aStudentWhoIsNotVipIsRefusedWithTheCustomerServiceOffer() throws Exception {
        // Logs in another stub account, one without VIP, straight through the API instead of
        // signIn.
        AccountManager.INSTANCE.login(ApiService.INSTANCE.passwordLogin("13800000003", "dada5678").blockingFirst());
        TalentShowHomeActivity home = openFromHomeTab();
        home.findViewById(R.id.addMoment).performClick();
        // The refusal is a confirmation dialog fragment whose text must offer the customer service
        // option.
        await(() -> shown(home, ConfirmDialogFragment.class) != null);
        DialogFragment refusal = shown(home, ConfirmDialogFragment.class);
        assertNotNull(refusal);
        String shown = texts(refusal.requireDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains(home.getString(R.string.talentshow_no_vip_go_customer)));
    }
}
