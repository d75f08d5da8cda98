/*
 * Passes the stored activity and config map to the b_2 calls, and forwards unread-count events to
 * native code. Init stores both statics before calling b_2.b, and the later calls read them, so
 * Init must come first. ShowHelpshift turns three parallel arrays into nested custom fields, puts
 * them into the shared map and passes it to b_2.h.
 */
package com.garnolia.bb;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import b2.c_2;

import com.helpshift.HelpshiftAuthenticationFailureReason;
import com.helpshift.UnsupportedOSVersionException;
import com.helpshift.b_2;

import java.util.HashMap;
import java.util.Map;

public class CustomerSupportManager {

    private static final String TAG = "CustomerSupportManager";

    /**
     * Only CloseHelpshift, RequestUnseenMessagesCount and ShowHelpshift go through Get, so the
     * listener in the constructor is registered on the first of those, not by Init or
     * OpenConversation.
     */
    private static CustomerSupportManager instance;
    private static Activity mActivity;
    private static Map<String,Object> mConfigMap;

    public static void CloseHelpshift(){
        Get()._CloseHelpshift();
    }

    public static CustomerSupportManager Get(){
        if(instance == null) {
            instance = new CustomerSupportManager();
        }

        return instance;
    }

    public static void Init(Activity activity,Map<String,Object> configMap,String apiKey){

        mActivity = activity;
        mConfigMap = configMap;
        // An UnsupportedOSVersionException is only logged; the activity and map stay stored and
        // later calls still use them.
        try{
            b_2.b(activity.getApplication(), apiKey, "support-desk.example", configMap);
        }
        catch (UnsupportedOSVersionException e){
            Log.e(TAG,"unsupported os version : ",e);
        }

    }

    public static void OpenConversation(){
        b_2.f(mActivity, mConfigMap);
    }

    public static void RequestUnseenMessagesCount() {
        Get()._RequestUnseenMessagesCount();
    }

    public static void ShowHelpshift(String[] iKeys, String[] iTypes, String[] iValues) {

        Map<String, Object> customIssueFields = new HashMap<String, Object>();

        // Index i of each array forms one entry, so iTypes and iValues must be at least as long as
        // iKeys. Keys {"lvl"}, types {"n"} and values {"7"} give lvl -> {type: n, value: 7}. A
        // repeated key keeps its last entry.
        for (int i = 0, n = iKeys.length; i < n; ++i) {

            String issueKey = iKeys[i];
            String issueType = iTypes[i];
            String issueValue = iValues[i];

            Map<String, String> value = new HashMap<>();
            value.put("type", issueType);
            value.put("value", issueValue);

            customIssueFields.put(issueKey, value);
        }

        Get()._ShowHelpshift(customIssueFields);
    }

    CustomerSupportManager(){

        b_2.e(new c_2() {
            @Override
            public void a(@NonNull String eventName, Map<String, Object> data) {
                switch (eventName) {
                    case "receivedUnreadMessageCount":
                        // The cast needs the count to be an Integer. Other event names fall
                        // through and are ignored.
                        int count = (int)data.get("count");
                        Native.SetUnseenMessageCount(count);
                        break;
                }
            }

            @Override
            public void b(HelpshiftAuthenticationFailureReason authFailureReason) {
                Log.e(TAG,authFailureReason.name());
            }
        });
    }

    protected void _CloseHelpshift(){
    }

    protected void _RequestUnseenMessagesCount() {
        b_2.c(true);
    }

    protected void _ShowHelpshift(Map<String, Object> customIssueFields) {

        // This writes into the map stored by Init, so the fields stay in it for later calls that
        // pass the same map, such as OpenConversation.
        mConfigMap.put("customIssueFields", customIssueFields);

        b_2.h(mActivity, mConfigMap);
    }

    public void didReceiveUnreadMessagesCount(int count) {
        Native.SetUnseenMessageCount(count);
    }
}
