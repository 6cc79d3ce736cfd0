/*
 * Runs a small HTTP file server with four routes: GET /query lists the files in SAVE_DIR as JSON,
 * POST /delete/ removes one of them, GET /download/ streams a file, and POST /upload writes
 * multipart data into SAVE_DIR through an UploadWriter. start() checks the port on a background
 * thread and may move PORT up by 0 to 9. It then registers the routes and listens on the main
 * thread. getDownloadUrl records a path in the static SHARED_PATHS set, so the download route also
 * serves that exact path when it lies outside SAVE_DIR. The URL builders return an empty string
 * while the server is not running.
 */
package com.hpplay.sdk.source.http;

import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.koushikdutta.async.AsyncServer;
import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.callback.DataCallback;
import com.koushikdutta.async.http.body.MultipartFormDataBody;
import com.koushikdutta.async.http.body.Part;
import com.koushikdutta.async.http.body.UrlEncodedFormBody;
import com.koushikdutta.async.http.server.AsyncHttpServer;
import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;
import com.hpplay.common.utils.LeLog;
import com.hpplay.sdk.source.common.utils.HapplayUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;

public class HttpFileServer implements HttpServerRequestCallback {

    public static final String UPLOAD_PATH = "/upload";

    /**
     * These two are regexes used when routes are registered; the matching *_PREFIX constants are
     * cut out of the request path to get the encoded name.
     */
    public static final String DOWNLOAD_PATTERN = "/download/.*";
    public static final String DELETE_PATTERN = "/delete/.*";
    public static final String QUERY_PATH = "/query";
    public static final String DELETE_PREFIX = "/delete/";

    public static final String DOWNLOAD_PREFIX = "/download/";
    private static final String TAG = "LelinkHttpServer";
    /**
     * Static and mutable: StartTask may raise it before listening, and every URL builder reads it
     * when it is called, so URLs built before start finishes can carry the old port.
     */
    public static int PORT = 13357;
    public static final String FOLDER_NAME = "examplecast";
    /**
     * Resolved once at class load; delete, query and upload only act on files whose canonical path
     * is inside this folder.
     */
    public static final File SAVE_DIR = new File(Environment.getExternalStorageDirectory() + File.separator + FOLDER_NAME);
    private static final String HTTP_PREFIX = "http://";
    private static HttpFileServer instance;
    /**
     * listen() binds httpServer onto asyncServer, and isRunning reads asyncServer, so both must
     * belong to the instance whose StartTask ran.
     */
    private AsyncHttpServer httpServer = new AsyncHttpServer();
    private AsyncServer asyncServer = new AsyncServer();
    /**
     * Holds the one file being uploaded; each route handler is its own HttpFileServer and so has
     * its own writer.
     */
    private UploadWriter uploadWriter = new UploadWriter();
    // Files outside the save folder are served only once getDownloadUrl has handed them out.
    private static final Set<String> SHARED_PATHS = Collections.synchronizedSet(new HashSet<String>());

    public static HttpFileServer getInstance() {
        if (instance == null) {
            instance = new HttpFileServer();
        }
        return instance;
    }

    /**
     * The start task runs on a new cached thread pool, so the port check stays off the calling
     * thread; a second call while running only logs.
     */
    public void start() {
        if (!isRunning()) {
            new StartTask().executeOnExecutor(Executors.newCachedThreadPool());
        } else {
            LeLog.d(TAG, "  already start");
        }
    }

    public void stop() {
        if (httpServer != null) {
            httpServer.stop();
        }
        if (asyncServer != null) {
            asyncServer.stop();
        }
        LeLog.d(TAG, "stop server");
    }

