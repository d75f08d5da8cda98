/*
 * Runs the same analytics work as an ordinary started and bound Service, wrapped the same way as
 * the job-based variant. Each overridden callback logs its descriptor and checks DexBridge for
 * whether the analytics SDK is enabled. If so, it times a public safedk_ method with matching
 * startMeasure and stopMeasure calls, and that method forwards to a lazily created Md helper built
 * around this service. With the SDK disabled, onCreate, onStartCommand and onBind call stopSelf,
 * while unbind returns false and rebind does nothing. The Qd methods at the end stop by start id,
 * complete a wakeful intent, and reject the job callback.
 */
package com.google.android.gms.measurement;

import android.app.Service;
import android.app.job.JobParameters;
import android.content.Intent;
import android.os.IBinder;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.google.android.gms.measurement.internal.Md;
import com.google.android.gms.measurement.internal.Qd;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class AppMeasurementService extends Service implements Qd {
  /**
   * Set by getHelper on first use and kept for the service's lifetime; every helper call goes
   * through getHelper rather than this field.
   */
  private Md<AppMeasurementService> helper;

  public AppMeasurementService() {
    // logConstruction is a static call, so its log line is written before Service's constructor
    // runs, and the same StartTimeStats instance is later used for stopMeasure.
    this(logConstruction());
  }

  private AppMeasurementService(StartTimeStats instance) {
    super();
    Logger.d("FirebaseAnalytics|SafeDK: Execution> Lcom/google/android/gms/measurement/AppMeasurementService;-><init>()V");
    // Starts the construction measurement if the SDK is enabled; the service is built the same way either way.
    DexBridge.startMeasureIfSDKEnabled("com.google.firebase.analytics|Lcom/google/android/gms/measurement/AppMeasurementService;-><init>()V");
    // Called unconditionally, so it runs even when the enable check above started no measurement.
    instance.stopMeasure("Lcom/google/android/gms/measurement/AppMeasurementService;-><init>()V");
  }

  // Logs the construction and hands the measurement instance to the private constructor.
  private static StartTimeStats logConstruction() {
    Logger.d("FirebaseAnalytics|SafeDK: Execution> Lcom/google/android/gms/measurement/AppMeasurementService;-><init>()V");
    return StartTimeStats.getInstance();
  }

    @Override
    public final void onCreate() {

        Logger.d("FirebaseAnalytics|SafeDK: Execution> Lcom/google/android/gms/measurement/AppMeasurementService;->onCreate()V");
        // Same pattern as the job service, but with if/else in place of an early return, so
        // exactly one branch runs.
        if (DexBridge.isSDKEnabled("com.google.firebase.analytics")) {
            StartTimeStats.getInstance().startMeasure("com.google.firebase.analytics", "Lcom/google/android/gms/measurement/AppMeasurementService;->onCreate()V");
            safedk_AppMeasurementService_onCreate();
            StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/measurement/AppMeasurementService;->onCreate()V");
        } else {
            // Disabled: creation finishes through super, then stopSelf asks for shutdown at once;
            // the helper is not built on this path.
            super.onCreate();
            stopSelf();
        }
    }

    public void safedk_AppMeasurementService_onCreate() {
        // super.onCreate first, then the helper, the reverse of the order in
        // safedk_AppMeasurementService_onDestroy.
        super.onCreate();
        getHelper().a();
    }

  @Override
  public final int onStartCommand(Intent intent, int flags, int startId) {

        Logger.d("FirebaseAnalytics|SafeDK: Execution> Lcom/google/android/gms/measurement/AppMeasurementService;->onStartCommand(Landroid/content/Intent;II)I");
        if (DexBridge.isSDKEnabled("com.google.firebase.analytics")) {
            StartTimeStats.getInstance().startMeasure("com.google.firebase.analytics", "Lcom/google/android/gms/measurement/AppMeasurementService;->onStartCommand(Landroid/content/Intent;II)I");
            // The helper picks the restart mode handed back to the system, from the intent, flags
            // and start id passed through unchanged.
            int result = safedk_AppMeasurementService_onStartCommand(intent, flags, startId);
            StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/measurement/AppMeasurementService;->onStartCommand(Landroid/content/Intent;II)I");
            return result;
        } else {
            // The superclass result is discarded, and stopSelf() has already asked for shutdown.
            super.onStartCommand(intent, flags, startId);
            stopSelf();
            // Returned as a fixed constant whatever super computed; the system may recreate a
            // killed service in this mode without a guaranteed new onStartCommand.
            return START_STICKY_COMPATIBILITY;
        }
  }

  @Override
  public final void onDestroy() {

    Logger.d("FirebaseAnalytics|SafeDK: Execution> Lcom/google/android/gms/measurement/AppMeasurementService;->onDestroy()V");
    if (DexBridge.isSDKEnabled("com.google.firebase.analytics")) {
      StartTimeStats.getInstance().startMeasure("com.google.firebase.analytics", "Lcom/google/android/gms/measurement/AppMeasurementService;->onDestroy()V");
      safedk_AppMeasurementService_onDestroy();
      StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/measurement/AppMeasurementService;->onDestroy()V");
    } else {
      // The enabled path calls super.onDestroy inside safedk_AppMeasurementService_onDestroy after
      // the helper, so each path calls it exactly once.
      super.onDestroy();
    }
  }

  @Override
  public final IBinder onBind(Intent intent) {

    Logger.d("FirebaseAnalytics|SafeDK: Execution> Lcom/google/android/gms/measurement/AppMeasurementService;->onBind(Landroid/content/Intent;)Landroid/os/IBinder;");
    if (DexBridge.isSDKEnabled("com.google.firebase.analytics")) {
      StartTimeStats.getInstance().startMeasure("com.google.firebase.analytics", "Lcom/google/android/gms/measurement/AppMeasurementService;->onBind(Landroid/content/Intent;)Landroid/os/IBinder;");
      IBinder result = safedk_AppMeasurementService_onBind(intent);
      StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/measurement/AppMeasurementService;->onBind(Landroid/content/Intent;)Landroid/os/IBinder;");
      return result;
    } else {
      // Disabled: the service asks to stop, yet still returns an IBinder-typed object that
      // DexBridge builds from the type descriptor, not a binder from the helper.
      stopSelf();
      return (IBinder) DexBridge.generateEmptyObject("Landroid/os/IBinder;");
    }
  }

    public IBinder safedk_AppMeasurementService_onBind(Intent intent) {

            // Whatever binder the helper returns, null included, is what the system hands to
            // binding clients.
            return getHelper().a(intent);

    }

    public int safedk_AppMeasurementService_onStartCommand(Intent intent, int flags, int startId) {
        return getHelper().a(intent, flags, startId);
    }

    public void safedk_AppMeasurementService_onDestroy() {
        // The helper call runs before the superclass teardown.
        getHelper().b();
        super.onDestroy();
    }

    public boolean safedk_AppMeasurementService_onUnbind(Intent intent) {
        return getHelper().b(intent);
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        Logger.d("FirebaseAnalytics|SafeDK: Execution> Lcom/google/android/gms/measurement/AppMeasurementService;->onUnbind(Landroid/content/Intent;)Z");
        if (DexBridge.isSDKEnabled("com.google.firebase.analytics")) {
            StartTimeStats.getInstance().startMeasure("com.google.firebase.analytics", "Lcom/google/android/gms/measurement/AppMeasurementService;->onUnbind(Landroid/content/Intent;)Z");
            boolean unbind = safedk_AppMeasurementService_onUnbind(intent);
            StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/measurement/AppMeasurementService;->onUnbind(Landroid/content/Intent;)Z");
            return unbind;
        } else {
            // Returning false means the system will not call onRebind for clients that bind again
            // later.
            return false;
        }
    }

    public void safedk_AppMeasurementService_onRebind(Intent intent) {
        getHelper().c(intent);
    }

    @Override
    public final void onRebind(Intent intent) {
        Logger.d("FirebaseAnalytics|SafeDK: Execution> Lcom/google/android/gms/measurement/AppMeasurementService;->onRebind(Landroid/content/Intent;)V");
        // With the SDK disabled, a rebind does nothing after the log line.
        if (DexBridge.isSDKEnabled("com.google.firebase.analytics")) {
            StartTimeStats.getInstance().startMeasure("com.google.firebase.analytics", "Lcom/google/android/gms/measurement/AppMeasurementService;->onRebind(Landroid/content/Intent;)V");
            safedk_AppMeasurementService_onRebind(intent);
            StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/measurement/AppMeasurementService;->onRebind(Landroid/content/Intent;)V");
        }
    }

  @Override
  public final boolean zza(int startId) {
    // stopSelfResult stops the service only when startId matches the most recent start request and
    // returns true then; an older id leaves it running and returns false.
    return stopSelfResult(startId);
  }

  @Override
  public final void a(JobParameters parameters, boolean doNeedReschedule) {
    // This class extends Service rather than JobService, so there is no job to finish and the call
    // is rejected.
    throw new UnsupportedOperationException();
  }

  @Override
  public final void a(Intent intent) {
    // Releases the wake lock that WakefulBroadcastReceiver took when it started this service with
    // the given intent.
    WakefulBroadcastReceiver.completeWakefulIntent(intent);
  }

  private final Md<AppMeasurementService> getHelper() {
    // Built on first use and reused, so onCreate, start, bind, unbind, rebind and destroy all
    // reach one helper instance.
    if (helper == null) {
      helper = new Md<>(this);
    }
    return helper;
  }
}
