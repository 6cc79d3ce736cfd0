/*
 * Drives an online document shown in a CustomWebView by turning doc commands from the network into
 * calls on an OnlineDocExecutor. init must run first, creating the executor and a fresh
 * OnlineDocInfo; until then, and after release, incoming commands are dropped. openDoc records the
 * doc id and URL, opens the doc and sends a sync request to the teacher. gotoDocPage moves to a
 * page and step, docSendMessage forwards raw content, and syncOrderGroupList forwards score data.
 * The onTesting value from the latest open or goto command is kept and passed to the listener as a
 * question deny state.
 */
package com.cytato.liveclass.manager;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.cytato.liveclass.entity.MsgResultBase;
import com.cytato.liveclass.entity.OnlineDocCmdDocSync;
import com.cytato.liveclass.entity.OnlineDocCmdGoto;
import com.cytato.liveclass.entity.OnlineDocCmdOpen;
import com.cytato.liveclass.entity.OnlineDocCmdTypeParser;
import com.cytato.liveclass.entity.OnlineDocInfo;
import com.cytato.liveclass.interfaces.webview.OnlineDocExecutor;
import com.cytato.liveclass.utils.FileLoger;
import com.cytato.liveclass.utils.Json;
import com.cytato.liveclass.utils.PreferenceUtils;
import com.cytato.liveclass.widget.CustomWebView;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 互动数组型在线文档页面管理
 *
 */
public class OnlineDocManager {

	private OnlineDocExecutor mExcutor;
	private OnlineDocInfo mDocInfo;
	private static OnlineDocManager mInstance;
	/**
	 * Last onTesting value from an openDoc or gotoDocPage command; 1 makes the listener receive
	 * onQuestionDeny(true).
	 */
	private int mOnTesting;
	/**
	 * Request counter for sync requests: the first request sends "0", the next "1", and so on;
	 * release does not reset it.
	 */
	private int index;


	public interface  OnQuestionListener{
		void onQuestionDeny(boolean deny);
		void onFinalScoreCallBack(int  grade);
	}

	public static OnlineDocManager getInstance() {

		if( mInstance == null ) {
			mInstance = new OnlineDocManager();
		}

		return mInstance;
	}

	public void init( OnQuestionListener listener, CustomWebView webView) {

		mExcutor = new OnlineDocExecutor(webView);
		mExcutor.setQuestionListener(listener);
		mDocInfo = new OnlineDocInfo();
	}


	public OnlineDocInfo getDocInfo() {
		return mDocInfo;
	}

	public OnlineDocExecutor  getExcutor() {
		return mExcutor;
	}

	/**
	 * Besides resetting and dropping the executor and doc info, this sets the "energy_pool"
	 * preference back to 0.
	 */
	public void release() {
		PreferenceUtils.getInstance().setIntValue("energy_pool",0);
		if(mExcutor != null) {
			mExcutor.reset();
		}
		mExcutor = null;
		mDocInfo = null;

	}