    /**
     * The raw path is added to SHARED_PATHS before encoding, because the download route decodes
     * the request and looks up that same string. Example: "/sdcard/a b.mp4" gives
     * ".../download/%2Fsdcard%2Fa+b.mp4", and URLDecoder turns the "+" back into a space. If
     * encoding fails, the raw path goes into the URL.
     */
    public String getDownloadUrl(String filePath) {
        if (!isRunning() || TextUtils.isEmpty(filePath)) {
            return "";
        }
        SHARED_PATHS.add(filePath);
        try {
            filePath = URLEncoder.encode(filePath, "utf-8");
        } catch (UnsupportedEncodingException e) {
            LeLog.w(TAG, e);
        }
        return HTTP_PREFIX + HapplayUtils.getLoaclIp() + ":" + PORT + DOWNLOAD_PREFIX + filePath;
    }

    public String getUploadUrl() {
        if (!isRunning()) {
            return "";
        }
        return HTTP_PREFIX + HapplayUtils.getLoaclIp() + ":" + PORT + UPLOAD_PATH;
    }

    public String getQueryUrl() {
        if (!isRunning()) {
            return "";
        }
        return HTTP_PREFIX + HapplayUtils.getLoaclIp() + ":" + PORT + QUERY_PATH;
    }

    public boolean isRunning() {
        return asyncServer.isRunning();
    }

