// Stand-in for Firebase Auth: a plain sign-in. A well-formed e-mail address with a non-empty
// password signs in and gets an ID token; anything else fails the task.
package com.google.firebase.auth;

import android.util.Patterns;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Any well-formed address and non-empty password signs in here, unlike Firebase, which checks
     * the account.
     */
    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (email == null || !Patterns.EMAIL_ADDRESS.matcher(email).matches() || password == null || password.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("The email address or password is invalid: " + email));
        }
        FirebaseUser user = new FirebaseUser(UUID.randomUUID().toString());
        currentUser = user;
        return Tasks.forResult(() -> user);
    }
}
