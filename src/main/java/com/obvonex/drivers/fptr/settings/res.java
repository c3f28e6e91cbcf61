package com.obvonex.drivers.fptr.settings;

import android.content.Context;

/**
 * The library has no R class of its own: its resources live in the host app's package and are
 * looked up there by name. A missing resource gives 0.
 */
class res {

	static int get(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
