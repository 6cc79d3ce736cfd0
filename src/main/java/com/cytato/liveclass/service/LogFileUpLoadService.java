/*
 * Background worker that zips a log folder and uploads the archive to object storage using
 * short-lived STS credentials. onHandleIntent builds the object key from intent extras, zips, then
 * requests credentials from the token endpoint. The token callback builds the storage client and
 * starts the upload, and a successful upload deletes the folder holding the log file. The steps
 * share state through fields set in that order: objectKey and zipPath before the token request,
 * then ossAuth and ossClient before uploadFile runs. Both network calls are asynchronous, so
 * onHandleIntent returns before the upload finishes.
 */
package com.cytato.liveclass.service;

import android.app.IntentService;
import android.content.Intent;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.orhanobut.logger.Logger;
import com.cytato.liveclass.entity.OSSAuth;
import com.cytato.liveclass.utils.MD5Util;
import com.cytato.liveclass.utils.UrlConfig;
import com.cytato.liveclass.utils.ZipUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LogFileUpLoadService extends IntentService {
    private static final String API_BASE_URL = "https://test-api.service.example/";
    private static final String ERROR_MESSAGE = "Upload error";
    private static final String LOG_SUFFIX = "_wcrlog";
    private static final String PLATFORM = "android";
    private static final String SUCCESS_MESSAGE = "Upload success";
    private File logFile;
    /**
     * Credentials, endpoint and bucket from the token response; set in the token callback and read
     * by initOssClient and uploadFile.
     */
    private OSSAuth ossAuth;
    private OSSClient ossClient;
    private String objectKey;
    private String zipPath;

    public LogFileUpLoadService() {
        super("LogFileUpLoadService");
    }

    public void onCreate() {
        super.onCreate();
    }

    private void initOssClient() {
        String END_POINT = this.ossAuth.getOssServer();
        ClientConfiguration conf = new ClientConfiguration();
        // Connect and read timeouts of 15 s, at most five requests at once, and two retries per
        // failed request.
        conf.setConnectionTimeout(15000);
        conf.setSocketTimeout(15000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        OSSLog.enableLog();
        this.ossClient = new OSSClient(getApplicationContext(), END_POINT, new OSSStsTokenCredentialProvider(this.ossAuth.getAccessKeyId(), this.ossAuth.getAccessKeySecret(), this.ossAuth.getSecurityToken()), conf);
    }

    // Requests an STS token, then uploads the zipped logs with it.
    public void uploadLog() {
        TokenService service = (TokenService) new Retrofit.Builder().baseUrl(UrlConfig.APISERVER).addConverterFactory(GsonConverterFactory.create()).build().create(TokenService.class);
        String uuid = UUID.randomUUID().toString();
        // The signature is the MD5 of the uuid joined with the fixed app key, so a fresh uuid
        // gives a fresh signature on every call.
        String sign = MD5Util.MD5(buildSignSource(uuid));
        // enqueue runs the request off the calling thread, and Retrofit on Android delivers
        // onResponse and onFailure on the main thread.
        service.requestToken(uuid, sign).enqueue(new Callback<OSSAuth>() {
            public void onResponse(Call<OSSAuth> call, Response<OSSAuth> response) {
                // The body is null on an HTTP error status, and the upload is skipped then.
                LogFileUpLoadService.this.ossAuth = (OSSAuth) response.body();
                if (LogFileUpLoadService.this.ossAuth == null) {
                    return;
                }
                LogFileUpLoadService.this.initOssClient();
                LogFileUpLoadService.this.uploadFile();
            }

            public void onFailure(Call<OSSAuth> call, Throwable t) {
                // A failed token request ends the flow here: no client is built and the zip is not
                // uploaded.
                System.out.println("请求失败");
                System.out.println(t.getMessage());
            }
        });
    }

    private void uploadFile() {
        // Uploads the file at zipPath under objectKey in the bucket named by the token response;
        // initOssClient must have run first.
        PutObjectRequest put = new PutObjectRequest(this.ossAuth.getOssBucket(), this.objectKey, this.zipPath);
        put.setProgressCallback(new OSSProgressCallback() {
            public void onProgress(Object request, long currentSize, long totalSize) {
                logProgress((PutObjectRequest) request, currentSize, totalSize);
            }

            public void logProgress(PutObjectRequest taskHandler, long currentSize, long totalSize) {
                Logger.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        this.ossClient.asyncPutObject(put, new OSSCompletedCallback() {
            public void onSuccess(OSSRequest request, OSSResult result) {
                handleSuccess((PutObjectRequest) request, (PutObjectResult) result);
            }

            public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
                handleFailure((PutObjectRequest) request, clientException, serviceException);
            }

            // Removes the log folder once the upload succeeded.
            public void handleSuccess(PutObjectRequest request, PutObjectResult result) {
                Logger.d("PutObject %s", "UploadSuccess");
                if (LogFileUpLoadService.this.logFile != null) {
                    LogFileUpLoadService.this.deleteRecursively(LogFileUpLoadService.this.logFile.getParentFile());
                }
            }

            public void handleFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Either exception may be null, depending on whether the failure arose on the
                // client side or came back from the service, so each is checked.
                if (clientException != null) {
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    Logger.e("ErrorCode", serviceException.getErrorCode());
                    Logger.e("RequestId", serviceException.getRequestId());
                    Logger.e("HostId", serviceException.getHostId());
                    Logger.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

    public static String currentTimestamp() {
        // The pattern yields 15 characters: eight date digits, an underscore and six time digits,
        // in the device's default time zone.
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
    }

    private void buildObjectKey(Intent intent) {
        String userid = intent.getStringExtra("userid");
        String instid = intent.getStringExtra("instid");
        String classid = intent.getStringExtra("classid");
        String teacherid = intent.getStringExtra("teacherid");
        String uploadurl = intent.getStringExtra("uploadurl");
        // Missing extras concatenate as "null". Example: instid "7", userid "3", classid "12" and
        // teacherid "5" give "client_log/7_3_12_5_wcrlog_" followed by the timestamp and
        // "_android".
        this.objectKey = "client_log/" + instid + "_" + userid + "_" + classid + "_" + teacherid + "_wcrlog_" + currentTimestamp() + "_" + PLATFORM;
    }

    private String buildSignSource(String uuid) {
        return String.format("appuniqid=%s&appkey=YOUR_APP_KEY", new Object[]{uuid});
    }

    protected void onHandleIntent(Intent intent) {
        // Does nothing when the intent, the logFilePath extra or the file itself is missing.
        if (intent != null) {
            String logPath = intent.getStringExtra("logFilePath");
            if (logPath != null) {
                buildObjectKey(intent);
                this.logFile = new File(logPath);
                if (this.logFile.exists()) {
                    // zipLogs must run before uploadLog, because uploadFile reads zipPath and only
                    // zipLogs sets it.
                    zipLogs();
                    uploadLog();
                }
            }
        }
    }

    private void zipLogs() {
        ZipUtils zipUtils = new ZipUtils();
        // Zips ZipUtils.SOURCE_FOLDER into ZipUtils.OUTPUT_ZIP_FILE; the folder comes from
        // ZipUtils, not from the intent's log path.
        zipUtils.generateFileList(new File(ZipUtils.SOURCE_FOLDER));
        zipUtils.zipIt(ZipUtils.OUTPUT_ZIP_FILE);
        this.zipPath = ZipUtils.OUTPUT_ZIP_FILE;
    }

    private boolean deleteRecursively(File file) {
        if (file.isDirectory()) {
            String[] children = file.list();
            // Children are deleted depth first; the first failure stops the walk and returns
            // false, leaving the rest in place.
            for (int i = 0; i < children.length; i++) {
                if (!deleteRecursively(new File(file, children[i]))) {
                    return false;
                }
            }
        }
        // A directory is deleted only after its children, because File.delete fails on a non-empty
        // directory.
        return file.delete();
    }
}
