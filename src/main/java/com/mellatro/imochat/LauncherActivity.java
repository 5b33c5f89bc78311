/*
 * Launch screen that downloads a JSON configuration, copies its banner, interstitial and isgoogle
 * values into static fields for other screens to read, and then opens MainActivity. Each static
 * field keeps its default value unless its key is parsed successfully.
 */
package com.mellatro.imochat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import org.json.JSONObject;

public class LauncherActivity extends AppCompatActivity {
    public static boolean isGoogle = true;
    public static String _BANNER = "", _INTERSITIAL = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        new DownloadFileFromURL (this, new DownloadFileFromURL.CallBack() {
            @Override
            public void callBack(String callback) {
                onInit(callback);
            }
        }).execute();
    }
    private void onInit(final String callback){
        // The three-second delay starts when the download finishes, not when the activity is
        // created.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                try {
                    // Null or malformed text throws here, and the empty catch lets MainActivity
                    // open anyway. Keys are read in order, so if "interstitial" is missing,
                    // _BANNER is already updated while isGoogle keeps its default.
                    JSONObject jsonObject = new JSONObject(callback);
                    _BANNER = jsonObject.getString("banner");
                    _INTERSITIAL = jsonObject.getString("interstitial");
                    isGoogle = jsonObject.getBoolean("isgoogle");
                }catch (Exception e){}
                Intent intent = new Intent(LauncherActivity.this, MainActivity.class);
                startActivity(intent);
                // Removes the launcher from the back stack so Back does not return to it.
                finish();
            }
        }, 3000);
    }
}
