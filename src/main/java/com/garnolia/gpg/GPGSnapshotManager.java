/*
 * Loads and saves named Google Play Games snapshots as strings, and reports results through static
 * events instead of return values. snapshot_load and snapshot_save each check authentication
 * first. They then open the snapshot and run a continuation on AsyncTask.THREAD_POOL_EXECUTOR,
 * which settles any conflict through force_resolve_conflicts and then either reads and discards or
 * writes and commits. Success fires onSnapshotLoaded or onSnapshotSaved, and failures fire
 * onSnapshotFailure with a GPGError naming the stage. The constructor records itself in a static
 * field that GetInstance returns.
 */
package com.garnolia.gpg;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.garnolia.brad.java_events.JavaEvent0;
import com.garnolia.brad.java_events.JavaEvent1;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

public class GPGSnapshotManager {
    public static final String TAG = "GPGSnapshot";
    /**
     * Retry cap read by force_resolve_conflicts. snapshot_load passes it as the starting attempt,
     * so loading makes only one resolve request, while snapshot_save starts from 0.
     */
    private static final int MAX_SNAPSHOT_RESOLVE_RETRIES = 10;

    /**
     * The events are static and so shared by every instance; a subscriber hears the results of all
     * managers. This one carries the loaded snapshot contents as a string.
     */
    public static JavaEvent1<String> onSnapshotLoaded = new JavaEvent1<>();
    public static JavaEvent0 onSnapshotSaved = new JavaEvent0();

    /**
     * Stage at which an operation failed, sent through onSnapshotFailure; in snapshot_load,
     * FAILED_TO_OPEN_SNAPSHOT covers any failure of the whole open, resolve and read chain.
     */
    public static enum GPGError
    {
        UNKNOWN,
        FAILED_TO_CONNECT,
        FAILED_TO_OPEN_SNAPSHOT,
        FAILED_TO_RESOLVE_CONFLICT,
        FAILED_TO_COMMIT,
    }

    public static JavaEvent1<GPGError> onSnapshotFailure = new JavaEvent1<>();

    /**
     * Callback type passed through snapshot_load, snapshot_save and force_resolve_conflicts.
     */
    public interface Merger {
        void invoke(String server, String local);
    }

    GooglePlayGamesManager gpgManager;

    public GPGSnapshotManager(GooglePlayGamesManager gpgManager) {
        // Each construction overwrites the static instance, so GetInstance returns the most
        // recently built manager, or null before the first one.
        GPGSnapshotManager.instance = this;
        this.gpgManager = gpgManager;
    }


