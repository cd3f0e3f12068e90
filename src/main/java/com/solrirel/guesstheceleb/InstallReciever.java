/*
 * Checks the received intent's data URI, as text, against each entry of the apps string array and,
 * for every entry it contains, logs APP_INSTALLED joined with that entry to Flurry in a short
 * session; one URI can match several entries.
 */
package com.solrirel.guesstheceleb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.flurry.android.FlurryAgent;

public class InstallReciever extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Utils.log("InstallReciever", "APP INSTALLED "+intent.getData().toString());
		String buffer=intent.getData().toString();
		String []appsWall=context.getResources().getStringArray(R.array.apps);
		for(int i=0;i<appsWall.length;i++){
			if(buffer.contains(appsWall[i])){
				FlurryAgent.onStartSession(context, Constants.FLURRY_API_KEY);
				FlurryAgent.logEvent("APP_INSTALLED"+appsWall[i]);
				FlurryAgent.onEndSession(context);
				
			}
		}
		
	}

}
