/*
 * Starts the llserv overlay service on every broadcast this receiver gets, without checking the
 * intent's action.
 */
package pena.lsaverf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class bootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent startServiceIntent = new Intent(context, llserv.class);
		context.startService(startServiceIntent);
	}
}
