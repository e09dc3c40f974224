/*
 * Preference screen for two speech-input settings, loaded from R.xml.iat_setting and stored in the
 * shared preferences file named in onCreate rather than in the app default. Both edit fields get a
 * RangeTextWatcher with the bounds 0 and 10000.
 */
package com.quanodex.platform.work.utils;

import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.Window;

import com.quanodex.platform.work.R;

public class IatSettings extends PreferenceActivity implements Preference.OnPreferenceChangeListener {
    private EditTextPreference vadBosPreference;
    private EditTextPreference vadEosPreference;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before any content is set, so this call precedes
        // super.onCreate and the preference inflation.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // 设定使用保存Preference的文件名
        getPreferenceManager().setSharedPreferencesName("com.iflytek.setting");

        addPreferencesFromResource(R.xml.iat_setting);
        
        /*edittext添加输入范围*/
        vadBosPreference = (EditTextPreference)findPreference("iat_vadbos_preference");
    	// findPreference returns null for a key missing from the XML, and getEditText would then
    	// throw.
    	vadBosPreference.getEditText().addTextChangedListener(
    	new RangeTextWatcher(this,vadBosPreference,0,10000));
    	
        vadEosPreference = (EditTextPreference)findPreference("iat_vadeos_preference");
    	vadEosPreference.getEditText().addTextChangedListener(
    	new RangeTextWatcher(this,vadEosPreference,0,10000));

    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Accepts every change.
        return true;
    }
}
