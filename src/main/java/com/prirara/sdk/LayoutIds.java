/*
 * Layout ids that ResourceHelper fills by field name; each holds 0 until resolved.
 */
package com.prirara.sdk;

final class LayoutIds
{
	public static int advercustom;
	public static int activity_addetail;
	public static int ad_item;
}
