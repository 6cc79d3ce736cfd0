/*
 * Turns outgoing message objects into JSON with the shared Json helper, logs each one, and hands
 * it to MsgChannelManager as either a broadcast or a directed message. sendJoinToTeacher builds a
 * "join" command from the class join info and sends it only to the teacher, ignoring the response.
 */
package com.cytato.liveclass.manager;

import com.orhanobut.logger.Logger;
import com.cytato.liveclass.entity.MsgBody;
import com.cytato.liveclass.entity.MsgResultBase;
import com.cytato.liveclass.entity.StreamJoin;
import com.cytato.liveclass.entity.WCRClassJoinInfo;
import com.cytato.liveclass.utils.Json;

public class MsgSendManager {

	private static  MsgSendManager  mInstance;

	public static  MsgSendManager getInstance() {

		if( mInstance == null ) {
			mInstance = new MsgSendManager();
		}
		return mInstance;
	}

	/**
	 * Needs info with both user and class info set. The actor id and name come from the user, the
	 * room from the class id and the target from the teacher id. The actor type is fixed to
	 * "student", appId is empty and version is 1.
	 */
	public  void  sendJoinToTeacher(WCRClassJoinInfo info ) {

		StreamJoin  cmd  = new StreamJoin();
		cmd.setApi("join");
		cmd.setActorId( info.getUser().getUserId());
		cmd.setActorName(info.getUser().getUserName());
		cmd.setActorType("student");
		cmd.setAppId("");
		cmd.setRoomId(info.getClassInfo().getClassID());
		cmd.setVersion(1);

		MsgChannelManager.getInstance().sendDirectionalMsg(
				msgToJson(cmd), info.getClassInfo().getTeacherID(), new MsgChannelManager.SendListener() {
					@Override
					public void OnResponse(MsgResultBase msgResultBase) {
						//  不处理
					}
				});
	}

	public  void  sendBroadCastMsg(MsgBody msg , final MsgChannelManager.SendListener listener) {
		MsgChannelManager.getInstance().sendBroadCastMsg(msgToJson(msg), listener);
	}

	public  void  sendDirectionalMsg(MsgBody msg, String targetUserId , final MsgChannelManager.SendListener listener) {
		MsgChannelManager.getInstance().sendDirectionalMsg(msgToJson(msg),targetUserId, listener);
	}

	/**
	 * Every outgoing payload passes through here, so each one is written to the debug log before
	 * it is sent.
	 */
	private <T> String msgToJson(T ti) {
		String content =  Json.get().toJson( ti );
		Logger.d( content );
		return content;
	}

}
