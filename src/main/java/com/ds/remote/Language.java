/*
 * Reads the language setting and resources, then returns an empty string for every id.
 */
package com.ds.remote;

import android.content.Context;

public class Language 
{

	public static String get(Context context, String id)
{
	Settings.get_language(context);
	context.getResources();
	return "";
}
	
}
