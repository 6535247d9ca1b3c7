/*
 * Stand-in for UploadTask of Cloud Storage for Firebase (not served here): the Task of a
 * StorageReference.putFile, completed on the main looper. It hands every call to a play-services
 * Task; the listener methods return this UploadTask so that calls chain as on the real one.
 */
package com.google.firebase.storage;

import android.app.Activity;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

/**
 * Unlike the real UploadTask, this one offers no progress listeners, pause, resume or cancel; the
 * file is copied before the Task is handed out, and only its completion comes later, on the main
 * looper.
 */
public class UploadTask extends Task<UploadTask.TaskSnapshot> {

    /** State of a finished upload. */
    public static class TaskSnapshot {
        /**
         * Only the stored metadata is kept; the real TaskSnapshot also reports the bytes
         * transferred and the total byte count.
         */
        private final StorageMetadata metadata;

        TaskSnapshot(StorageMetadata metadata) {
            this.metadata = metadata;
        }

        public StorageMetadata getMetadata() {
            return metadata;
        }
    }

    private final Task<TaskSnapshot> task;

    UploadTask(Task<TaskSnapshot> task) {
        this.task = task;
    }

    @Override public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> l) { task.addOnSuccessListener(l); return this; }
    @Override public UploadTask addOnSuccessListener(Activity a, OnSuccessListener<? super TaskSnapshot> l) { task.addOnSuccessListener(a, l); return this; }
    @Override public UploadTask addOnSuccessListener(Executor e, OnSuccessListener<? super TaskSnapshot> l) { task.addOnSuccessListener(e, l); return this; }
    @Override public UploadTask addOnFailureListener(OnFailureListener l) { task.addOnFailureListener(l); return this; }
    @Override public UploadTask addOnFailureListener(Activity a, OnFailureListener l) { task.addOnFailureListener(a, l); return this; }
    @Override public UploadTask addOnFailureListener(Executor e, OnFailureListener l) { task.addOnFailureListener(e, l); return this; }
    @Override public UploadTask addOnCompleteListener(OnCompleteListener<TaskSnapshot> l) { task.addOnCompleteListener(l); return this; }
    @Override public UploadTask addOnCompleteListener(Activity a, OnCompleteListener<TaskSnapshot> l) { task.addOnCompleteListener(a, l); return this; }
    @Override public UploadTask addOnCompleteListener(Executor e, OnCompleteListener<TaskSnapshot> l) { task.addOnCompleteListener(e, l); return this; }
    /**
     * The wrapped Task only ever gets a result or an exception, so these listeners never run here,
     * while the real UploadTask can be cancelled.
     */
    @Override public UploadTask addOnCanceledListener(OnCanceledListener l) { task.addOnCanceledListener(l); return this; }
    @Override public UploadTask addOnCanceledListener(Activity a, OnCanceledListener l) { task.addOnCanceledListener(a, l); return this; }
    @Override public UploadTask addOnCanceledListener(Executor e, OnCanceledListener l) { task.addOnCanceledListener(e, l); return this; }

    @Override public <R> Task<R> continueWith(Continuation<TaskSnapshot, R> c) { return task.continueWith(c); }
    @Override public <R> Task<R> continueWith(Executor e, Continuation<TaskSnapshot, R> c) { return task.continueWith(e, c); }
    @Override public <R> Task<R> continueWithTask(Continuation<TaskSnapshot, Task<R>> c) { return task.continueWithTask(c); }
    @Override public <R> Task<R> continueWithTask(Executor e, Continuation<TaskSnapshot, Task<R>> c) { return task.continueWithTask(e, c); }
    @Override public <R> Task<R> onSuccessTask(SuccessContinuation<TaskSnapshot, R> c) { return task.onSuccessTask(c); }
    @Override public <R> Task<R> onSuccessTask(Executor e, SuccessContinuation<TaskSnapshot, R> c) { return task.onSuccessTask(e, c); }

    @Override public boolean isComplete() { return task.isComplete(); }
    @Override public boolean isSuccessful() { return task.isSuccessful(); }
    @Override public boolean isCanceled() { return task.isCanceled(); }
    @Override public TaskSnapshot getResult() { return task.getResult(); }
    @Override public <X extends Throwable> TaskSnapshot getResult(Class<X> type) throws X { return task.getResult(type); }
    @Override public Exception getException() { return task.getException(); }
}
