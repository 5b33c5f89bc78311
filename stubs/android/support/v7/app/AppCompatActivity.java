// Stand-in for the support library's AppCompatActivity, served only as an AAR that needs its own
// merged themes: a plain framework Activity.
package android.support.v7.app;

/**
 * Adds nothing, unlike the support class, which requires an AppCompat theme.
 */
public class AppCompatActivity extends android.app.Activity {
}
