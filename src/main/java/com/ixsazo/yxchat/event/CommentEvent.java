/*
 * Event object that names what happened through a message string and carries up to three optional
 * payloads: a string, a long and an int. The string constants declared here are the values
 * available for that message. Only the message is set by the constructor. The payloads are filled
 * through setters afterwards and keep Java defaults (null, 0, 0) when never set.
 */
package com.ixsazo.yxchat.event;

public class CommentEvent {


	/**
	 * 登录后更新好友信息
	 */
	public static final String UPDATE_FRIEND_INFO = "update_friend_info";
	/**
	 * 登录后更新群信息
	 */
	public static final String UPDATE_GROUP_INFO = "update_group_info";
	/**
	 * 登录后接收系统消息
	 */
	public static final String GET_SYSTEM_MESSAGE = "get_system_message";
	/**
	 * 群信息通知更新
	 */
	public static final String UPDATE_GROUP_INFO_INSTRUCTION = "update_group_info_instruction";
	/**
	 * 网络变化事件
	 */
	public static final String NET_CHAGE_EVENT = "net_chage_event";
	/**
	 * 清空信息
	 */
	public static final String CLEAR_MESSAGE = "clear_message";

	/**
	 * 收到被其他设备强制下线、密码修改等通知
	 */
	public static final String NOTIFY_REMOVE = "notify_remove";
	/**
	 * 刷新联系人
	 */
	public static final String REFRESH_CONTACT_LIST = "refresh_contact_list";
	/***
	 * 刷新联系人状态
	 */
	public static final String REFRESH_CONTACT_STATUS = "refresh_contact_status";
	/**
	 * 更新私密空间密码时间
	 */
	public static final String REFRESH_PRIVATE_TIME = "refresh_private_time";
	/**
	 * 刷新msgFragment
	 */
	public static final String REFRESH_FRAGMENT_MSG = "refresh_fragment_msg";
	/**
	 * 刷新隐私页码
	 */
	public static final String REFRESH_PRIVACY = "refresh_privacy";
	/**
	 * 点击@了群成员
	 */
	public static final String CLICK_AT_MEMBER = "click_at_member";
	/**
	 * 通知删除好友
	 */
	public static final String NOTIFY_DELETE_FRIEND = "notify_delete_friend";
	/**
	 * 添加了新的好友
	 */
	public static final String SHOW_NEW_FRIEND = "show_new_friend";

	/**
	 * 请求联系人信息
	 */
	public static final String REQUEST_FRIEND_INFO = "request_friend_info";

	/**
	 * 切换语言标记字符
	 */
	public static final String CHANGE_LANGUAGE = "change_language";


	/**
	 *  启动绑定服务
	 */
	public static final String START_BIND_SERVICE = "start_bind_service";

	/**
	 *  刷新群成员
	 */
	public static final String REFRESH_GROUP_MEMBER = "refresh_group_member";

	/**
	 *  群组管理-管理员刷新
	 */
	public static final String GROUP_ADMIN_REFRESH = "group_admin_refresh";

	/**
	 *  群组管理-黑名单刷新
	 */
	public static final String GROUP_BLACK_REFRESH = "group_black_refresh";

	/**
	 *  群组管理-异常用户
	 */
	public static final String GROUP_EXCEPTIONAL_USERS = "group_exceptional_users";
	/**
	 * 开启和关闭声音的处理
	 */
	public static final String HANDLE_AUDIO_SCALE = "handle_audio_scale";

	/**
	 * 离开聊天界面的处理
	 */
	public static final String HANDLE_AUDIO_EXIT = "handle_audio_exit";

	/**
	 * 显示一个失败的toast
	 */
	public static final String SHOW_ERROR_TOAST = "show_error_toast";

	/**
	 * Event name, normally one of the constants above; compare it with equals, since a different
	 * String instance with the same text is not == to the constant.
	 */
	private String message;
	/**
	 * Optional payloads; which one is meaningful depends on the message, and an unset long or int
	 * reads as 0, so a real 0 cannot be told apart from "not given".
	 */
	private String param;
	private long paramLong;
	private int paramInt;

	/**
	 * Sets only the message; call setParam, setParamLong or setParamInt before passing the event
	 * on so readers of the getters see the payload.
	 */
	public CommentEvent(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Lets one instance be reused under another name, but earlier payloads stay in place unless
	 * overwritten.
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public long getParamLong() {
		return paramLong;
	}

	public int getParamInt() {
		return paramInt;
	}

	public void setParamInt(int paramInt) {
		this.paramInt = paramInt;
	}

	public void setParamLong(long paramLong) {
		this.paramLong = paramLong;
	}
}
