/*
 * The owner creates the pop-up with an activity, sets a listener and shows it; LaunchGateTest
 * shows SplashActivity doing this at launch. With no listener set, a tap still closes the pop-up
 * but nothing else happens.
 */
package com.zalnorix.unitylibs.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.wandianchuanqi.ap.R;

/**
 * Full-screen pop-up that asks for the phone-state permission with Allow and Reject. A button
 * dismisses the pop-up, then tells the listener.
 */
public class PermissionAccessPop extends PopupWindow {

    public interface IPermissionAccessListener {
        void onClickAllow();

        void onClickReject();
    }

    /**
     * Null until setClickListener is called; it is read at click time, so it may be set after
     * construction or replaced.
     */
    private IPermissionAccessListener mListener;

    public PermissionAccessPop(Activity activity) {
        // Inflating with a null parent drops the root's layout params, so the size comes from the
        // two MATCH_PARENT arguments.
        super(LayoutInflater.from(activity).inflate(R.layout.pop_permission_access, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View view = getContentView();
        view.findViewById(R.id.permission_allow).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onClickAllow();
            }
        });
        view.findViewById(R.id.permission_reject).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onClickReject();
            }
        });
    }

    public void setClickListener(IPermissionAccessListener listener) {
        mListener = listener;
    }
}
