/*
 * View ids filled by field name through ResourceHelper.resolveAll; a name the host app lacks gets
 * 0.
 */
package com.prirara.sdk;

final class ViewIds
{
	public static int et_item1;
	
	public static int imageView1;
	public static int imageView2;
	public static int imageBack;
	public static int textView0;
	public static int textView1;
	public static int textView2;
	public static int gallery1;
	public static int button1;
	public static int button2;
	
	/**
	 * Views inside one wall row, read by AdListAdapter.
	 */
	public static int ad_icon;
	public static int ad_name;
	public static int ad_text;
	public static int ad_progress;
	public static int ad_button;
}