    /**
     * Resolves a conflict by keeping the conflicting snapshot, then recurses while the result is
     * still a conflict. Each call with a conflict makes one resolveConflict request and passes
     * attempt + 1. Starting at 0, up to 11 requests are made (attempts 0 through 10). Starting at
     * MAX_SNAPSHOT_RESOLVE_RETRIES, only one is made. A resolved snapshot is kept whatever the
     * attempt; one still in conflict after the last attempt gives a null snapshot.
     */
    private Task<Snapshot> force_resolve_conflicts(final SnapshotsClient.DataOrConflict<Snapshot> dataOrConflict, final int attempt,
                                                   final Merger merger) {
        // With no conflict left, the data is wrapped in an already completed task, so callers can
        // chain or await it the same way as a resolve request.
        if (!dataOrConflict.isConflict()) {
            TaskCompletionSource<Snapshot> newTaskSource = new TaskCompletionSource<>();
            newTaskSource.setResult(dataOrConflict.getData());
            return newTaskSource.getTask();
        }

        SnapshotsClient.SnapshotConflict conflict = dataOrConflict.getConflict();

        // Resolves by choosing the conflicting snapshot's version; the returned DataOrConflict may
        // itself hold a new conflict.
        Task<SnapshotsClient.DataOrConflict<Snapshot>> task = gpgManager.GetPlayGamesClients().mSnapshotsClient.resolveConflict(conflict.getConflictId(), conflict.getConflictingSnapshot());

        return task.continueWithTask(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, Task<Snapshot>>() {
            @Override
            public Task<Snapshot> then(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {

                // Recurses below the cap, and also at the cap when the result is resolved, so the
                // non-conflict branch above unwraps it. Example: at attempt 10 with a result still
                // in conflict, 10 < 10 is false and the result is a conflict, so null is returned.
                // If the resolveConflict task itself failed, getResult throws and the returned
                // task fails.
                if (attempt < MAX_SNAPSHOT_RESOLVE_RETRIES || !task.getResult().isConflict()) {
                    return force_resolve_conflicts(task.getResult(), attempt + 1, merger);
                } else {
                    return Tasks.forResult(null);
                }
            }
        });
    }

    public Activity GetActivity() {
        return gpgManager.GetActivity();
    }

    protected boolean is_connected() {
        return GooglePlayGamesManager.IsAuthenticated();
    }

    /**
     * conflictPolicy goes straight to open; nothing is returned, and the outcome arrives only
     * through onSnapshotLoaded or onSnapshotFailure.
     */
    public void snapshot_load(String snapshotName, int conflictPolicy, final Merger merger) {
        if (!is_connected()) {
            onSnapshotFailure.Invoke(GPGError.FAILED_TO_CONNECT);
            return;
        }
        // The continuation may wait on conflict resolution, which Tasks.await forbids on the main
        // thread, so it runs on a background executor.
        final SnapshotsClient snapshotsClient = gpgManager.GetPlayGamesClients().mSnapshotsClient;
        Task<String> snapshotTask = snapshotsClient.open(snapshotName, true, conflictPolicy)
                .continueWith(AsyncTask.THREAD_POOL_EXECUTOR, new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, String>() {
                    @Override
                    public String then(Task<SnapshotsClient.DataOrConflict<Snapshot>> task)
                            throws IOException, InterruptedException, ExecutionException {
                        SnapshotsClient.DataOrConflict<Snapshot> dataOrConflict = task.getResult();
                        Snapshot snapshot;
                        if (dataOrConflict.isConflict()) {
                            Log.w(TAG, "snapshot_load() uh oh unsolved conflict!!!");
                            // Starting at the cap allows one resolve request. Tasks.await blocks
                            // this pool thread, and a failed resolution surfaces as
                            // ExecutionException, which fails snapshotTask.
                            snapshot = Tasks.await(force_resolve_conflicts(dataOrConflict, MAX_SNAPSHOT_RESOLVE_RETRIES, merger));
                        } else {
                            snapshot = dataOrConflict.getData();
                        }

                        // Decodes with the platform default charset, the same one
                        // contents.getBytes() uses in snapshot_save, so a saved string reads back
                        // unchanged on the same platform.
                        String contents = new String(snapshot.getSnapshotContents().readFully());
                        // Only read, so the opened snapshot is closed without a commit.
                        snapshotsClient.discardAndClose(snapshot);
                        return contents;
                    }
                });
        // Registered without an executor, so it runs on the main thread; an exception from
        // opening, resolving or reading ends up in the failure branch here.
        snapshotTask.addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (task.isSuccessful()) {
                    onSnapshotLoaded.Invoke(task.getResult());
                } else {
                    Log.e(TAG, "snapshot_load() Error while loading Snapshot: " +
                            task.getException());
                    onSnapshotFailure.Invoke(GPGError.FAILED_TO_OPEN_SNAPSHOT);
                }
            }
        });
    }

    /**
     * Returns before any I/O finishes; onSnapshotSaved fires only once the commit completes. The
     * two-argument open passes no conflict policy, unlike snapshot_load.
     */
    public void snapshot_save(final String snapshotName, final String contents,
                              final String description, final Merger merger) {
        if (!is_connected()) {
            onSnapshotFailure.Invoke(GPGError.FAILED_TO_CONNECT);
            return;
        }
        Log.i(TAG, "snapshot_save() Saving " + snapshotName);
        final SnapshotsClient snapshotsClient = gpgManager.GetPlayGamesClients().mSnapshotsClient;
        // addOnFailureListener returns the same task, so the continuation below still runs after a
        // failed open and must check isSuccessful itself.
        final Task<Void> snapshotTask = snapshotsClient.open(snapshotName, true)
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG, "snapshot_save() Error while opening Snapshot: " + e.getMessage());
                        onSnapshotFailure.Invoke(GPGError.FAILED_TO_OPEN_SNAPSHOT);
                    }
                })
                .continueWith(AsyncTask.THREAD_POOL_EXECUTOR,
                        new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, Void>() {
                            @Override
                            public Void then(
                                    Task<SnapshotsClient.DataOrConflict<Snapshot>> task)
                                    throws InterruptedException, ExecutionException {
                                // A failed open was reported by the listener above.
                                if (!task.isSuccessful()) {
                                    return null;
                                }

                                SnapshotsClient.DataOrConflict<Snapshot> dataOrConflict = task.getResult();

                                Snapshot snapshot;
                                if (dataOrConflict.isConflict()) {
                                    // Starting at 0 allows up to 11 resolve requests. A failed
                                    // resolution is rethrown by Tasks.await as ExecutionException,
                                    // which fails the chain and reaches the last listener as
                                    // UNKNOWN.
                                    snapshot = Tasks.await(force_resolve_conflicts(dataOrConflict, 0, merger));
                                } else {
                                    snapshot = dataOrConflict.getData();
                                }

                                // Snapshot still in conflict
                                if (snapshot == null) {
                                    Log.w(TAG, "Cannot save snapshot " + snapshotName + " cannot resolve conflicts");
                                    onSnapshotFailure.Invoke(GPGError.FAILED_TO_RESOLVE_CONFLICT);
                                    return null;
                                }

                                // Replaces the snapshot's contents in memory; nothing is stored
                                // until commitAndClose succeeds.
                                snapshot.getSnapshotContents().writeBytes(contents.getBytes());

                                SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
                                        .setDescription(description)
                                        .build();

                                // The commit is not awaited: the continuation returns null right
                                // away, so the chain's success does not mean the data was saved.
                                // Only the listener below learns the commit result.
                                Task<SnapshotMetadata> commitAndCloseTask = snapshotsClient
                                        .commitAndClose(snapshot, metadataChange);

                                commitAndCloseTask.addOnCompleteListener(new OnCompleteListener<SnapshotMetadata>() {
                                    @Override
                                    public void onComplete(Task<SnapshotMetadata> task) {
                                        if (task.isSuccessful()) {
                                            Log.w(TAG, "snapshot_save() successful");
                                            onSnapshotSaved.Invoke();
                                        } else {
                                            Log.w(TAG, "snapshot_save() commitAndClose failed: " +
                                                    task.getException());
                                            onSnapshotFailure.Invoke(GPGError.FAILED_TO_COMMIT);
                                        }
                                    }
                                });

                                return null;
                            }
                        })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // Conflict resolution or a later step threw.
                        Log.e(TAG, "snapshot_save() Error while saving Snapshot: " + e.getMessage());
                        onSnapshotFailure.Invoke(GPGError.UNKNOWN);
                    }
                });

    }


    /**
     * Set by the constructor and read through GetInstance.
     */
    private static GPGSnapshotManager instance;

    static GPGSnapshotManager GetInstance() {
        return instance;
    }
}
