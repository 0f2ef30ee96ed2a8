/*
 * Connects the game's activity to the ad manager, the data uploader, Firebase and Google sign-in.
 * onCreate hands the activity to each of them. Resume and pause go to the ad manager and each
 * uploads a start or stop event, destroy goes to the ad manager, and a sign-in result is passed
 * back to the login manager.
 */
package org.garlebex.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.garlebex.data.DataUploader;
import org.garlebex.google.billing.firebase.FireBaseManager;
import org.garlebex.google.billing.login.GoogleLoginManager;
import org.garlebex.topon.media.TopOnMediaManager;

/**
 * The game's activity: sets the ad loaders, the data uploader, analytics and sign-in going, and
 * forwards its lifecycle to them.
 */
public class PlayerMainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TopOnMediaManager.initLoader(this);
        // No OAID provider is integrated, so the OAID is sent empty.
        DataUploader.init(this, getPackageName(), "");
        FireBaseManager.initActivity(this);
        // The sign-in flow is started from this activity, so its result comes back through
        // onActivityResult below. The login manager must hold this activity before signIn is
        // called.
        GoogleLoginManager.initActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TopOnMediaManager.onActivityResume(this);
        // Every resume sends a start event, including the first one after onCreate. Together with
        // the stop event from onPause, this brackets each stretch of play.
        DataUploader.dataUpload(DataUploader.EVT_GAME_START);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TopOnMediaManager.onActivityPause(this);
        DataUploader.dataUpload(DataUploader.EVT_GAME_STOP);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TopOnMediaManager.onActivityDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are left alone.
        if (requestCode == GoogleLoginManager.RC_SIGN_IN) {
            // getSignedInAccountFromIntent turns the returned intent into a task.
            // handleSignInResult reads that task whether sign-in succeeded or failed.
            GoogleLoginManager.handleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data));
        }
    }
}
