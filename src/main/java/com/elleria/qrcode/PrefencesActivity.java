/*
 * Settings screen built from the preferences XML, plus two buttons that open color pickers for the
 * background and text colors. A chosen color is written both to the static fields of
 * QRCodeApplication, which other screens read when they draw, and to shared preferences under
 * "cl_bkg" or "cl_txt". A listener registered in onCreate and removed in onDestroy watches the
 * "ColorScheme" preference and replaces both colors with that scheme's pair.
 */
package com.elleria.qrcode;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import yuku.ambilwarna.AmbilWarnaDialog;
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener;

public class PrefencesActivity extends PreferenceActivity implements OnClickListener {
	AmbilWarnaDialog dialog;
    /**
     * Set in onCreate so the picker callbacks can reach the default shared preferences.
     */
    static Context context;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		setContentView(R.layout.pref);
		
		Button ButtonBackGround = (Button)findViewById(R.id.bnBackGround);
        ButtonBackGround.setOnClickListener(this);
        Button ButtonForeGround = (Button)findViewById(R.id.bnForeGround);
        ButtonForeGround.setOnClickListener(this);
        
    	context=this;
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this); 
    	prefs.registerOnSharedPreferenceChangeListener(spChanged);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(spChanged);
	}
	     
    public void onClick(View v) {
    	// The picker opens on the color currently in use; cancelling leaves both the static field
    	// and the stored value unchanged.
    	int currentColor;
    	switch(v.getId()) {
    		case R.id.bnBackGround :
    			currentColor=QRCodeApplication.cl_bkg;
    			dialog = new AmbilWarnaDialog(this, currentColor, new OnAmbilWarnaListener() {
    			        @Override
    			        public void onCancel(AmbilWarnaDialog dialog) {
    			                // cancel was selected by the user
    			        }
    			
    			        @Override
    			        public void onOk(AmbilWarnaDialog dialog, int color) {
    			                // Updates the live value first so screens resumed afterwards draw
    			                // with it, then persists it for the next start.
    			                QRCodeApplication.cl_bkg=color;
    			                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context); 
    			                Editor editor = prefs.edit();
    			                editor.putInt("cl_bkg", color);
    			                editor.commit();	                
    			        }
    			});
    			dialog.setColor(currentColor);
    			dialog.show();
    			break;
    		case R.id.bnForeGround :
    			currentColor=QRCodeApplication.cl_txt;
    			dialog = new AmbilWarnaDialog(this, currentColor, new OnAmbilWarnaListener() {
    			        @Override
    			        public void onCancel(AmbilWarnaDialog dialog) {
    			                // cancel was selected by the user
    			        }
    			
    			        @Override
    			        public void onOk(AmbilWarnaDialog dialog, int color) {
    			                QRCodeApplication.cl_txt=color;
    			                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context); 
    			                Editor editor = prefs.edit();
    			                editor.putInt("cl_txt", color);
    			                editor.commit();	                
    			        }
    			});
    			dialog.setColor(currentColor);
    			dialog.show();
    			break;
    	}
    }
    
    /**
     * Kept in a field because SharedPreferences holds its listeners only weakly, and the same
     * instance is needed to unregister in onDestroy.
     */
    OnSharedPreferenceChangeListener spChanged = new
    	OnSharedPreferenceChangeListener() {
    		public void onSharedPreferenceChanged(SharedPreferences prefs,
    				String key) {
    			// Writing cl_bkg and cl_txt below fires this listener again for those keys; the
    			// key check makes those calls do nothing.
    			if (key.equals("ColorScheme"))  {
    				
    				String CS = prefs.getString("ColorScheme", "0");
    				int ColorScheme=0;
    				try {
    					// A non-numeric value falls back to scheme 0; e.g. "1" selects the bkg1
    					// and txt1 color resources.
    					ColorScheme = Integer.parseInt(CS);
    				} catch (NumberFormatException e) {
    				}
    				
    				QRCodeApplication.cl_bkg = getResources().getColor(QRCodeApplication.cs_bkg[ColorScheme]);
    				QRCodeApplication.cl_txt = getResources().getColor(QRCodeApplication.cs_txt[ColorScheme]);
                    Editor editor = prefs.edit();
    				editor.putInt("cl_bkg",QRCodeApplication.cl_bkg);
    				editor.putInt("cl_txt",QRCodeApplication.cl_txt);
    				editor.commit();
    			}
    		}
    };
}
