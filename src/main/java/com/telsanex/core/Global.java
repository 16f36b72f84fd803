/*
 * Static, mutable state shared app-wide: version numbers and the download folder name.
 */
package com.telsanex.core;

public class Global {
	/*记录本地版本号*/
	public static int localVersion = 0;
	
	/*记录服务器版本号*/
	public static int serverVersion = 0;
	
	/*下载升级包的文件夹名称*/
	public static String downloadDir = "download/";
}
