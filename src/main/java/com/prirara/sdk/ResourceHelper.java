/*
 * resolve asks the resources for an id by name and writes it into the static field of that name,
 * in LayoutIds for layout, ViewIds for id and StringIds for any other type.
 */
package com.prirara.sdk;

import android.content.Context;

import java.lang.reflect.Field;

// The SDK finds its resources in the host app by name and keeps their ids in
// the fields of LayoutIds, ViewIds and StringIds
final class ResourceHelper
{
	static int resolve(Context context, String type, String name)
	{
		int id = context.getResources().getIdentifier(name, type, context.getPackageName());
		Class holder = "layout".equals(type) ? LayoutIds.class
				: "id".equals(type) ? ViewIds.class : StringIds.class;
		try
		{
			// A name with no matching field is logged and its id still returned; a name with no
			// resource gives id 0.
			holder.getField(name).setInt(null, id);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return id;
	}
	
	static void resolveAll(Context context)
	{
		// String ids are left out here and are resolved one at a time through resolve.
		resolveFields(context, "layout", LayoutIds.class.getFields());
		resolveFields(context, "id", ViewIds.class.getFields());
	}
	
	private static void resolveFields(Context context, String type, Field[] fields)
	{
		for (int i = 0; i < fields.length; i++)
		{
			resolve(context, type, fields[i].getName());
		}
	}
}
