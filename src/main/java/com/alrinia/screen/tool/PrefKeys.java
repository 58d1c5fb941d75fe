/*
 * Preference key names shared by the update code; DownloadThread reads softUrl and softName to
 * fetch and name the APK, and updateUrl holds the update service address.
 */
package com.alrinia.screen.tool;

public final class PrefKeys
{
	public static String lockNum = "lock_num";
	public static String softName = "soft_name";
	public static String softUrl = "sofr_url"; //下载地址
	public static String softVersion = "soft_version"; //版本号
	
	public static String adWall = "ad_wall";
	
	public static String imei = "imei";
	public static String isActivation = "is_activation";
	public static String updateUrl = "http://api.appupdate.example/updata.php";
}
