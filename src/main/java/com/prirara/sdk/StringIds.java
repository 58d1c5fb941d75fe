/*
 * String resource ids that ResourceHelper.resolve fills one at a time.
 */
package com.prirara.sdk;

final class StringIds
{
	public static int adtitle;
	public static int serverurl;
}
