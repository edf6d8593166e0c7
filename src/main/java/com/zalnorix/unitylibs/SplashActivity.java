/*
 * Decides at launch whether to show a permission pop-up before the main Unity screen, using a flag
 * stored through SPFUtils. When the flag is unset, a PermissionAccessPop is shown once the root
 * view is laid out. Its allow button saves the flag and moves on, and its reject button closes
 * this screen. A permission result carrying PermissionUtil.REQUEST_CODE also saves the flag and
 * moves on. startMain opens ZalnoRixActivity and finishes this activity.
 */
package com.zalnorix.unitylibs;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.zalnorix.unitylibs.tools.PermissionUtil;
import com.zalnorix.unitylibs.tools.SPFUtils;
import com.zalnorix.unitylibs.view.PermissionAccessPop;
import com.zalnorix.unitylibs.view.PermissionHintPop;
import com.wandianchuanqi.ap.R;

/**
 * Launcher gate. It shows the permission pop-up until the user allows once, then always forwards
 * straight to ZalnoRixActivity.
 */
public class SplashActivity extends AppCompatActivity {

    private boolean mIsHaveShouldShowRequestPermissionRationale = true;
    private PermissionAccessPop mPermissionAccessPop;
    private PermissionHintPop mPermissionHintPop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        // The root view is used only to post the pop-up's display, so showAtLocation runs after
        // the view is attached and laid out rather than inside onCreate.
        View unityRootView = findViewById(R.id.unity_root);
        // The flag is only saved on "allow" or on a PermissionUtil.REQUEST_CODE result. A
        // rejection finishes without saving, so the pop-up returns on the next launch.
        if (!SPFUtils.getShowPermission(this)) {
            reportEvent("open", 1);
            mPermissionAccessPop = new PermissionAccessPop(this);
            mPermissionAccessPop.setClickListener(new PermissionAccessPop.IPermissionAccessListener() {
                @Override
                public void onClickAllow() {
                    reportEvent("all", 1);

                    SPFUtils.setShowPermission(SplashActivity.this, true);
                    if (mPermissionHintPop != null) {
                        mPermissionHintPop.dismiss();
                    }

                    // The flag is written before startMain, so a later launch takes the else
                    // branch and goes straight to the main screen.
                    startMain();
                }

                @Override
                public void onClickReject() {
                    reportEvent("all", 0);
                    finish();
                }
            });
            // 权限申请弹窗
            unityRootView.post(() -> mPermissionAccessPop.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0));
        } else {
            startMain();
        }
    }

    private void reportEvent(String k, int v) {
    }

    private void ShowPermissionHint() {
    }

    /** 权限回调 */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes reach only the superclass. This branch does not look at
        // grantResults, so a denied request still saves the flag and opens the main screen.
        if (requestCode == PermissionUtil.REQUEST_CODE) {
            SPFUtils.setShowPermission(this, true);
            if (mPermissionHintPop != null) {
                mPermissionHintPop.dismiss();
            }

            startMain();
        }
    }
    private void reportUserPermissionEvent(@NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permissions and results are paired by index, so arrays of different lengths are not
        // reported at all.
        if (permissions.length != grantResults.length) {
            return;
        }

        for (int i = 0; i < permissions.length; i++) {
            // Each result becomes 1 when granted and 0 otherwise. Only READ_PHONE_STATE is
            // reported, under "phonebook": a denied READ_PHONE_STATE gives ("phonebook", 0), and
            // any other permission is ignored.
            int result = grantResults[i] == PackageManager.PERMISSION_GRANTED ? 1 : 0;
            String permission = permissions[i];
            switch (permission) {
                case Manifest.permission.READ_PHONE_STATE:
                    reportEvent("phonebook", result);
                    break;
                }
        }
    }

    private void startMain() {
        Intent intent = new Intent(this, ZalnoRixActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back from the main screen does not
        // return here.
        finish();

        // This must follow startActivity and finish to take effect: the main screen fades in with
        // alpha_in, and this one leaves with no animation.
        overridePendingTransition(R.anim.alpha_in, 0);
    }

    /** 提示权限权限引到设置页面 */
    private void startSettingPage() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package: URI for this app makes the system open this app's own details page, where its
        // permissions can be changed.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }


    @Override
    protected void onDestroy() {
        // Dismissing here keeps a showing hint window from outliving the activity.
        if (mPermissionHintPop != null) {
            mPermissionHintPop.dismiss();
        }

        super.onDestroy();
    }
}
