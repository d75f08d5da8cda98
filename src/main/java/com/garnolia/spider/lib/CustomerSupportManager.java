/*
 * Puts the Helpshift support SDK behind static entry points that all route through one lazily
 * built instance, so they share its state. The constructor passes b_2.e a callback whose a method
 * stores the count delivered under "receivedUnreadMessageCount" and whose b method logs
 * authentication failures. ShowHelpshift turns game, version, OS, device and diagnostic text into
 * custom issue fields and puts them into the shared GarnoliaApp.HelpshiftConfig. It then hands
 * that config with Spider.GetInstance() to b_2.f for a conversation, or to b_2.h otherwise.
 */
package com.garnolia.spider.lib;

import android.util.Log;

import androidx.annotation.NonNull;

import b2.c_2;

import com.helpshift.HelpshiftAuthenticationFailureReason;
import com.helpshift.b_2;

import java.util.HashMap;
import java.util.Map;

/** Utility wrapper class for Helpshift */
public class CustomerSupportManager {
    private static final String TAG = "CustomerSupportManager";
    /**
     * Built once by Get and then reused, so every static call reads and writes the same unseen
     * count.
     */
    private static CustomerSupportManager instance = null;

    /**
     * Stays 0 until the callback or SetUnseenMessageCount stores a value; the getter returns this
     * cached number rather than asking again.
     */
    protected int unseenMessageCount = 0;

    CustomerSupportManager() {
        b_2.e(new c_2() {
            @Override
            public void a(@NonNull String methodName, Map<String, Object> data) {
                switch (methodName)
                {
                    case "receivedUnreadMessageCount":
                        // The count arrives boxed in the data map and is unboxed to int here;
                        // other method names fall through the switch untouched.
                        CustomerSupportManager.SetUnseenMessageCount((Integer) data.get("count"));
                        break;
                }
            }

            @Override
            public void b(HelpshiftAuthenticationFailureReason errorReason) {
                Log.e(TAG, errorReason.name());
            }
        });
    }

    /**
     * Creates the instance through Native on first use and casts it, so Native must return a
     * CustomerSupportManager or this throws ClassCastException.
     */
    public static CustomerSupportManager Get() {
        if (null == instance) {
            instance = (CustomerSupportManager) Native.MakeCustomerSupportManagerInstance();
        }
        return instance;
    }

    public static void ShowHelpshift(String gameName, String version, String os, String device, String diagnosticString, boolean isConversation) {
        // Makes sure the instance, and so the constructor's callback, exists before the fields are
        // built.
        CustomerSupportManager.Get();

        Map<String, Object> customIssueFields = _GetCustomIssueFields(gameName, version, os, device, diagnosticString);

        if (isConversation) {
            CustomerSupportManager.Get()._ShowHelpshiftConversation(customIssueFields);
        } else {
            CustomerSupportManager.Get()._ShowHelpshift(customIssueFields);
        }
    }

    public static void CloseHelpshift() {
        CustomerSupportManager.Get()._CloseHelpshift();
    }

    public static int GetUnseenMessageCount() {
        return Get()._GetUnseenMessageCount();
    }

    public static void RequestUnseenMessagesCount() {
        Get()._RequestUnseenMessagesCount();
    }

    public static void SetUnseenMessageCount(int messageCount) {
        Get()._SetUnseenMessageCount(messageCount);
    }

    /**
     * Each field is a map with a type and a value. The outer map keys them as game, version2, os2,
     * device and diagnostic, with game a dropdown, diagnostic multiline and the rest single-line.
     * Null arguments are stored as null values.
     */
    private static Map<String, Object> _GetCustomIssueFields(String gameName, String version, String os, String device, String diagnosticString) {

        Map<String, Object> gameNameField = new HashMap<>();
        gameNameField.put("type", "dropdown");
        gameNameField.put("value", gameName);

        Map<String, Object> versionField = new HashMap<>();
        versionField.put("type", "singleline");
        versionField.put("value", version);

        Map<String, Object> osField = new HashMap<>();
        osField.put("type", "singleline");
        osField.put("value", os);

        Map<String, Object> deviceField = new HashMap<>();
        deviceField.put("type", "singleline");
        deviceField.put("value", device);

        Map<String, Object> diagnosticStringField = new HashMap<>();
        diagnosticStringField.put("type", "multiline");
        diagnosticStringField.put("value", diagnosticString);


        Map<String, Object> customIssueFields = new HashMap<>();
        customIssueFields.put("game", gameNameField);
        customIssueFields.put("version2", versionField);
        customIssueFields.put("os2", osField);
        customIssueFields.put("device", deviceField);
        customIssueFields.put("diagnostic", diagnosticStringField);

        return customIssueFields;
    }


    protected int _GetUnseenMessageCount() {
        return unseenMessageCount;
    }

    /**
     * Returns nothing; GetUnseenMessageCount keeps giving the stored value until the callback's
     * receivedUnreadMessageCount case or SetUnseenMessageCount replaces it.
     */
    protected void _RequestUnseenMessagesCount() {
        b_2.c(true);
    }

    protected void _SetUnseenMessageCount(int unseenMessageCount) {
        this.unseenMessageCount = unseenMessageCount;
    }

    protected void _ShowHelpshift(Map<String, Object> customIssueFields) {
        // The fields go into the shared config under customIssueFields before the call, so the
        // config handed over carries this request's values.
        GarnoliaApp.HelpshiftConfig.put("customIssueFields", customIssueFields);
        b_2.h(Spider.GetInstance(), GarnoliaApp.HelpshiftConfig);
    }

    protected void _ShowHelpshiftConversation(Map<String, Object> customIssueFields) {
        GarnoliaApp.HelpshiftConfig.put("customIssueFields", customIssueFields);
        b_2.f(Spider.GetInstance(), GarnoliaApp.HelpshiftConfig);
    }


    /**
     * Empty here, so CloseHelpshift only ensures the instance exists.
     */
    protected void _CloseHelpshift() {}

};
