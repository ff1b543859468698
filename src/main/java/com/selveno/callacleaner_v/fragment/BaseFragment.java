/*
 * A base fragment whose getters create helpers on first use, bind them to the host activity and
 * then cache them: a preferences wrapper, a message helper and the application cast to VApp.
 */
package com.selveno.callacleaner_v.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.selveno.callacleaner_v.custom.FastSave;
import com.selveno.callacleaner_v.utills.MessageUtil;
import com.selveno.callacleaner_v.utills.VApp;
import com.selveno.callacleaner_v.utills.VPreferences;

public class BaseFragment extends Fragment {

    public VPreferences preferences;
    public MessageUtil messageUtil;
    public VApp application;
    public FastSave fastSave;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    protected VPreferences getPreferences() {
        if (preferences == null) {
            preferences = new VPreferences(getActivity());
        }
        return preferences;
    }

    protected MessageUtil getMessageUtil() {
        if (messageUtil == null) {
            messageUtil = new MessageUtil(getActivity());
        }
        return messageUtil;
    }

    /**
     * The cast throws unless the activity's Application is a VApp. fastSave is set from
     * FastSave.getInstance() on every call, and it stays null until this getter has run once.
     */
    protected VApp getApplication() {
        if (application == null) {
            application = (VApp) getActivity().getApplication();
        }
        fastSave = FastSave.getInstance();
        return application;
    }
}
