/*
 * Shows one point on a Google map: onCreate reads a "lat, lon" string and a title from intent
 * extras, Parse splits the string into dLat and dLong, and a titled marker is placed with the
 * camera zoomed to level 12. A parse failure or an unavailable map ends the activity after a
 * toast. The options menu switches the same map fragment between normal, satellite and hybrid
 * views.
 */
package com.elleria.qrcode;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Map extends FragmentActivity
{
    /**
     * Menu item ids shared by onCreateOptionsMenu and onOptionsItemSelected.
     */
    public static final int IDM_SAT = 101;
    public static final int IDM_MAP = 102;
    public static final int IDM_HYB = 103;
    String Long;
    String Lat;
    String Arg;
    double dLat, dLong;
    String Title = "Объект";
    
    @SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	setContentView(R.layout.map);
    	Bundle extras =getIntent().getExtras();  
    	Arg = extras.getString("com.elleria.crimea.gps");
    	Title = extras.getString("com.elleria.crimea.tgps");
    	// Parse returns 1 only when both numbers were read; 0 leads to the error toast and finish.
    	if (Parse(Arg) == 1){
        	LatLng pos = new LatLng(dLat, dLong);
        	
    		SupportMapFragment supportMapFragment = (SupportMapFragment) 
    		         getSupportFragmentManager().findFragmentById(R.id.map);
    		GoogleMap map = supportMapFragment.getMap();
    		// getMap returns null when Google Maps is unavailable, so the activity closes before
    		// any marker is added.
    		if (map == null){
        		Toast toast = Toast.makeText(this, "Карты Google не доступны!", Toast.LENGTH_LONG);
        		toast.setGravity(Gravity.CENTER, 0, 0);
        		toast.show();
	    		finish();
	    		return;
        	}
        	    		
    		// Добавляем маркер
    	    map.addMarker(new MarkerOptions().position(pos)
    	    	        .title(Title)).showInfoWindow();

    	    map.animateCamera(CameraUpdateFactory.newLatLngZoom(pos, 12));
    	}
    	else
    	{
    		Toast toast = Toast.makeText(this, "Ошибка формата координат!", Toast.LENGTH_LONG);
    		toast.setGravity(Gravity.CENTER, 0, 0);
    		toast.show();
    		finish();
    	}
    	

    	
    }
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0,IDM_MAP, 0, getString(R.string.txtNormal));
		menu.add(0,IDM_SAT, 0, getString(R.string.txtSat));
		menu.add(0,IDM_HYB, 0, getString(R.string.txtHybrid));
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		SupportMapFragment supportMapFragment = (SupportMapFragment) 
		         getSupportFragmentManager().findFragmentById(R.id.map);
		GoogleMap map = supportMapFragment.getMap();
		switch (item.getItemId()) {
		case IDM_MAP:
			map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
	    	return true;
		case IDM_SAT:
			map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
	    	return true;
		case IDM_HYB:
			map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
	    	return true;
		}
		return false;
	}
	
	/**
	 * The first pattern takes everything from the first comma to the end, and the second, being
	 * greedy, everything up to the last comma; commas are then removed. For "44.5, 34.1" that
	 * gives " 34.1" and "44.5", and parseDouble ignores the leading space. For "1,2,3" it gives
	 * "23" and "12". A string without a comma, or with an unreadable number, returns 0; the number
	 * case also shows its own toast.
	 */
	public int Parse(String str)
	{
		int result = 1;
		Pattern Pat;
		Matcher Mat;
		Pat = Pattern.compile("\\,.+");
		Mat = Pat.matcher(str);
		if (Mat.find()){
			Long = Mat.group();
			Long = Long.replaceAll(",", "");
			
			Pat = Pattern.compile(".+\\,");
			Mat = Pat.matcher(str);
	    	if (Mat.find()){
	    		Lat = Mat.group();
	    		Lat = Lat.replaceAll(",", "");
	    		try {dLat = Double.parseDouble(Lat);
	    			dLong = Double.parseDouble(Long);
				} catch (NumberFormatException e) {
					Toast toast = Toast.makeText(this, "Ошибка формата координат!", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					result = 0;
				}
	    	}else
	    		result = 0;
	    }else
	    	result = 0;
		return result;
	}
	 
}
