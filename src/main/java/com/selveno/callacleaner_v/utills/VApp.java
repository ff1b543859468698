/*
 * Holds app-wide state for the process. On creation it initializes FastSave, makes sure the Camera
 * folder under the shared Pictures directory exists, and stores itself in a static field so
 * getContext and getInstance can reach it from anywhere. It also keeps an order count, a register
 * token and a lazily created permission set.
 */
package com.selveno.callacleaner_v.utills;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.selveno.callacleaner_v.custom.FastSave;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class VApp extends Application {
    public static final String TAG = "VApp";
    /**
     * Built once at class load from the public Pictures path plus "/Camera/".
     */
    public static String IMAGE_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + "/Camera/";
    private int OrderCount=0;
    Set<String> permissions;


    private static Context context = null;


    public static Context getContext() {
        return context;
    }

    public  int getOrderCount() {
        return OrderCount;
    }

    public  void setOrderCount(int orderCount) {

        OrderCount = orderCount;
    }

    public String getRegisterToken() {
        return registerToken;
    }

    public void setRegisterToken(String registerToken) {
        this.registerToken = registerToken;
    }

    private String registerToken;

    /**
     * Creates the set on first use, merges the given permissions into it and returns the same live
     * set rather than a copy; duplicates collapse.
     */
    public Set<String> getPermissions(Collection<String> permissions) {
        if (this.permissions == null) {
            this.permissions = new HashSet<>();
        }

        this.permissions.addAll(permissions);
        return this.permissions;
    }

    public void setPermissions(Set<String> permissions) {
        this.permissions = permissions;
    }

    public void addPermissions(Collection<String> permissions) {
        if (this.permissions == null) {
            this.permissions = new HashSet<>();
        }

        this.permissions.addAll(permissions);
    }

    /**
     * Does nothing if the set was never created.
     */
    public void clearPermissions() {
        if (this.permissions != null) {
            this.permissions.clear();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FastSave.init(getApplicationContext());
        File file = new File(IMAGE_DIR);
        if (!file.exists()) {
            // Also creates missing parent folders.
            file.mkdirs();
        }
        // Set last, so getContext returns null until onCreate has run.
        context = this;
    }

    public VApp getInstance() {
        // This cast works only after onCreate has stored this instance.
        return (VApp) getContext();
    }
}
