/*
 * Drives a live class screen from join to exit. Startup is a chain: join info is restored, a POST
 * picks the media SDK, the player is created, a GET fetches the chat address, and the message room
 * is joined, with the result reaching the join listener at most once. Channel messages arrive in
 * onReceive: classStatus and streamStatus pick the status page in lwebview, while streamUrl and
 * isPlaying gate play and stop across onStart and onStop. Score broadcasts fill an energy pool
 * kept in preferences, and that pool gates praise; rank updates drive an avatar animation. finish
 * or onDestroy releases everything.
 */
package com.cytato.liveclass.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.orhanobut.logger.Logger;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringChain;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cytato.liveclass.R;
import com.cytato.liveclass.entity.ChatConfig;
import com.cytato.liveclass.entity.GroupMsg;
import com.cytato.liveclass.entity.MsgBody;
import com.cytato.liveclass.entity.MsgResultBase;
import com.cytato.liveclass.entity.PraiseCommand;
import com.cytato.liveclass.entity.PraiseCountMsg;
import com.cytato.liveclass.entity.SDKInfo;
import com.cytato.liveclass.entity.StarCountMsg;
import com.cytato.liveclass.entity.StreamAdd;
import com.cytato.liveclass.entity.UpdateRankMsg;
import com.cytato.liveclass.entity.WCRClassJoinInfo;
import com.cytato.liveclass.interfaces.webview.OnlineDocExecutor;
import com.cytato.liveclass.listener.WCRJoinRoomListener;
import com.cytato.liveclass.listener.WCRSpeechEvaluator;
import com.cytato.liveclass.manager.LiveClassManager;
import com.cytato.liveclass.manager.MsgChannelManager;
import com.cytato.liveclass.manager.MsgSendManager;
import com.cytato.liveclass.manager.OnlineDocManager;
import com.cytato.liveclass.manager.QualityStateManager;
import com.cytato.liveclass.manager.ReportManager;
import com.cytato.liveclass.manager.RequestManager;
import com.cytato.liveclass.service.LogFileUpLoadService;
import com.cytato.liveclass.ui.dialog.TipDialogFragment;
import com.cytato.liveclass.utils.ClassStatus;
import com.cytato.liveclass.utils.FileLoger;
import com.cytato.liveclass.utils.IMediaCallback;
import com.cytato.liveclass.utils.IMediaPlayer;
import com.cytato.liveclass.utils.Json;
import com.cytato.liveclass.utils.LogUtils;
import com.cytato.liveclass.utils.MediaFactory;
import com.cytato.liveclass.utils.PreferenceUtils;
import com.cytato.liveclass.utils.StreamStatus;
import com.cytato.liveclass.utils.TimeUtils;
import com.cytato.liveclass.utils.ToastUtils;
import com.cytato.liveclass.utils.UrlConfig;
import com.cytato.liveclass.widget.CircleImageView;
import com.cytato.liveclass.widget.CustomWebView;
import com.cytato.liveclass.widget.shine.LikeComponet;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Channel data arrives through onReceive, question and final-score callbacks come from the online
 * doc manager, and permission results come through doSuccess and doFailed.
 */
