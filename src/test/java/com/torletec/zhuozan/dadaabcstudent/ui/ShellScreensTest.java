/*
 * Robolectric tests that walk the app's shell screens against the stub server from
 * StubServerSupport. Each test starts from freshStart, and tests that need an account call
 * signedIn on top of that. Screens are built with Robolectric and driven by clicks or direct
 * callback calls. Each started intent is checked with next() or started(), and is often used to
 * build the screen that follows. Assertions cover both what the next intent names or carries and
 * what the stub server's data holds afterwards. This includes the read state of a notification, a
 * bound push device and an uploaded screenshot.
 */
package com.torletec.zhuozan.dadaabcstudent.ui;

import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.idle;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.shown;
import static com.torletec.zhuozan.dadaabcstudent.AppTestSupport.texts;
import static com.torletec.zhuozan.dadaabcstudent.account.AccountTest.freshStart;
import static com.torletec.zhuozan.dadaabcstudent.account.AccountTest.signedIn;
import static com.torletec.zhuozan.dadaabcstudent.account.AccountTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torletec.zhuozan.dadaabcstudent.R;
import com.torletec.zhuozan.dadaabcstudent.SchemeRouterActivity;
import com.torletec.zhuozan.dadaabcstudent.StubServerSupport;
import com.torletec.zhuozan.dadaabcstudent.common.app.fragment.ScreenShotDialogFragment;
import com.torletec.zhuozan.dadaabcstudent.main.MainActivity;
import com.torletec.zhuozan.dadaabcstudent.notification.NotificationEventActivity;
import com.torletec.zhuozan.dadaabcstudent.provider.local.PropertyPreference;
import com.torletec.zhuozan.dadaabcstudent.push.PushHelper;
import com.torletec.zhuozan.push.NotificationConfig;
import com.torletec.zhuozan.push.PushCallbackImpl;
import com.torletec.zhuozan.dadaabcstudent.router.DaDaRouter;
import com.torletec.zhuozan.dadaabcstudent.ui.activitys.ExoVideoActivity;
import com.torletec.zhuozan.dadaabcstudent.ui.activitys.PrivacyActivity;
import com.torletec.zhuozan.dadaabcstudent.ui.activitys.SettingActivity;
import com.torletec.zhuozan.dadaabcstudent.ui.splashScreen.SplashScreenActivity;
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.PrivacyPolicyDialog;
import com.torletec.zhuozan.dadaabcstudent.userguide.UserGuideActivity;
import com.torletec.zhuozan.dadaabcstudent.web.bearer.WebBearerActivity;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/** The privacy page, the guide pages, the notification centre, the video player and the router's links. */
@RunWith(RobolectricTestRunner.class)
public class ShellScreensTest extends StubServerSupport {
    @Before
    public void start() {
        freshStart();
    }

