/*
 * Robolectric tests for Firebase event logging and Google sign-in as PlayerMainActivity sets them
 * up. @Before builds a fresh, resumed main activity for each test, and @After clears the test
 * sign-in account. Results are read back from Robolectric's captured log: FirebaseAnalytics lines
 * for events, and the last sendLoginStateToCP line under GoogleLogin, whose JSON payload holds the
 * login state.
 */
package org.garlebex.google.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.List;
import java.util.stream.Collectors;

import org.garlebex.google.billing.firebase.FireBaseManager;
import org.garlebex.google.billing.login.GoogleLoginManager;
import org.garlebex.player.PlayerMainActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GoogleServicesTest {
    private Activity main;

    @Before
    public void startMain() {
        // setup runs onCreate, which hands this activity to both managers. The first Firebase test
        // expects the entergame event logged there.
        main = Robolectric.buildActivity(PlayerMainActivity.class).setup().get();
    }

    @After
    public void signOut() {
        // Clears the account set through signInForTest so it does not carry into the next test.
        GoogleSignIn.signInForTest(null);
    }

    private static List<String> log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private JSONObject signInAndHandBack() throws Exception {
        GoogleLoginManager.signIn();
        // signIn is expected to start the sign-in intent for a result from the main activity.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(GoogleLoginManager.RC_SIGN_IN, request.requestCode);
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, request.intent.getAction());
        // The result goes back through the activity's onActivityResult, which is how
        // PlayerMainActivity forwards it to handleSignInResult.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        return loginState();
    }

    private static JSONObject loginState() throws Exception {
        List<String> sent = log("GoogleLogin");
        // reduce((a, b) -> b) keeps the last matching message; get() throws if no login state was
        // logged.
        String last = sent.stream().filter(msg -> msg.startsWith("sendLoginStateToCP")).reduce((a, b) -> b).get();
        // The JSON is taken from the first '{' onward, so the message prefix must contain none.
        return new JSONObject(last.substring(last.indexOf('{')));
    }

    @Test
    public void firebaseLogsEnterGameAndJsonParameters() {
        // The time parameter is expected as a four-digit year and two-digit month and day, marked
        // with 年, 月 and 日, followed by hh:mm:ss.
        assertTrue(log("FirebaseAnalytics").get(0).matches("logEvent entergame \\{ time=\\d{4}年\\d\\d月\\d\\d日 \\d\\d:\\d\\d:\\d\\d }"));

        FireBaseManager.setEvent("level_up", "{\"level\":3,\"hero\":{\"hp\":5}}");
        String event = log("FirebaseAnalytics").get(1);
        // Numbers appear as plain parameters and nested objects as their JSON text, e.g. level=3
        // and hero={"hp":5}. Order is not checked, only that each is present.
        assertTrue(event, event.startsWith("logEvent level_up {") && event.contains(" level=3") && event.contains(" hero={\"hp\":5}"));

        FireBaseManager.setEvent("broken", "not json");
        // Text that is not JSON still logs the event, but with no parameters.
        assertEquals("logEvent broken { }", log("FirebaseAnalytics").get(2));
    }

    @Test
    public void signedInStateHasProfile() throws Exception {
        // The arguments are id, email, display name, given name, family name and photo, matching
        // the asserts below.
        GoogleSignIn.signInForTest(new GoogleSignInAccount("42", "ann@example.com", "Ann Lee", "Ann", "Lee", Uri.parse("content://photos/42")));
        JSONObject state = signInAndHandBack();
        assertEquals(0, state.getInt("errorCode"));
        assertEquals("Ann Lee", state.getString("name"));
        assertEquals("Lee", state.getString("familyName"));
        assertEquals("ann@example.com", state.getString("email"));
        assertEquals("42", state.getString("id"));
        assertEquals("content://photos/42", state.getString("photo"));
    }

    @Test
    public void failedSignInReportsStatusCodeAndZeroAsMinus777() throws Exception {
        // With no test account set, the result fails, and its status code, SIGN_IN_REQUIRED, is
        // expected as errorCode.
        assertEquals(GoogleSignIn.SIGN_IN_REQUIRED, signInAndHandBack().getInt("errorCode"));

        // A status of 0 would match the success code seen above, so the manager is expected to
        // report it as -777 instead.
        GoogleLoginManager.handleSignInResult(new Task<>(null, new ApiException(0)));
        assertEquals(-777, loginState().getInt("errorCode"));
    }
}
