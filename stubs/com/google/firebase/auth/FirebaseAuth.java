/*
 * Stand-in for FirebaseAuth of Firebase Authentication (com.google.firebase:firebase-auth, not
 * served here): the accounts live in memory in this process. E-mail accounts need a well-formed
 * address and a password of 6 characters or more; Google accounts are made from the Google id
 * token on their first sign-in (its "sub", "email", "name" and "picture" claims when it is a
 * readable JWT). Creating an account or signing in makes it the current user; deleting the user
 * removes the account and signs it out. Results come as Tasks completed on the main looper.
 */
package com.google.firebase.auth;

import android.net.Uri;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.firebase.internal.StandIn;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FirebaseAuth {

    private static final String NO_USER = "There is no user record corresponding to this identifier. The user may have been deleted.";
    private static final String UID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static FirebaseAuth instance;

    private final Map<String, FirebaseUser> byEmail = new HashMap<>();
    private final Map<String, FirebaseUser> byGoogleId = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private FirebaseUser currentUser;

    private FirebaseAuth() {}

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized String getUid() {
        return currentUser == null ? null : currentUser.getUid();
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        return StandIn.complete(() -> {
            synchronized (this) {
                String key = emailKey(email);
                if (password == null || password.length() < 6) {
                    throw new IllegalArgumentException("The given password is invalid. [ Password should be at least 6 characters ]");
                }
                if (byEmail.containsKey(key)) throw new IllegalStateException("The email address is already in use by another account.");
                FirebaseUser user = new FirebaseUser(newUid(), email.trim(), null, null);
                byEmail.put(key, user);
                passwords.put(user.getUid(), password);
                return signIn(user);
            }
        });
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        return StandIn.complete(() -> {
            synchronized (this) {
                FirebaseUser user = byEmail.get(emailKey(email));
                if (user == null) throw new IllegalStateException(NO_USER);
                if (password == null || !password.equals(passwords.get(user.getUid()))) {
                    throw new IllegalArgumentException("The password is invalid or the user does not have a password.");
                }
                return signIn(user);
            }
        });
    }

    /** Signs in the Google account of the credential, creating it (or joining the e-mail account of the same address) when new. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return StandIn.complete(() -> {
            synchronized (this) {
                String token = credential.idToken != null ? credential.idToken : credential.accessToken;
                if (token == null) throw new IllegalArgumentException("Must specify an idToken or an accessToken.");
                JSONObject claims = claims(credential.idToken);
                String googleId = claims.optString("sub", token);
                String email = claims.optString("email", null);
                FirebaseUser user = byGoogleId.get(googleId);
                if (user == null && email != null) user = byEmail.get(email.toLowerCase(Locale.ROOT));
                if (user == null) {
                    String picture = claims.optString("picture", null);
                    user = new FirebaseUser(newUid(), email, claims.optString("name", null), picture == null ? null : Uri.parse(picture));
                    if (email != null) byEmail.put(email.toLowerCase(Locale.ROOT), user);
                }
                byGoogleId.put(googleId, user);
                return signIn(user);
            }
        });
    }

    /** Succeeds for the address of an account, fails for any other; no mail leaves this machine. */
    public Task<Void> sendPasswordResetEmail(String email) {
        return StandIn.complete(() -> {
            synchronized (this) {
                if (!byEmail.containsKey(emailKey(email))) throw new IllegalStateException(NO_USER);
                return null;
            }
        });
    }

    /** Removes the account (e-mail, Google link, password) and signs it out when it is the current user. */
    Task<Void> delete(FirebaseUser user) {
        return StandIn.complete(() -> {
            synchronized (this) {
                if (!byEmail.containsValue(user) && !byGoogleId.containsValue(user)) throw new IllegalStateException(NO_USER);
                byEmail.values().removeIf(user::equals);
                byGoogleId.values().removeIf(user::equals);
                passwords.remove(user.getUid());
                if (user.equals(currentUser)) currentUser = null;
                return null;
            }
        });
    }

        private AuthResult signIn(FirebaseUser user) {
        currentUser = user;
        return new AuthResult(user);
    }

    private static String emailKey(String email) {
        if (email == null || email.trim().isEmpty()) throw new IllegalArgumentException("Given String is empty or null");
        if (!email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new IllegalArgumentException("The email address is badly formatted.");
        return email.trim().toLowerCase(Locale.ROOT);
    }

    private String newUid() {
        StringBuilder uid = new StringBuilder();
        for (int i = 0; i < 28; i++) uid.append(UID_CHARS.charAt(random.nextInt(UID_CHARS.length())));
        return uid.toString();
    }

    /** The payload of a JWT id token, or no claims when the token is not one. */
    private static JSONObject claims(String idToken) {
        try {
            String payload = idToken.split("\\.")[1];
            return new JSONObject(new String(Base64.decode(payload, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
