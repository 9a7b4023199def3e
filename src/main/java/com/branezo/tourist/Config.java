/*
 * Holds app-wide settings as public static fields, none of them final, so any class can read and
 * reassign them at runtime: service addresses, signing identifiers, region labels and boolean UI
 * state flags.
 */
package com.branezo.tourist;

/**
 * 
 * 说 明 ：项目配置文件
 */
public class Config {
	// 服务器配置
	public static String BASEURL = "http://203.0.113.10:8082/xztdgl/";
	/**行政推动项目*/
	public static String APPTYPE = "tdxz";

	/**签名的shopId*/
	public static String SHOPID = "YOUR_SHOP_ID";
	/**签名appId*/
	public static String APPID = "YOUR_APP_ID";
	/**获取签名url*/
	public static String CODEURL = "http://api.wopen.tv";
	/**地理位置信息url*/
	public static String GAOAPIURL = "http://restapi.amap.com/v3/geocode/regeo";
	/**版本号api*/
	public static String VERSIONURL = "http://updates.example/appserives/Services.aspx";
	/**区内游 / 区外游 / 城市名称*/
	public static String CITY = "区内游";
	/**
	 * Second region label, paired with CITY; isTypes below records which of the two applies.
	 */
	public static String CITYWAI = "区外游";
	public static String CITYNAME = "西藏";
	/**标记是否第一次展示新的现场执法*/
	public static boolean ISSHOWCAPTURE = false;
	/**标记新现场执法是否有数据的结果*/
	public static boolean ISSHOWNEWENFORCE = false;
	/**
	 * Starts false and, being mutable, keeps whatever value was last assigned for the life of the
	 * process.
	 */
	public static boolean isSearch = false;
	/**用来判断区内游或区外游*/
	public static boolean isTypes = true;
	/**标记行政头像图片是否本地化*/
	public static boolean isUpHead = true;
}
