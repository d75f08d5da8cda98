/*
 * Gathers user consent through Google's User Messaging Platform and starts AppsFlyer once the
 * first consent flow finishes. All state is static, so one activity and one consent session serve
 * the whole app. Init must run first, since every call uses the stored activity. ShowGDPRFirstTime
 * must run before PrivacyOptionsRequired or ShowGDPRUpdate, because it is the only place
 * consentInformation is assigned. ShowGDPRUpdate later reopens the privacy options form, and a
 * flag keeps a second copy from being shown on top of an open one.
 */
package com.garnolia.bb;

import android.app.Activity;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class Privacy extends Activity {

    private static final String TAG = "Privacy";
    /**
     * Set true only when a form is actually shown, and cleared again on dismissal or on a load
     * failure.
     */
    private static boolean dialogIsShowing;
    /**
     * Guards StartAppsFlyer so the tracker is started at most once per process.
     */
    private static boolean hasAppsFlyerStarted;
    private static Activity parentActivity;
    private static ConsentRequestParameters consentParams;
    private static ConsentInformation consentInformation;


    /**
     * Depends on consentInformation from ShowGDPRFirstTime. Only the REQUIRED status gives true;
     * every other status gives false.
     */
    public static boolean PrivacyOptionsRequired() {
        ConsentInformation.PrivacyOptionsRequirementStatus status = consentInformation.getPrivacyOptionsRequirementStatus();
        return status == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    public static void ShowGDPRFirstTime() {

        consentParams = new ConsentRequestParameters.Builder().build();
        consentInformation = UserMessagingPlatform.getConsentInformation(parentActivity);
        // If this update request fails, only the error callback below runs, so no form is shown
        // and AppsFlyer is not started on that path.
        consentInformation.requestConsentInfoUpdate(
                parentActivity,
                consentParams,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                        parentActivity,
                        loadAndShowError -> {
                            // Consent has been gathered.
                            if (loadAndShowError != null) {
                                // Consent gathering failed.
                                Log.w(TAG, String.format("%s: %s",
                                        loadAndShowError.getErrorCode(),
                                        loadAndShowError.getMessage()));
                            }
                            // Reached whether or not loadAndShowError is set, so AppsFlyer starts
                            // after a form error as well as after a completed form.
                            Log.w(TAG, String.format("%s", "Consent Has Been Gathered!"));

                            StartAppsFlyer();

                            PrivacyOptionsRequired();
                        }
                ),
                requestConsentError -> {
                    // Consent gathering failed.
                    Log.w(TAG, String.format("%s: %s",
                            requestConsentError.getErrorCode(),
                            requestConsentError.getMessage()));
                });
    }


    public static void ShowGDPRUpdate() {
        // Without an activity there is nothing to load the form into, so the call only logs.
        if (parentActivity == null) {
            Log.w(TAG, "Parent activity is not set. Cannot show GDPR update form.");
            return;
        }

        // Add a check to prevent showing dialog if it's already visible
        if (dialogIsShowing) {
            Log.i(TAG, "GDPR dialog is already showing.");
            return;
        }

        // When privacy options are not required, the call does nothing and logs nothing.
        if (PrivacyOptionsRequired()) {

            // This callback is triggered when the form is dismissed by the user.
            ConsentForm.OnConsentFormDismissedListener dismissListener = formError -> {
                if (formError != null) {
                    Log.e(TAG, "Privacy options form error: " + formError.getMessage());
                } else {
                    Log.i(TAG, "Privacy options form was dismissed.");
                }
                // Crucially, reset the flag so the dialog can be shown again.
                dialogIsShowing = false;
            };

            // This callback is triggered when the form is successfully loaded.
            UserMessagingPlatform.OnConsentFormLoadSuccessListener loadSuccessListener = form -> {
                // The form is loaded, now show it.
                if (!dialogIsShowing) {
                    dialogIsShowing = true;
                    form.show(parentActivity, dismissListener);
                }
            };

            // This callback is triggered if loading the form fails.
            UserMessagingPlatform.OnConsentFormLoadFailureListener loadFailureListener = formError -> {
                Log.e(TAG, "Failed to load privacy options form: " + formError.getMessage());
                // Reset the flag on failure as well.
                dialogIsShowing = false;
            };

            // Load the form on the UI thread.
            parentActivity.runOnUiThread(() -> {
                UserMessagingPlatform.loadConsentForm(parentActivity, loadSuccessListener, loadFailureListener);
            });
        }
    }


    private static void StartAppsFlyer() {
        // A repeat call is a no-op, so calling it more than once from the consent callback is
        // harmless.
        if (hasAppsFlyerStarted) return;

        AppsFlyerLib.getInstance().start(parentActivity);
        hasAppsFlyerStarted = true;
    }

    /**
     * Later calls simply replace the stored activity; nothing else is reset.
     */
    public static void Init(Activity setActivity) {
        parentActivity = setActivity;
    }
}
