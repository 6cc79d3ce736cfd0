/*
 * Shared constants for the live-class code, grouped into nested interfaces by use: broadcast
 * actions, intent extra keys, report message types, modules, media SDK names, media sub-events,
 * device and document types, event names, return statuses, error codes and tip codes. Every field
 * of an interface is implicitly public, static and final, so primitive and string values are
 * inlined into callers at compile time, and changing one needs those callers recompiled. Callers
 * reach nested values by qualified name, as Constants.EXTRA.JOIN_INFO.
 */
package com.cytato.liveclass.utils;

public interface Constants {

    String COURSEWARE_VERSION = "1.1.2";
    String FCVERDION = "1.1.1.0";

    /**
     * ACTION
     */
    interface ACTION{
        /**
         * The action string is prefixed with the package name, which keeps it distinct from other
         * apps' actions; sender and receiver must use exactly this value.
         */
        String SCOR_EVALUATION_RECEIVER = "com.cytato.liveclass.score_evaluation_receiver";
    }

    /**
     * EXTRA
     */
    interface EXTRA{
        /**
         * Intent extra keys: the reader must use the same key and the same value type the writer
         * used, otherwise the getter returns null or the default.
         */
        String JOIN_INFO = "joinInfo";
        String EVALUATIONTYPE = "evaluationtype_extra";
        String EVALUATIONSCORE = "evaluationscore_extra";
        String ENERGY_POOL = "energy_pool";
    }

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult gets 10011 back, so it
     * must differ from other codes used by the same screen, such as DevicesUtils' 1 and
     * IntentUtils' 10001.
     */
    int REQUEST_PERMISSION_RECORD_AUDIO = 10011;
    /**
     * String.format with one argument replaces the single %s, and the rest of the text is copied
     * unchanged.
     */
    String appsign = "appuniqid=%s&appkey=YOUR_APP_KEY";
    int showAWhileTimeLong = 5000;
    String SAVEFILENAME = "LIVECLASS";
    //网络类型
    int NETTYPE_WIFI = 0x03;
    /**
     * DevicesUtils.getNetworkState returns only NETTYPE_DATA (4) for mobile, NETTYPE_WIFI (3) for
     * Wi-Fi, or 0; CMWAP and CMNET are never returned there.
     */
    int NETTYPE_CMWAP = 0x02;
    int NETTYPE_CMNET = 0x03;
    int NETTYPE_DATA = 0x04;
    /**
     * 测试中
     */
    int STATUS_TESTING = 1;
    /**
     * 未测试
     */
    int STATUS_UNTESTING = 0;
    /**
     * 日志TAG
     */
    String SDKLOGTAG = "LCSDKLOG";
    /**
     * 消息类型
     */
    interface ReportMsgType {
        /**
         * Values are matched as exact strings; two of them, authorizeStream and onlineTest, are
         * camel case, unlike the rest.
         */
        String JOIN = "join";
        String LEAVE = "leave";
        String START_CLASS = "startclass";
        // 结束上课
        String END_CLASS = "endclass";
        //开启涂鸦
        String ENABLE_SCRIBBLE = "enablescribble";
        // 授权
        String AUTHORIZE = "authorize";
        String AUTHORIZEMIC = "authorizeStream";
        String ONLINETEST = "onlineTest";
        // 流属性变化
        String CHANGE_STREAM = "changestream";
        String ADD_STREAM = "addstream";
        String REMOVE_STREAM = "removestream";
        // 打开文档
        String OPENDOC = "opendoc";
        // 即构推拉流
        String ZEGO_PUBLISH = "zegopublish";

    }

    interface ReportModule {
        String COMMON = "common";
        String CHANNEL = "channel";
        String SCRIBBLE = "scribble";
        String DOC = "doc";
        String MEDIA = "media";
        String REPLAY = "replay";
    }

    /**
     * These mirror the three MediaFactory.MediaType constants in lower case, while
     * MediaType.name() gives upper case, so name() does not equal these values directly.
     */
    interface ReportMediaSDKType {
        String SDK_ZEGO = "zego";
        String SDK_TM = "tm";
        String SDK_TAL = "tal";
    }

    interface StreamCommand {
        String INTERACTIVE_CMD = "interactiveCmd";
    }

    interface ReportMediaSubEvent {

        /**
         * Values come in action and result pairs: login_channel then login_channel_success,
         * start_publish then on_publish_start, stop_publish then on_publish_stop, and the same for
         * play.
         */
        String MEDIA_LOGIN = "login_channel";
        String MEDIA_LOGIN_SUCESS = "login_channel_success";
        String MEDIA_PUBLISH = "start_publish";
        String MEDIA_PUBLISHSUCESS = "on_publish_start";
        String MEDIA_PUBLISHSTOP = "stop_publish";
        String MEDIA_PUBLISHSTOPED = "on_publish_stop";
        String MEDIA_PLAY = "start_play";
        String MEDIA_PLAYSUCESS = "on_play_start";
        String MEDIA_PLAYSTOP = "stop_play";
        String MEDIA_PLAYSTOPED = "on_play_stop";
    }

