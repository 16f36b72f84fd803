/*
 * Gathers integer status codes as public static final constants, with no methods. The values fall
 * into bands: 1 for success, 100 to 117 for input and account checks, and 201 to 251 for request,
 * session, device and user errors. Apart from these sit 400, 2041, and 10000 and 10001 for timeout
 * and connection failure. No two constants share a value, so any of them can serve as separate
 * case labels in one switch. As compile-time constants they are copied into the classes that use
 * them, so changing a value needs those classes rebuilt.
 */
package com.telsanex.core.util;

public class ErrorCode {

	/** 市内电话格式错误 **/
	public static final int CODE_INVALID_PHONE = 102;
	/** 登陆手机号不能为空 **/
	public static final int CODE_LOGINPHONE = 101;
	/** 登陆密码不能为空 **/
	public static final int CODE_LOGINPASSWORD = 103;
	/** 密码无效 **/
	public static final int CODE_CHANGEPASSWORD = 104;
	/** 密码不正确 **/
	public static final int CODE_CHECKCHANGEPSD = 105;
	/** 密码长度无效 **/
	public static final int CODE_PSDLENGTH = 106;
	/** 服务协议未同意 **/
	public static final int CODE_AGREESERVICE = 107;
	/**
	 * Neither this constant nor the next has a description; 100 is the lowest value in the 1xx
	 * band.
	 */
	public static final int CODE_CONTENT = 100;
	public static final int CODE_VERIFYCONTENT = 108;
	/** 验证码错误 **/
	public static final int CODE_VERIFYERROR = 109;
	/** 用户id不匹配 **/
	public static final int CODE_IDNOTMATCH = 110;
	/** 密码错误 **/
	public static final int CODE_PWDERROR = 111;
	/** 反馈内容为空 **/
	public static final int CODE_FEEDBACK = 112;
	public static final int CODE_ADDPATTERN = 113;
	/** 添加设备失败 **/
	public static final int CODE_ADDDEVICEFAILED = 114;
	/** 设备注册认证失败 **/
	public static final int CODE_REGISTERDEVICEFAILED = 115;
	/** 设备名不能为空 **/
	public static final int CODE_DEVICE_NAME_EMPTY = 116;
	/** 分组名称不能为空 **/
	public static final int CODE_GROUP_NAME_EMPTY = 117;

	/** 成功 **/
	public static final int CODE_SUCCESS = 1;
	/** 超时 **/
	public static final int CODE_REQUEST_TIMEOUT = 10000;
	/** 服务连接失败 **/
	public static final int CODE_SERVICECONNECTFAILED = 10001;
	/** 未定义异常 **/
	public static final int EXECEPTION_ERROR = 203;
	/** Req Code错误 **/
	public static final int REQ_CODE_ERROR = 201;

	/** 验证码错误 **/
	public static final int VERIFY_CODE_ERROR = 206;
	/** 网关异常 **/
	public static final int INTEL_GATEWAY_EXCEPTION = 208;
	public static final int OP_FREQUENCY_ERROR = 207;
	/** 该协调器Id已存在 **/
	public static final int COORD_ID_EXIST = 220;
	/** 该设备Id已存在 **/
	public static final int DEVICE_ID_EXIST = 221;
	/** 协调器Id不存在 **/
	public static final int COORD_ID_NOT_EXIST = 222;
	/** 设备Id不存在 **/
	public static final int DEVICE_ID_NOT_EXIST = 223;
	/**
	 * 224 comes right after the four coordinator and device id constants, 220 to 223, and has no
	 * description.
	 */
	public static final int SWITCH_ASSOCIATE = 224;

	/** Req msg格式错误 **/
	public static final int REQ_DATA_ERROR = 202;
	/** sessionId无效 **/
	public static final int AUTHENTICATION_FAILURE = 204;
	/** 非法的操作 **/
	public static final int ACCESS_DENIED = 205;
	/** 验证码或账号频繁操作系统忙 **/
	public static final int TOPLIMIT_IN_DAY = 213;
	public static final int USER_INVALIDATION = 211;
	/**
	 * This is the only value in the 400s; 2041 below likewise stands outside the 2xx ordering.
	 */
	public static final int CODE_MAX_4_LENGTH = 400;
	/** 消息发送失败 **/
	public static final int SEND_MESSAGE_FAILURE = 210;
	/** 协调器登录认证重新 **/
	public static final int REAUTHENTICATION_FAILURE = 2041;
	/** 验证码请求超出规定次数 **/
	public static final int TOPLIMIT_IN_HISTORY = 214;

	/** 该用户还未注册 **/
	public static final int USER_NOT_EXIST = 216;

	/** 该用户已经注册 **/
	public static final int USER_REGISTERED = 212;
	/** 有同名用户激活中 **/
	public static final int USER_UNACTIVATE = 215;
	/** 该用户已存在 **/
	public static final int USER_EXIST = 217;
	
	/** 红外未学习 **/
	public static final int INFRARED_UNSTUDY =241;
	/** 系统不支持 **/
	public static final int SYS_UNSUPPORT =251;

}
