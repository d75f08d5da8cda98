/*
 * Runs analytics work as a JobScheduler job, with each lifecycle callback wrapped in timing and an
 * on/off check. Each overridden callback logs a method descriptor and asks DexBridge whether the
 * analytics SDK is enabled. If it is, the callback times a public safedk_ method between
 * startMeasure and stopMeasure, and that method forwards to a lazily built Md helper. If it is
 * not, creation stops the service at once, the job and unbind callbacks return false, and rebind
 * does nothing. Of the Qd methods at the end, only the JobParameters one does any work.
 */
package com.google.android.gms.measurement;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;

import com.google.android.gms.measurement.internal.Md;
import com.google.android.gms.measurement.internal.Qd;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

@TargetApi(Build.VERSION_CODES.N)
public final class AppMeasurementJobService extends JobService implements Qd {
  /**
   * Created on the first call to getHelper and reused for the rest of the service's life; the
   * field is read only inside getHelper.
   */
  private Md<AppMeasurementJobService> helper;

  public AppMeasurementJobService() {
    // logConstruction is static, so it logs before the superclass constructor runs, and its
    // StartTimeStats result is passed into the private constructor.
    this(logConstruction());
  }

  private AppMeasurementJobService(StartTimeStats instance) {
    super();
    Logger.d("FirebaseAnalytics|SafeDK: Execution> Lcom/google/android/gms/measurement/AppMeasurementJobService;-><init>()V");
    // Starts the construction measurement if the SDK is enabled; the service is built the same way either way.
    DexBridge.startMeasureIfSDKEnabled("com.google.firebase.analytics|Lcom/google/android/gms/measurement/AppMeasurementJobService;-><init>()V");
    // Runs whether or not the start call above began a measurement, on the instance fetched before
    // super().
    instance.stopMeasure("Lcom/google/android/gms/measurement/AppMeasurementJobService;-><init>()V");
  }

  // Logs the construction and hands the measurement instance to the private constructor.
  private static StartTimeStats logConstruction() {
    Logger.d("FirebaseAnalytics|SafeDK: Execution> Lcom/google/android/gms/measurement/AppMeasurementJobService;-><init>()V");
    return StartTimeStats.getInstance();
  }

    @Override
    public final void onCreate() {
        Logger.d("FirebaseAnalytics|SafeDK: Execution> Lcom/google/android/gms/measurement/AppMeasurementJobService;->onCreate()V");
        // Each callback passes the same descriptor string to startMeasure and stopMeasure, so only
        // the timed call sits between them.
        if (DexBridge.isSDKEnabled("com.google.firebase.analytics")) {
            StartTimeStats.getInstance().startMeasure("com.google.firebase.analytics", "Lcom/google/android/gms/measurement/AppMeasurementJobService;->onCreate()V");
            safedk_AppMeasurementJobService_onCreate();
            StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/measurement/AppMeasurementJobService;->onCreate()V");
            // The return keeps the disabled fallback below from also running, which would call
            // super.onCreate a second time and then stop the service.
            return;
        }
        // Disabled path: creation still finishes through super, then stopSelf asks for shutdown
        // right away; the helper is not built here.
        super.onCreate();
        stopSelf();
    }

  @Override
  public final void onDestroy() {
    Logger.d("FirebaseAnalytics|SafeDK: Execution> Lcom/google/android/gms/measurement/AppMeasurementJobService;->onDestroy()V");
    if (DexBridge.isSDKEnabled("com.google.firebase.analytics")) {
      StartTimeStats.getInstance().startMeasure("com.google.firebase.analytics", "Lcom/google/android/gms/measurement/AppMeasurementJobService;->onDestroy()V");
      safedk_AppMeasurementJobService_onDestroy();
      StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/measurement/AppMeasurementJobService;->onDestroy()V");
      return;
    }
    // Only the disabled path reaches this; the enabled path calls super.onDestroy inside
    // safedk_AppMeasurementJobService_onDestroy, after the helper.
    super.onDestroy();
  }

  @Override
  public final boolean onStartJob(JobParameters parameters) {
    Logger.d("FirebaseAnalytics|SafeDK: Execution> Lcom/google/android/gms/measurement/AppMeasurementJobService;->onStartJob(Landroid/app/job/JobParameters;)Z");
    if (DexBridge.isSDKEnabled("com.google.firebase.analytics")) {
      StartTimeStats.getInstance().startMeasure("com.google.firebase.analytics", "Lcom/google/android/gms/measurement/AppMeasurementJobService;->onStartJob(Landroid/app/job/JobParameters;)Z");
      boolean result = safedk_AppMeasurementJobService_onStartJob(parameters);
      StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/measurement/AppMeasurementJobService;->onStartJob(Landroid/app/job/JobParameters;)Z");
      return result;
    }
    // Returning false tells JobScheduler no work is still running, so the job counts as finished
    // as soon as this returns.
    return false;
  }

