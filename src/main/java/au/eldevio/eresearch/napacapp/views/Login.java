/*
 * Gates the app behind a stored login. On create it reads the Login table, and when a row exists
 * it moves straight on to Main without building a layout. Otherwise it shows the activation form
 * and, when no accepted disclaimer is stored, a disclaimer dialog over it. A sign-in tap checks
 * the code and starts ActivationTask. Its background step asks the server; its main-thread step
 * either stores the returned User and a Login row and opens Main, or shows an error.
 * mActivationTask is non-null while a check runs and blocks a second one.
 */
package au.eldevio.eresearch.napacapp.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import au.eldevio.eresearch.napacapp.R;
import au.eldevio.eresearch.napacapp.helpers.database.DisclaimerSQLHelper;
import au.eldevio.eresearch.napacapp.helpers.database.LoginSQLHelper;
import au.eldevio.eresearch.napacapp.helpers.database.UserSQLHelper;
import au.eldevio.eresearch.napacapp.models.Disclaimer;
import au.eldevio.eresearch.napacapp.models.User;
import au.eldevio.eresearch.napacapp.services.networks.LoginService;
import au.eldevio.eresearch.napacapp.services.networks.NukeSSLCerts;

/**
 * Launcher screen. Someone already logged in goes straight on to Main; otherwise the disclaimer
 * must be accepted, and the activation code is checked with the server before it is stored.
 */
public class Login extends AppCompatActivity {

    /**
     * Application context, used for the database helpers and the Main intent; every dialog here is
     * built on the activity itself instead.
     */
    private Context context;
    Resources resources;

    EditText mActivationCode;
    /**
     * Set when a tap starts a check and cleared when its result arrives; attemptLogin returns
     * early while it is set.
     */
    private ActivationTask mActivationTask;
    private ProgressDialog progressDialog;

    // Check the activation code with the server
    public class ActivationTask extends AsyncTask<Void, Void, User> {

        /**
         * The trimmed, non-empty code the user typed.
         */
        private final String mAppId;

        ActivationTask(String appId) {
            this.mAppId = appId;
        }

        @Override
        protected User doInBackground(Void... params) {
            // Blocks until the server answers; null when it refuses the code or can't be reached.
            return LoginService.makeVerification(context, mAppId);
        }

        @Override
        protected void onPostExecute(final User user) {
            // Cleared first, so a later tap (for instance after a refused code) can start a new
            // check.
            mActivationTask = null;
            progressDialog.dismiss();

            // Main reads the Login row and then the User with that app_id, so both rows are
            // written before Main is opened.
            if (user != null) {
                UserSQLHelper userSQLHelper = new UserSQLHelper(context);
                userSQLHelper.save(user);
                userSQLHelper.close();

                // The model class has the same simple name as this activity, so it is written out
                // in full; only app_id is set on it.
                au.eldevio.eresearch.napacapp.models.Login login = new au.eldevio.eresearch.napacapp.models.Login();
                login.app_id = user.app_id;
                LoginSQLHelper loginSQLHelper = new LoginSQLHelper(context);
                loginSQLHelper.save(login);
                loginSQLHelper.close();

                openMain();
            } else {
                (new AlertDialog.Builder(Login.this))
                        .setTitle(resources.getString(R.string.error_title))
                        .setMessage(resources.getString(R.string.error_invalid_activation_code))
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        resources = getResources();
        NukeSSLCerts.nuke();

        LoginSQLHelper loginSQLHelper = new LoginSQLHelper(context);
        au.eldevio.eresearch.napacapp.models.Login login = loginSQLHelper.findWhoIsLogin();
        loginSQLHelper.close();
        // A stored login skips the form, the disclaimer check and setContentView; the return keeps
        // the rest of onCreate from running on a finishing activity.
        if (login != null) {
            openMain();
            return;
        }

        setContentView(R.layout.activity_login);
        mActivationCode = findViewById(R.id.activation_code);
        Button mSignInButton = findViewById(R.id.sign_in_button);
        mSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });

        DisclaimerSQLHelper disclaimerSQLHelper = new DisclaimerSQLHelper(context);
        Disclaimer disclaimer = disclaimerSQLHelper.findDisclaimer();
        disclaimerSQLHelper.close();
        // A missing row and a stored row with isAccepted 0 both count as not yet accepted.
        if (disclaimer == null || disclaimer.isAccepted == 0) {
            showDisclaimer();
        }
    }

    /**
     * The disclaimer can't be dismissed: Accept stores it, Decline closes the app.
     */
    private void showDisclaimer() {
        (new AlertDialog.Builder(this))
                .setTitle(resources.getString(R.string.disclaimer_title))
                .setMessage(Disclaimer.disclaimer)
                .setCancelable(false)
                .setPositiveButton(resources.getString(R.string.accept), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // A new row with isAccepted 1 is saved; the dialog closes on the button
                        // press, so nothing is dismissed by hand.
                        Disclaimer disclaimer = new Disclaimer();
                        disclaimer.isAccepted = 1;
                        DisclaimerSQLHelper disclaimerSQLHelper = new DisclaimerSQLHelper(context);
                        disclaimerSQLHelper.save(disclaimer);
                        disclaimerSQLHelper.close();
                    }
                })
                .setNegativeButton(resources.getString(R.string.decline), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        finish();
                    }
                })
                .show();
    }

    private void attemptLogin() {
        // A tap while a check is running is ignored, so at most one task and one progress dialog
        // exist at a time.
        if (mActivationTask != null) {
            return;
        }
        // Clears the previous error, so it shows again only if this code is still empty.
        mActivationCode.setError(null);
        // Surrounding spaces are dropped, so a code made only of spaces counts as empty: "  "
        // becomes "".
        String appId = mActivationCode.getText().toString().trim();

        if (TextUtils.isEmpty(appId)) {
            mActivationCode.setError(resources.getString(R.string.error_field_required));
            mActivationCode.requestFocus();
            return;
        }

        // Not cancellable, so the user waits for onPostExecute, which dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(resources.getString(R.string.login_progress));
        progressDialog.show();
        mActivationTask = new ActivationTask(appId);
        mActivationTask.execute((Void) null);
    }

    private void openMain() {
        // finish removes Login from the back stack, so Back from Main does not return here.
        startActivity(new Intent(context, Main.class));
        finish();
    }
}
