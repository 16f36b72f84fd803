package com.telsanex.core.ws;

/**
 * 所有WebService统一路径Uri地址
 */
public class WebServiceUri {

	/** 域名 */
	 public static final String DOMAIN_STRING = "https://m.homecloud.example/wsi/";
	
	/** 同步程序 */
	public static final String SYNC_SERVICE_URL = DOMAIN_STRING + "sync/SyncWebService.asmx?wsdl";

	/** 查询方法 */
	public static final String QUERY_SERVICE_URL = DOMAIN_STRING + "search/SearchWebService.asmx?wsdl";

	/** 动作方法 */
	public static final String ACTION_SERVICE_URL = DOMAIN_STRING + "action/ActionWebService.asmx?wsdl";
	
	/** 日志方法 */
	public static final String LOG_SERVICE_URL = DOMAIN_STRING + "log/LogWebService.asmx?op=service";
	
	/** 用户方法 */
	public static final String USER_SERVICE_URL = DOMAIN_STRING + "user/UserWebService.asmx?wsdl";
	
	/**高级服务*/
	public static final String ADVANCED_SERVICE_URL = DOMAIN_STRING + "advanced/AdvancedWebService.asmx";
	
}