    /**
     * Removes the next intent started from `from`. It fails if there is none or if its component
     * is not `screen`, and returns the intent so the caller can launch that screen from it.
     * Because the intent is removed, a second call sees the start after it.
     */
    private static Intent next(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("started " + screen.getSimpleName(), next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void privacyLinkInTheConsentDialogOpensThePolicy() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        idle();
        TextView intro = shown(splash, PrivacyPolicyDialog.class).requireView().findViewById(R.id.privacyIntroView);
        // The link is found as the first ClickableSpan over the whole intro text, and its onClick
        // is called with the text view, just as a tap on the link would call it.
        ClickableSpan[] links = ((Spanned) intro.getText()).getSpans(0, intro.getText().length(), ClickableSpan.class);
        links[0].onClick(intro);
        idle();
        PrivacyActivity policy = Robolectric.buildActivity(PrivacyActivity.class, next(splash, PrivacyActivity.class)).setup().get();
        // The policy page counts as loaded when its text runs past 100 characters.
        assertTrue(texts(policy.findViewById(R.id.privacyWebView)).length() > 100);
    }

    @Test
    public void guidePagesEndWithTheStartButtonIntoTheMainScreen() {
        // seen the guide before, never agreed: the splash leads to the guide instead of asking
        new PropertyPreference(RuntimeEnvironment.getApplication()).setGuideShown(true);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        idle();
        // With the guide already marked as shown and no consent given, skipping on the splash
        // leads to the guide, as the test's opening comment says.
        splash.findViewById(R.id.splashSkipText).performClick();
        UserGuideActivity guide = Robolectric.buildActivity(UserGuideActivity.class, next(splash, UserGuideActivity.class)).setup().get();
        ViewPager pager = guide.findViewById(R.id.userGuideViewpager);
        // There are three pages; setCurrentItem(2) moves to the last one, because the index starts
        // at zero.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        idle();
        // The ViewPager may keep several page fragments attached at once, so the loop clicks the
        // start button only where it is visible, which is meant to be the last page's.
        for (androidx.fragment.app.Fragment page : guide.getSupportFragmentManager().getFragments()) {
            android.view.View start = page.requireView().findViewById(R.id.userGuideStart);
            if (start.getVisibility() == android.view.View.VISIBLE) start.performClick();
        }
        next(guide, MainActivity.class);
        // Finishing the guide after it starts the main screen means the back button does not
        // return to the guide.
        assertTrue(guide.isFinishing());
    }

    @Test
    public void notificationCentreTabsEachTypeWithItsUnreadCountAndAMessageReadIsKeptOnTheServer() throws Exception {
        signedIn();
        NotificationEventActivity activity = Robolectric.buildActivity(NotificationEventActivity.class).setup().visible().get();
        TabLayout tabs = activity.findViewById(R.id.notificationTypeTabs);
        RecyclerView list = activity.findViewById(R.id.notificationRecyclerView);
        // one tab a type with its unread count; the first (system) lists its messages
        waitFor("the types and the system messages", () -> tabs.getTabCount() == 2 && list.getAdapter().getItemCount() == 2);
        assertEquals("System (1)", tabs.getTabAt(0).getText().toString());
        assertEquals("Messages (1)", tabs.getTabAt(1).getText().toString());
        // A RecyclerView has no child views until it is measured and laid out. Without this step
        // getChildAt(0) returns null and texts() finds nothing.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        assertTrue(texts(list).contains("Lesson booked"));
        assertFalse("times are read as seconds", texts(list).contains("57976"));
        // the message's relative link opens on the web domain, and it is read on the server
        list.getChildAt(0).performClick();
        // The message's relative link is resolved against the server base, for example base +
        // "static/notice_7003.html".
        assertEquals(server.baseUrl() + "static/notice_7003.html",
                com.torletec.zhuozan.dadaabcstudent.AppTestSupport.started(activity, WebBearerActivity.class).getStringExtra("url"));
        // Once the only unread system message is read, the label changes from "System (1)" to
        // plain "System".
        waitFor("no unread system message", () -> "System".contentEquals(tabs.getTabAt(0).getText()));
        assertEquals(1, notification("7003").get("is_read").getAsInt());

        // Selecting the second tab swaps the list's items, so the list is laid out again before
        // its text is read and its first child is clicked.
        tabs.getTabAt(1).select();
        waitFor("the other type's messages", () -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        assertTrue(texts(list).contains("System notice"));
        // its scheme link (the form push messages carry) opens its screen through the scheme router
        list.getChildAt(0).performClick();
        // The router receives the link as a Uri extra, which is why the expected value is parsed
        // rather than compared as a plain string.
        assertEquals(Uri.parse("dadaabc://app/privacy"), com.torletec.zhuozan.dadaabcstudent.AppTestSupport
                .started(activity, SchemeRouterActivity.class).getParcelableExtra("app_scheme_url"));
    }

    /**
     * Searches the stub server's notification list stored under "10001" for the entry with a
     * matching id, and returns null when none matches.
     */
    private static JsonObject notification(String id) {
        for (JsonElement e : server.data().getAsJsonObject("notifications").getAsJsonArray("10001")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void aSignedInStudentsPushTokenIsBoundToTheStudentWhenTheAppStarts() {
        signedIn();
        // Removing pushDevices from the first account means that its reappearance can only come
        // from a binding made by this app start.
        JsonObject student = server.data().getAsJsonArray("accounts").get(0).getAsJsonObject();
        student.remove("pushDevices");
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // the push SDK hands the engine its token, which the app reports to the server
        waitFor("the device bound", () -> student.has("pushDevices"));
        // The first bound device must name a provider and carry a non-empty device id.
        JsonObject device = student.getAsJsonArray("pushDevices").get(0).getAsJsonObject();
        assertEquals("baidu", device.get("provider").getAsString());
        assertFalse(device.get("device_id").getAsString().isEmpty());
    }

    @Test
    public void tappedPushOpensItsLinkThroughTheSchemeRouter() {
        // The push helper is initialised first, so the callback below has the app's handling in
        // place.
        PushHelper.INSTANCE.init(RuntimeEnvironment.getApplication());
        // the push SDK reports the tap with the message's custom content
        PushCallbackImpl.INSTANCE.onNotification(new NotificationConfig("Lesson booked", "Monday 18:00", "{\"scheme\":\"dadaabc://app/privacy\"}"));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started intent may name its component or leave it implicit. In the implicit case it
        // is resolved through the package manager, so either form must reach SchemeRouterActivity.
        assertEquals(SchemeRouterActivity.class.getName(), opened.getComponent() != null ? opened.getComponent().getClassName()
                : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(opened, 0).activityInfo.name);
        // The scheme from the push's custom-content JSON becomes the data of the started intent.
        assertEquals("dadaabc://app/privacy", opened.getDataString());
    }

    @Test
    public void videoPlayerReturnsTheWatchPosition() {
        // SettingActivity serves only as a host screen to start the player from.
        Activity host = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ExoVideoActivity.Companion.navigationThis(host, server.baseUrl() + "static/intro.mp4", "Intro");
        ExoVideoActivity video = Robolectric.buildActivity(ExoVideoActivity.class, next(host, ExoVideoActivity.class)).setup().get();
        // Finishing without any playback must still set RESULT_OK with a VIDEO_PROGRESS extra for
        // the caller to read.
        video.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(video).getResultCode());
        assertTrue(shadowOf(video).getResultIntent().hasExtra(ExoVideoActivity.VIDEO_PROGRESS));
    }

    @Test
    public void appLinksGoThroughTheSchemeRouterAndWebLinksToThePage() {
        Activity host = Robolectric.buildActivity(SettingActivity.class).setup().get();
        DaDaRouter.INSTANCE.navigationToScheme(host, "dadaabc://app/privacy");
        idle();
        Intent link = next(host, SchemeRouterActivity.class);
        // The router finishes itself after it starts the target screen. That screen is started
        // through the application context, so the assertion looks for it there and not on the
        // router.
        SchemeRouterActivity router = Robolectric.buildActivity(SchemeRouterActivity.class, link).setup().get();
        idle();
        assertTrue(router.isFinishing());
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), opened.getComponent().getClassName());

        // An http link skips the router and goes straight to WebBearerActivity with the address as
        // its url extra.
        DaDaRouter.INSTANCE.navigationToScheme(host, server.baseUrl() + "static/news.html");
        idle();
        assertEquals(server.baseUrl() + "static/news.html", next(host, WebBearerActivity.class).getStringExtra("url"));
    }

    /** The system's media store as far as the screenshot watcher reads it: the newest picture. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static, so the test sets it before the provider is registered and each later query reads
         * it.
         */
        static String newest;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // as on Android 11 and later, the media provider takes no limit in the sort order
            if (sort != null && sort.toLowerCase().contains("limit")) throw new IllegalArgumentException("Invalid token LIMIT");
            // The cursor takes the caller's projection, and the row fills only two values: the
            // path and the current time. MatrixCursor.addRow throws if the projection names a
            // different number of columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The current time makes the picture appear just taken.
            cursor.addRow(new Object[] {newest, System.currentTimeMillis()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining provider methods are stubs; the screenshot watcher only queries.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void screenshotOffersFeedbackWhichUploadsItAndOpensTheFeedbackPage() throws Exception {
        signedIn();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().visible().get();
        File shot = new File(activity.getCacheDir(), "Screenshot_20261214.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // A real 72 by 128 PNG is written, so anything that decodes or uploads the file gets
            // valid image data.
            Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaStoreProvider.newest = shot.getPath();
        // Registering under MediaStore.AUTHORITY routes the app's media-store queries to the fake
        // provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStoreProvider());
        // Notifying a change on the external images URI wakes any observer registered there, as a
        // newly saved screenshot would.
        activity.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        waitFor("the screenshot panel", () -> shown(activity, ScreenShotDialogFragment.class) != null);

        shown(activity, ScreenShotDialogFragment.class).requireView().findViewById(R.id.feedbackView).performClick();
        // peekNextStartedActivity does not consume the intent, so next() below still finds it.
        waitFor("the feedback page", () -> shadowOf(activity).peekNextStartedActivity() != null);
        String url = next(activity, WebBearerActivity.class).getStringExtra("url");
        // %2F is an encoded slash, so the uploaded file's static/ path appears URL-encoded inside
        // the feedbackImgUrl parameter.
        assertTrue(url, url.contains("mstudent/feedback?feedbackImgUrl=") && url.contains("static%2Fupload_10001_"));
    }
}