    /**
     * Routes are picked by substring, in the order delete, download, upload, query, so a path that
     * contains more than one of them takes the first. An empty path returns without any response.
     */
    public void onRequest(AsyncHttpServerRequest request, final AsyncHttpServerResponse response) {
        LeLog.d(TAG, "ThreadName:" + Thread.currentThread().getName());
        final String filePath = request.getPath();
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        if (filePath.contains(DELETE_PREFIX)) {
            // The body is cast to a URL-encoded form, and only a "_method" field equal to "delete"
            // (any case) removes anything; the response is ended either way.
            UrlEncodedFormBody body = (UrlEncodedFormBody) request.getBody();
            String method = body.get().getString("_method");
            if ("delete".equalsIgnoreCase(method)) {
                String name = request.getPath().replace(DELETE_PREFIX, "");
                try {
                    name = URLDecoder.decode(name, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    LeLog.w(TAG, e);
                }
                // The name is resolved under SAVE_DIR, and the canonical check rejects names such
                // as "../x" that lead out of it.
                File file = new File(SAVE_DIR, name);
                if (isInSaveDir(file) && file.exists() && file.isFile()) {
                    file.delete();
                }
            }
            response.end();
        } else if (filePath.contains(DOWNLOAD_PREFIX)) {
            String name = request.getPath().replace(DOWNLOAD_PREFIX, "");
            try {
                name = URLDecoder.decode(name, "utf-8");
            } catch (UnsupportedEncodingException e) {
                LeLog.w(TAG, e);
            }
            // Here the decoded name is an absolute path, as produced by the query links and
            // getDownloadUrl. It is served if it is inside SAVE_DIR or exactly matches a
            // SHARED_PATHS entry; otherwise the route answers 404.
            File file = new File(name);
            if ((isInSaveDir(file) || SHARED_PATHS.contains(name)) && file.exists() && file.isFile()) {
                try {
                    response.getHeaders().add("Content-Disposition", "inline;filename=" + URLEncoder.encode(file.getName(), "utf-8"));
                    String mime = getMimeType(file.getName());
                    response.setContentType(mime);
                    LeLog.d(TAG, " mime ----> " + mime + "  path " + name);
                } catch (UnsupportedEncodingException e) {
                    LeLog.w(TAG, e);
                }
                response.sendFile(file);
            } else {
                response.code(404).send("Not found!");
            }
        } else if (filePath.contains(UPLOAD_PATH)) {
            // Multipart handling: a non-file part's data is read as a URL-encoded file name and
            // opens that file. A file part's data is written to the open file, or first opens a
            // file named after the part if none is open.
            final MultipartFormDataBody body = (MultipartFormDataBody) request.getBody();
            body.setMultipartCallback(new MultipartFormDataBody.MultipartCallback() {
                public void onPart(Part part) {
                    // A file that has had its bytes is closed when the next part begins.
                    if (uploadWriter.bytesWritten > 0) {
                        uploadWriter.reset();
                    }
                    if (part.isFile()) {
                        body.setDataCallback(new DataCallback() {
                            public void onDataAvailable(DataEmitter emitter, ByteBufferList bb) {
                                if (uploadWriter.getFileOutPutStream() == null) {
                                    uploadWriter.setFileName(part.getFilename());
                                    LeLog.d(TAG, "  upload filename is : " + part.getFilename());
                                }
                                uploadWriter.write(bb.getAllByteArray());
                                bb.recycle();
                            }
                        });
                    } else {
                        // This name-reading callback is installed only when the body has no data
                        // callback yet.
                        if (body.getDataCallback() == null) {
                            body.setDataCallback(new DataCallback() {
                                public void onDataAvailable(DataEmitter emitter, ByteBufferList bb) {
                                    try {
                                        String name = new String(bb.getAllByteArray());
                                        name = URLDecoder.decode(name, "UTF-8");
                                        uploadWriter.setFileName(name);
                                    } catch (UnsupportedEncodingException e) {
                                        LeLog.w(TAG, e);
                                    }
                                    bb.recycle();
                                }
                            });
                        }
                    }
                }
            });
            // When the request ends, the current file is closed and the empty response is sent,
            // whether or not an exception was reported.
            request.setEndCallback(new CompletedCallback() {
                public void onCompleted(Exception e) {
                    LeLog.w(TAG, e);
                    LeLog.d(TAG, "setEndCallback end");
                    uploadWriter.reset();
                    response.end();
                }
            });
        } else if (filePath.contains(QUERY_PATH)) {
            // Lists only regular files; a missing folder makes listFiles return null, which gives
            // "[]". Each entry holds the name, the size in bytes, a download link with the encoded
            // absolute path, and a delete link with the encoded name.
            JSONArray files = new JSONArray();
            File[] saved = SAVE_DIR.listFiles();
            for (File file : saved == null ? new File[0] : saved) {
                if (!file.isFile()) {
                    continue;
                }
                try {
                    files.put(new JSONObject().put("name", file.getName()).put("size", file.length())
                            .put("download", DOWNLOAD_PREFIX + URLEncoder.encode(file.getAbsolutePath(), "utf-8"))
                            .put("delete", DELETE_PREFIX + URLEncoder.encode(file.getName(), "utf-8")));
                } catch (JSONException | UnsupportedEncodingException e) {
                    LeLog.w(TAG, e);
                }
            }
            response.send("application/json", files.toString());
        }

    }

    /**
     * Compares canonical paths with a trailing separator, so that a sibling folder does not match.
     * Example: with base "/x/examplecast", the path "/x/examplecast2/f" fails the prefix
     * "/x/examplecast/", and SAVE_DIR itself fails too. An IOException counts as outside.
     */
    private static boolean isInSaveDir(File file) {
        try {
            String base = SAVE_DIR.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            LeLog.w(TAG, e);
            return false;
        }
    }

    /**
     * Case-sensitive substring tests in a fixed order, where the first hit wins. Example: "a.mpeg"
     * fails "jpe" and "mpg", then matches "mpeg" and gets video/x-mpeg. "A.MP4" matches nothing
     * and gets application/octet-stream.
     */
    String getMimeType(String name) {
        String mime = "";
        if (name.contains("jpe") || name.contains("jpeg")
                || name.contains("jpg")) {
            mime = "image/jpeg";
        } else if (name.contains("gif")) {
            mime = "image/gif";
        } else if (name.contains("png")) {
            mime = "application/x-png";
        } else if (name.contains("wav")) {
            mime = "audio/wav";
        } else if (name.contains("mp3")) {
            mime = "audio/mpeg";
        } else if (name.contains("wma")) {
            mime = "audio/x-ms-wma";
        } else if (name.contains("rmvb")) {
            mime = "application/vnd.rn-realmedia-vbr";
        } else if (name.contains("mpg")) {
            mime = "video/mpg";
        } else if (name.contains("mpeg")) {
            mime = "video/x-mpeg";
        } else if (name.contains("movie")) {
            mime = "video/x-sgi-movie";
        } else if (name.contains("mp4")) {
            mime = "video/mp4";
        } else if (name.contains("mkv")) {
            mime = "video/x-matroska";
        } else if (name.contains("m3u8")) {
            mime = "application/x-mpegURL";
        } else if (name.contains("3gp")) {
            mime = "video/3gpp";
        } else if (name.contains("mov")) {
            mime = "video/quicktime";
        } else if (name.contains("avi")) {
            mime = "video/x-msvideo";
        } else {
            mime = "application/octet-stream";
        }
        return mime;
    }

    /**
     * The empty host resolves to the loopback address; any exception during the probe counts the
     * port as in use.
     */
    public static boolean isPortInUse(final int portNo) {
        boolean result;

        try {
            result = isPortOpen("", portNo);
        } catch (Exception e) {
            LeLog.w(TAG, e);
            result = true;
        }

        return result;
    }

    /**
     * 尝试连接指定地址和端口，连接成功返回true
     */
    public static boolean isPortOpen(final String ip, final int portNo) throws UnknownHostException {
        InetAddress dest = InetAddress.getByName(ip);
        boolean result = true;

        try {
            new Socket(dest, portNo);
        } catch (IOException e) {
            LeLog.w(TAG, e);
            result = false;
        }
        return result;
    }

    /**
     * The port check in doInBackground runs off the main thread; onPostExecute then registers the
     * routes and listens on the main thread.
     */
    class StartTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            if (isPortInUse(PORT)) {
                // Adds 0 to 9 and uses the result without another check. Example: if 13357 is busy
                // and the draw is 4, the server listens on 13361; a draw of 0 keeps 13357.
                PORT += new Random().nextInt(10);
                LeLog.d(TAG, "port is use ,new port is :" + PORT);
            } else {
                LeLog.d(TAG, "port not use");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // Each route gets a fresh HttpFileServer, so upload state is per route handler.
            // SHARED_PATHS and SAVE_DIR are static and seen by all of them.
            httpServer.get(QUERY_PATH, new HttpFileServer());
            httpServer.post(DELETE_PATTERN, new HttpFileServer());
            httpServer.get(DOWNLOAD_PATTERN, new HttpFileServer());
            httpServer.post(UPLOAD_PATH, new HttpFileServer());
            httpServer.listen(asyncServer, PORT);
            LeLog.d(TAG, "start server");
            super.onPostExecute(aVoid);
        }
    }

