/*
 * Static helpers the app's Robolectric tests share. startProviders and signIn set the process
 * state a test begins from. idle and await drive the paused main looper; await also sleeps, so
 * answers from io threads can arrive. started drains started intents until one names the wanted
 * screen. shown and the two find methods search fragments and views depth first, and texts gathers
 * visible text for assertions.
 */
package com.torletec.zhuozan.dadaabcstudent;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import com.torletec.zhuozan.framwork.InitContentProvider;
import org.robolectric.Robolectric;

/** What the app's tests share: the host's start of the manifest's provider, the main looper, shown fragments and texts. */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /**
     * A fresh process: the system starts the manifest's providers with it (Robolectric only on the first query),
     * and nobody is signed in (the account manager outlives a test in this JVM).
     */
    public static void startProviders() {
        // setupContentProvider creates the provider and calls its onCreate. The account is cleared
        // after that, so a sign-in left by an earlier test in this JVM is gone.
        Robolectric.setupContentProvider(InitContentProvider.class);
        com.torletec.zhuozan.dadaabcstudent.common.AccountManager.INSTANCE.clearAccountInfo();
    }

    /** Signs in as the stand-in server's first student, through the app's own password login call. */
    public static void signIn() {
        // blockingFirst waits on the calling thread for the login call's first result, so the
        // account is set when this returns.
        com.torletec.zhuozan.dadaabcstudent.common.AccountManager.INSTANCE.login(
                com.torletec.zhuozan.dadaabcstudent.common.ApiService.INSTANCE.passwordLogin("13800000001", "dada1234").blockingFirst());
    }

    public static void idle() {
        // Runs the tasks already due on the main looper. Tasks that background threads post
        // afterwards need another idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the app's calls answer on io threads), at most 5 s. */
    public static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 200 polls 25 ms apart, about 5 s in all. On timeout it returns quietly, so callers
        // must assert the condition themselves. The final idle runs whatever the last answer
        // posted.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(25);
        }
        idle();
    }

    /** The intent that started the given screen (the router posts to the main looper first). */
    public static android.content.Intent started(android.app.Activity from, Class<?> target) throws InterruptedException {
        // A one-element array holds the match because the lambda can capture only effectively
        // final locals.
        android.content.Intent[] found = new android.content.Intent[1];
        await(() -> {
            // Each poll takes started intents off the shadow's queue until one names the target
            // class. Intents for other screens are removed and dropped. Draining stops at the
            // match, so later intents stay queued.
            for (android.content.Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && target.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        });
        org.junit.Assert.assertNotNull(target.getSimpleName() + " started", found[0]);
        return found[0];
    }

    public static String textsOf(android.app.Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** The first fragment of the given type in the activity, its fragments' children included. */
    public static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            // Depth first: a fragment's children are searched before its later siblings. Only
            // added fragments are entered, since their child managers are attached to a host.
            T child = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (child != null) return child;
        }
        return null;
    }

    /** The first view of the type under root. */
    public static <T extends View> T find(View root, Class<T> type) {
        // Checks the root itself first, then each child subtree in order. For a non-ViewGroup the
        // loop condition fails at once.
        if (type.isInstance(root)) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** The visible texts under a view, one per line. */
    public static String texts(View v) {
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        // A view that is not VISIBLE hides its whole subtree, so gone or invisible rows add
        // nothing. Empty TextViews are skipped too, and texts come out in tree order.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