    @Override
    public final boolean onStopJob(JobParameters parameters) {
        Logger.d("FirebaseAnalytics|SafeDK: Execution> Lcom/google/android/gms/measurement/AppMeasurementJobService;->onStopJob(Landroid/app/job/JobParameters;)Z");
        if (DexBridge.isSDKEnabled("com.google.firebase.analytics")) {
            StartTimeStats.getInstance().startMeasure("com.google.firebase.analytics", "Lcom/google/android/gms/measurement/AppMeasurementJobService;->onStopJob(Landroid/app/job/JobParameters;)Z");
            boolean result = safedk_AppMeasurementJobService_onStopJob(parameters);
            StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/measurement/AppMeasurementJobService;->onStopJob(Landroid/app/job/JobParameters;)Z");
            return result;
        }
        // Both paths give false, since safedk_AppMeasurementJobService_onStopJob also returns
        // false, so a job stopped by the system is not asked to be rescheduled.
        return false;
    }

    /**
     * Unlike the other safedk_ methods, this one does not use the helper.
     */
    public boolean safedk_AppMeasurementJobService_onStopJob(JobParameters parameters) {
        return false;
    }

  /**
   * Builds the helper around this service on first use; later calls return the same object, so
   * onCreate and every later callback share one helper.
   */
  private final Md<AppMeasurementJobService> getHelper() {
    if (helper == null) {
      helper = new Md<>(this);
    }
    return helper;
  }

  @Override
  public final boolean zza(int startId) {
    // Stopping by start id is unsupported here; AppMeasurementService implements this method with
    // stopSelfResult.
    throw new UnsupportedOperationException();
  }

  @Override
  @TargetApi(Build.VERSION_CODES.N)
  public final void a(JobParameters parameters, boolean doNeedReschedule) {
    // doNeedReschedule is ignored: jobFinished always gets false, so finishing a job this way
    // never asks for a reschedule.
    jobFinished(parameters, false);
  }

  /**
   * Empty here, while AppMeasurementService uses this method to complete a wakeful intent.
   */
  @Override
  public final void a(Intent intent) {

  }

    /**
     * super.onCreate runs before the helper call, the reverse of
     * safedk_AppMeasurementJobService_onDestroy, where the helper goes first.
     */
    public void safedk_AppMeasurementJobService_onCreate() {
        super.onCreate();
        getHelper().a();
    }

    public void safedk_AppMeasurementJobService_onDestroy() {
        getHelper().b();
        super.onDestroy();
    }

    public void safedk_AppMeasurementJobService_onRebind(Intent intent) {
        getHelper().c(intent);
    }

    /**
     * The helper's boolean becomes the onStartJob result, which JobScheduler reads to decide
     * whether work goes on after this returns.
     */
    public boolean safedk_AppMeasurementJobService_onStartJob(JobParameters parameters) {
        return getHelper().a(parameters);
    }

    public boolean safedk_AppMeasurementJobService_onUnbind(Intent intent) {
        return getHelper().b(intent);
    }

    @Override
    public final void onRebind(Intent intent) {
        Logger.d("FirebaseAnalytics|SafeDK: Execution> Lcom/google/android/gms/measurement/AppMeasurementJobService;->onRebind(Landroid/content/Intent;)V");
        // With the SDK disabled, a rebind does nothing beyond the log line above.
        if (DexBridge.isSDKEnabled("com.google.firebase.analytics")) {
            StartTimeStats.getInstance().startMeasure("com.google.firebase.analytics", "Lcom/google/android/gms/measurement/AppMeasurementJobService;->onRebind(Landroid/content/Intent;)V");
            safedk_AppMeasurementJobService_onRebind(intent);
            StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/measurement/AppMeasurementJobService;->onRebind(Landroid/content/Intent;)V");
        }
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        Logger.d("FirebaseAnalytics|SafeDK: Execution> Lcom/google/android/gms/measurement/AppMeasurementJobService;->onUnbind(Landroid/content/Intent;)Z");
        if (DexBridge.isSDKEnabled("com.google.firebase.analytics")) {
            StartTimeStats.getInstance().startMeasure("com.google.firebase.analytics", "Lcom/google/android/gms/measurement/AppMeasurementJobService;->onUnbind(Landroid/content/Intent;)Z");
            boolean result = safedk_AppMeasurementJobService_onUnbind(intent);
            StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/measurement/AppMeasurementJobService;->onUnbind(Landroid/content/Intent;)Z");
            return result;
        }
        // With the SDK disabled this returns false, so the system will not call onRebind when
        // clients bind again.
        return false;
    }
}
