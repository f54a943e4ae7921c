/*
 * Start menu with four buttons that open the photo screen, the city list, the category list and
 * the name search, plus an options-menu entry for settings. onCreate reloads the two shared colors
 * from preferences, falling back to scheme 0, before applying the background. onResume applies the
 * background again so a change made in settings shows on return.
 */
package com.elleria.qrcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

public class SearchAct extends Activity implements OnClickListener{

	/**
	 * Menu item id added in onCreateOptionsMenu and matched in onOptionsItemSelected.
	 */
	public static final int  IDM_SET = 101;
	private LinearLayout m;
	private Context context;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.searchact);
		
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    	prefs.getString("FontSize", "3");
    	// Reads the stored colors into the static fields that SetBackGround and the list screens
    	// use; missing keys fall back to the scheme 0 resources.
    	QRCodeApplication.cl_bkg= prefs.getInt("cl_bkg",getResources().getColor(QRCodeApplication.cs_bkg[0]));
    	QRCodeApplication.cl_txt= prefs.getInt("cl_txt",getResources().getColor(QRCodeApplication.cs_txt[0]));		

        m=(LinearLayout) findViewById(R.id.form_search);
        QRCodeApplication.SetBackGround(m);

        Button bPhoto = (Button)findViewById(R.id.bPhoto_s);
        bPhoto.setOnClickListener(this);
        
        Button bCities = (Button)findViewById(R.id.bCities_s);
        bCities.setOnClickListener(this);

        Button bTypes = (Button)findViewById(R.id.bTypes_s);
        bTypes.setOnClickListener(this);

        Button bNames = (Button)findViewById(R.id.bNames_s);
        bNames.setOnClickListener(this);
        
		this.context=this;
	}	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// The settings entry is the only item added to the options menu.
		menu.add(0, IDM_SET, 0, getString(R.string.settings)).setIcon(R.drawable.ic_menu_preferences);	       
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
	    		case IDM_SET:
		        	Intent intent = new Intent();
		        	intent.setClass(this, PrefencesActivity.class);
		        	startActivity(intent);
	    			return true;
	    		}
			 
			// Items other than settings are reported as not handled.
			return false;
	}
	
    @Override
    public void onResume() {
    	super.onResume();
  	    
  	    QRCodeApplication.SetBackGround(m);
  	    
	}	
	
    /**
     * Each button id maps to one target activity; any other id does nothing.
     */
    public void onClick(View v) {
    	switch(v.getId()) {
	      case R.id.bPhoto_s :
		        Intent intentPhoto = new Intent();
		        intentPhoto.setClass(this, PhotoActivity.class);
		        startActivity(intentPhoto);
		        break;
   
		    case R.id.bCities_s :
		        // Both list screens start with type, city and category set to 0 and a heading
		        // string naming the kind of search.
		        Intent intentC = new Intent();
		        intentC.setClass(this, CitiesList.class);
		        intentC.putExtra("com.elleria.qrcode.type",0);
		        intentC.putExtra("com.elleria.qrcode.city",0);
		        intentC.putExtra("com.elleria.qrcode.category",0);
		        intentC.putExtra("com.elleria.qrcode.head",getString(R.string.searchbycity));

		        startActivity(intentC);
		        break;
		        
		    case R.id.bTypes_s :
		        Intent intentP = new Intent();
		        intentP.setClass(this, CategoriesList.class);
		        intentP.putExtra("com.elleria.qrcode.type",0);
		        intentP.putExtra("com.elleria.qrcode.city",0);
		        intentP.putExtra("com.elleria.qrcode.category",0);
		        intentP.putExtra("com.elleria.qrcode.head",getString(R.string.searchbytype));
		        
		        startActivity(intentP);
		        break;	 	        
		        
		    case R.id.bNames_s :
		        Intent intentF= new Intent();
		        intentF.setClass(this, FSearch.class);
		        
		        startActivity(intentF);
		        break;	 
    	}
    }		
}
