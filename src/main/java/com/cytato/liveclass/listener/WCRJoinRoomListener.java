package com.cytato.liveclass.listener;

/**
 * 获取加入房间的状态
 */
public  interface  WCRJoinRoomListener{
	/**
	 * 加入讨论组是否成功
	 */
	void joinRoom(boolean joinRoom);
}
