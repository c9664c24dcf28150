/*
 * Holds process-wide mutable settings as public static fields. serverHost, apiKey and downloadPath
 * start null, while productId, account and deviceId start as empty strings.
 */
package com.gartetor.util;

public class AppConfig {

	// 服务器路径
	public static String serverHost;
	// 平台名称
	public static String apiKey;
	// 产品编号（意见反馈）
	public static String productId = "";
	// 下载目录
	public static String downloadPath;
	// 文件类型：单页
	public static int typeSingle = 1;
	// 文件类型：分页
	public static int typeMulti = 2;
	
	// 登录账号
	public static String account = "";
	// 设备号码
	public static String deviceId = "";
	
	// 搜索Action的包名
	public static String searchPackage = "com.gartetor.search";
	// http连接超时时间
	public static int timeoutMillis = 1000;

}
