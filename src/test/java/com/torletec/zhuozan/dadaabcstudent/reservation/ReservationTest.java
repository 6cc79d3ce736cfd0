/*
 * Drives the thematic-course screens of the reservation tab against the stub server of
 * StubServerSupport. Each test signs in, opens MainActivity on tab 1 and waits for the thematic
 * block. It clicks the block's first entry and builds whichever activity that click asked for from
 * the recorded intent. Results are checked on screen through textsOf and in the server's data,
 * whose thematicStudents record for student 10001 holds the collected course ids. Tests that
 * change an account flag or add assessmentUrl undo it in finally, because server is a static field
 * shared by every test.
 */
package com.torletec.zhuozan.dadaabcstudent.reservation;

import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.await;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.started;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.textsOf;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.idle;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.shown;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.signIn;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.startProviders;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.torletec.zhuozan.dadaabcstudent.StubServerSupport;
import com.torletec.zhuozan.dadaabcstudent.main.MainActivity;
import com.torletec.zhuozan.dadaabcstudent.main.reservation.ReservationFragment;
import com.torletec.zhuozan.dadaabcstudent.main.reservation.widget.LevelTestDialog;
import com.torletec.zhuozan.dadaabcstudent.reservation.detail.ChooseBookActivity;
import com.torletec.zhuozan.dadaabcstudent.reservation.detail.NotVipActivity;
import com.torletec.zhuozan.dadaabcstudent.reservation.detail.ThematicCollectActivity;
import com.torletec.zhuozan.dadaabcstudent.reservation.detail.ThematicCourseActivity;
import com.torletec.zhuozan.dadaabcstudent.web.bearer.WebBearerActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Thematic courses from the reservation tab's block: list and filters, detail, my courses, collection, not-VIP notice, level test. */
@RunWith(RobolectricTestRunner.class)
public class ReservationTest extends StubServerSupport {
    @Before
    public void start() {
        startProviders();
    }

    /** Signed in, the reservation tab's thematic block: a tap on its first series (Science) asks the router. */
    private Intent tapScienceOnTheReservationTab(Class<?> next) throws InterruptedException {
        // started returns the intent the main activity was asked to start, checked against the
        // class next.
        return started(tapScienceOnTheReservationTab(), next);
    }

    private MainActivity tapScienceOnTheReservationTab() throws InterruptedException {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Tab 1 is the reservation tab; await holds until ReservationFragment is shown and its
        // block shows server text.
        main.selectTab(1);
        await(() -> shown(main, ReservationFragment.class) != null
                && textsOf(main).contains("Explore nature"));
        ViewGroup block = main.findViewById(R.id.thematic_layout);
        // The first child is the Science series; what follows depends on the account: the course
        // list for a VIP, NotVipActivity otherwise, or the level-test dialog when assessmentUrl is
        // set.
        block.getChildAt(0).performClick();
        return main;
    }

    private ThematicListActivity openThematicList() throws InterruptedException {
        Intent next = tapScienceOnTheReservationTab(ThematicListActivity.class);
        // The list is built from the recorded intent, then await waits until the course Plants has
        // loaded.
        ThematicListActivity list = Robolectric.buildActivity(ThematicListActivity.class, next).setup().get();
        await(() -> textsOf(list).contains("Plants"));
        return list;
    }

    private static JsonArray collected() {
        // The collection tests watch course 301, the first row Plants, appear in and vanish from
        // this array.
        return server.data().getAsJsonObject("thematicStudents").getAsJsonObject("10001").getAsJsonArray("collected");
    }

    @Test
    public void aVipStudentSeesTheSeriesCoursesAndFiltersThemByLevel() throws Exception {
        ThematicListActivity list = openThematicList();
        String shown = textsOf(list);
        // Unfiltered, the Science list shows Weather but not Festivals.
        assertTrue(shown, shown.contains("Weather") && !shown.contains("Festivals"));

        list.findViewById(R.id.levelFilterView).performClick();
        // idle lets the opened filter lay out before findText searches it.
        idle();
        View level3 = findText(list.findViewById(R.id.thematicFilterView), "Level 3");
        level3.performClick();
        // Picking Level 3 reloads the list: Plants leaves it while Weather stays.
        await(() -> !textsOf(list).contains("Plants"));
        assertTrue(textsOf(list).contains("Weather"));
        assertFalse(textsOf(list).contains("Plants"));
    }

