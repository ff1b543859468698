package com.selveno.callacleaner_v.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.selveno.callacleaner_v.custom.FastSave;
import com.selveno.callacleaner_v.utills.MessageUtil;

/**
 * Base of every screen. messageUtil and fastSave are static so that the static job fetches of
 * ScheduleJobsActivity can use them; messageUtil belongs to the most recently created screen.
 */
public class BaseActivity extends AppCompatActivity {
    public static MessageUtil messageUtil;
    public static FastSave fastSave;
    public AwesomeValidation mAwesomeValidation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageUtil = new MessageUtil(this);
        fastSave = FastSave.getInstance();
        mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
    }

    /**
     * The toolbar becomes the action bar with its own title view and back image in place of the
     * built-in ones.
     */
    protected void setupToolbar(Toolbar toolbar, ImageView imgBack, TextView txtTitle, String title) {
        setSupportActionBar(toolbar);
        txtTitle.setText(title);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(false);
        }
    }
}
