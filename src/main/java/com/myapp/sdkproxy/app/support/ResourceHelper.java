/*
 * Resolves resource names to ids at run time by name lookup in the package; the one-string form
 * needs setContext first and returns 0 when nothing matches.
 */
package com.myapp.sdkproxy.app.support;

import android.content.Context;

public class ResourceHelper
{
	private static Context appContext;

	public static int getResourceId(Context ctx, String type, String name)
	{
		return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
	}

	public static int getResourceId(String ref)
	{
		// "R.id.foo" splits into type "id" and name "foo"; the limit of 3 keeps any further dots
		// in the name.
		String[] refs = ref.split("\\.", 3);
		return ResourceHelper.getResourceId(appContext, refs[1], refs[2]);
	}

	public static void setContext(Context ctx)
	{
		appContext = ctx;
	}
}
