// Stand-in for Firebase's FirebaseInstanceId: a messaging service that can't be reached here.
// It answers one token of its own making, kept for the life of the process.
package com.google.firebase.iid;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        Log.d("FirebaseInstanceId", "instance id token " + token);
        return Tasks.forResult(new InstanceIdResult(token));
    }
}
