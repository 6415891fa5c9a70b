/*
 * Looks up Android resource ids by type and name in the app's package, splitting dotted ids such
 * as "R.id.name" into type and name.
 */
package com.cylaza.sdk.utils;

import android.content.Context;

public class ResourceUtil {
	private static Context _context;
	public static void setContext(Context context) {
		_context = context;
	}

    public static int getResourceId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getResourceId(Context context, String id) {
        String[] split = id.split("\\.", 3);
        String type = split[1];
        String name = split[2];
        return getResourceId(context, type, name);
    }

    /**
     * Uses the Context stored by setContext, so that call must come first.
     */
    public static int getResourceId(String id) {
        String[] split = id.split("\\.", 3);
        String type = split[1];
        String name = split[2];
        return getResourceId(_context, type, name);
    }
}
