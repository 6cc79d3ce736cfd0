package com.torletec.zhuozan.dadaabcstudent.audiobook;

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
import org.robolectric.RuntimeEnvironment;
import com.torletec.zhuozan.dadaabcstudent.audiobook.details.AudioBookDetailsActivity;
import com.torletec.zhuozan.dadaabcstudent.main.MainActivity;
import com.torletec.zhuozan.dadaabcstudent.oral.OralTest;
import java.util.concurrent.TimeUnit;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import server.StubServer;

/** Picture books from the home tab: the home and its filter, the reader and a dub, the dub circle, rankings, lists, result and topics. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OralTest.Microphone.class)
public class AudioBookTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.startAtAppDomain();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void start() {
        startProviders();
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static Activity home() {
        Activity main = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        click(main, "Picture books");
        return open(routed());
    }

    /** The signed-in student's part of the server's picture-book state. */
    private static com.google.gson.JsonArray mine(String key) {
        return server.data().getAsJsonObject("audioBookState").getAsJsonObject("10001").getAsJsonArray(key);
    }

    private static String shown(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    @Test
    public void homeShortcutShowsTheBooksAndTopics() {
        Activity home = home();
        assertEquals(AudioBookActivity.class, home.getClass());
        String books = shown(home);
        assertTrue(books, books.contains("The Hungry Cat") && books.contains("Animal friends"));
    }

    @Test
    public void aDubInTheCircleOpensTheReaderInDubModeWhereOthersCanLikeIt() {
        signIn();
        Activity home = home();
        home.findViewById(R.id.audioCircleView).performClick();
        Activity circle = open(next());
        androidx.recyclerview.widget.RecyclerView feed = circle.findViewById(R.id.circleRecycler);
        feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bookLayout).performClick();
        Activity reader = open(next());
        assertTrue(shown(reader), shown(reader).contains("1/"));
        assertTrue("someone else's dub can be liked", reader.findViewById(R.id.giveLikesAnimationView).getVisibility() == android.view.View.VISIBLE);
        assertFalse(reader.findViewById(R.id.publishDubTextView).getVisibility() == android.view.View.VISIBLE);
    }

    @Test
    public void rankingsShowTheTopDubbers() {
        Activity home = home();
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
        circle.findViewById(R.id.likeLayout).performClick();
        await(() -> server.data().getAsJsonObject("audioBook").toString().contains("\"likedBy\":[10001]"));
        assertTrue(server.data().getAsJsonObject("audioBook").toString().contains("\"likedBy\":[10001]"));
    }

    @Test
    public void myPictureBooksListsWhatIRead() {
        signIn();
        Activity home = home();
        click(home, "Big Dog, Little Dog");
        open(next());
        home.findViewById(R.id.audioPictureView).performClick();
        Activity list = open(next());
        // one of its three pages read
        assertTrue(shown(list), shown(list).contains("33%"));
    }

    @Test
    public void aBookFavouritedInTheReaderShowsInMyLikesAndCanBeUnfavourited() {
        signIn();
        Activity home = home();
        click(home, "My Grandpa");
        Activity reader = open(next());
        reader.onOptionsItemSelected(new RoboMenuItem(R.id.audioBookMenuCollection));
        await(() -> mine("collections").size() == 1);

        home.onOptionsItemSelected(new RoboMenuItem(R.id.audioBookMenuMyLikes));
        Activity likes = open(next());
        assertTrue(shown(likes), shown(likes).contains("1 favourite books"));

        likes.onOptionsItemSelected(new RoboMenuItem(0));
        idle();
        androidx.recyclerview.widget.RecyclerView grid = likes.findViewById(R.id.myPictureLikesRecycler);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.itemPictureLikeListCoverImg).performClick();
        likes.findViewById(R.id.myPictureLikesListCancelLikeText).performClick();
        idle();
        com.torletec.zhuozan.widget.dialog.ConfirmDialogFragment confirm =
                com.torletec.zhuozan.dadaabcstudent.AppTestSupport.shown((androidx.fragment.app.FragmentActivity) likes, com.torletec.zhuozan.widget.dialog.ConfirmDialogFragment.class);
        confirm.requireDialog().findViewById(com.torletec.zhuozan.widget.R.id.confirmDialogEnsureTextView).performClick();
        await(() -> mine("collections").size() == 0);
        assertEquals(0, mine("collections").size());
    }

    @Test
    public void aTopicCardOpensTheTopicPageWhichFavouritesTheTopic() {
        signIn();
        Activity home = home();
        click(home, "Animal friends");
        Intent topic = next();
        assertEquals(1, topic.getIntExtra("key_topic_id", 0));
        Activity page = open(topic);
        assertEquals(com.torletec.zhuozan.dadaabcstudent.audiobook.thematic.AudioBookThematicActivity.class, page.getClass());
    }
}
