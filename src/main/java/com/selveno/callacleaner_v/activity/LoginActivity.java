/*
 * Login screen: on start it skips ahead to the dashboard when a login flag is already saved;
 * otherwise a tap checks the two fields and the connection, posts email and password to the server
 * and routes by the reply. A success stores the user id, then sets the login flag and goes to the
 * dashboard only if a profile flag is already saved, else opens the profile editor marked as
 * coming from login.
 */
package com.selveno.callacleaner_v.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.Toast;

import com.selveno.callacleaner_v.R;
import com.selveno.callacleaner_v.custom.CustomBoldTextView;
import com.selveno.callacleaner_v.custom.CustomEditText;
import com.selveno.callacleaner_v.model.ModelLogin.Login;
import com.selveno.callacleaner_v.net.RetrofitClient;
import com.selveno.callacleaner_v.utills.Utility;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The launcher. A saved login goes straight to the dashboard; a new login goes to the profile
 * until a profile was saved on this device.
 */
@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity {
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.imgBack)
    ImageView imgBack;
    @ViewById(R.id.txtTitle)
    CustomBoldTextView txtTitle;
    @ViewById(R.id.edtEmail)
    CustomEditText edtEmail;
    @ViewById(R.id.edtPassword)
    CustomEditText edtPassword;

    @AfterViews
    public void init() {
        setupToolbar(toolbar, imgBack, txtTitle, "Login");
        // The flag is written only in the success branch below when the profile flag is also set,
        // so until then every launch shows this form again.
        if (fastSave.getBoolean("com.stringflixis_login")) {
            startActivity(new Intent(this, DashboardActivity_.class));
            // Finishing removes the login screen, so Back from the dashboard does not return here.
            finish();
        }
    }

    @Click
    public void txtLogin() {
        // The email is trimmed, so spaces alone count as empty; the password is checked as typed,
        // so a single space passes.
        if (edtEmail.getText().toString().trim().length() == 0) {
            edtEmail.setError(getString(R.string.email_required));
            return;
        }
        if (edtPassword.getText().toString().length() == 0) {
            edtPassword.setError(getString(R.string.password_required));
            return;
        }
        // Stops before any request or dialog, so nothing has to be undone on the no-network path.
        if (!Utility.checkInternetConnection(this)) {
            Toast.makeText(this, "No Internet!!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Every exit from the callback hides this dialog first.
        messageUtil.showProgressDialog(this);
        Map<String, String> params = new HashMap<>();
        params.put("email", edtEmail.getText().toString().trim());
        // Sent untrimmed, matching the untrimmed check above.
        params.put("password", edtPassword.getText().toString());

        RetrofitClient.getInstance().getmRestClient().Login(params, new Callback<Login>() {
            @Override
            public void success(Login login, Response response) {
                messageUtil.hideProgressDialog();
                // Compared without regard to case; a status that is neither "fail" nor "success"
                // only hides the dialog and leaves the form open.
                if (login.getStatus().equalsIgnoreCase("fail")) {
                    messageUtil.showErrorToast(login.getMessage());
                } else if (login.getStatus().equalsIgnoreCase("success")) {
                    // Saved before the branch, so the id is stored even when the profile still has
                    // to be filled.
                    fastSave.saveString("com.stringflixuser_id", login.getData().getId());
                    // Example: a first login on a fresh install finds the profile flag false, so
                    // it goes to the profile editor and the login flag stays false.
                    if (fastSave.getBoolean("com.stringflixis_ad_profile")) {
                        fastSave.saveBoolean("com.stringflixis_login", true);
                        startActivity(new Intent(LoginActivity.this, DashboardActivity_.class));
                    } else {
                        startActivity(new Intent(LoginActivity.this, UpdateProfileActivity_.class).putExtra("from", "login"));
                    }
                    finish();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                messageUtil.hideProgressDialog();
                messageUtil.showErrorToast("Something went wrong");
            }
        });
    }
}