    public class UploadWriter {
        private BufferedOutputStream outputStream;
        private File file;
        private long bytesWritten;
        private String fileName;

        public BufferedOutputStream getFileOutPutStream() {
            return outputStream;
        }

        /**
         * Clears the byte count and creates SAVE_DIR if needed. It opens the file, truncating any
         * existing one, only when the name stays inside SAVE_DIR; otherwise the stream is null and
         * later writes are dropped.
         */
        public void setFileName(String name) {
            this.fileName = name;
            this.bytesWritten = 0;
            if (!SAVE_DIR.exists()) {
                SAVE_DIR.mkdirs();
            }
            this.file = new File(SAVE_DIR, fileName);
            if (!isInSaveDir(file)) {
                outputStream = null;
                return;
            }
            try {
                outputStream = new BufferedOutputStream(
                        new FileOutputStream(file));
            } catch (FileNotFoundException e) {
                LeLog.w(TAG, e);
            }
        }

        /**
         * Closes and drops the stream but leaves bytesWritten as it is; only setFileName clears
         * it.
         */
        public void reset() {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    LeLog.w(TAG, e);
                }
            }
            outputStream = null;
        }

        /**
         * The count grows even with no stream open, so onPart still sees that the part carried
         * data.
         */
        public void write(byte[] bytes) {
            if (outputStream != null) {
                try {
                    outputStream.write(bytes);
                } catch (IOException e) {
                    LeLog.w(TAG, e);
                }
            }
            bytesWritten += bytes.length;
        }
    }
}
