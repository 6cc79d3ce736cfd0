/*
 * Robolectric tests that drive the picture-book screens against the stub server, by tapping views
 * and opening each started intent in turn, then checking the text on screen and the JSON the
 * server holds. Every test reaches the picture-book home through home(), after start() has set up
 * media, providers and permissions. A test that needs an account signs in before calling home().
 * The server's data object is shared with the server's threads: tests seed it inside a
 * synchronized block, and they poll it with await until a request has landed before asserting on
 * it.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook;

import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.find;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.idle;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.signIn;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.startProviders;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.texts;
import static com.torletec.zhuozan.dadaabcstudent.oral.OralTest.click;
import static com.torletec.zhuozan.dadaabcstudent.oral.OralTest.next;
import static com.torletec.zhuozan.dadaabcstudent.oral.OralTest.open;
import static com.torletec.zhuozan.dadaabcstudent.oral.OralTest.routed;
import static com.torletec.zhuozan.dadaabcstudent.oral.OralTest.await;
import static com.torletec.zhuozan.dadaabcstudent.oral.OralTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.torletec.zhuozan.dadaabcstudent.StubServerSupport;
import org.robolectric.RuntimeEnvironment;
import com.torletec.zhuozan.dadaabcstudent.audiobook.details.AudioBookDetailsActivity;
import com.torletec.zhuozan.dadaabcstudent.audiobook.function.widget.DubbingCircleAdapter;
import com.torletec.zhuozan.dadaabcstudent.AppTestSupport;
import com.torletec.zhuozan.dadaabcstudent.common.AccountManager;
import com.torletec.zhuozan.dadaabcstudent.common.ApiService;
import com.torletec.zhuozan.dadaabcstudent.main.MainActivity;
import com.torletec.zhuozan.dadaabcstudent.oral.OralTest;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

/** Picture books from the home tab: the home and its filter, the reader and a dub, the dub circle, rankings, lists, result and topics. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OralTest.Microphone.class)
public class AudioBookTest extends StubServerSupport {
    @Before
    public void start() {
        // Runs before every test, so every test starts from the same providers, media timing and
        // permissions.
        startProviders();
        // Every media source reports a 1000 ms duration and a preparation delay of 0. This is set
        // anew before each test, so the 10 s override in the dubbing test does not carry over to
        // the others.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        // Granting these up front lets recording and file access go ahead without a permission
        // prompt, which no test could answer.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Opens the main screen, taps its "Picture books" shortcut and opens the activity routed to,
     * which the tests then use as the picture-book home. Screens started from it are picked up
     * later with next().
     */
    private static Activity home() {
        Activity main = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        click(main, "Picture books");
        return open(routed());
    }

    /** The signed-in student's part of the server's picture-book state. */
    private static com.google.gson.JsonArray mine(String key) {
        // "10001" is the signed-in student's key, the same id that myDub matches as studentId.
        return server.data().getAsJsonObject("audioBookState").getAsJsonObject("10001").getAsJsonArray(key);
    }

    /**
     * All text in the activity's own window, used both for the checks and as the failure message.
     */
    private static String shown(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    @Test
    public void homeShortcutShowsTheBooksAndTopics() {
        // No sign-in is needed here: both a book title and a topic title must appear on the home.
        Activity home = home();
        assertEquals(AudioBookActivity.class, home.getClass());
        String books = shown(home);
        assertTrue(books, books.contains("The Hungry Cat") && books.contains("Animal friends"));
    }

    @Test
    public void aDubInTheCircleOpensTheReaderInDubModeWhereOthersCanLikeIt() {
        signIn();
        Activity home = home();
        // The circle entry on the home starts the dub circle, and the first row of the feed opens
        // that dub in the reader.
        home.findViewById(R.id.audioCircleView).performClick();
        Activity circle = open(next());
        androidx.recyclerview.widget.RecyclerView feed = circle.findViewById(R.id.circleRecycler);
        feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bookLayout).performClick();
        Activity reader = open(next());
        // "1/" is the start of the page counter, so the reader has loaded its first page.
        assertTrue(shown(reader), shown(reader).contains("1/"));
        // The dub is not the viewer's own, so the like control is shown and the publish control is
        // not.
        assertTrue("someone else's dub can be liked", reader.findViewById(R.id.giveLikesAnimationView).getVisibility() == android.view.View.VISIBLE);
        assertFalse(reader.findViewById(R.id.publishDubTextView).getVisibility() == android.view.View.VISIBLE);
    }

    @Test
    public void aSecondDubLikedInTheCircleGainsExactlyOneLike() {
        // two older dubs of Max's, at the end of the circle, that nobody has liked
        synchronized (server.data()) {
            // Each copy clones the dub at index 1 and gives it a new id, zero likes and an empty
            // likedBy. Its createTime is lowered by the id, 1765000000 - 91 and 1765000000 - 92,
            // so the copies are the oldest dubs and sit at the end of the circle.
            com.google.gson.JsonArray dubs = server.data().getAsJsonObject("audioBook").getAsJsonArray("dubs");
            for (int id = 91; id <= 92; id++) {
                com.google.gson.JsonObject dub = dubs.get(1).getAsJsonObject().deepCopy();
                dub.addProperty("dubId", id);
                dub.addProperty("createTime", 1765000000 - id);
                dub.addProperty("likes", 0);
                dub.add("likedBy", new com.google.gson.JsonArray());
                dubs.add(dub);
            }
        }
        // Logs in as a second pupil through the real login call; blockingFirst waits for the
        // account before the home is opened.
        AccountManager.INSTANCE.login(ApiService.INSTANCE.passwordLogin("13800000003", "dada5678").blockingFirst());
        Activity home = home();
        home.findViewById(R.id.audioCircleView).performClick();
        Activity circle = open(next());
        RecyclerView feed = circle.findViewById(R.id.circleRecycler);
        // Index of the last row in the adapter's data; scrolling there and idling binds the two
        // copied dubs as visible rows.
        int last = ((DubbingCircleAdapter) feed.getAdapter()).dataList.size() - 1;
        feed.scrollToPosition(last);
        idle();
        // A snapshot of every visible row's count. After both likes, only the two copied rows may
        // read "1", and comparing the whole map shows that no other row changed.
        Map<Integer, String> expected = likeCounts(feed);
        like(feed, last - 1);
        like(feed, last);
        expected.put(last - 1, "1");
        expected.put(last, "1");
        assertEquals("one like on each of the two dubs, none elsewhere", expected, likeCounts(feed));
        // The id of the last liked dub. The server is polled until that dub shows exactly one
        // like, which would fail if a second like had been sent.
        int second = ((DubbingCircleAdapter) feed.getAdapter()).dataList.get(last).getDubId();
        await(() -> serverData(data -> serverLikes(second) == 1));
        assertEquals(1, serverLikes(second));
    }

    /** Likes a dub in the circle and lets its heart play to the end, when the list is redrawn. */
    private static void like(RecyclerView feed, int row) {
        // Reads the row's count before the tap, so the wait ends once the shown count has changed.
        String before = likeCounts(feed).get(row);
        feed.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.likeLayout).performClick();
        await(() -> !before.equals(likeCounts(feed).get(row)));
        // Lets the heart animation finish and the list redraw, so the next tap lands on rows that
        // are already current.
        settle();
    }

    /** The like counts the circle shows, by row. */
    private static Map<Integer, String> likeCounts(RecyclerView feed) {
        Map<Integer, String> counts = new TreeMap<>();
        // Only rows attached to the RecyclerView are read, keyed by adapter position rather than
        // child index. Rows without a likeNum view are left out.
        for (int i = 0; i < feed.getChildCount(); i++) {
            TextView count = feed.getChildAt(i).findViewById(R.id.likeNum);
            // TreeMap keeps the keys sorted, so a failed comparison prints the rows in order.
            if (count != null) counts.put(feed.getChildAdapterPosition(feed.getChildAt(i)), count.getText().toString());
        }
        return counts;
    }

    /**
     * Returns -1 when no dub has the id, so a wait for 1 keeps waiting until the dub exists and
     * has been liked once.
     */
    private static int serverLikes(int dubId) {
        for (com.google.gson.JsonElement e : server.data().getAsJsonObject("audioBook").getAsJsonArray("dubs")) {
            if (e.getAsJsonObject().get("dubId").getAsInt() == dubId) return e.getAsJsonObject().get("likes").getAsInt();
        }
        return -1;
    }

    @Test
    public void rankingsShowTheTopDubbers() {
        Activity home = home();
        // The list entry on the home opens the rankings.
        home.findViewById(R.id.audioListView).performClick();
        Activity rankings = open(next());
        assertTrue(shown(rankings), shown(rankings).contains("Lily"));
    }

    @Test
    public void theCircleListsPublishedDubsAndALikeCountsOnTheServer() {
        signIn();
        Activity home = home();
        home.findViewById(R.id.audioCircleView).performClick();
        Activity circle = open(next());
        assertTrue(shown(circle), shown(circle).contains("Lily") && shown(circle).contains("Good Night, Mum"));
        // findViewById returns the first like control in the view tree, the one on the top row.
        circle.findViewById(R.id.likeLayout).performClick();
        // Polls until some dub's likedBy holds the signed-in student alone.
        await(() -> serverData(data -> data.getAsJsonObject("audioBook").toString().contains("\"likedBy\":[10001]")));
        assertTrue(server.data().getAsJsonObject("audioBook").toString().contains("\"likedBy\":[10001]"));
    }

    @Test
    public void myPictureBooksListsWhatIRead() {
        signIn();
        Activity home = home();
        // Opening the book from the home reads its first page, which the list then shows as a
        // percentage.
        click(home, "Big Dog, Little Dog");
        open(next());
        home.findViewById(R.id.audioPictureView).performClick();
        Activity list = open(next());
        // one of its three pages read
        assertTrue(shown(list), shown(list).contains("33%"));
    }

    @Test
    public void myPictureBooksEmptyAtFirstListABookReadSinceOnAPullToRefresh() throws Exception {
        // a pupil who has read no book yet
        AccountManager.INSTANCE.login(ApiService.INSTANCE.passwordLogin("13800000003", "dada5678").blockingFirst());
        Activity home = home();
        home.findViewById(R.id.audioPictureView).performClick();
        Activity list = open(next());
        View books = list.findViewById(R.id.pictureBookRecycler);
        // With nothing read, the book list is hidden; the wait allows for the first load to
        // finish.
        await(() -> books.getVisibility() != View.VISIBLE);
        assertFalse("no books read: recommendations instead of the list", books.getVisibility() == View.VISIBLE);
        // A book is read from the home while the list screen stays open behind it, so only a
        // refresh can bring the book into the list.
        click(home, "Big Dog, Little Dog");
        open(next());
        // The pull is what triggers the reload; the list is not reopened.
        pullDown(list.findViewById(R.id.pictureBookRefreshLayout));
        // one of its three pages read
        await(() -> texts(books).contains("33%"));
        assertEquals("the list is shown", View.VISIBLE, books.getVisibility());
        assertTrue(texts(books), texts(books).contains("33%"));
    }

    /** A finger pulls the screen down from its top and lets go, as to refresh it. */
    private static void pullDown(View refreshLayout) throws Exception {
        // Touches the middle of the layout. The finger goes down at y 10 at time 0, moves 40 px
        // every 20 ms ten times to y 410, and lifts at 220 ms, a 400 px pull.
        float x = refreshLayout.getWidth() / 2f;
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            refreshLayout.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, MotionEvent.ACTION_MOVE, x, 10 + i * 40, 0));
        }
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(0, 220, MotionEvent.ACTION_UP, x, 410, 0));
        // the spinner's move into place, at whose end the layout refreshes, ends when drawn, which
        // does not happen here: end it as the next frame would
        java.lang.reflect.Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        // Only children with an animation attached are ended, which is the spinner's move into
        // place.
        for (int i = 0; i < ((android.view.ViewGroup) refreshLayout).getChildCount(); i++) {
            View spinner = ((android.view.ViewGroup) refreshLayout).getChildAt(i);
            if (spinner.getAnimation() != null) end.invoke(spinner);
        }
        settle();
    }

    @Test
    public void aBookFavouritedInTheReaderShowsInMyLikesAndCanBeUnfavourited() {
        signIn();
        Activity home = home();
        click(home, "My Grandpa");
        Activity reader = open(next());
        // Menu items are selected directly with a RoboMenuItem carrying the item id, since no
        // options menu is drawn.
        reader.onOptionsItemSelected(new RoboMenuItem(R.id.audioBookMenuCollection));
        // Waits until the server holds the one favourite for this student.
        await(() -> mine("collections").size() == 1);

        home.onOptionsItemSelected(new RoboMenuItem(R.id.audioBookMenuMyLikes));
        Activity likes = open(next());
        assertTrue(shown(likes), shown(likes).contains("1 favourite books"));

        // After selecting the item with id 0, the cover at adapter position 1 of the grid is
        // tapped and then the cancel text, which asks for confirmation.
        likes.onOptionsItemSelected(new RoboMenuItem(0));
        idle();
        androidx.recyclerview.widget.RecyclerView grid = likes.findViewById(R.id.myPictureLikesRecycler);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.itemPictureLikeListCoverImg).performClick();
        likes.findViewById(R.id.myPictureLikesListCancelLikeText).performClick();
        idle();
        com.torletec.zhuozan.widget.dialog.ConfirmDialogFragment confirm =
                com.torletec.zhuozan.dadaabcstudent.AppTestSupport.shown((androidx.fragment.app.FragmentActivity) likes, com.torletec.zhuozan.widget.dialog.ConfirmDialogFragment.class);
        // The confirm dialog's ensure button sends the unfavourite, and the server's list is
        // polled until it is empty.
        confirm.requireDialog().findViewById(com.torletec.zhuozan.widget.R.id.confirmDialogEnsureTextView).performClick();
        await(() -> mine("collections").size() == 0);
        assertEquals(0, mine("collections").size());
    }

    @Test
    public void theHomeFilterListsOnlyTheChosenLevel() {
        Activity home = home();
        // The filter text opens the drawer; opening it again without animation makes its level
        // options available to click.
        home.findViewById(R.id.audioBookFilterText).performClick();
        // the drawer slides in on drawing, which does not run here
        ((androidx.drawerlayout.widget.DrawerLayout) home.findViewById(R.id.audioBookDrawerLayout)).openDrawer(androidx.core.view.GravityCompat.END, false);
        idle();
        click(home.findViewById(R.id.audioBookDrawerView), "Level B");
        home.findViewById(R.id.ensure).performClick();
        // The book list is replaced asynchronously: once "The Hungry Cat" is gone, the filtered
        // list has arrived.
        await(() -> !shown(home).contains("The Hungry Cat"));
        String books = shown(home);
        assertTrue(books, books.contains("My Grandpa") && !books.contains("Big Dog, Little Dog"));
        // The filter text stays selected while a filter is applied.
        assertTrue(home.findViewById(R.id.audioBookFilterText).isSelected());
    }

    @Test
    public void aBookDubbedPageByPageEndsOnTheResultWhichPublishesItToTheCircleAndMyDubs() throws Exception {
        signIn();
        Activity home = home();
        click(home, "My Grandpa");
        Activity reader = open(next());
        // The reader has loaded its first page before recording starts.
        await(() -> shown(reader).contains("1/"));
        // the record button's 60 s ring would run the looper's clock to the timer's end
        android.animation.ValueAnimator.setDurationScale(0);
        // each take plays back for 10 s, long after its upload has answered
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(10000, 0));
        android.view.View record = reader.findViewById(R.id.recordAnimationView);
        // Each of the three pages is dubbed in turn: choose the page, start recording, hold for
        // over 3 s, stop, then wait for the upload.
        for (int page = 0; page < 3; page++) {
            ((androidx.viewpager.widget.ViewPager) reader.findViewById(R.id.audioBookDetailsPager)).setCurrentItem(page);
            idle();
            record.performClick();
            idle();
            // A selected record view means recording is under way.
            assertTrue("recording", record.isSelected());
            // a take counts from 3 s of wall-clock time
            Thread.sleep(3100);
            record.performClick();
            // A final copy of the page index for the lambda below.
            int dubbed = page;
            // The presenter's model gets the page's dub URL once the take's upload has answered.
            AppTestSupport.await(() -> presenter(reader).getAudioBookDetailsModel().getData().get(dubbed).getDubUrl() != null);
            // the take plays back; its end on the last page opens the result
            ShadowLooper.idleMainLooper(10500, TimeUnit.MILLISECONDS);
        }
        // The server has stored one take per page under the student's dub.
        assertEquals(3, myDub().getAsJsonObject("pages").size());
        Intent result = next();
        // The result screen is opened for the same dub the server created.
        assertEquals(myDub().get("dubId").getAsInt(), result.getIntExtra("dubId", -1));
        Activity resultScreen = open(result);
        // Publishing marks the server dub as published, and the button shows as selected
        // afterwards.
        resultScreen.findViewById(R.id.tvPublish).performClick();
        AppTestSupport.await(() -> myDub().get("published").getAsBoolean());
        assertTrue(resultScreen.findViewById(R.id.tvPublish).isSelected());
        // sharing for gold coins is explained by the rule the app fetched at its start
        resultScreen.onOptionsItemSelected(new RoboMenuItem(0));
        idle();
        com.torletec.zhuozan.widget.dialog.ConfirmDialogFragment help = AppTestSupport.shown(
                (androidx.fragment.app.FragmentActivity) resultScreen, com.torletec.zhuozan.widget.dialog.ConfirmDialogFragment.class);
        assertTrue(texts(help.requireDialog().getWindow().getDecorView()).contains("earn 5 gold coins"));

        // The home is still alive, so its entries open the circle and then My Dubs. Tom is the
        // signed-in student's name in the circle.
        home.findViewById(R.id.audioCircleView).performClick();
        Activity circle = open(next());
        assertTrue(shown(circle), shown(circle).contains("Tom") && shown(circle).contains("My Grandpa"));
        home.findViewById(R.id.audioDubView).performClick();
        Activity myDubs = open(next());
        // all three pages dubbed
        assertTrue(shown(myDubs), shown(myDubs).contains("100%"));
        // the header counts the book read to its end as finished, beside the books read
        assertTrue(shown(myDubs), shown(myDubs).contains("finished 1"));
        // the learning centre counts the book read to its end and the dub
        Activity main = OralTest.learningTab();
        // The learning tab's counters load asynchronously; the wait covers the dubbing count
        // before both counts are checked.
        await(() -> "1".equals(OralTest.number(main, R.id.shareFinishDubbingNumber)));
        assertEquals("1", OralTest.number(main, R.id.shareReadPicBookNumber));
        assertEquals("1", OralTest.number(main, R.id.shareFinishDubbingNumber));
    }

    @Test
    public void anotherPupilsDubbingListFromTheRankingsTakesALike() throws Exception {
        signIn();
        Activity home = home();
        home.findViewById(R.id.audioListView).performClick();
        Activity rankings = open(next());
        // Tapping Lily in the rankings opens her dubbing list, which shows the date of her dub.
        click(rankings, "Lily");
        Activity list = open(next());
        assertEquals(com.torletec.zhuozan.dadaabcstudent.audiobook.list.dubbing.DubbingListActivity.class, list.getClass());
        assertTrue(shown(list), shown(list).contains("2025-12-12"));
        list.findViewById(R.id.itemAudioListDubbingLikeLayout).performClick();
        // Index 0 of the server's dubs is Lily's, the one whose like is checked.
        com.google.gson.JsonObject lilysDub = server.data().getAsJsonObject("audioBook").getAsJsonArray("dubs").get(0).getAsJsonObject();
        AppTestSupport.await(() -> lilysDub.getAsJsonArray("likedBy").toString().contains("10001"));
        // likedBy holds exactly the signed-in student, so the like was sent once.
        assertEquals("[10001]", lilysDub.getAsJsonArray("likedBy").toString());
    }

    /**
     * Casting to AudioBookBaseActivity reaches the reader's presenter, which holds the page model
     * the dubbing test polls.
     */
    private static com.torletec.zhuozan.dadaabcstudent.audiobook.details.AudioBookDetailsContract.Presenter presenter(Activity reader) {
        return (com.torletec.zhuozan.dadaabcstudent.audiobook.details.AudioBookDetailsContract.Presenter) ((AudioBookBaseActivity<?>) reader).getPresenter();
    }

    /**
     * Returns the first dub whose studentId is 10001, or null if there is none. Callers use it
     * only after an upload has been awaited.
     */
    private static com.google.gson.JsonObject myDub() {
        for (com.google.gson.JsonElement e : server.data().getAsJsonObject("audioBook").getAsJsonArray("dubs")) {
            if (e.getAsJsonObject().get("studentId").getAsInt() == 10001) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void aTopicCardOpensTheTopicPageWhichLoadsItsContentFromTheServer() {
        signIn();
        Activity home = home();
        click(home, "Animal friends");
        Intent topic = next();
        // The default of 0 means a missing extra fails the check, as does a topic id other than 1.
        assertEquals(1, topic.getIntExtra("key_topic_id", 0));
        Activity page = open(topic);
        assertEquals(com.torletec.zhuozan.dadaabcstudent.audiobook.thematic.AudioBookThematicActivity.class, page.getClass());
        android.webkit.WebView content = find(page.getWindow().getDecorView(), android.webkit.WebView.class);
        // The WebView's last URL is the server's base URL with the topic's static page, topic 1.
        assertEquals(server.baseUrl() + "static/audio_topic_1.html", shadowOf(content).getLastLoadedUrl());
    }
}