    /**
     * 设备类型
     */
    interface DeviceType {
        /**
         * Device types are numeric strings, not ints, so they are compared as text: "1" equals
         * MOBILE, but the int 1 does not.
         */
        String MOBILE = "1";
        String PC = "2";
        String PAD = "3";
    }

    /**
     * 文档类型
     */
    interface DocType {
        /**
         * Codes run 0 to 9 without gaps, with 0 for an unknown type.
         */
        int DOC_TYPE_NONE = 0;//未知
        int DOC_PPT = 1;//PPT
        int DOC_PDF = 2;//PDF
        int DOC_IMAGE = 3;//图片
        int DOC_WHITE_BOARD = 4;//白板
        int DOC_WEB_PPT = 5;//H5PPT
        int DOC_WEB_IMAGE = 6;//H5图片
        int DOC_VEDIO = 7;//视频
        int DOC_AUDIO = 8;//音频
        int DOC_WEB_PAGE = 9;//Web页面
    }

    interface ReportEventType {
        /**
         * Most events have a request name and a matching _ret name for its result, as join and
         * join_ret or start_class and start_class_ret; several, such as leave, channel_leave and
         * close_doc, have none.
         */
        String AV_EVENT = "av_event";
        String AV_JOIN = "av_join";
        String AV_JOIN_RET = "av_join_ret";

        // 错误类型
        String COMMON_ERROR = "error";

        /**
         * The strings join and leave also appear in ReportMsgType, so a bare value does not tell
         * which group it came from.
         */
        String JOIN_ROOM = "join";
        String JOIN_ROOM_RET = "join_ret";
        String LEAVE_ROOM = "leave";
        String START_CLASS = "start_class";
        String START_CLASS_RET = "start_class_ret";
        String END_CLASS = "end_class";
        String END_CLASS_RET = "end_class_ret";

        // 加入频道
        String CHANNEL_JOIN = "channel_join";
        String CHANNEL_JOIN_RET = "channel_join_ret";

        String CHANNEL_RESEND = "channel_resend";
        // 离开频道
        String CHANNEL_LEAVE = "channel_leave";
        String CHANNEL_DISCONNECT = "channel_disconnect";

        String RECVE_KEY_MESSAGE = "msg_recv";
        // 打开文档
        String OPEN_DOC = "open_doc";
        String OPEN_DOC_RET = "open_doc_ret";
        String OPEN_DOC_RECVE = "open_doc_recv";
        String DOC_GOTO_PAGE = "doc_goto_page";
        String CLOSE_DOC = "close_doc";
        // 连接涂鸦
        String SCRIBBLE_JOIN = "tuya_join";
        String SCRIBBLE_JOIN_RET = "tuya_join_ret";
        String SCRIBBLE_DISCONNECT = "tuya_disconnect";
        // 授权
        String SCRIBBLE_AUTHORIZE = "scribble_auth";
        String SCRIBBLE_AUTHORIZE_RET = "scribble_auth_ret";

        String SCRIBBLE_UNAUTHORIZE = "scribble_unauth";
        String SCRIBBLE_UNAUTHORIZE_RET = "scribble_unauth_ret";

        String FATAL_ERROR = "fatal_error_happen";
    }

    interface ReportRetStatus {
        /**
         * 0 is success, so any non-zero status here means failure.
         */
        int STATUS_OK = 0;
        int STATUS_FAILED = 1;
    }

    /**
     * 日志上传错误码
     */
    interface ReportErrorType {
        /**
         * 获取频道地址失败
         */
        String GET_CHANNELADRESS_ERROR = "6";
        /**
         * 获取媒体配置失败
         */
        String GET_CLOUDCONFIG_ERROR = "5";
        /**
         * Codes are strings and are not declared in numeric order; 4 to 6 sit above, 1000 to 1008
         * below, and 1006 is the unspecified error.
         */
        String JOIN_INFO_NULL = "4";
        String UNSPECIFY_ERROR = "1006";
        String CAMERA_ERROR = "1000";
        String MIC_ERROR = "1001";
        String SPEAKER_ERROR = "1002";
        /**
         * 拉流失败
         */
        String PLAY_ERROR = "1003";
        /**
         * 流渲染错误
         */
        String RENDER_ERROR = "1004";
        /**
         * 点播错误
         */
        String TM_PALY_ERROR = "1005";
        /**
         * 推流失败
         */
        String PUBLISH_ERROR = "1007";
        /**
         * 音频播放错误
         */
        String AUDIO_ERROR = "1008";

    }

    interface ReportTipType {
        /**
         * "4" and "5" also appear in ReportErrorType, so a code string alone does not identify its
         * group.
         */
        String CLOUDCONFIG_USER_FAILED = "1";
        String CLOUDCONFIG_ROOM_FAILED = "2";
        String GET_CHANNELADREAA_FAILED = "3";
        String CHAT_ENTER_START = "4";
        String CHAT_STATE_CHANGED = "5";
    }
}
