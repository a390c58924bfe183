/*
 * Drives the Login activity under Robolectric against the stub server that server() starts,
 * covering the disclaimer dialog and sign-in with a known, a refused and an empty code. start()
 * builds a fresh activity each time, and signIn() accepts the disclaimer, types the code, clicks
 * sign-in and then polls the main looper for the server's answer. Each test checks both the screen
 * and the rows the SQL helpers read back.
 */
package au.eldevio.eresearch.napacapp;

import static au.eldevio.eresearch.napacapp.TestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;

import au.eldevio.eresearch.napacapp.helpers.database.DisclaimerSQLHelper;
import au.eldevio.eresearch.napacapp.helpers.database.LoginSQLHelper;
import au.eldevio.eresearch.napacapp.helpers.database.UserSQLHelper;
import au.eldevio.eresearch.napacapp.models.Disclaimer;
import au.eldevio.eresearch.napacapp.models.User;
import au.eldevio.eresearch.napacapp.views.Login;
import au.eldevio.eresearch.napacapp.views.Main;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Must run before the activity first reads the server address, since startServer only sets the
     * napac.url property that Settings picks up when it is loaded.
     */
    @BeforeClass
    public static void server() throws Exception {
        TestSupport.startServer();
    }

    private static Login start() {
        // setup() takes the activity through create, start and resume, so the disclaimer dialog or
        // a redirect is already in place on return.
        return Robolectric.buildActivity(Login.class).setup().get();
    }

    /** Accepts the disclaimer, types the code and signs in; waits for the server's answer. */
    private static Login signIn(String code) throws Exception {
        Login login = start();
        // Throws if no dialog is up, so callers rely on the disclaimer not yet being accepted in
        // this test.
        TestSupport.press(AlertDialog.BUTTON_POSITIVE);
        ((EditText) login.findViewById(R.id.activation_code)).setText(code);
        login.findViewById(R.id.sign_in_button).performClick();
        // Success starts another activity and failure replaces the progress dialog with an alert;
        // peek leaves the started intent queued for the caller, and waitFor gives up after 400
        // rounds of 50 ms, about 20 s.
        TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null
                || !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return login;
    }

    @Test
    public void disclaimerIsShownUntilAccepted() {
        start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Disclaimer.disclaimer, shadowOf(dialog).getMessage());
        assertFalse(shadowOf(dialog).isCancelable());
        TestSupport.press(AlertDialog.BUTTON_POSITIVE);
        // Acceptance is stored as isAccepted equal to 1.
        assertEquals(1, new DisclaimerSQLHelper(context()).findDisclaimer().isAccepted);

        // Clears the recorded dialog so that a null below proves the second start opened none.
        ShadowAlertDialog.reset();
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void declineClosesTheApp() {
        Login login = start();
        TestSupport.press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(login.isFinishing());
        // Declining leaves no disclaimer row, so findDisclaimer returns null.
        assertNull(new DisclaimerSQLHelper(context()).findDisclaimer());
    }

    @Test
    public void knownCodeSignsInAndOpensMain() throws Exception {
        Login login = signIn(TestSupport.CODE);
        assertEquals(Main.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        // Signing in stores a login row naming the code and a user row whose sex and observation
        // length came back from the server.
        assertEquals(TestSupport.CODE, new LoginSQLHelper(context()).findWhoIsLogin().app_id);
        User user = new UserSQLHelper(context()).findUniqueBasedOnAppId(TestSupport.CODE);
        assertFalse(user.sex);
        assertEquals(14, user.obs_duration);

        // Logged in, the launcher goes straight on to Main.
        Login again = start();
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(Main.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void emptyOrRefusedCodeStoresNothing() throws Exception {
        Login login = start();
        // With the field left empty, the error is read straight after the click without waiting on
        // the looper.
        login.findViewById(R.id.sign_in_button).performClick();
        assertEquals(login.getString(R.string.error_field_required),
                ((EditText) login.findViewById(R.id.activation_code)).getError().toString());

        // The disclaimer of the earlier start was never accepted, so signIn finds it up again and
        // accepts it first.
        login = signIn("WRONG-CODE");
        assertEquals(login.getString(R.string.error_invalid_activation_code),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(new LoginSQLHelper(context()).findWhoIsLogin());
        assertNull(new UserSQLHelper(context()).findUniqueBasedOnAppId("WRONG-CODE"));
    }
}
