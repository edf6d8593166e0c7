/*
 * Stand-in for androidx.appcompat's AppCompatActivity. AppCompat is served only as an AAR whose
 * resources and R classes need Android's Gradle plugin; SplashActivity uses nothing beyond
 * android.app.Activity, so this one class lets it run.
 */
package androidx.appcompat.app;

import android.app.Activity;

/**
 * Empty body on Activity, unlike androidx's AppCompatActivity, which extends FragmentActivity and
 * requires an AppCompat theme.
 */
public class AppCompatActivity extends Activity {
}
