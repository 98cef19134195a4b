/*
 * Keeps a static reference to the running application and applies the saved language to the app's
 * resources at startup. It then installs a crash handler that is given the package name and two
 * report endpoints. It also holds a user id that other code sets and reads, and a public
 * validation flag that starts false.
 */
package com.calvevex.flowsensor;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.calvevex.flowsensor.homepage.MainActivity;
import com.calvevex.flowsensor.utils.CrashHandler;
import com.calvevex.flowsensor.utils.app.SpUtil;

import java.util.Locale;

public class MyApplication extends Application {
    private  String mUserId;
    public boolean mHasValidate = false;
    /**
     * Public static slot for the main screen; nothing in this class assigns it, so it stays null
     * until other code sets it.
     */
    public static MainActivity MAINACTIVITY;
    /**
     * Assigned only in onCreate, so getInstances returns null if it is called before the framework
     * has created the application.
     */
    private  static MyApplication APPLICATION;
    @Override
    public void onCreate() {
        super.onCreate();
        APPLICATION =this;
        // Apply the language chosen in the settings
        Resources resources = getApplicationContext().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        // Saved index 0 selects Chinese, 1 English, 2 German and 3 French; any other value keeps the
        // device default locale.
        int index = SpUtil.getLanguage();
        if (index == 0) {
            config.locale = Locale.CHINA;
        } else if (index == 1) {
            config.locale = Locale.ENGLISH;
        } else if (index == 2) {
            config.locale = Locale.GERMANY;
        } else if (index == 3) {
            config.locale = Locale.FRANCE;
        } else {
            config.locale = Locale.getDefault();
        }
        // Writing the changed configuration back to the resources makes later string and layout
        // lookups through this context use the chosen locale.
        resources.updateConfiguration(config, dm);

        // The crash handler is set up after the locale, once the application instance and its
        // package name are available.
        CrashHandler.getInstance(getPackageName(),"http://203.0.113.10:8000/apperror/xreader/recv.aspx?","http://203.0.113.10:8000/apperror/xreader/recv.aspx?").init(this);
    }


    public static MyApplication getInstances() {
        return APPLICATION;
    }

    public void setUserId(String userid) {
        mUserId = userid;
    }

    public  String getUserId_2(){
        return  mUserId;
    }
}
