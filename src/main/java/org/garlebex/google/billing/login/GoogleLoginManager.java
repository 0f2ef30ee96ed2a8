/*
 * Wraps Google Sign-In for one host activity. initActivity builds a client that also requests the
 * email address, signIn opens the sign-in screen, and handleSignInResult turns the finished task
 * into a JSON string. Success reuses checkLoginState to read the account's profile, while failure
 * records only an error code, and both paths end in sendLoginStateToCP, which only logs the
 * string. initActivity has to be called before the others, since they all read the static activity
 * and client.
 */
package org.garlebex.google.billing.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleLoginManager {
    private static Activity mActivity;
    /**
     * Request code passed to startActivityForResult; the host activity receives it again in
     * onActivityResult with the sign-in result.
     */
    public static int RC_SIGN_IN = 7001;
    private static GoogleSignInClient mGoogleSignInClient;
    private static String TAG="GoogleLogin";
    public static void initActivity(Activity activity)
    {
        Log.d(TAG,"GoogleLoginManager init");
        mActivity = activity;
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(mActivity, gso);
    }

    public static void signIn()
    {
        Log.d(TAG,"GoogleLoginManager signIn");
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // The result comes back asynchronously to the host activity, not to this class.
        mActivity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * The last JSON built by checkLoginState or by the failure path, read by handleSignInResult.
     */
    private static String loginStateInfo ;
    public static void checkLoginState()
    {
        Log.d(TAG,"GoogleLoginManager checkLoginState");
        // Reads the cached account without a network call and returns null when no one is signed
        // in.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(mActivity);
        JSONObject info = new JSONObject();
        // With no account the JSON stays "{}", with no errorCode field, unlike the failure path.
        if(account  != null)
        {
            String personName = account.getDisplayName();
            String personGivenName = account.getGivenName();
            String personFamilyName = account.getFamilyName();
            String personEmail = account.getEmail();
            String personId = account.getId();
            Uri personPhoto = account.getPhotoUrl();


            try {
                // errorCode 0 marks a signed-in account.
                info.put("errorCode",0);
                info.put("name",personName);
                info.put("givenName",personGivenName);
                info.put("familyName",personFamilyName);
                info.put("email",personEmail);
                info.put("id",personId);
                info.put("photo",personPhoto);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        Log.d(TAG,"GoogleLoginManager checkLoginState json:" + info);
        loginStateInfo = info.toString();
    }

    public static void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            Log.d(TAG,"GoogleLoginManager handleSignInResult login success");
            // getResult throws ApiException when sign-in failed; on success the account is read
            // again through checkLoginState.
            completedTask.getResult(ApiException.class);
            checkLoginState();
            sendLoginStateToCP(loginStateInfo);
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            JSONObject info = new JSONObject();
            try {
                // errorCode 0 means success in checkLoginState, so a failure status of 0 is
                // reported as -777 instead.
                if(e.getStatusCode() == 0)
                {
                    info.put("errorCode",-777);
                }
                else
                {
                    info.put("errorCode", e.getStatusCode());
                }
                // If building the JSON throws, loginStateInfo keeps its earlier value, and that
                // older state is what gets sent below.
                loginStateInfo = info.toString();
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            sendLoginStateToCP(loginStateInfo);
            Log.e(TAG, "signInResult:failed code=" + e.getStatusCode());
        }

    }

    public static void sendLoginStateToCP(String info)
    {
        Log.d(TAG,"sendLoginStateToCP："+info);
    }
}
