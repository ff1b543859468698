package com.selveno.callacleaner_v.utills;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.onurkaganaldemir.ktoastlib.KToast;
import com.selveno.callacleaner_v.R;
import com.selveno.callacleaner_v.custom.Quicktoast;

public class MessageUtil {


    MaterialDialog dialog;
    private KProgressHUD hud;
    Quicktoast quicktoast;

    Activity context;


    /**
     * The Activity is kept for dialogs and runOnUiThread, so this helper must not outlive it.
     */
    public MessageUtil(Activity context) {
        this.context = context;
        quicktoast = new Quicktoast(context);
    }

    /**
     * Shows the message/error dialog.
     *
     * @param message message to be displayed.
     */
    public void showMessageDialog(String message) {
        new MaterialDialog.Builder(context)
                .title(R.string.title)
                .content(message)
                .positiveText("OK")
                .show();
    }

    /**
     * Shows the message dialog with the given title.
     *
     * @param title   title to be displayed.
     * @param message message to be displayed.
     */
    public void showMessageDialog(String title, String message) {
        new MaterialDialog.Builder(context)
                .title(title)
                .content(message)
                .positiveText("OK")
                .show();
    }


    /**
     * Shows the success toast.
     *
     * @param message message to be displayed.
     */
    public void showSuccessToast(String message) {

        quicktoast.stoast(message);
    }

    public void showErrorToast(String message) {

        quicktoast.swarn(message);
    }

    public void showInformationToast(String message) {

        quicktoast.sinfo(message);
    }

    public void showCustomDrawableToast(String string, int drawable) {

        // Custom toast at the bottom, with the primary colour background and the given drawable;
        // 1000 is passed to the library as given.
        KToast.customBackgroudToast(
                context,
                string,
                Gravity.BOTTOM,
                1000,
                R.color.colorPrimary,
                null,
                drawable
        );
    }

    /**
     * Each call replaces hud, so a dialog shown earlier and not hidden can no longer be dismissed
     * here. Uses the passed context, not the stored Activity.
     */
    public void showProgressDialog(Context context) {
        hud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .show();
    }

    public void hideProgressDialog() {

        // Dismisses only a dialog created by showProgressDialog that is still visible; safe to
        // call before any show or twice in a row.
        if (hud != null && hud.isShowing()) {
            hud.dismiss();
        }
    }


    /**
     * Handles exception and displays the alert dialog.
     *
     * @param exception the exception to report.
     */
    public void handle(final Exception exception) {
        // Posts to the UI thread so it can be called from background threads; the dialog shows the
        // exception message, which may be null.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                exception.printStackTrace();
                showMessageDialog(exception.getMessage());
            }
        });

    }

    public void showMessage(final String message) {
        // Dialog creation must run on the UI thread, so callers on worker threads can use this
        // instead of showMessageDialog.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {


                showMessageDialog(message);


            }
        });

    }

    public void showMessage(final String title, final String message) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {


                showMessageDialog(title, message);


            }
        });
    }
}
