// Stand-in for Google sign-in: signed out unless a test signs an account in; no Google service is reached.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    /** The status of a sign-in that no account answered. */
    public static final int SIGN_IN_REQUIRED = 4;

    private static GoogleSignInAccount signedIn;

    /** For tests only: the account that the next sign-in returns, or null to sign out. */
    public static void signInForTest(GoogleSignInAccount account) {
        signedIn = account;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return signedIn;
    }

    /**
     * The intent is ignored here; the result is whatever signInForTest last set, unlike Google
     * sign-in, which reads the sign-in screen's result.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (signedIn == null) {
            return new Task<>(null, new ApiException(SIGN_IN_REQUIRED));
        }
        return new Task<>(signedIn, null);
    }
}
