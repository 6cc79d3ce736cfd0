package com.torletec.zhuozan.dadaabcstudent.projectionsrceen;

import android.app.Application;

import com.hpplay.sdk.source.http.HttpFileServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static com.torletec.zhuozan.dadaabcstudent.projectionsrceen.CastTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The local media server a TV fetches local files from: /download/<path>. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpFileServerTest {
    private final HttpFileServer server = HttpFileServer.getInstance();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void servesALocalFileToTheTv() throws Exception {
        File video = File.createTempFile("lesson", ".mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write("not really a video".getBytes("utf-8"));
        }
        server.start();
        waitFor("the server listening", 10000, server::isRunning);
        String url = server.getDownloadUrl(video.getAbsolutePath());
        assertTrue(url, url.startsWith("http://") && url.contains("/download/"));

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, conn.getResponseCode());
        assertEquals("video/mp4", conn.getContentType());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            byte[] b = new byte[1024];
            int n;
            while ((n = in.read(b)) > 0) {
                body.write(b, 0, n);
            }
        }
        assertEquals("not really a video", body.toString("utf-8"));

        HttpURLConnection missing = (HttpURLConnection) new URL(server.getDownloadUrl(video.getAbsolutePath() + ".gone")).openConnection();
        assertEquals(404, missing.getResponseCode());
    }
}
