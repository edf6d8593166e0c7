/*
 * Full-screen hint built from pop_permission_hint, with one OK button that only forwards the tap.
 * LaunchGateTest shows ZalnoRixActivity's permission-result handler closing it.
 */
package com.zalnorix.unitylibs.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.wandianchuanqi.ap.R;

/**
 * Hint shown before the system permission request. Its button tells the listener; the owner
 * dismisses the pop-up itself.
 */
public class PermissionHintPop extends PopupWindow {

    public interface IPermissionHintListener {
        void onClick();
    }

    private IPermissionHintListener mListener;

    public PermissionHintPop(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.pop_permission_hint, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // With no listener set a tap does nothing, and each repeated tap reaches the listener
        // again.
        getContentView().findViewById(R.id.permission_hint_ok).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClick();
            }
        });
    }

    public void setClickListener(IPermissionHintListener listener) {
        mListener = listener;
    }
}
