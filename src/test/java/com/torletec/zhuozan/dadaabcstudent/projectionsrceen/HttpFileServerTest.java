/*
 * Runs the singleton HttpFileServer on a real socket and talks to it with HttpURLConnection, as a
 * TV would. Each test starts the server and waits for isRunning before it builds any URL, because
 * the URLs come from the running server. The first test shows that a path handed out through
 * getDownloadUrl is served with its content type, while a missing path and a file never handed out
 * both get 404. The second test uploads a multipart body, reads the JSON listing, follows each
 * entry's download and delete links against the server root, and expects an empty listing at the
 * end. tearDown stops the shared instance after each test.
 */
package com.torletec.zhuozan.dadaabcstudent.projectionsrceen;

import android.app.Application;

import com.hpplay.sdk.source.http.HttpFileServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static com.torletec.zhuozan.dadaabcstudent.projectionsrceen.CastTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The local media server a TV fetches local files from: /download/<path>; /upload, /query and /delete/<name> for the files it holds. */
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
        // The .mp4 suffix is what the video/mp4 content-type assertion below relies on.
        File video = File.createTempFile("lesson", ".mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write("not really a video".getBytes("utf-8"));
        }
        server.start();
        waitFor("the server listening", 10000, server::isRunning);
        // Asking for this URL is what makes the file servable; the other file below never passes
        // through this call and gets 404.
        String url = server.getDownloadUrl(video.getAbsolutePath());
        assertTrue(url, url.startsWith("http://") && url.contains("/download/"));

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, conn.getResponseCode());
        assertEquals("video/mp4", conn.getContentType());
        assertEquals("not really a video", read(conn));

        // Appending ".gone" names a path that does not exist on disk, which is a separate case
        // from a file that exists but was not shared.
        HttpURLConnection missing = (HttpURLConnection) new URL(server.getDownloadUrl(video.getAbsolutePath() + ".gone")).openConnection();
        assertEquals(404, missing.getResponseCode());

        // a file of the app's that no cast handed out is not served
        File other = File.createTempFile("notes", ".txt");
        try (FileOutputStream out = new FileOutputStream(other)) {
            out.write("private notes".getBytes("utf-8"));
        }
        // Only the file name in the URL is swapped, and the rest of the download path stays valid.
        // So the 404 comes from the file never being handed out, not from a malformed URL.
        HttpURLConnection notShared = (HttpURLConnection) new URL(url.replace(video.getName(), other.getName())).openConnection();
        assertEquals(404, notShared.getResponseCode());
    }

    @Test
    public void queryListsUploadedFilesThatDownloadServesAndDeleteRemoves() throws Exception {
        server.start();
        waitFor("the server listening", 10000, server::isRunning);
        // two files, then a field that names the file after it
        HttpURLConnection upload = post(server.getUploadUrl(), "multipart/form-data; boundary=b0undary",
                "--b0undary\r\nContent-Disposition: form-data; name=\"file\"; filename=\"song.mp3\"\r\n"
                        + "Content-Type: audio/mpeg\r\n\r\nnot really a song\r\n"
                        + "--b0undary\r\nContent-Disposition: form-data; name=\"file\"; filename=\"tune.mp3\"\r\n"
                        + "Content-Type: audio/mpeg\r\n\r\nnot really a tune\r\n"
                        + "--b0undary\r\nContent-Disposition: form-data; name=\"name\"\r\n\r\nclip.mp4\r\n"
                        + "--b0undary\r\nContent-Disposition: form-data; name=\"file\"; filename=\"blob\"\r\n"
                        + "Content-Type: video/mp4\r\n\r\nnot really a clip\r\n--b0undary--\r\n");
        // The body has four parts: song.mp3, tune.mp3, a field named "name" holding clip.mp4, and
        // a file part whose filename is "blob". The expected listing stores that last part as
        // clip.mp4 and keeps no entry for "blob". The closing "--b0undary--" must match the
        // boundary given in the header.
        assertEquals(200, upload.getResponseCode());

        JSONArray files = new JSONArray(get(server.getQueryUrl()));
        assertEquals(files.toString(), 3, files.length());
        // The server root is taken by stripping QUERY_PATH from the query URL. Each entry's
        // download and delete values are appended to it, so they are paths relative to that root.
        String base = server.getQueryUrl().replace(HttpFileServer.QUERY_PATH, "");
        // A TreeMap sorts the entries by name, so the toString comparison below does not depend on
        // the order the server lists them in.
        java.util.Map<String, String> saved = new java.util.TreeMap<>();
        for (int i = 0; i < files.length(); i++) {
            saved.put(files.getJSONObject(i).getString("name"), get(base + files.getJSONObject(i).getString("download")));
        }
        assertEquals("{clip.mp4=not really a clip, song.mp3=not really a song, tune.mp3=not really a tune}", saved.toString());

        for (int i = 0; i < files.length(); i++) {
            // The delete is a form POST carrying _method=delete, not an HTTP DELETE request.
            HttpURLConnection delete = post(base + files.getJSONObject(i).getString("delete"), "application/x-www-form-urlencoded", "_method=delete");
            assertEquals(200, delete.getResponseCode());
        }
        assertEquals("[]", get(server.getQueryUrl()));
    }

    /**
     * setDoOutput makes HttpURLConnection send a body and switch the method to POST. The response
     * is only read when the caller asks for the status.
     */
    private static HttpURLConnection post(String url, String contentType, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", contentType);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.getBytes("utf-8"));
        }
        return conn;
    }

    /**
     * The 10-second read timeout makes a stalled response fail the test instead of hanging it.
     */
    private static String get(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setReadTimeout(10000);
        return read(conn);
    }

    /**
     * getInputStream throws for error statuses such as 404, so this helper is used only where a
     * 200 is expected.
     */
    private static String read(HttpURLConnection conn) throws Exception {
        try (InputStream in = conn.getInputStream()) {
            return new String(in.readAllBytes(), "utf-8");
        }
    }
}
