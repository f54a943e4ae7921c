/*
 * Holds the app-wide background and text colors, loaded from shared preferences at startup with
 * scheme 0 as the default, and applies the chosen background style to views.
 */
package com.elleria.qrcode;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

public class QRCodeApplication extends Application {
    public static int cl_bkg,cl_txt;
    private static Context context;
    /**
     * Color resources per color scheme; the scheme number from preferences indexes both arrays.
     */
    public static final int cs_bkg[]=new int[]{R.color.bkg0,R.color.bkg1,R.color.bkg2};
    public static final int cs_txt[]=new int[]{R.color.txt0,R.color.txt1,R.color.txt2};
    
    @Override
    public void onCreate()
    {
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    	cl_bkg = prefs.getInt("cl_bkg",getResources().getColor(cs_bkg[0]));
    	cl_txt = prefs.getInt("cl_txt",getResources().getColor(cs_txt[0]));
    	
    	// SetBackGround reads preferences through this static context, so it works only after
    	// onCreate has run.
    	context = this;
    	
    	super.onCreate();
    }
    
    @Override
    public void onTerminate(){
        super.onTerminate();
    }
    
    public static void SetBackGround(View v) {
        int BackGround;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Style 2 is the default. Styles 1 to 5 pick a drawable, any other number paints the view
        // with cl_bkg, and a non-numeric value leaves the view untouched.
        String BG = prefs.getString("BackGround", "2");

        try {
        	BackGround = Integer.parseInt(BG);
        } catch (NumberFormatException e) {
        	return;
        }           
        
	    switch(BackGround) {
	    	case 1 : v.setBackgroundResource(R.drawable.back); break;
	    	case 2 : v.setBackgroundResource(R.drawable.dark); break;
	    	case 3 : v.setBackgroundResource(R.drawable.classic); break;	//Classic
	    	case 4 : v.setBackgroundResource(R.drawable.paper1); break;	//Paper 1
	    	case 5 : v.setBackgroundResource(R.drawable.paper2); break;//Paper 2
	    	default : v.setBackgroundColor(cl_bkg); break;	//Color
	    }
    }
}
