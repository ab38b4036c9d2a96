/*
 * Stores three app-wide flags in the private preferences file "SchoolPref": first launch, first
 * visit to contact us, and login state. One editor, created in the constructor, serves every
 * setter, and each setter commits before it returns.
 */
package com.bralavo.alamjadschoolibb;

import android.content.Context;
import android.content.SharedPreferences;

public class SchoolPreferences {
    Context context;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * Only this app can read the file.
     */
    int mode = Context.MODE_PRIVATE;
    public SchoolPreferences(Context context)
    {
        this.context=context;
        preferences=context.getSharedPreferences("SchoolPref",mode);
         editor=preferences.edit();

    }
    public void setFirstTimeLaunch(boolean isFirstTime)
    {
        editor.putBoolean("IsFirstTimeLaunch",isFirstTime);
        // commit writes synchronously, so a later read sees the new value even through a fresh
        // instance.
        editor.commit();
    }
    public boolean isFirstTimeLaunch()
    {
        // Defaults to true, so a fresh install counts as a first launch until the flag is stored
        // as false.
        return preferences.getBoolean("IsFirstTimeLaunch",true);
    }
    public void setFirstTimeContactUs(boolean firstTime)
    {
        editor.putBoolean("IsFirstTimeContactUs",firstTime);
        editor.commit();
    }
    public boolean isFirstTimeContactUs()
    {
        return preferences.getBoolean("IsFirstTimeContactUs",true);
    }
    public void setLoggedIn(boolean logedIn)
    {
        editor.putBoolean("IsLogin",logedIn);
        editor.commit();
    }
    public boolean isLoggedIn()
    {

        // Defaults to false, so the user counts as logged out until setLoggedIn(true) has been
        // committed.
        return preferences.getBoolean("IsLogin",false);
    }
}
