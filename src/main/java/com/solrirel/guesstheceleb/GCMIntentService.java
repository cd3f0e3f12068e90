/*
 * Handles Google Cloud Messaging callbacks. A new registration token goes to JuneLoggable as the
 * "updateGCMToken" event. An incoming push shows a status-bar notification and logs to Flurry when
 * the app is not in front; when it is, CheckGiftTask POSTs the device ID to the gift-check URL,
 * claims each returned gift with a second POST, sums the hints of successful claims and opens
 * PopupActivity with the total. Both requests are built by getRequestString for the JSON body and
 * getPost for headers and the user agent cached in userAgent.
 */
package com.solrirel.guesstheceleb;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.solrirel.guesstheceleb.category.Splash;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GCMIntentService extends GCMBaseIntentService {

    @SuppressWarnings("hiding")
    private static final String TAG = "GCMIntentService";
    /**
     * Built on the first getPost call and reused by every later request from this service
     * instance; stays null, and is rebuilt next time, if the package lookup fails.
     */
    private String userAgent = null;

    public GCMIntentService() {
            super("YOUR_GCM_SENDER_ID");
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
            Log.i(TAG, "Device registered: regId = " + registrationId);
            updateGCM(context, registrationId);
    }
    /**
     * Sends the token as the value of an "updateGCMToken" event through the JuneLoggable instance
     * for this context. Any exception from the logger is printed and swallowed, so a failed upload
     * never propagates out of the registration callback.
     */
    private void updateGCM(Context context,String registrationId) {
		JuneLoggable logger=JuneLoggable.getInstance(context);
		try {
			logger.logEvent("updateGCMToken", registrationId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}   
    @Override
    protected void onUnregistered(Context context, String registrationId) {
            Log.i(TAG, "Device unregistered");
            // Both branches only log; this callback makes no network call and changes no stored
            // state.
            if (!GCMRegistrar.isRegisteredOnServer(context)) {
                    Log.i(TAG, "Ignoring unregister callback");
            }
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
            Log.i(TAG, "Received message");
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            // Only the top task is fetched. Newer platforms list only the app's own tasks, so the
            // app is in front only when its process is in the foreground as well.
            List< ActivityManager.RunningTaskInfo > taskInfo = am.getRunningTasks( 1 );
            ActivityManager.RunningAppProcessInfo appState = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(appState);
            
            // If no task is returned the push is dropped: no notification, no Flurry event and no
            // gift check.
            if (!taskInfo.isEmpty()){
                ComponentName topActivity = taskInfo.get(0).topActivity;
                // Counts as background when the top task belongs to another package, or when it is
                // this package but the process importance isn't IMPORTANCE_FOREGROUND. Example:
                // another app on screen gives true, so a notification is shown.
                if (!topActivity.getPackageName().equals(context.getPackageName())
                        || appState.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
                	FlurryAgent.onStartSession(context, Constants.FLURRY_API_KEY);
                	 // Concatenating with an empty string turns a missing "message" extra into the
                	 // text null rather than a null reference.
                	 String message =""+intent.getExtras().getString("message");
                     generateNotification(context, message);
                     FlurryAgent.logEvent("PUSH_RECIEVED");
                 	FlurryAgent.onEndSession(context);
                	
                }
                else{
                	
                	// In the foreground no notification is posted; the gift check runs on an
                	// AsyncTask so its two network calls stay off the main thread.
                	new CheckGiftTask().execute();
                }
            }
           
          
    }

    @Override
    protected void onDeletedMessages(Context context, int total) {
            Log.i(TAG, "Received deleted messages notification");
            String message = "Received deleted messages notification";
            generateNotification(context, message);
    }

    @Override
    public void onError(Context context, String errorId) {
            Log.i(TAG, "Received error: " + errorId);
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
            Log.i(TAG, "Received recoverable error: " + errorId);
            return super.onRecoverableError(context, errorId);
    }

    /**
     * Posts a status-bar notification that opens Splash when tapped. Every call passes id 0 to
     * notify, so each new notification replaces the one before it instead of stacking.
     */
    private static void generateNotification(Context context, String message) {
            int icon = R.drawable.icon;
            long when = System.currentTimeMillis();
            NotificationManager notificationManager = (NotificationManager)
                            context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = new Notification(icon, message, when);
            String title = context.getString(R.string.app_name);
            Intent notificationIntent = new Intent(context, Splash.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent intent =
                    PendingIntent.getActivity(context, 0, notificationIntent, 0);
            notification.setLatestEventInfo(context, title, message, intent);
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(0, notification);         

    }
    /**
     * An inner, non-static class, so it reaches the service as GCMIntentService.this for the
     * device ID and for startActivity.
     */
    class CheckGiftTask extends AsyncTask<String,String,Integer>{

    	@Override
    	protected Integer doInBackground(String... params) {
    		String pushResponse=checkGift();
    		int hintsReceived=0;
			// An empty or null body leaves the total at 0, so no popup appears.
			if(pushResponse!=null&&pushResponse.length()>0){
				try {
					JSONObject responseObj=new JSONObject(pushResponse);
					// A true "error" flag skips all gifts. A missing key or bad JSON throws
					// JSONException, which ends the loop early but keeps the hints already added.
					if(!responseObj.getBoolean("error")){
						JSONArray giftsArr=responseObj.getJSONArray("gifts");
						if(giftsArr.length()>0){
							for(int i=0;i<giftsArr.length();i++){
								// Each gift is claimed one by one and its hints count only if the
								// claim succeeds. Example: gifts a with 5 hints and b with 10, a
								// claimed and b refused, give 5.
								if(claimGift(giftsArr.getJSONObject(i).getString("gi"))){
									hintsReceived=hintsReceived+giftsArr.getJSONObject(i).getInt("hints");
								}
							}
							
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
    		return hintsReceived;
    	}
    	@Override
    	protected void onPostExecute(Integer result) {
    		super.onPostExecute(result);
    		// The popup opens only for a positive total; POPUP_TYPE is put as a byte, so the
    		// receiver must read it as a byte extra.
    		if(result>0){
    			Intent popupIntent=new Intent(GCMIntentService.this, PopupActivity.class);
                popupIntent.putExtra("POPUP_TYPE", (byte) 4);
                popupIntent.putExtra("HINT_COUNT", result);
                popupIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(popupIntent);
    		}
    	}
    	/**
    	 * POSTs the device ID as di and the gift ID as gi to GIFT_CLAIM_URL; true only when the
    	 * reply parses as JSON with "error" false. A non-200 status or I/O failure leaves the body
    	 * empty, which fails to parse and gives false.
    	 */
    	private boolean claimGift(String giftId){
    		StringBuilder responseBuilder=new StringBuilder();
    		try {
    			HttpClient httpClient = new DefaultHttpClient();
    			Map<String, String> params=new HashMap<String, String>();
    			params.put("di", LogoQuizUtil.getUniqueIdFromDevice(GCMIntentService.this));
    			params.put("gi", giftId);
                HttpPost httpPost = getPost(getRequestString(params), Constants.GIFT_CLAIM_URL);
                HttpResponse httpResponse;
                
                httpResponse = httpClient.execute(httpPost);
                StatusLine status=httpResponse.getStatusLine();
                int responseCode=status.getStatusCode();
                com.solrirel.guesstheceleb.multiplayergame.network.utility.Utils.debugLog("claimGift", "response Code"+responseCode);
                if (responseCode == HttpStatus.SC_OK) {
                	HttpEntity entity=httpResponse.getEntity();
                    InputStream inputStream=entity.getContent();
                    BufferedReader reader=new BufferedReader(new InputStreamReader(inputStream));
                    String readString="";
                    while (((readString=reader.readLine())!=null)) {
                        responseBuilder.append(readString);
                    }
                    reader.close();
                }
                httpClient.getConnectionManager().shutdown();
              
            } catch (ClientProtocolException e) {
                    e.printStackTrace();
            } catch (IOException e) {
                    e.printStackTrace();
            }
    		com.solrirel.guesstheceleb.multiplayergame.network.utility.Utils.debugLog("GIFT CHECK RESPONSE", responseBuilder.toString());
    		
    		 if (responseBuilder != null) {
    			 try {
					JSONObject jsonObject=new JSONObject(responseBuilder.toString());
					return !jsonObject.getBoolean("error");
				} catch (JSONException e) {
					e.printStackTrace();
				}
            }
			return false;
    	}
    }
    
	/**
	 * POSTs the device ID as di and a fixed app identifier as ai to GIFT_CHECK_URL and returns the
	 * reply body; on a non-200 status or a thrown request the builder stays empty, so an empty
	 * string comes back and no gifts are claimed.
	 */
	private String checkGift() {
		StringBuilder responseBuilder=new StringBuilder();
		try {
			HttpClient httpClient = new DefaultHttpClient();
			
			Map<String, String> params=new HashMap<String, String>();
			params.put("di", LogoQuizUtil.getUniqueIdFromDevice(this));
			 params.put("ai","guessthemovie");
			com.solrirel.guesstheceleb.multiplayergame.network.utility.Utils.debugLog("DEVICE IDD", LogoQuizUtil.getUniqueIdFromDevice(this));
            HttpPost httpPost = getPost(getRequestString(params), Constants.GIFT_CHECK_URL);
            HttpResponse httpResponse;
            
            httpResponse = httpClient.execute(httpPost);
            StatusLine status=httpResponse.getStatusLine();
            int responseCode=status.getStatusCode();
            com.solrirel.guesstheceleb.multiplayergame.network.utility.Utils.debugLog("checkGift", "response Code"+responseCode);
            if (responseCode == HttpStatus.SC_OK) {
            	HttpEntity entity=httpResponse.getEntity();
                InputStream inputStream=entity.getContent();
                BufferedReader reader=new BufferedReader(new InputStreamReader(inputStream));
                String readString="";
                while (((readString=reader.readLine())!=null)) {
                    responseBuilder.append(readString);
                }
                reader.close();
            }
            httpClient.getConnectionManager().shutdown();
          
        } catch (ClientProtocolException e) {
                e.printStackTrace();
        } catch (IOException e) {
                e.printStackTrace();
        }
		com.solrirel.guesstheceleb.multiplayergame.network.utility.Utils.debugLog("GIFT CHECK RESPONSE", responseBuilder.toString());
		
		 if (responseBuilder != null) {
                return responseBuilder.toString();
                
        }
		return null;
	}
	/**
	 * Builds a POST with JSON Content-type and Accept headers and the request string as body. The
	 * user agent is made once, in the form <package>/<versionName> (unknown,Android OS
	 * <SDK_INT>,<MANUFACTURER> <MODEL>-<PRODUCT>,Scale/1.0000), and cached in userAgent.
	 */
	private HttpPost getPost(String requestString,String URL) {
        HttpPost post = new HttpPost(URL);
        post.setHeader("Content-type", "application/json");
        post.setHeader("Accept", "application/json");
        try {
                if(userAgent == null){
                        PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
                        StringBuilder builder = new StringBuilder();
                        builder.append(getPackageName()).append("/").append(info.versionName);
                        builder.append(" (unknown,Android OS ").append(Build.VERSION.SDK_INT).append(",");
                        builder.append(Build.MANUFACTURER).append(" ").append(Build.MODEL).append("-");
                        builder.append(Build.PRODUCT).append(",Scale/1.0000)");
                        userAgent = builder.toString();
                }
        } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
        }
        com.solrirel.guesstheceleb.multiplayergame.network.utility.Utils.debugLog("USER AGEND", "USER AGENT"+userAgent);
        post.setHeader("User-Agent", userAgent);
        try {
                // If the entity can't be built, the exception is printed and the post is returned
                // without a body.
                StringEntity se = new StringEntity(requestString);
                
                post.setEntity(se);
        } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
        }  
        return post;
            
    }
	/**
	 * Writes params as a flat JSON object by hand, keys in HashMap order; every pair but the last
	 * ends with a comma, and the last, handled after the loop, ends with the closing brace.
	 * Example: di=abc and gi=42 give {"gi":42,"di":"abc"} or the same pairs in the other order.
	 * Both callers pass two entries, and keys[i] is read after the loop, so at least one is
	 * needed.
	 */
	private String getRequestString(Map<String, String> params) {
        StringBuilder builder=new StringBuilder();
        String []keys=new String[params.size()];
        keys = params.keySet().toArray(keys);
        
        builder.append("{");
        int i = 0;
        for(i=0;i<params.size()-1;i++){
        	
        	try {
        		// Integer.valueOf returns a value or throws, so this test always passes when
        		// reached; the catch picks the quoted form for non-integer values, including null,
        		// written as "null".
        		if(Integer.valueOf(params.get(keys[i]))!=null){
            		builder.append("\""+keys[i]+"\":"+params.get(keys[i])+",");
            		
            	}
			} catch (NumberFormatException e) {
				 builder.append("\""+keys[i]+"\":\""+params.get(keys[i])+"\",");
			}
    		
           
        }
        try {
    		if(Integer.valueOf(params.get(keys[i]))!=null){
        		builder.append("\""+keys[i]+"\":"+params.get(keys[i])+"}");
        		
        	}
		} catch (NumberFormatException e) {
			 builder.append("\""+keys[i]+"\":\""+params.get(keys[i])+"\"}");
		}
       
       
        return builder.toString();
    }

}
