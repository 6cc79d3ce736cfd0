package com.garrora.mediasdk;

/**
 * TAL Media SDK 控制手柄，具体实现在子类处<br/>
 *
 *
 */
abstract class ITALMediaFactory
{
	/**
	 * 返回 TAL Media SDK 的版本<br/>
	 * 
	 * @return
	 * TAL Media SDK 当前版本
	 */
	abstract String getVersion();
	/**
	 * TAL Media SDK 初始化<br/>
	 */
	abstract void initMedia();
	/**
	 * 关闭 TAL Media SDK <br/>
	 */
	abstract void uninitMedia();
	/**
	 * 设置 本地日志 目录地址。<br/>
	 * 
	 * @param logDir<br/>
	 * 存放日志文件的目录<br/>
	 */
	abstract void setLogDirectory(String logDir);
	/**
	 * Returns the folder set by setLogDirectory().
	 */
	abstract String getLogDirectory();
	/**
	 * 创建 播放接口对象<br/>
	 * 使用完毕后使用 destroyPlayer() 来销毁<br/>
	 * 
	 * @return
	 * 播放接口对象
	 * 
	 * @see ITALPlayer ITALPlayer
	 */
	public TALPlayer createPlayer()
	{
		// Each call builds a new player; pass it to destroyPlayer() when done.
		return new TALPlayer();
	}
	/**
	 * 销毁 由createPlayer()所创建的接口<br/>
	 * 
	 */
	public void destroyPlayer(ITALPlayer player)
	{
		((TALPlayer)player).destroy();
	}
	
}
