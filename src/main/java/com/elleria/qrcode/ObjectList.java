/*
 * Lists the names of database items whose city matches the intent's city extra and whose type
 * passes DB.checkType for the category extra, under two headings also taken from the intent.
 * onCreate filters once into the parallel lists titles and index, so list position n maps to
 * database index index.get(n). onListItemClick uses that mapping to open ShowItem. onResume
 * reapplies headings, colors and backgrounds, since settings may have changed.
 */
package com.elleria.qrcode;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ObjectList extends ListActivity {
	
	private LinearLayout m;
	private ListView hList;
	private TextView tHead,tHead1;
	private String Head,Head1;
	private int Category, City;
	/**
	 * Parallel lists filled together in onCreate: titles feeds the adapter, and index holds each
	 * title's position in the database arrays.
	 */
	private List<String> titles = null;
	private List<Integer> index = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		     super.onCreate(savedInstanceState);
		     requestWindowFeature(Window.FEATURE_NO_TITLE);
		     getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		     setContentView(R.layout.list);
		     
		     m=(LinearLayout) findViewById(R.id.form_list);
		     QRCodeApplication.SetBackGround(m);
		     
		     hList=getListView();
		     hList.setBackgroundColor(QRCodeApplication.cl_bkg);
		     QRCodeApplication.SetBackGround(hList);
		     hList.setCacheColorHint(0);
		     
	         ColorDrawable sage = new ColorDrawable(0xFF808080);
		     hList.setDivider(sage);
		     hList.setDividerHeight(1);		    		    				
		     		    		    		    		    
		     tHead=(TextView) findViewById(R.id.tHead);
		     tHead1=(TextView) findViewById(R.id.tHead1);
		     		     	     		    
		     Bundle ext = getIntent().getExtras();
		     Category = ext.getInt("com.elleria.qrcode.category");
		     City = ext.getInt("com.elleria.qrcode.city");
		     Head = ext.getString("com.elleria.qrcode.head");
		     Head1 = ext.getString("com.elleria.qrcode.head1");
		        		     
		     tHead.setText(Head);
		     tHead.setTextColor(QRCodeApplication.cl_txt);
		     tHead1.setText(Head1);
		     tHead1.setTextColor(QRCodeApplication.cl_txt);
 		     tHead1.setVisibility(View.VISIBLE);
		     	
		     titles = new ArrayList<String>();
			 index = new ArrayList<Integer>();
			
		     int i=0;
		     // i counts every database entry, not only the matching ones, so it stays the index
		     // shared by Item_Name, Item_City and checkType.
		     for ( String title : MainActivity.DB.Item_Name ) {
				if ((MainActivity.DB.Item_City[i]==City)&&MainActivity.DB.checkType(i, Category)) {
					titles.add(title);
					index.add(i);
			    }
				i++;
		     }
			 		     
		     // The stock ArrayAdapter row is reused, and its text is recolored on each getView
		     // call so rows follow the current text color.
		     ArrayAdapter<String> fileList = new ArrayAdapter<String>(this,R.layout.row, titles) {
		     		@Override
		     		public View getView(int position, View convertView, ViewGroup parent) {
		     			View view = super.getView(position, convertView, parent);

		     			TextView textView = (TextView) view.findViewById(R.id.rowtext);
			     		textView.setTextColor(QRCodeApplication.cl_txt);                                  

		     			return view;
		     		}
		     };

		     setListAdapter(fileList); 
		     
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent();
        intent.setClass(this, ShowItem.class);
        // Passes the database index, not the list position; the two differ whenever items were
        // filtered out, e.g. list row 0 may be database entry 7.
        intent.putExtra("com.elleria.qrcode.item", index.get(position) );
        startActivity(intent);
  }
	
    @Override
    public void onResume() {
    	super.onResume();

        tHead.setText(Head);
        tHead.setTextColor(QRCodeApplication.cl_txt);
        tHead1.setText(Head1);
        tHead1.setTextColor(QRCodeApplication.cl_txt);
  	    tHead1.setVisibility(View.VISIBLE);
  	    
  	    QRCodeApplication.SetBackGround(m);
  	    
        hList=getListView();
        QRCodeApplication.SetBackGround(hList);
		hList.setCacheColorHint(0);
        ColorDrawable sage = new ColorDrawable(0xFF808080);
        hList.setDivider(sage);
		hList.setDividerHeight(1);		    		    				

	}

}