public class HLiveClassActivity extends BaseActivity
        implements MsgChannelManager.RecvListener, OnlineDocManager.OnQuestionListener, BaseActivity.PermissionCallback {
    private static final String TAG = "HLiveClassActivity";
    /**
     * Default media type. fetchSdkInfo replaces it with the server's sdk_type before
     * createMediaPlayer2 reads it.
     */
    private MediaFactory.MediaType mediaType = MediaFactory.MediaType.ZEGO;
    /**
     * lwebview shows the class status pages that refreshClassPage loads. An onlineDoc message
     * hides it and shows webview, which is handed to OnlineDocManager in initViews.
     */
    @BindView(R.id.lwebview)
    CustomWebView lwebview;
    @BindView(R.id.webview)
    CustomWebView webview;

    @BindView(R.id.videoView)
    SurfaceView videoView;
    @BindView(R.id.chrono)
    Chronometer chrono;
    @BindView(R.id.main_content)
    FrameLayout mainContent;
    @BindView(R.id.toolbar_time)
    TextView toolbarTime;
    @BindView(R.id.toolbar_layout)
    FrameLayout toolbarLayout;
    @BindView(R.id.avatarImage1)
    CircleImageView avatarImage1;
    @BindView(R.id.avatarImage2)
    CircleImageView avatarImage2;
    @BindView(R.id.avatarImage3)
    CircleImageView avatarImage3;
    @BindView(R.id.avatar_layout)
    LinearLayout avatarLayout;
    /**
     * Set when an avatar flight was attempted before its target view had a width. onResume replays
     * the animation while it is true, and handleAnimMessage clears it.
     */
    private boolean pendingAvatarAnim;
    @BindView(R.id.shine)
    LikeComponet likeComponet;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.avatarParenLayout)
    View avatarParentLayout;
    @BindView(R.id.vRanking)
    View vRanking;
    @BindView(R.id.topAnimLayout)
    FrameLayout topAnimLayout;
    @BindView(R.id.mask)
    View mask;
    /**
     * Stays null until the SDK info request succeeds. playStream reaches it only with a non-empty
     * streamUrl, which onAddStream sets; that message comes over the channel joined after the
     * player was created.
     */
    private IMediaPlayer mediaPlayer;
    /**
     * Tracks whether play has been issued, so repeated play or stop calls from lifecycle and
     * channel events reach the player once each.
     */
    private boolean isPlaying;
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;
    private ScoreEvaluationReceiver scoreReceiver;
    /**
     * Retries left for the chat address request. Starting at 3, a failing network gets four
     * attempts in all, one second apart, before the join is reported as failed.
     */
    private int chatRetryCount = 3;
    /**
     * Kept after stopStream so onStart can resume the same stream. It stays empty until a stream
     * has been announced.
     */
    private String streamUrl = "";
    /**
     * Together with classStatus, this picks the page that refreshClassPage loads. STREAM_ON also
     * makes onAddStream ignore further announcements.
     */
    private StreamStatus streamStatus = StreamStatus.STREAM_OFF;
    /**
     * Overwritten from the join info in restoreJoinInfo before the first page load.
     */
    private ClassStatus classStatus = ClassStatus.CLASS_PREPARE;
    private GroupMsg groupMsg;
    /**
     * True between onStop and onStart. A forceexit message shows its dialog only while this is
     * false.
     */
    private boolean isStopped;
    private WCRSpeechEvaluator speechEvaluator;
    private WCRClassJoinInfo classJoinInfo;
    private WCRJoinRoomListener joinRoomListener;
    /**
     * Latches after the first join result is delivered, so later successes or failures are not
     * reported again.
     */
    private boolean roomJoined;
    /**
     * The force-exit dialog sets this before finish, so releaseResources skips leaving the message
     * room. The leave dialog sets it to false, so the room is left.
     */
    private boolean forceExit;
    private String logName;
    /**
     * Runs on the main looper, so the avatar messages queued from playAvatarEntryAnim touch views
     * on the UI thread. Returning false lets the Handler fall through to its own handleMessage
     * after handleAnimMessage.
     */
    Handler uiHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            handleAnimMessage(msg);
            return false;
        }
    });
    /**
     * Sub id placed in each test score report, starting at 0 and increasing by one per call.
     */
    int subId = 0;
    /**
     * Ranking view position and width, captured after the first layout in alignOnlineCount.
     * handleAnimMessage uses them as the flight targets of the three avatars.
     */
    private float rankWidth;
    private float rankX;
    private float rankY;
    @BindView(R.id.tv_onlinecount)
    TextView tvOnlinecount;
    @BindView(R.id.tv_like)
    TextView tvLike;
    @BindView(R.id.btn_flowers)
    LinearLayout mBtnFlowers;

    @Override
    protected void onCreate(final Bundle arg0) {
        // requestWindowFeature must run before any content is added to the window, so the window
        // setup comes ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(arg0);
        LiveClassManager.getInstance().setLiveActivity(this);
        Logger.d("Liveclass version %s", LiveClassManager.getInstance().versionCode());
        Logger.d("onCreate t_time %d", System.currentTimeMillis());
        // Keeps the screen on during the class. The black decor shows around the 4:3 content area
        // that initLayoutListener sizes.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setBackgroundColor(Color.BLACK);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_ibl_classroom);
        // The toolbar's back arrow goes through onBackPressed, so it gets the same leave
        // confirmation as the system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Order matters. initViews fetches the speech evaluator and join listener that later
        // callbacks use. The permission callback is registered before restoreJoinInfo requests
        // storage access. restoreJoinInfo sets classJoinInfo, which fetchSdkInfo and the join
        // report read.
        initViews();
        initLayoutListener();
        registerPermission(this);
        restoreJoinInfo(arg0);
        fetchSdkInfo();
        QualityStateManager.getInstance().init();
        ReportManager.reportWhenJoinRoom(classJoinInfo);
    }

    @Override
    protected void onStart() {
        // isStopped is cleared first. playStream then resumes a stream announced before onStop,
        // and returns at once while streamUrl is still empty.
        super.onStart();
        isStopped = false;
        playStream(streamUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replays an avatar animation that was deferred because its target views had no size yet.
        if (pendingAvatarAnim) {
            playAvatarEntryAnim();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops playback but keeps streamUrl, so the next onStart plays the same stream again.
        isStopped = true;
        stopStream(streamUrl);
    }

    /**
     * Prepares the image options, the online doc page, the praise button, the score broadcast
     * receiver and the SDK hooks held by LiveClassManager.
     */
    private void initViews() {
        imageLoader = ImageLoader.getInstance();
        // Avatar loads show the default avatar while loading, for an empty URI and on failure.
        // RGB_565 stores two bytes per pixel instead of four.
        displayOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .showImageOnLoading(R.drawable.default_avatar)
                .showImageForEmptyUri(R.drawable.default_avatar)
                .showImageOnFail(R.drawable.default_avatar)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        OnlineDocManager.getInstance().init(this, webview);
        likeComponet.setProgress(0);
        likeComponet.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                sendPraise();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The receiver fills the energy pool that sendPraise checks. releaseResources unregisters
        // it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cytato.liveclass.score_evaluation_receiver");
        scoreReceiver = new ScoreEvaluationReceiver();
        registerReceiver(scoreReceiver, filter);
        speechEvaluator = LiveClassManager.getInstance().getSpeechEvaluator();
        joinRoomListener = LiveClassManager.getInstance().getWcrJoinRoomListener();
        // A missing speech evaluator only shows a toast. joinMsgRoom and releaseResources skip the
        // evaluator when it is null.
        if (speechEvaluator == null) {
            ToastUtils.show(context, "进入教室失败，请退出重进！");
        }
    }

    /**
     * Sets bold fonts on the two counters and sizes the main content to 4:3 once its height is
     * known.
     */
    private void initLayoutListener() {
        tvOnlinecount.setTypeface(com.vstechlab.easyfonts.EasyFonts.robotoBold(this));
        tvLike.setTypeface(com.vstechlab.easyfonts.EasyFonts.robotoBold(this));
        // Runs after the first layout pass, when mainContent has a height: a height of 720 gives a
        // width of 960. The listener removes itself, so the relayout that the resize triggers does
        // not resize again.
        mainContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams layoutParams = mainContent.getLayoutParams();
                layoutParams.width = mainContent.getHeight() * 4 / 3;
                mainContent.setLayoutParams(layoutParams);
                mainContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                alignOnlineCount(layoutParams.width);
            }
        });
    }

    /**
     * Places the online count at the left edge of the centered content plus 5 pixels and records
     * the ranking view's geometry. On a screen 1280 pixels wide with content 960 wide, X is (1280
     * - 960) / 2 + 5 = 165.
     */
    private void alignOnlineCount(int width) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        int rightPadding = ((screenWidth - width) / 2) + 5;
        tvOnlinecount.setX(rightPadding);

        // Read after layout, so getX, getY and getMeasuredWidth hold real values for
        // handleAnimMessage.
        rankX = vRanking.getX();
        rankY = vRanking.getY();
        rankWidth = vRanking.getMeasuredWidth();
    }

    /**
     * Sends a test score JSON to the online doc page under report.test.score. The subid is written
     * unquoted, so it stays a JSON number, and the user id fills both uid and from.
     */
    private void reportTestScore() {
        String userId = classJoinInfo.getUser().getUserId();
        String data = String.format("{\"docid\":\"230a9a75c2c5ce2460a44dbdc18f3b7b\",\"score\":3,\"tid\":0,\"type\":\"redPacket\",\"detail\":[{\"subid\":%s,\"uid\":\"%s\",\"score\":3}],\"from\":\"%s\"}", subId++, userId, userId);
        webview.getOnlineDocListener().sendMessage("report.test.score", data);
    }

    /**
     * Sends one praise to the teacher once enough energy has built up. The pool must be at least
     * 3, which takes three score broadcasts, and mainContent must have no foreground; flyAvatarTo
     * clears the foreground when its flight ends. The pool is reset to 0 after sending, so the
     * next praise needs three more broadcasts.
     */
    public void sendPraise() {
        int energyPool = PreferenceUtils.getInstance().getIntValue("energy_pool", 0);
        if (energyPool < 3) {
            return;
        }
        if (mainContent.getForeground() != null) {
            return;
        }
        likeComponet.setFinished();
        // The praise goes as an interactiveCmd body addressed only to the class's teacher id.
        PraiseCommand command = new PraiseCommand(classJoinInfo.getUser().getUserId());
        MsgBody body = new MsgBody("interactiveCmd", command);
        MsgSendManager.getInstance().sendDirectionalMsg(body, classJoinInfo.getClassInfo().getTeacherID(), null);
        PreferenceUtils.getInstance().setIntValue("energy_pool", 0);
    }

    /**
     * Takes join info from saved state when the activity is recreated, otherwise from the
     * launching intent, whose extras must be present. The info is shared with LiveClassManager and
     * seeds classStatus before the first status page loads.
     */
    private void restoreJoinInfo(Bundle bundle) {
        if (bundle != null) {
            classJoinInfo = (WCRClassJoinInfo) bundle.getSerializable("joinInfo");
        } else {
            classJoinInfo = (WCRClassJoinInfo) getIntent().getExtras().getSerializable("joinInfo");
        }

        LiveClassManager.getInstance().setClassInfo(classJoinInfo);
        classStatus = classJoinInfo.getClassInfo().getClassState();
        // The log name is the class id, an underscore, the teacher id, an underscore, then
        // month-day and time. uploadLogFile reuses it to find the log.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.CHINA);
        logName = classJoinInfo.getClassInfo().getClassID() + "_" + classJoinInfo.getClassInfo().getTeacherID() + "_" + sdf.format(new Date());
        // When requestPermissions returns true, the file log starts now. Otherwise doSuccess
        // starts it once request 10000 is granted.
        if (requestPermissions(10000,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                R.string.rationale_log_file)) {
            FileLoger.init(logName);
        }
        LogUtils.getInstance().e("JOIN ROOM PARAM===>>", classJoinInfo.toString());
        // The first status page loads from the join info's class state, before any channel message
        // arrives.
        refreshClassPage();
        if (classJoinInfo != null && classJoinInfo.getUiConfig() != null) {
            //屏蔽大家掌声
            if (classJoinInfo.getUiConfig().isPraiseButtonHidden()) {
                mBtnFlowers.setVisibility(View.GONE);
            } else {
                mBtnFlowers.setVisibility(View.VISIBLE);
            }
            //还原头像透明状态
            float alpha = classJoinInfo.getUiConfig().getAlphaAnimation();
            // Only values from 0 to 1 are applied. Anything else keeps the layout's own alpha.
            if (alpha >= 0 && alpha <= 1) {
                avatarLayout.setAlpha(alpha);
            }
            //遮罩透明度设置
            int alphafour = classJoinInfo.getUiConfig().getAlphaAnimationBg();
            // A value from 1 to 255 shows the mask at that drawable alpha; for example, 128 gives
            // about half opacity. A value of 0 or out of range makes the mask background fully
            // transparent without changing its visibility.
            if (alphafour > 0 && alphafour <= 255) {
                mask.setVisibility(View.VISIBLE);
                if (mask.getBackground() != null) {
                    mask.getBackground().setAlpha(alphafour);
                }
            } else {
                if (mask.getBackground() != null) {
                    mask.getBackground().setAlpha(0);
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved so restoreJoinInfo can rebuild the class after recreation without reading the
        // launching intent.
        outState.putSerializable("joinInfo", classJoinInfo);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_hlive_class;
    }

    /**
     * Reports the chosen SDK type, then builds the player on videoView. Play start and the channel
     * login result are reported, and login errors are tagged as sdkType:message.
     */
    private void createMediaPlayer2() {
        reportSdkType(mediaType);
        mediaPlayer = MediaFactory.getInstance().createMediaPlayer(mediaType, classJoinInfo, videoView, new IMediaCallback() {
            @Override
            public void onPublishSuccess(String streamid) {

            }

            @Override
            public void onPlaySucc(String streamid) {
                ReportManager.reportAVEvent("av_event", "on_play_start", streamid);
            }

            @Override
            public void onPublishStop(int errCode, String streamid) {

            }

            @Override
            public void onPlayStop(int errCode, String streamid) {

            }

            @Override
            public void onLoginChannel(String errMsg, int errCode) {
                ReportManager.reportAVEventRet("av_join_ret", "", errCode, QualityStateManager.getInstance().getSdkType() + ":" + errMsg);
            }
        });
    }

    /**
     * First network step of the join chain. The request carries the institution, the user, the
     * original lesson id, a fixed lesson type of 1000 and the user's token.
     */
    private void fetchSdkInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("institution_id", classJoinInfo.getClassInfo().getInstitutionID());
        params.put("user_id", classJoinInfo.getUser().getUserId());
        params.put("lesson_id", classJoinInfo.getClassInfo().getOrginClassID());
        params.put("lesson_type", "1000");
        params.put("third_token", classJoinInfo.getUser().getUserToken());
        // request method 1: POST
        RequestManager.executeRequest(1, UrlConfig.FC_INSTITUTION_INFO, SDKInfo.class, params, new Response.Listener<SDKInfo>() {
            @Override
            public void onResponse(SDKInfo response) {
                // A missing sdk_type falls back to TAL, and the name is uppercased before valueOf,
                // so zego maps to ZEGO. A name with no matching MediaType throws
                // IllegalArgumentException and lands in the catch, as a missing data block does;
                // the catch reports the join as failed. Only on success does the chain continue to
                // the chat config.
                try {
                    String sdkType = response.getData().getSdk_type();
                    if (sdkType == null) {
                        sdkType = "TAL";
                    }
                    LiveClassManager.getInstance().setSdkInfo(response);
                    mediaType = MediaFactory.MediaType.valueOf(sdkType.toUpperCase());
                    createMediaPlayer2();
                    fetchChatConfig();
                } catch (Exception e) {
                    notifyJoinRoom(false);
                    e.printStackTrace();
                    LogUtils.getInstance().e(TAG, "onResponse: MediaType NOT SUPPORT " + e.getMessage());
                    ToastUtils.show(context, "GET SDK INIT DATA FAILURE!");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                notifyJoinRoom(false);
                ToastUtils.show(context, error.getMessage());
                LogUtils.getInstance().e(TAG, "onErrorResponse: " + error.getMessage());
                ReportManager.reportJoinRoomRet(classJoinInfo.getUser().getUserId(), classJoinInfo.getClassInfo().getClassID(),
                        classJoinInfo.getClassInfo().getInstitutionID(), 1002, "get streamtype failed");
            }
        }, this);

    }

    /**
     * Forwards only the first join result. With no listener, nothing is reported and the latch
     * stays open.
     */
    private void notifyJoinRoom(boolean success) {
        if (joinRoomListener != null && !roomJoined) {
            joinRoomListener.joinRoom(success);
            roomJoined = true;
        }
    }

    /**
     * Second network step: asks for the chat channel address of this class.
     */
    private void fetchChatConfig() {
        Map<String, String> params = new HashMap<>();
        params.put("i", classJoinInfo.getClassInfo().getInstitutionID());
        params.put("t", "1000");
        params.put("l", classJoinInfo.getClassInfo().getClassID());
        params.put("sign", "1");
        // request method 0: GET
        RequestManager.executeRequest(0, UrlConfig.CHAT_CHANNEL, ChatConfig.class, params, new Response.Listener<ChatConfig>() {
            @Override
            public void onResponse(ChatConfig response) {
                // Status 1 means success: join result 0 is reported, and the response data holds
                // the channel address.
                if (response.getStatus() == 1) {
                    ReportManager.reportJoinRoomRet(classJoinInfo.getUser().getUserId(), classJoinInfo.getClassInfo().getClassID(),
                            classJoinInfo.getClassInfo().getInstitutionID(), 0, "");
                    initMsgChannel(response.getData());
                } else {
                    ReportManager.reportJoinRoomRet(classJoinInfo.getUser().getUserId(), classJoinInfo.getClassInfo().getClassID(),
                            classJoinInfo.getClassInfo().getInstitutionID(), 1001, "get chat address failed,api error");
                    ToastUtils.show(context, response.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Each failure schedules another attempt one second later on webview's handler.
                // Starting at 3, the count goes 3, 2, 1, 0, so the fourth failure reports result
                // 1001 and a failed join.
                if (chatRetryCount > 0) {
                    webview.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fetchChatConfig();
                        }
                    }, 1000);
                    chatRetryCount--;
                } else {
                    notifyJoinRoom(false);
                    ToastUtils.show(context, "获取聊天信道地址失败");
                    ReportManager.reportJoinRoomRet(classJoinInfo.getUser().getUserId(), classJoinInfo.getClassInfo().getClassID(),
                            classJoinInfo.getClassInfo().getInstitutionID(), 1001, "get chat address failed,net error");
                    ToastUtils.show(context, R.string.get_chat_error);
                }
            }
        }, this);
    }

    /**
     * The Stream listener is registered before joining, so messages sent right after the join
     * reach onReceive.
     */
    private void initMsgChannel(String chatAddress) {
        MsgChannelManager.getInstance().init(context, chatAddress);
        MsgChannelManager.getInstance().registeMsgListener("Stream", this);
        joinMsgRoom();
    }

    private void joinMsgRoom() {
        MsgChannelManager.getInstance().joinRoom(classJoinInfo, new MsgChannelManager.JoinListener() {
            @Override
            public void OnResponse(MsgResultBase result) {
                // The join listener learns the outcome here at most once. Only a successful join
                // brings the speech evaluator into the room.
                notifyJoinRoom(result.isSuccess());
                if (result.isSuccess()) {
                    if (speechEvaluator != null) {
                        speechEvaluator.joinRoom();
                    }
                } else {
                    String msg = "消息通道初始化失败" + result.getErrorMsg();
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Plays a newly announced stream. Both the room id and the URL must be non-empty, and
     * announcements are ignored while the status is STREAM_ON. A removeStream resets the status,
     * so the next add can switch the URL.
     */
    private void onAddStream(String data) {
        Logger.d(data);
        StreamAdd streamAdd = new StreamAdd();
        streamAdd.parse(data);
        if (!streamAdd.getRoomId().isEmpty() && !streamAdd.getStreamUrl().isEmpty()) {
            if (StreamStatus.STREAM_ON != streamStatus) {
                streamUrl = streamAdd.getStreamUrl();
                // playStream runs before the status change, so the page refresh sees STREAM_ON;
                // for an ongoing class that loads no status page.
                playStream(streamUrl);
                setStreamStatus(StreamStatus.STREAM_ON);
            }
        }
    }

    /**
     * Marks the stream removed and stops playback; for an ongoing class the refresh shows the
     * teacher-left page. streamUrl stays until the next addStream replaces it.
     */
    private void onRemoveStream(String data) {
        setStreamStatus(StreamStatus.STREAM_REMOVE);
        stopStream(streamUrl);
    }

    /**
     * Only the status changes. The page follows on the next refreshClassPage, such as the one that
     * a stream change triggers.
     */
    private void onStartClass(String data) {
        setClassStatus(ClassStatus.CLASS_ONGOING);
    }

    /**
     * The message time span is in milliseconds and becomes whole seconds for the chronometer.
     * Empty data leaves the timer alone.
     */
    private void onClassTime(String data) {
        if (!TextUtils.isEmpty(data)) {
            long timeSpan = TimeUtils.getMsgTimeSpan(data);
            startChronometer(timeSpan / 1000);
        }
    }

    /**
     * Restarts the chronometer from zero elapsed time and adds the given seconds on every tick.
     * With 125 seconds, a tick ten seconds after the start shows 135 seconds as 02 : 15.
     */
    private void startChronometer(long timeSpan) {
        final long baseTime = timeSpan;
        chrono.stop();
        chrono.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                long time = (SystemClock.elapsedRealtime() - chrono.getBase()) / 1000;
                time += baseTime;
                updateTimerText(time);
            }
        });
        chrono.setBase(SystemClock.elapsedRealtime());
        chrono.start();
    }

    /**
     * Formats seconds as hours, minutes and seconds, dropping the hour part when it is zero. 3725
     * gives hour 1, remainder 125, minute 2 and second 5, shown as 01 : 02 : 05. 125 shows 02 :
     * 05, and a negative span shows dashes.
     */
    private void updateTimerText(long timeSpan) {
        if (timeSpan < 0) {
            toolbarTime.setText("-- : -- : --");
            return;
        }
        long hour = timeSpan / 3600;
        long less = timeSpan - hour * 3600;
        long minute = less / 60;
        long second = less % 60;
        if (hour > 0) {
            String result = String.format(Locale.ENGLISH, "%02d : %02d : %02d",
                    hour, minute, second);
            toolbarTime.setText(result);
        } else {
            String result = String.format(Locale.ENGLISH, "%02d : %02d", minute, second);
            toolbarTime.setText(result);
        }
    }

    /**
     * Ending the class refreshes the page at once, which loads the after-class page.
     */
    private void onEndClass(String data) {
        setClassStatus(ClassStatus.CLASS_OVER);
        refreshClassPage();
    }

    /**
     * Shows the count only when it is above zero. A missing count reads as 0, and malformed JSON
     * is only logged.
     */
    private void onOnlineCount(String data) {
        try {
            JSONObject root = new JSONObject(data);
            int count = root.optInt("count", 0);
            if (count > 0) {
                showOnlineCount(count);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showOnlineCount(int count) {
        tvOnlinecount.setText(String.valueOf(count) + "人");
    }

    /**
     * Issues play once per start. It returns when isStop is set or no stream URL is known, and
     * does nothing while already playing.
     */
    private void playStream(String streamUrl) {
        if (isStop || TextUtils.isEmpty(streamUrl)) {
            return;
        }
        if (!isPlaying) {
            mediaPlayer.play(streamUrl);
            isPlaying = true;
        }
    }

    /**
     * Stops only an active stream and leaves streamUrl set, so the stream can be played again.
     */
    private void stopStream(String streamUrl) {
        if (!TextUtils.isEmpty(streamUrl) && isPlaying) {
            isPlaying = false;
            mediaPlayer.stop();
        }
    }

    /**
     * Every stream status change reloads the page that matches the new pair of statuses.
     */
    private void setStreamStatus(StreamStatus status) {
        streamStatus = status;
        refreshClassPage();
    }

    private void setLikeVisibility(int visible) {
        Logger.d("setShineButtonVisibility" + visible);
        likeComponet.setVisibility(visible);
        tvLike.setVisibility(visible);
    }

    /**
     * Picks a status page name from classStatus and streamStatus and loads it in lwebview. Before
     * class, a scheduled start in the past gives teacheriscoming, otherwise beforeclass. During
     * class, STREAM_REMOVE gives teacherleaved, STREAM_OFF gives studentiscoming, and STREAM_ON
     * gives nothing, keeping the current page. After class, it gives afterclass.
     */
    private synchronized void refreshClassPage() {
        String webUrl = "";
        switch (classStatus) {
            case CLASS_PREPARE: {
                // The scheduled start time is compared with the wall clock in milliseconds.
                if (classJoinInfo.getClassInfo().getSchedualStartTime() < System.currentTimeMillis()) {
                    webUrl = "teacheriscoming";
                } else {
                    webUrl = "beforeclass";
                }
            }
            break;
            case CLASS_ONGOING: {
                if (streamStatus == StreamStatus.STREAM_REMOVE) {
                    webUrl = "teacherleaved";
                } else if (streamStatus == StreamStatus.STREAM_OFF) {
                    webUrl = "studentiscoming";
                }
            }
            break;
            case CLASS_OVER: {
                webUrl = "afterclass";
            }
            break;
        }
        // An empty name loads nothing. Otherwise the doc init page gets the status plus a nanoTime
        // value, so each load has a distinct URL, and the praise controls are hidden.
        if (!TextUtils.isEmpty(webUrl)) {
            Map<String, String> params = new HashMap<>();
            params.put("classstate", webUrl);
            params.put("time", String.valueOf(System.nanoTime()));
            String url = RequestManager.buildUri(classJoinInfo.getClassInfo().getDocInitPage(), params);
            lwebview.setVisibility(View.VISIBLE);
            // Stops any page still loading before the new URL replaces it.
            lwebview.stopLoading();
            lwebview.loadUrl(url);
            SensorsDataAutoTrackHelper.loadUrl2(lwebview, url);
            setLikeVisibility(View.GONE);
        }
        Logger.d("LoadUrl streamStatus ==>%s classStatus ==>%s  htmlstatus==>%s", streamStatus, classStatus, webUrl);
    }

    private void setClassStatus(ClassStatus status) {
        classStatus = status;
    }

    /**
     * Routes each channel message by its api field. If the JSON cannot be parsed, api stays empty
     * and no branch runs, so root is non-null in every branch that reads it.
     */
    @Override
    public void onReceive(String data) {
        Logger.d("onReceive ===>%s", data);
        String api = "";
        JSONObject root = null;
        try {
            root = new JSONObject(data);
            api = root.optString("api");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if ("addStream".equals(api)) {
            onAddStream(data);
        } else if ("onlineDoc".equals(api)) {
            onDocCmd(data);

            // A courseware command hands the screen over from the status page to the doc page.
            lwebview.setVisibility(View.GONE);
            webview.setVisibility(View.VISIBLE);
        } else if ("startclass".equals(api)) {
            onStartClass(data);
        } else if ("endclass".equals(api)) {
            onEndClass(data);
        } else if ("onlinecount".equals(api)) {
            onOnlineCount(data);
        } else if ("interactiveCmd".equals(api)) {
            onInteractiveCmd(data);
        } else if ("teacherstate".equals(api)) {
            onTeacherState(data);
        } else if ("removeStream".equals(api)) {
            onRemoveStream(data);
        } else if ("syncOrderGroupList".equals(api)) {
            setLikeVisibility(View.GONE);
        } else if ("forceexit".equals(api)) {
            // The exit dialog appears only while the screen is started. Confirming marks a forced
            // exit, so finish releases resources without leaving the message room.
            if (!isStopped) {
                stopStream(streamUrl);
                TipDialogFragment dialog = new TipDialogFragment();
                dialog.setConfirmListener(new TipDialogFragment.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        forceExit = true;
                        finish();
                    }
                });
                dialog.setMessage(getResources().getString(R.string.fc_force_exit_text));
                dialog.show(getSupportFragmentManager(), "forceexit");
            }
        } else if ("connectstate".equals(api)) {
            String type = root.optString("type");
            // On a connect state, the student announces itself to the teacher again.
            if ("connect".equals(type)) {
                MsgSendManager.getInstance().sendJoinToTeacher(classJoinInfo);
            }
        }
    }

    /**
     * Maps teacher state types to presence: join is true, while leave and offline are false. Any
     * other type is ignored.
     */
    private void onTeacherState(String data) {
        try {
            JSONObject root = new JSONObject(data);
            String type = root.optString("type");
            if ("join".equals(type)) {
                onRoomPresence(true);
            } else if ("leave".equals(type)) {
                onRoomPresence(false);
            } else if ("offline".equals(type)) {
                onRoomPresence(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onRoomPresence(boolean join) {
    }

    private void showLikeCount(int count) {
        tvLike.setText(String.valueOf(count));
    }

    /**
     * Parses the body once to read its cmd, then parses the same data again into the matching
     * message type.
     */
    private void onInteractiveCmd(String data) {
        MsgBody body = Json.get().toObject(data, MsgBody.class);
        if ("updatePraiseCnt".equals(body.getCommand().getCmd())) {
            PraiseCountMsg praiseCountMsg = Json.get().toObject(data, PraiseCountMsg.class);
            int count = praiseCountMsg.getCommand().getCount();
            if (count > 0) {
                showLikeCount(count);
            }
        } else if ("groupMsg".equals(body.getCommand().getCmd())) {
            groupMsg = Json.get().toObject(data, GroupMsg.class);
            if (groupMsg != null) {
                LiveClassManager.getInstance().setGroupMsg(groupMsg);
            }
        } else if ("updateRank".equals(body.getCommand().getCmd())) {
            UpdateRankMsg updateRankMsg = Json.get().toObject(data, UpdateRankMsg.class);
            // Rank updates are accepted only for the group stored from the last groupMsg, and not
            // while the online doc reports a test in progress.
            if (updateRankMsg == null || groupMsg == null || !updateRankMsg.getCommand().getGid().equals(groupMsg.getCommand().getGid())) {
                return;
            }
            if (1 == OnlineDocManager.getInstance().getOnTesting()) {
                return;
            }
            refreshRank(updateRankMsg);
        } else if ("updateStarCount".equals(body.getCommand().getCmd())) {
            StarCountMsg starCountMsg = Json.get().toObject(data, StarCountMsg.class);
            // Star counts go to the courseware page only when an executor exists.
            OnlineDocExecutor excutor = OnlineDocManager.getInstance().getExcutor();
            if (excutor != null) {
                excutor.updateStarCount(starCountMsg);
            }
        } else if ("updateStudentList".equals(body.getCommand().getCmd())) {
            /*{“api”:”interactiveCmd”,”command”:{“cmd”:”updateStudentList”,members:[{“username”:””,”avatar”:””,”id”:””,”star”:2}]}}*/
            // Without a stored group or a courseware page there is nothing to hand the list to.
            // The group id comes from the groupMsg most recently stored in LiveClassManager.
            GroupMsg storedGroup = LiveClassManager.getInstance().getGroupMsg();
            OnlineDocExecutor excutor = OnlineDocManager.getInstance().getExcutor();
            if (storedGroup == null || excutor == null) {
                return;
            }
            try {
                // Sends an object whose data key holds the members array and whose groupid key
                // holds the stored group's id.
                JSONObject jsonObject = new JSONObject(data);
                JSONObject jsonObjectCommand = jsonObject.optJSONObject("command");
                JSONArray jsonArray = jsonObjectCommand.optJSONArray("members");
                JSONObject all = new JSONObject();
                all.put("data", jsonArray);
                all.put("groupid", storedGroup.getCommand().getGid());
                excutor.updateStudentsList(all.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Preloads every member avatar on a background thread with loadImageSync, so the later
     * displayImage calls on the main thread can be served from the caches. It then pads and sorts
     * the list, shows the first three avatars and starts the entry animation.
     */
    private void refreshRank(final UpdateRankMsg updateRankMsg) {
        final List<UpdateRankMsg.Member> members = updateRankMsg.getCommand().getMembers();
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                if (members == null) {
                    return null;
                }
                //preload
                for (UpdateRankMsg.Member member : members) {
                    if (!TextUtils.isEmpty(member.getAvatar())) {
                        imageLoader.loadImageSync(member.getAvatar());
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (members != null) {
                    Logger.d("before" + String.valueOf(members));
                    // The list is padded to at least three entries before sorting, so positions 0
                    // to 2 always have an avatar to display.
                    fillRankPlaceholders(members);
                    // Sorting uses the members' natural ordering, and only the first three after
                    // sorting are shown.
                    Collections.sort(members);
                    for (int i = 0; i < members.size(); i++) {
                        UpdateRankMsg.Member member = members.get(i);
                        String url = member.getAvatar();
                        switch (i) {
                            case 0:
                                imageLoader.displayImage(url, avatarImage1, displayOptions);
                                break;
                            case 1:
                                imageLoader.displayImage(url, avatarImage2, displayOptions);
                                break;
                            case 2:
                                imageLoader.displayImage(url, avatarImage3, displayOptions);
                                break;
                        }
                    }
                    playAvatarEntryAnim();
                }
            }
        };
        task.execute();
    }

    /**
     * Pads the rank list to three entries with local placeholder avatars, each drawn at random
     * from avatar_1 to avatar_3 without repeats. With one real member, two placeholders are added
     * with ranks 2 and 3, since each takes the list size at that moment plus one. A list of three
     * or more is left unchanged.
     */
    private void fillRankPlaceholders(List<UpdateRankMsg.Member> members) {
        int len = members.size();
        List<Integer> nums = new ArrayList<>();
        for (int i = 0; i < 3 - len; i++) {
            int n = randomAvatarIndex();
            // Redraws until the index is unused. At most three distinct draws are needed from
            // three values, so the loop ends.
            while (nums.contains(n)) {
                n = randomAvatarIndex();
            }
            nums.add(n);
            UpdateRankMsg.Member member = new UpdateRankMsg.Member();
            member.setAvatar("drawable://" + getDrawableId("avatar_" + n, context));
            member.setRank(members.size() + 1);
            members.add(member);
        }
    }

    /**
     * Returns a value from 1 to 3.
     */
    private int randomAvatarIndex() {
        int i = new Random().nextInt(3) + 1;
        Logger.d("Random is ======>%d", i);
        return i;
    }

    /**
     * Looks up a drawable by name in this app's package. getIdentifier returns 0 when no such
     * drawable exists.
     */
    public int getDrawableId(String pDrawableName, Context pContext) {
        return pContext.getResources().getIdentifier(pDrawableName, "drawable", getPackageName());
    }

    /**
     * Drops the avatars into view with a spring chain. Two seconds later it flies three fresh
     * image views to the ranking slots through uiHandler.
     */
    void playAvatarEntryAnim() {
        topAnimLayout.removeAllViews();

        avatarParentLayout.setVisibility(View.VISIBLE);

        // SpringChain.create takes the lead spring's tension and friction, then the tension and
        // friction of the springs attached behind it.
        SpringChain springChain = SpringChain.create(
                90, // tension
                6, // friction
                60,
                7
        );
        final int childLimit = avatarLayout.getChildCount();
        for (int i = 0; i < childLimit; i++) {
            // the first two children are attached in swapped order
            int index = 1;
            // Child positions are visited as 1, 0, 2, and later children keep their own index, so
            // the spring at chain index 0 drives child 1.
            if (i != 0) {
                index = i == 1 ? 0 : i;
            }
            final View child = avatarLayout.getChildAt(index);
            SimpleSpringListener listener = new SimpleSpringListener() {
                @Override
                public void onSpringUpdate(Spring spring) {
                    // Update the value of the view, matching the spring
                    float value = (float) spring.getCurrentValue();
                    child.setTranslationY(value);
                }
            };
            springChain.addSpring(listener);
        }
        final List<Spring> springs = springChain.getAllSprings();
        // Move all of the springs to end values.
        float endY = 2080;
        // Every spring targets 2080 pixels of downward translation. The lead spring is then set to
        // 0, so the chain starts from the top and follows the lead in order.
        for (int i = 0; i < springs.size(); i++) {
            Spring spring = springs.get(i);
            spring.setEndValue(endY);
        }
        // Start the lead spring from zero.
        springChain.setControlSpringIndex(0).getControlSpring().setCurrentValue(0.0);
        // After two seconds, the three inflated views are detached from their inflated root,
        // hidden, moved into topAnimLayout and queued as messages 0, 1 and 2, which the handler
        // processes in that order.
        avatarParentLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Fetch the view.
                View[] views = inflateAvatarViews();
                for (int i = 0; i < views.length; i++) {
                    View view = views[i];
                    ViewGroup parent = (ViewGroup) view.getParent();
                    // A view that still has a parent cannot be added to another group, so it is
                    // removed from the inflated root first.
                    parent.removeView(view);
                    view.setVisibility(View.INVISIBLE);
                    topAnimLayout.setVisibility(View.VISIBLE);
                    topAnimLayout.addView(view);
                    Message msg = uiHandler.obtainMessage(i);
                    msg.obj = view;
                    msg.what = i;
                    uiHandler.sendMessage(msg);
                }
            }
        }, 2000);
    }

    /**
     * Flies one inflated avatar from the matching static avatar's screen position to its ranking
     * slot. Slot 0 is centered over the ranking view at rankY. Slots 1 and 2 sit at its left and
     * right edges, centered on a line half an avatarImage1 height below rankY. With rankX 100,
     * rankWidth 300 and avatars 80 wide, slot 0 gets x 210 and slot 2 gets x 320.
     */
    private synchronized void handleAnimMessage(Message msg) {
        pendingAvatarAnim = false;
        ImageView imageView = (ImageView) msg.obj;
        CircleImageView view = null;
        int x = 0;
        int y = (int) rankY;
        int h = avatarImage1.getHeight() / 2 + y;
        switch (msg.what) {
            case 0:
                view = avatarImage1;
                x = (int) (rankX + rankWidth / 2 - view.getWidth() / 2);
                break;
            case 1:
                view = avatarImage2;
                x = (int) (rankX);
                y = h - (view.getHeight() / 2);
                break;
            case 2:
                view = avatarImage3;
                x = (int) (rankX + rankWidth - view.getWidth());
                y = h - (view.getHeight() / 2);
                break;
        }
        // The flying copy takes the static avatar's drawable, and the static one is hidden while
        // the copy flies.
        imageView.setImageDrawable(view.getDrawable());
        view.setVisibility(View.INVISIBLE);

        // Message 2 is the last one, so it hides the dropping layout and shows all three static
        // avatars again.
        if (msg.what == 2) {
            setAvatarPlayoutAnim(imageView);
        }

        int[] avs = new int[2];
        view.getLocationOnScreen(avs);
        // A zero width means the target has not been laid out. The foreground is cleared so praise
        // is not held back, and the animation is marked for replay in onResume.
        if (view.getWidth() == 0) {
            mainContent.setForeground(null);
            pendingAvatarAnim = true;
        } else {
            flyAvatarTo(0.6f, imageView, new Point(avs[0], avs[1]), new Point(x, y));
        }
    }

    /**
     * Ends the entry animation: hides the animated container and shows the three static ranking
     * avatars.
     */
    public void setAvatarPlayoutAnim(View view) {
        avatarParentLayout.setVisibility(View.GONE);
        avatarImage1.setVisibility(View.VISIBLE);
        avatarImage2.setVisibility(View.VISIBLE);
        avatarImage3.setVisibility(View.VISIBLE);
    }

    /**
     * Inflates a fresh set of three avatar views, ordered to match handler messages 0, 1 and 2.
     * They share the new root until playAvatarEntryAnim detaches them.
     */
    private View[] inflateAvatarViews() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.avatar_image_view_layout, null);
        View avatarImage111 = rootView.findViewById(R.id.avatar_image111);
        View avatarImage222 = rootView.findViewById(R.id.avatar_image222);
        View avatarImage333 = rootView.findViewById(R.id.avatar_image333);
        View[] views = new View[]{avatarImage111, avatarImage222, avatarImage333};
        return views;
    }

    /**
     * Passes a courseware command to OnlineDocManager, with this activity as its question
     * listener.
     */
    private void onDocCmd(String data) {
        OnlineDocManager.getInstance().onReceiveDocCmdFromNet(data, this);
    }

    @Override
    public void onQuestionDeny(boolean reason) {

    }

    /**
     * The result is used directly as a View visibility value for the praise button and its count.
     */
    @Override
    public void onFinalScoreCallBack(int result) {
        setLikeVisibility(result);
    }

    /**
     * Asks before leaving. The positive button only dismisses the dialog. The negative one puts
     * the current classStatus into the launching intent as the result, clears forceExit so the
     * message room is left, and finishes.
     */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this).setTitle("你确定要离开教室吗?")
                .setMessage("离开教室,可能会错过精彩内容哦~")
                .setPositiveButton("再看会", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }).setNegativeButton("我要走", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent1 = getIntent();
                intent1.putExtra("ClassStatus", classStatus);
                setResult(RESULT_OK, intent1);
                Logger.d("onBackPressed t_time %d", System.currentTimeMillis());
                forceExit = false;
                finish();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }).create().show();
    }

    /**
     * Moves the view from points[0] to points[1] along a quadratic curve whose control point sits
     * at the midpoint x and 100 dp above the start. The view scales to the given factor over 500
     * ms while the path runs for 1000 ms.
     */
    public void flyAvatarTo(float scale, final View view, Point... points) {
        view.setVisibility(View.VISIBLE);
        if (points == null || points.length == 0) throw new IllegalArgumentException("Point null");

        final Point startPoint = points[0];
        final Point endPoint = points[1];

        int from_to_midx = (startPoint.x + endPoint.x) / 2;
        float margin = dpToPx(100, context);
        int from_to_midy = (int) (startPoint.y - margin);
        final Point controllPoint = new Point(from_to_midx, from_to_midy);

        TypeEvaluator<Point> typeEvaluator = new TypeEvaluator<Point>() {
            @Override
            public Point evaluate(float t, Point startValue, Point endValue) {
                return bezier(t, startValue, endValue);
            }

            // Quadratic Bezier: (1-t)^2 times the start, plus 2t(1-t) times the control, plus t^2
            // times the end. With start (100, 500), end (300, 200) and control (200, 300), t = 0.5
            // gives x = 25 + 100 + 75 = 200 and y = 125 + 150 + 50 = 325.
            public Point bezier(float t, Point beginPoint, Point endPoint) {
                float b = 1.0f - t;
                float x = b * b * beginPoint.x + 2 * t * b * controllPoint.x + t * t * endPoint.x;
                float y = b * b * beginPoint.y + 2 * t * b * controllPoint.y + t * t * endPoint.y;
                return new Point((int) x, (int) y);
            }
        };
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1, scale);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1, scale);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.setTarget(view);
        animatorSet.start();

        ValueAnimator valueAnimator = ValueAnimator.ofObject(typeEvaluator, startPoint, endPoint);//输入参数，得到对象
        valueAnimator.setDuration(1000);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Clearing the foreground when the flight ends lets sendPraise run again.
                mainContent.setForeground(null);
            }
        });
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Point point = (Point) animation.getAnimatedValue();
                // Sets absolute X and Y on each frame, so the view follows the curve.
                view.setX(point.x);
                view.setY(point.y);
                view.invalidate();
            }
        });
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.start();//启动动画
    }

    /**
     * Scales by densityDpi over the 160 dpi baseline: at 480 dpi, 100 dp is 300 pixels.
     */
    public static float dpToPx(float dp, Context context) {
        return dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("onDestroy t_time %d", System.currentTimeMillis());
        // A class the system destroys or recreates without finish releases here.
        if (!isFinishing()) {
            // For a finishing screen, finish has already run releaseResources, so only the
            // non-finishing path releases here.
            releaseResources();
        }
    }

    /**
     * Tears down the class in this order: the doc manager, playback before the player is
     * destroyed, the speech room, the message room, the log upload, pending error reports, the
     * score receiver, the SDK and both web views.
     */
    private void releaseResources() {
        OnlineDocManager.getInstance().release();
        stopStream(streamUrl);
        if (mediaPlayer != null) {
            mediaPlayer.destroy();
        }
        if (speechEvaluator != null) {
            speechEvaluator.leaveRoom();
        }
        MsgChannelManager manager = MsgChannelManager.getInstance();
        // After a forced exit the room is not left. Otherwise the student leaves before the
        // listener is removed and the channel is shut down.
        if (!forceExit) {
            manager.leaveRoom();
        }
        manager.unRegisteMsgListener("Stream", this);
        manager.uninit();

        uploadLogFile();
        ReportManager.postErrorRequest();
        // Nulled after unregistering, so a second release does not unregister the receiver twice.
        if (scoreReceiver != null) {
            unregisterReceiver(scoreReceiver);
            scoreReceiver = null;
        }
        LiveClassManager.getInstance().releaseSDK();
        webview.destroy();
        lwebview.destroy();
    }

    @Override
    public void finish() {
        // Resources are released here, so both the leave dialog and the force-exit dialog release
        // them through finish; onDestroy releases them when the class ends without finish.
        releaseResources();
        super.finish();
    }

    /**
     * Reports stream quality every 60 seconds on webview's handler, and each run schedules the
     * next.
     */
    private void scheduleQualityReport() {
        if (null != webview) {
            webview.postDelayed(new Runnable() {
                @Override
                public void run() {
                    QualityStateManager.getInstance().reportQuality();
                    scheduleQualityReport();
                }
            }, 60 * 1000);
        }
    }

    /**
     * ZEGO is reported as zego, while TM and every other type are reported as tm. The join event
     * then carries that name.
     */
    private void reportSdkType(MediaFactory.MediaType type) {
        if (type == MediaFactory.MediaType.ZEGO) {
            QualityStateManager.getInstance().setSdkType("zego");
        } else if (type == MediaFactory.MediaType.TM) {
            QualityStateManager.getInstance().setSdkType("tm");
        } else {
            QualityStateManager.getInstance().setSdkType("tm");
        }
        ReportManager.reportAVEvent("av_join", "", QualityStateManager.getInstance().getSdkType());
    }

    /**
     * 延时上报错误
     */
    private void scheduleErrorReport() {
        // Each run posts pending error reports and schedules the next run 30 seconds later.
        if (null != webview) {
            webview.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ReportManager.postErrorRequest();
                    scheduleErrorReport();
                }
            }, 30 * 1000);
        }
    }

    /**
     * Returns a query string with the timestamp as appuniqid followed by the fixed key as appkey.
     */
    private String buildSignQuery(String timeStamp) {
        String key = "YOUR_APP_KEY";
        String sign = String.format("appuniqid=%s&appkey=%s", timeStamp, key);
        return sign;
    }

    private void uploadLogFile() {

        /**
         * 日志上传
         */
        String uploadPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/futurecloud/log" + logName + ".txt";
        File file = new File(uploadPath);
        // Starts the upload service only when this class's log file exists. It passes the user,
        // institution, original class and teacher ids from the join info stored in
        // LiveClassManager.
        if (file.exists()) {
            Intent intent = new Intent(LiveClassManager.getInstance().getContext(), LogFileUpLoadService.class);
            intent.putExtra("logFilePath",uploadPath);
            intent.putExtra("userid", LiveClassManager.getInstance().getClassInfo().getUser().getUserId());
            intent.putExtra("instid",LiveClassManager.getInstance().getClassInfo().getClassInfo().getInstitutionID());
            intent.putExtra("classid",LiveClassManager.getInstance().getClassInfo().getClassInfo().getOrginClassID());
            intent.putExtra("teacherid",LiveClassManager.getInstance().getClassInfo().getClassInfo().getTeacherID());
            // 设置Flag.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startService(intent);
        }


    }

    @Override
    public void doSuccess(int requestCode, String[] perms) {
        // Request 10000 is the storage request made in restoreJoinInfo; granting it starts the
        // file log.
        if (requestCode == 10000) {
            FileLoger.init(logName);
        }
    }

    @Override
    public void doFailed(int requestCode, String[] perms) {
        // A denied storage request shows a warning toast, then passes the denied permissions to
        // checkDeniedPermissionsNeverAskAgain with a note. The class goes on without the file log.
        if (requestCode == 10000) {
            ToastUtils.show(context,context.getString(R.string.rationale_write_sdcard_failed));
            checkDeniedPermissionsNeverAskAgain(getString(R.string.rationale_write_sdcard_note),perms);
        }
    }

    /**
     * Each evaluation broadcast adds one to the energy pool, whatever its type or score, and shows
     * the pool as progress capped at 100: 1 gives 33, 2 gives 66, 3 gives 99, and 4 or more give
     * 100. Three broadcasts are what sendPraise needs.
     */
    private class ScoreEvaluationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String evaluationtype = intent.getStringExtra("evaluationtype_extra");
            int evaluationscore = intent.getIntExtra("evaluationscore_extra", 0);
            int energyPool = PreferenceUtils.getInstance().getIntValue("energy_pool", 0);
            energyPool++;
            PreferenceUtils.getInstance().setIntValue("energy_pool", energyPool);
            int poolValue = PreferenceUtils.getInstance().getIntValue("energy_pool", 0);
            int value = poolValue * 33;
            value = value > 100 ? 100 : value;
            likeComponet.setProgress(value);
        }
    }
}
