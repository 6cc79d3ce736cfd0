/*
 * Checks the my-questions screen against the stub server's canned questions. Each test signs in,
 * builds MyProblemActivity and idles so its requests are answered. The first test walks the three
 * tabs, reading each page's RecyclerView through the TabFragmentAdapter, and checks that tapping
 * an in-progress row opens that question's web page. The second test recreates the activity and
 * finds the restored second page by the tag the pager gives its fragments. shownRows lays a list
 * out at phone size and waits for rows before reading their texts.
 */
package com.torletec.zhuozan.dadaabcstudent.myProblem;

import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.await;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.idle;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.signIn;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.startProviders;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.started;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import com.torletec.zhuozan.dadaabcstudent.R;
import com.torletec.zhuozan.dadaabcstudent.StubServerSupport;
import com.torletec.zhuozan.dadaabcstudent.web.bearer.WebBearerActivity;
import com.torletec.zhuozan.widget.tablayout.TabFragmentAdapter;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

/** My questions: three tabs (in progress, to confirm, completed), each listing the student's questions of its kind. */
@RunWith(RobolectricTestRunner.class)
public class MyProblemTest extends StubServerSupport {
    @Before
    public void start() {
        startProviders();
    }

    @Test
    public void eachTabListsTheStudentsQuestionsOfItsKind() throws Exception {
        signIn();
        MyProblemActivity screen = Robolectric.buildActivity(MyProblemActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyProblemActivity.class)).setup().get();
        idle();
        TabLayout tabs = screen.findViewById(R.id.myProblemTab);
        ViewPager pager = screen.findViewById(R.id.myProblemPager);
        String[] titles = {"In progress", "To confirm", "Completed"};
        // Expected rows per tab. "Answered" and "Waiting" are states, which only the first tab
        // shows.
        String[][] shown = {{"Can my lesson move to Saturday?", "Answered", "The replay video does not play", "Waiting"},
                {"How do I ask for leave?"}, {"Where is my textbook parcel?"}};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            tabs.getTabAt(i).select();
            idle();
            // Selecting tab i must move the pager to page i.
            assertEquals(i, pager.getCurrentItem());
            RecyclerView list = ((TabFragmentAdapter) pager.getAdapter()).getItem(i).requireView()
                    .findViewById(R.id.myProblemRecyclerView);
            String text = shownRows(list);
            for (String s : shown[i]) assertTrue(text, text.contains(s));
            // only the in-progress tab shows the questions' state
            assertEquals(text, i == 0, text.contains("Answered") || text.contains("Solved?") || text.contains("Closed"));
            if (i == 0) {
                // a question opens its page
                list.getChildAt(0).performClick();
                // The first row is question 1, whose detail page opens in the web bearer.
                assertServedPage("mstudent/myQuestion/detail?id=1", started(screen, WebBearerActivity.class).getStringExtra("url"));
            }
        }
    }

    @Test
    public void aRecreatedScreensTabsKeepTheirKinds() throws Exception {
        signIn();
        ActivityController<MyProblemActivity> controller = Robolectric.buildActivity(MyProblemActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyProblemActivity.class)).setup();
        idle();
        controller.recreate();
        idle();
        MyProblemActivity screen = controller.get();
        ViewPager pager = screen.findViewById(R.id.myProblemPager);
        // the pager's adapter hands its pages back to the fragments the system restored
        RecyclerView list = screen.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":1").requireView().findViewById(R.id.myProblemRecyclerView);
        String text = shownRows(list);
        assertTrue(text, text.contains("How do I ask for leave?"));
    }

    /** The texts of the list's rows, once the server's page has filled it (laid out as on a phone's screen). */
    private static String shownRows(RecyclerView list) throws InterruptedException {
        await(() -> {
            // Measured and laid out on each try, because a RecyclerView makes its row views only
            // during layout, after the server's data arrives.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.getChildCount() > 0;
        });
        return texts(list);
    }
}