    @Test
    public void aCourseOpensItsChapters() throws Exception {
        ThematicListActivity list = openThematicList();
        ((RecyclerView) list.findViewById(R.id.thematicRecyclerView)).getChildAt(0).performClick();
        Intent next = started(list, ChooseBookActivity.class);
        ChooseBookActivity book = Robolectric.buildActivity(ChooseBookActivity.class, next).setup().get();
        await(() -> textsOf(book).contains("How plants grow"));
        assertTrue(textsOf(book).contains("Unit 4"));
    }

    @Test
    public void collectingACourseShowsItInMyCollectionWhereUncollectingItReachesTheListBehind() throws Exception {
        ThematicListActivity list = openThematicList();
        ((RecyclerView) list.findViewById(R.id.thematicRecyclerView)).getChildAt(0).findViewById(R.id.collectionView).performClick();
        await(() -> collected().contains(new JsonPrimitive(301)));
        assertTrue(collected().contains(new JsonPrimitive(301)));

        // ThematicCollectActivity lists Plants and Festivals, which the stub data already has
        // collected.
        list.findViewById(R.id.thematicMenuCollectionView).performClick();
        Intent next = started(list, ThematicCollectActivity.class);
        ThematicCollectActivity mine = Robolectric.buildActivity(ThematicCollectActivity.class, next).setup().get();
        await(() -> textsOf(mine).contains("Plants"));
        assertTrue(textsOf(mine).contains("Festivals"));

        View plantsRow = findText(mine.getWindow().getDecorView(), "Plants");
        while (!(plantsRow.getParent() instanceof RecyclerView)) plantsRow = (View) plantsRow.getParent();
        plantsRow.findViewById(R.id.collectionView).performClick();
        await(() -> !collected().contains(new JsonPrimitive(301)));
        assertFalse(collected().contains(new JsonPrimitive(301)));

        // the course list behind shows it uncollected too
        View listed = ((RecyclerView) list.findViewById(R.id.thematicRecyclerView)).getChildAt(0).findViewById(R.id.collectionView);
        // The list activity is still alive behind, and its first row's collectionView loses its
        // selected state once the uncollect reaches it.
        await(() -> !listed.isSelected());
        assertFalse(listed.isSelected());
    }

    @Test
    public void myThematicCoursesListTheOnesInProgress() throws Exception {
        ThematicListActivity list = openThematicList();
        list.findViewById(R.id.thematicMenuLearnListView).performClick();
        Intent next = started(list, ThematicCourseActivity.class);
        ThematicCourseActivity mine = Robolectric.buildActivity(ThematicCourseActivity.class, next).setup().get();
        // The in-progress list shows Plants but not Festivals.
        await(() -> textsOf(mine).contains("Plants"));
        assertFalse(textsOf(mine).contains("Festivals"));
    }

    @Test
    public void aStudentWhoIsNotVipGetsTheNotice() throws Exception {
        // Accounts entry 0 becomes non-VIP for this test only; finally sets it back even if an
        // assertion fails.
        server.data().getAsJsonArray("accounts").get(0).getAsJsonObject().addProperty("isVip", false);
        try {
            Intent next = tapScienceOnTheReservationTab(NotVipActivity.class);
            NotVipActivity notice = Robolectric.buildActivity(NotVipActivity.class, next).setup().get();
            // The notice's title is the tapped series' name.
            assertEquals("Science", notice.getTitle().toString());
            // the service tab was never opened: the counsellor's phone to consult is asked for
            assertEquals("4000000001", next.getStringExtra("reservationNotVipTel"));
        } finally {
            server.data().getAsJsonArray("accounts").get(0).getAsJsonObject().addProperty("isVip", true);
        }
    }

    @Test
    public void aStudentDueForTheLevelTestIsOfferedItBeforeBooking() throws Exception {
        JsonObject info = server.data().getAsJsonObject("reservationInfo").getAsJsonObject("10001");
        // A relative assessmentUrl on student 10001's reservation info makes the tap offer the
        // level test before any booking.
        info.addProperty("assessmentUrl", "mstudent/levelTest");
        try {
            MainActivity main = tapScienceOnTheReservationTab();
            await(() -> shown(main, LevelTestDialog.class) != null);
            shown(main, LevelTestDialog.class).requireView().findViewById(R.id.levelTestTv).performClick();
            // assertServedPage compares the url extra of the started WebBearerActivity with the
            // relative path.
            assertServedPage("mstudent/levelTest", started(main, WebBearerActivity.class).getStringExtra("url"));
        } finally {
            info.remove("assessmentUrl");
        }
    }

    /**
     * Depth-first search for the first TextView whose whole text equals text; returns null when
     * none matches, so a caller's performClick then throws NullPointerException.
     */
    static View findText(View root, String text) {
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) return root;
        // The instanceof test sits in the loop condition, so for a plain View the loop ends at
        // once.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = findText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
