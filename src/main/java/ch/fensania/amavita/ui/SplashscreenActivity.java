package ch.fensania.amavita.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import ch.fensania.amavita.Config;
import ch.fensania.amavita.R;
import ch.fensania.amavita.data.db.update.DBUpdateAll;
import ch.w4.tools.SystemTool;

/**
 * Shows the splash screen with the app info
 * before the start activity is opened.
 * 
 */
public class SplashscreenActivity extends Activity {

    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The orientation is locked only where the portrait_only resource flag is set.
        if (getResources().getBoolean(R.bool.portrait_only)) {
          setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        
		View splashscreenView = getLayoutInflater().inflate(R.layout.activity_splashscreen,
				null);
		
		//App Info einsetzen
		TextView appInfo_view = (TextView)splashscreenView.findViewById(R.id.app_info);
		// The version name goes between the prefix and suffix strings.
		appInfo_view.setText(getString(R.string.app_info_prefix) + SystemTool.getVersionName(this) + getString(R.string.app_info_suffix));


		setContentView(splashscreenView);
		DBUpdateAll.updateInBackground(this);

        // The Handler was bound to the main looper with the activity, so run() executes on the UI
        // thread after 4000 ms.
        handler.postDelayed(new Runnable(){
            @Override
            public void run() {
              SystemTool.gotoActivityFinish(SplashscreenActivity.this, Config.START_ACTIVITY);
            }
        }, 4000);
  
    }

    @Override
    protected void onDestroy() {
        // A splash left before the delay ends opens nothing.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
  

}
