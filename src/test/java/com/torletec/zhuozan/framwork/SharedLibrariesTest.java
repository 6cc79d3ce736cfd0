/*
 * Robolectric tests that run the shared libraries inside a plain Application and check what each
 * one leaves behind. The checks cover a toast's text, Glide's drawable, the web view's recorded
 * URL, bridge and user agent, a downloaded file, a share callback and a stored environment
 * setting. Every test calls app() first, so CommonHelper holds the context before any library
 * object is built. The two network tests serve bytes from a JDK HttpServer on a loopback port.
 * They then poll, idling the main looper, until a result arrives or 15 seconds pass.
 */
package com.torletec.zhuozan.framwork;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sun.net.httpserver.HttpServer;
import com.torletec.zhuozan.framwork.helper.CommonHelper;
import com.torletec.zhuozan.framwork.image.ImageLoader;
import com.torletec.zhuozan.framwork.image.glide.GlideImageLoader;
import com.torletec.zhuozan.webview.DadaWebview;
import com.torletec.zhuozan.widget.R;
import com.torletec.zhuozan.widget.toast.BaseToast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The shared libraries' public functions: toast, image loading through Glide, the app's web view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedLibrariesTest {

    private Application app() {
        Application app = RuntimeEnvironment.getApplication();
        CommonHelper.INSTANCE.setContext(app);
        return app;
    }

    @Test
    public void toastShowsTheMessageInTheAppsToastView() {
        Application app = app();
        BaseToast toast = new BaseToast();
        toast.init(app, null);
        toast.toast("保存成功", true);

        // ShadowToast records toasts shown under Robolectric; the latest one must carry a view
        // whose toastHintTextView holds the exact message passed to toast().
        Toast shown = ShadowToast.getLatestToast();
        assertNotNull(shown);
        View view = shown.getView();
        assertNotNull(view);
        assertEquals("保存成功", ((TextView) view.findViewById(R.id.toastHintTextView)).getText().toString());
    }

    @Test
    public void imageLoaderLoadsAPictureThroughGlide() throws Exception {
        Application app = app();
        // An 8x8 bitmap compressed to PNG gives Glide a real image body to decode; the quality of
        // 100 has no effect on PNG, which is lossless.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] body = png.toByteArray();
        // Port 0 lets the system pick a free loopback port, read back through
        // getAddress().getPort() when the URL is built; a backlog of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/cover.png", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            // A length equal to the body size sends the response with a fixed Content-Length
            // rather than chunked.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            // The engine is set before load is called, so the request goes through
            // GlideImageLoader.
            ImageLoader.setEngine(new GlideImageLoader());
            ImageView imageView = new ImageView(app);
            // Fixed 80x80 layout params give Glide a target size although the view is never laid
            // out.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(80, 80));
            ImageLoader.load(app, "http://127.0.0.1:" + server.getAddress().getPort() + "/cover.png", imageView);
            // Glide decodes off the main thread and posts the result to it, so the loop idles the
            // main looper every 50 ms until a drawable appears or 15 seconds pass, after which the
            // assert fails with its message.
            long end = System.currentTimeMillis() + 15000;
            while (imageView.getDrawable() == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertNotNull("Glide put the picture into the view", imageView.getDrawable());
        } finally {
            // stop(0) closes the server at once, whether the assertion passed or not.
            server.stop(0);
        }
    }

    @Test
    public void webViewLoadsThePageWithItsBridge() {
        Application app = app();
        DadaWebview webView = new DadaWebview(app);
        Object bridge = new Object();
        webView.addJsInterfaces(Collections.singletonMap("DaDaBridge", bridge));
        webView.setUserAgentString("DaDa test agent");
        // Robolectric's shadow web view records the URL without fetching it, so nothing needs to
        // listen on port 8080.
        webView.loadUrl("http://127.0.0.1:8080/mstudent/feedback");

        // The shadow's records show what was passed on: the last URL, and the same bridge object
        // registered under the map's key.
        assertEquals("http://127.0.0.1:8080/mstudent/feedback", shadowOf(webView).getLastLoadedUrl());
        assertEquals(bridge, shadowOf(webView).getJavascriptInterface("DaDaBridge"));
        assertEquals("DaDa test agent", webView.getSettings().getUserAgentString());
    }

    @Test
    public void transmitManagerDownloadsAFileWithProgress() throws Exception {
        app();
        // 4096 zero bytes; only their count is checked.
        byte[] body = new byte[4096];
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            java.io.File file = java.io.File.createTempFile("download", ".apk");
            // One-element arrays let the anonymous listener hand results to the test thread:
            // done[0] on success, done[1] on failure, progress[0] the last current length.
            final boolean[] done = new boolean[2];
            final long[] progress = new long[1];
            com.torletec.zhuozan.framwork.transmit.TransmitManager.INSTANCE.downloadFile(
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk", file,
                    new com.torletec.zhuozan.framwork.transmit.DownloadResultListener() {
                        @Override
                        public void onDownloadSucceed() {
                            done[0] = true;
                        }

                        @Override
                        public void onDownloadFailed() {
                            done[1] = true;
                        }

                        @Override
                        public void onProgressUpload(long currentLength, long totalLength, boolean finish) {
                            // Only the latest current length is kept, so the final assert needs
                            // the last progress report to reach the full 4096.
                            progress[0] = currentLength;
                        }
                    });
            long end = System.currentTimeMillis() + 15000;
            // The wait ends when either callback fires or after 15 seconds; idling the main looper
            // lets callbacks posted to it run.
            while (!done[0] && !done[1] && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            org.junit.Assert.assertTrue("download succeeded", done[0]);
            assertEquals(body.length, file.length());
            assertEquals(body.length, progress[0]);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void shareToWeChatReportsFailureWhenWeChatIsMissing() {
        app();
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // initConfig runs before the helper is made; no assert reads these values.
        com.torletec.zhuozan.share.CommonShareHelper.Companion.initConfig("sinaKey", "https://school.example/", "qqId", "wxId");
        com.torletec.zhuozan.share.CommonShareHelper helper = new com.torletec.zhuozan.share.CommonShareHelper(activity);
        // result holds success, code and platform from the callback; returning Unit satisfies the
        // Kotlin function type.
        final Object[] result = new Object[3];
        helper.setShareCallback((success, code, platform) -> {
            result[0] = success;
            result[1] = code;
            result[2] = platform;
            return kotlin.Unit.INSTANCE;
        });
        // The asserts follow without any looper idling, so the callback must have run during
        // shareImage itself, reporting failure and echoing the requested platform 1; the code is
        // not checked.
        helper.shareImage(new Integer[]{1}, "http://127.0.0.1:8080/cover.png", "title", "content", null);
        assertEquals(false, result[0]);
        assertEquals(1, result[2]);
    }

    @Test
    public void environmentIsProductionUntilSwitched() {
        Application app = app();
        // On an app with nothing stored yet, a new helper reads PRODUCTION.
        com.torletec.zhuozan.framwork.widget.envbutton.EnvConfigHelper helper = new com.torletec.zhuozan.framwork.widget.envbutton.EnvConfigHelper(app);
        assertEquals(com.torletec.zhuozan.framwork.widget.envbutton.EnvType.PRODUCTION, helper.getEnvType());
        helper.setEnvType(com.torletec.zhuozan.framwork.widget.envbutton.EnvType.TEST);
        // A second helper over the same app reads TEST, so the choice is kept where a new instance
        // finds it, not only in the first object.
        assertEquals(com.torletec.zhuozan.framwork.widget.envbutton.EnvType.TEST,
                new com.torletec.zhuozan.framwork.widget.envbutton.EnvConfigHelper(app).getEnvType());
    }
}
