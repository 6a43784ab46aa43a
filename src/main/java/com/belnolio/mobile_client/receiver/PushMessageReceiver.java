/*
 * Handles broadcasts from the Baidu push service, choosing a branch by the intent action. A plain
 * message is only logged. A RECEIVE broadcast for method_del_tags parses the JSON reply, collects
 * each tag whose result is "0" and removes those tags from a comma-separated list saved under
 * lbsUserTags in the LBS_tags preferences. A notification click opens MainActivity in a new task,
 * passing along the notification's title and content.
 */
package com.belnolio.mobile_client.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.belnolio.mobile_client.activity.MainActivity;
import com.belnolio.mobile_client.app.BelnolioMobileClientApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageReceiver extends BroadcastReceiver{
    public static final String TAG = PushMessageReceiver.class.getSimpleName();

    /**
     * 删除本地Tags
     * @param tags 需要删除的Tags
     */
    private void deleteTagsFromSharedPrefs(String... tags) {
        Log.d(TAG, "deleteTagsFromSP,tags = " + tags.toString());
        // Reads preferences through the application's static instance, not the receiver's context.
        SharedPreferences sp = BelnolioMobileClientApplication.instance.getSharedPreferences("LBS_tags", Context.MODE_PRIVATE);
        String lbsTagStr = sp.getString("lbsUserTags", null);
        // With no saved list there is nothing to remove, so the stored value is left untouched.
        if (lbsTagStr != null) {
            if (lbsTagStr.contains(",")) { // if there is more than one tag
                StringBuilder sb = new StringBuilder();
                String[] StrArray = lbsTagStr.split(",");
                for (int i = 0; i < StrArray.length; i++) {
                    String subStr = StrArray[i];
                    for (int l = tags.length - 1; l > -1; l--) {
                        Log.d(TAG, "deleteTagsFromSP,i = " + i + " l " + l);
                        Log.d(TAG, "deleteTagsFromSP,split[i] = " + StrArray[i] + " tags[l] = " + tags[l]);
                        if (tags[l].equals(StrArray[i])) {
                            // On a match, shift the later entries left by one, clear the freed
                            // last slot and step i back so the next pass reads the shifted entry
                            // at the same index.
                            int myMoveCount = StrArray.length - 1 - i;
                            System.arraycopy(StrArray, i + 1, StrArray, i, myMoveCount);
                            StrArray[StrArray.length -1] = null;
                            i--;
                            subStr = null;
                            break;
                        }
                    }
                    // Trace: stored "a,b,c" with tags ["b"]. "a" is kept; "b" matches, so the
                    // array becomes [a,c,null]; "c" is kept; the null slot matches nothing but is
                    // skipped here, giving "a,c".
                    if (subStr != null) {
                        sb.append(subStr).append(",");
                    }
                }
                if (sb.length() > 0) {
                    // Drops the trailing comma left by the last append.
                    sb.deleteCharAt(sb.length()-1);                    
                }
                SharedPreferences.Editor spEditor = sp.edit();
                spEditor.putString("lbsUserTags", sb.toString());
                spEditor.commit();
                
            } else { // if only one tag
                // A single stored tag is cleared to an empty string if any given tag equals it
                // exactly.
                for (int i = tags.length - 1; i >-1; i--) {
                    if (lbsTagStr.equals(tags[i])) {
                        SharedPreferences.Editor spEditor = sp.edit();
                        spEditor.putString("lbsUserTags", "");
                        spEditor.commit();
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, ">>> Receive intent: \r\n" + intent);

        if (intent.getAction().equals("com.baidu.android.pushservice.action.MESSAGE")) {
            String message = intent.getExtras().getString("message_string");
            Log.i(TAG, "onMessage: " + message);

        } else if (intent.getAction().equals("com.baidu.android.pushservice.action.RECEIVE")) {
            String method = intent.getStringExtra("method");
            // The code read from error_msg is only logged; the tag handling below does not check
            // it.
            int result = intent.getIntExtra("error_msg", 0);
            byte[] content = intent.getByteArrayExtra("content");
            // Decodes the payload bytes with the platform's default charset.
            String contentString = new String(content);

            Log.d(TAG, "onMessage: method : " + method);
            Log.d(TAG, "onMessage: result : " + result);
            Log.d(TAG, "onMessage: content : " + contentString);

            if (method.equals("method_del_tags")) {
                try {
                    JSONObject object = new JSONObject(contentString).getJSONObject("response_params");
                    JSONArray array = object.getJSONArray("details");
                    int length = array.length();
                    if (length > 0) {
                        int l = length-1;
                        JSONObject jsonSubObject;
                        StringBuilder result_sb = new StringBuilder();
                        // Only entries whose result field is the string "0" are collected.
                        for (int i = 0; i < length; i++) {
                            jsonSubObject = array.getJSONObject(i);
                            if("0".equals(jsonSubObject.getString("result"))){
                                result_sb.append(jsonSubObject.getString("tag"));
                                // A comma goes after each collected tag except at the last index,
                                // even if later entries are skipped. For example, details [a→"0",
                                // b→"1"] build "a,".
                                if(i!=l){
                                    result_sb.append(",");
                                }
                            }
                        }
                        String tagStr = result_sb.toString();
                        Log.d(TAG, "DELTAG,tagStr = " + tagStr);
                        if (!TextUtils.isEmpty(tagStr)) {
                            // String.split drops trailing empty strings, so "a," yields just
                            // ["a"].
                            deleteTagsFromSharedPrefs(tagStr.split(","));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else if (intent.getAction().equals("com.baidu.android.pushservice.action.notification.CLICK")) {
            Log.d(TAG, "intent=" + intent.toUri(0));

            Intent mainIntent = new Intent();
            // A receiver has no activity task of its own, so Android requires
            // FLAG_ACTIVITY_NEW_TASK to start an activity from here.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mainIntent.setClass(context, MainActivity.class);
            mainIntent.putExtra("notification_title", intent.getStringExtra("notification_title"));
            mainIntent.putExtra("notification_content", intent.getStringExtra("notification_content"));
            context.startActivity(mainIntent);
        }
    }

}
