/*
 * Shows up to 20 database items ordered by straight-line distance from a reference point passed in
 * the starting intent. onCreate parses the "lat,long" extra with Parse and falls back to fixed
 * coordinates if that fails. createSearchList then calls Parse again for each item's GPS string.
 * Parse reports success through its return code and leaves the numbers in the shared fields dLat
 * and dLong, so each caller reads them right after a return of 1. Tapping a row opens ShowItem
 * with the item's database index, and onResume reapplies the stored colors and background.
 */
package com.elleria.qrcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Near extends Activity {
	private SimpleAdapter SearchList;
	private EditText tEdit;
	private TextView tHead;
	private ListView hList;
	private LinearLayout m;
	private Context context;
	/**
	 * Reference point used when the intent's coordinates fail to parse.
	 */
	private double MyLat=45, MyLong=34;
	private String search="";
	/**
	 * Scratch outputs of Parse: they hold the last successfully parsed pair and are overwritten by
	 * every successful call.
	 */
	double dLat, dLong;
	String Lat,Long;
	
	private Location myLocation = new Location("Me");
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.search);
		
	    Bundle ext = getIntent().getExtras();
	    String Loc = ext.getString("com.elleria.crimea.gpsnear"); 
	    // Parse returns 1 only when both numbers were read; otherwise the screen still opens, with
	    // distances measured from the fixed default point.
	    if (Parse(Loc)==1) {
	    	myLocation.setLatitude(dLat);
			myLocation.setLongitude(dLong);
	    } else {
	    	Toast toast = Toast.makeText(this, "Неверный формат координат", Toast.LENGTH_LONG);
		    toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			
			myLocation.setLatitude(MyLat);
			myLocation.setLongitude(MyLong);
	    }
		m=(LinearLayout) findViewById(R.id.form_search);
        QRCodeApplication.SetBackGround(m);

		hList=(ListView)findViewById(R.id.slist);
		hList.setBackgroundColor(QRCodeApplication.cl_bkg);
        QRCodeApplication.SetBackGround(hList);
		// A zero cache color hint stops the list drawing a solid color behind its rows while
		// scrolling, so the background drawable stays visible.
		hList.setCacheColorHint(0);
        ColorDrawable sage = new ColorDrawable(0xFF808080);
        hList.setDivider(sage);
		hList.setDividerHeight(1);
		    	      	
		tHead=(TextView) findViewById(R.id.tHead);
		tHead.setText(R.string.txtNear);
        tHead.setTextColor(QRCodeApplication.cl_txt);
		      	      	             	      	
      	SearchList = new MySimpleAdapter(this, createSearchList(),
                R.layout.searchrow, new String[]{"text", "text2"},	new int[]{R.id.searchrowtext, R.id.searchrowtext2});   	                     
        hList.setAdapter(SearchList);
        	      	
      	hList.setOnItemClickListener(new OnItemClickListener() {
      		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
      			@SuppressWarnings("unchecked")
				String ID = (String)((Map<String, Object>)parent.getItemAtPosition(position)).get("id");
      			Intent intent = new Intent();
                intent.setClass(parent.getContext(), ShowItem.class);
                intent.putExtra("com.elleria.qrcode.item", MainActivity.DB.getIndex(ID) );
                startActivity(intent);
      		}
      	});
      	context=this;
      	      	
      	tEdit = (EditText) findViewById(R.id.tEdit);
      	tEdit.setVisibility(View.GONE);
	}

	private List<Map<String, ?>> createSearchList() {
		Location pntLocation = new Location("Point");
		List<Map<String, ?>> search_list = new ArrayList<Map<String, ?>>();
	    // i walks the parallel arrays Item_Name, Item_GPS and Item_ID and advances for every name,
	    // matched or not, so the three stay aligned.
	    int i=0;
	    for ( String title : MainActivity.DB.Item_Name ) {
	    	// With search left as the empty string, every name passes this filter.
	    	if(title.toLowerCase().contains(search.toLowerCase())) {
		    	Map<String, String> map = new HashMap<String, String>();
		        map.put("text", title);
		    	if (Parse(MainActivity.DB.Item_GPS[i])==1) {
		    		pntLocation.setLatitude(dLat);
		    		pntLocation.setLongitude(dLong);
		    		map.put( "text2", String.format("%.2f km",myLocation.distanceTo(pntLocation)/1000));
		    		// The distance in metres, zero-padded to nine digits, is the sort key: 9000 m
		    		// gives "000009000" and 10000 m gives "000010000", so plain string order
		    		// matches numeric order, which unpadded "9000" and "10000" would not.
		    		map.put( "srtdst", String.format("%09.0f",myLocation.distanceTo(pntLocation)));		    		
		    	} else {
		    		map.put( "text2", "");
		    		// Items without usable coordinates get the largest nine-digit key, so they
		    		// sort after items with a real distance.
		    		map.put( "srtdst", "999999999");
		    	}
		        map.put("id",MainActivity.DB.Item_ID[i]);
		    	search_list.add(map);
	    	}
	    	i++;
	    }    
	    Collections.sort(search_list, new Comparator<Map<String, ?>>() {

	        public int compare(Map<String, ?> map1, Map<String, ?> map2) {
	            String s1 = (String) map1.get("srtdst");
	            String s2 = (String) map2.get("srtdst");

	            return s1.compareTo(s2);
	        }

	    });
	    
	    // Only the 20 nearest rows are kept; subList returns a view over the sorted list.
	    if (search_list.size()>20)
	    	search_list=search_list.subList(0, 20);
	    
		return search_list;	
	}
	
    /**
     * Settings may have changed while another screen was on top, so the text color and backgrounds
     * are applied again.
     */
    @Override
    public void onResume() {
    	super.onResume();
    	tHead.setText(R.string.txtNear);
        tHead.setTextColor(QRCodeApplication.cl_txt);
        
        QRCodeApplication.SetBackGround(m);
        
        hList=(ListView)findViewById(R.id.slist);
        QRCodeApplication.SetBackGround(hList);
		hList.setCacheColorHint(0);
        ColorDrawable sage = new ColorDrawable(0xFF808080);
        hList.setDivider(sage);
		hList.setDividerHeight(1);
	}
	
    /**
     * Splits a "lat,long" string at the comma. The first pattern takes everything from the comma
     * to the end of the line, the greedy second one everything up to the comma, and the commas are
     * stripped from both. For "44.95, 34.10", Long becomes " 34.10" and Lat "44.95", and
     * parseDouble ignores the surrounding space. Returns 1 and sets dLat and dLong on success.
     * Returns 0 when no comma is found or a number fails to parse, and in the latter case also
     * shows a toast.
     */
    public int Parse(String coords) {
    	Pattern pattern = Pattern.compile("\\,.+"); // будем искать все, что идет после запятой
    	Matcher matcher = pattern.matcher(coords);

    	if (matcher.find()) {
    		Long = matcher.group(); // получаем долготу
    		Long = Long.replaceAll(",", "");

        	pattern = Pattern.compile(".+\\,");
        	matcher = pattern.matcher(coords);

        	if (matcher.find()) {
        		Lat = matcher.group();
        		Lat = Lat.replaceAll(",", "");
        		
        		try {
	    			dLat=Double.parseDouble(Lat);
	    			dLong=Double.parseDouble(Long);
        		} catch (NumberFormatException e) {
        			Toast toast = Toast.makeText(this, "Ошибка формата координат!", Toast.LENGTH_LONG);
        		    toast.setGravity(Gravity.CENTER, 0, 0);
        			toast.show();
        			return(0);
        		}
        		
            	return(1);
        	}
    	} 
    	
    	return(0);
    }
	
	/**
	 * Binds rows like SimpleAdapter but recolors every text view with the current text color as it
	 * is filled.
	 */
	class MySimpleAdapter extends SimpleAdapter {
		 public MySimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
		     super(context, data, resource, from, to);
		 }

		 public void setViewText(TextView v, String text) {
			 super.setViewText(v, text);
			 v.setTextColor(QRCodeApplication.cl_txt);
	     }
	}
}
