package com.weltaria.common.ct;

import com.weltaria.common.UserApp;

public class CtUrlHelper {
	/** The id of the resource of the given type and name in the app's package, 0 when there is none. */
	public static int getIdByName(String type, String name) {
		UserApp app = UserApp.curApp();
		// getIdentifier takes the name first, then the type; 0 means not found.
		return app.getResources().getIdentifier(name, type, app.getPackageName());
	}
}
