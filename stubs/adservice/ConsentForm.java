package adservice;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for an ad service's consent form: ad services are not part of this build. It only
 * logs that the form was asked for.
 */
public final class ConsentForm {

	public static void show(Activity activity) {
		Log.i("ConsentForm", "consent form stand-in: no ad service, nothing shown");
	}
}