	public void onReceiveDocCmdFromNet(String message, OnQuestionListener listener) {

		// Commands that arrive before init or after release are ignored.
		if( mExcutor == null ) {
			return;
		}

		OnlineDocCmdTypeParser docCmdTypeParser = new OnlineDocCmdTypeParser();

		// Reads the user id from LiveClassManager's class info, which must already be set, to
		// filter out commands addressed to another user.
		String targetUserID = LiveClassManager.getInstance().getClassInfo().getUser().getUserId();
		String classId = LiveClassManager.getInstance().getClassInfo().getClassInfo().getClassID();
		String institutionId = LiveClassManager.getInstance().getClassInfo().getClassInfo().getInstitutionID();
		docCmdTypeParser.parseType( message );

		if ("openDoc".equals(docCmdTypeParser.getCmd())) {
			// 打开在线文档
			listener.onFinalScoreCallBack(0);
			OnlineDocCmdOpen open = Json.get().toObject(message, OnlineDocCmdOpen.class);

			// An empty target user means the command is for everyone; a non-empty one must equal
			// this user's id, otherwise the command is dropped.
			if (TextUtils.isEmpty(open.getCommand().getTargetUser()) == false) {
				if (open.getCommand().getTargetUser().equals(targetUserID) == false) {
					return;
				}
			}

			// Only doc types 4 and 5 are handled; type 4 is opened as about:blank instead of its
			// own URL.
			if( open.getCommand().getDocType() != 4 && open.getCommand().getDocType() != 5) {
				return;
			}

			if( open.getCommand().getDocType() == 4 ) {
				open.getCommand().setDocUrl("about:blank");
			}
			mDocInfo.setDocId( open.getCommand().getDocID() );

			mDocInfo.setDocUrl( open.getCommand().getDocUrl() );

			// 解析恢复
			Logger.d( "online doc message:openDoc" +  docCmdTypeParser.getCmd() );

			mOnTesting = open.getCommand().getOnTesting();
			// Only onTesting 1 is reported here; any other value leaves the listener alone,
			// whereas gotoDocPage also reports false.
			if( mOnTesting == 1 ) {
				listener.onQuestionDeny(true);
			}

			mExcutor.openDoc(mDocInfo);
			// After opening, a directed sync request goes to the teacher for the current doc.
			sendDocSyncRequest();
		} else if ("gotoDocPage".equals(docCmdTypeParser.getCmd())) {
			// 页面跳转
			OnlineDocCmdGoto gotoCmd = Json.get().toObject(message, OnlineDocCmdGoto.class);

			if (TextUtils.isEmpty(gotoCmd.getCommand().getTargetUser()) == false) {
				if (gotoCmd.getCommand().getTargetUser().equals(targetUserID) == false) {
					return;
				}
			}
			mOnTesting = gotoCmd.getCommand().getOnTesting();
 			if( mOnTesting == 1 ) {
				listener.onQuestionDeny(true);
			} else {
				listener.onQuestionDeny(false);
			}

			String docId = gotoCmd.getCommand().getDocID();
			int pageIndex = gotoCmd.getCommand().getPageIndex();
			int stepIndex = gotoCmd.getCommand().getStepIndex();

			// 解析恢复
			Logger.d( "online doc message:gotoDocPage" +  docCmdTypeParser.getCmd() );

			mExcutor.gotoSlide( docId, pageIndex, stepIndex);
		} else if ("docSendMessage".equals(docCmdTypeParser.getCmd())) {
			// 直接转webview 获取内容
			try {
				// Passes the "command.content" object on as a JSON string unchanged; if command or
				// content is missing, the resulting exception is caught and only printed.
				JSONObject object = new JSONObject(message);
				JSONObject cmd = object.optJSONObject("command");
				cmd = cmd.optJSONObject("content");
				String content = cmd.toString();
				mExcutor.sendCmdToDoc(content);
			}catch (Exception e){
				e.printStackTrace();
			}

		} else if("syncOrderGroupList".equals(docCmdTypeParser.getCmd())){
				// Called with 8 before the message is parsed, so it fires even if parsing fails.
				listener.onFinalScoreCallBack(8);
		    try {

			    // Builds a new object holding only praise, group, student, groups and students
			    // from the command. A missing praise becomes 0, and missing objects or arrays are
			    // left out because put with a null value removes the key.
			    JSONObject sendData = new JSONObject();
			    JSONObject command = new JSONObject(message);
			    command = command.optJSONObject("command");
			    sendData.put("praise",command.optInt("praise"));
				sendData.put("group",command.optJSONObject("group"));
				sendData.put("student",command.optJSONObject("student"));
				sendData.put("groups",command.optJSONArray("groups"));
				sendData.put("students",command.optJSONArray("students"));
				mExcutor.finalScoreCallback(sendData.toString());

		    } catch (JSONException e) {
			   e.printStackTrace();
		     }

		}
	}

	public int getOnTesting(){
		return mOnTesting;
	}

	/**
	 * Builds a sync request from the counter, the current doc id and this user's id as sender, and
	 * sends it to the teacher; only a failed send is logged to file. The counter is incremented
	 * after the send call whatever the outcome.
	 */
	private void sendDocSyncRequest() {

		OnlineDocCmdDocSync  cmd =  new OnlineDocCmdDocSync();
		OnlineDocCmdDocSync.Command   command = new OnlineDocCmdDocSync.Command();
		String requestId = String.format(Locale.ENGLISH, "%d", index);
		String from = LiveClassManager.getInstance().getClassInfo().getUser().getUserId();
		command.setRequestID(requestId);
		command.setDocID(mDocInfo.getDocId());
		command.setFrom(from);
		cmd.setCommand(command);
		String msg = Json.get().toJson(cmd);
		String targetID = LiveClassManager.getInstance().getClassInfo().getClassInfo().getTeacherID();
		MsgChannelManager.getInstance().sendDirectionalMsg(msg, targetID, new MsgChannelManager.SendListener() {
			@Override
			public void OnResponse(MsgResultBase msgResultBase) {
				if(!msgResultBase.isSuccess()){
					FileLoger.Log("error","sendDocSyncRequest faile");
				}
			}
		});
		index++;
	}



}
