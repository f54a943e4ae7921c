/*
 * Shows cities with their item counts and opens the next screen for the chosen row. With "type" 0
 * every city holding any item is listed, and a pick opens CategoriesList for that city. With type
 * 1 only cities holding items of the given category are counted, and a pick opens ObjectList. Two
 * buttons then switch between that city list and a flat list of all items of the category across
 * every city. titles feeds the adapter, and index, refilled alongside it, maps each row to a city
 * number or an item position in MainActivity.DB.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

// Список городов, в которых есть подходящие под условие объекты

public class CitiesList extends ListActivity
		implements View.OnClickListener {
	
	/**
	 * Type chooses the level (0 or 1, other values give no rows); Category is only used when Type
	 * is 1, where it limits counts and the item list to one category.
	 */
	private int Type,City,Category;
	private List<String> titles = null;
	/**
	 * Row position to city number in mode 0 or item position in mode 1; it must be cleared and
	 * refilled together with titles.
	 */
	private List<Integer> index = null;
	private String[] Base_Cities;
	private LinearLayout m,lButtons;
	private TextView tHead;
	/**
	 * 0 while rows are cities, 1 after the right button lists single items; it only matters when
	 * Type is 1.
	 */
	private int mode;
	private ListView hList;
	private String Head;

	private ArrayAdapter<String> fileList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);		
        setContentView(R.layout.list);
        m = (LinearLayout) findViewById(R.id.form_list);
		QRCodeApplication.SetBackGround(m);
		hList = getListView();
		hList.setBackgroundColor(QRCodeApplication.cl_bkg);
		QRCodeApplication.SetBackGround(hList);
		// The zero cache colour hint lets the background set above show through while the list
		// scrolls.
		hList.setCacheColorHint(0);
		ColorDrawable sage = new ColorDrawable(0xff808080);
		hList.setDivider(sage);
		hList.setDividerHeight(1);
        Base_Cities = getResources().getStringArray(R.array.Base_Cities);
        // где мы?
    	tHead = (TextView) findViewById(R.id.tHead);
		// A missing int extra reads as 0, so an intent without "category" filters on category 0 in
		// Type 1; getExtras is null when the intent has no extras, so they must be supplied.
		Bundle extras = getIntent().getExtras();
		Type = extras.getInt("com.elleria.qrcode.type");		
		Category = extras.getInt("com.elleria.qrcode.category");
		City = extras.getInt("com.elleria.qrcode.city");
		Head = extras.getString("com.elleria.qrcode.head");
		tHead.setText(Head);
		tHead.setTextColor(QRCodeApplication.cl_txt);
		titles = new ArrayList<String>();
		index = new ArrayList<Integer>();
		lButtons = (LinearLayout) findViewById(R.id.Buttons);
		Button bLeft = (Button) findViewById(R.id.bLeft);
		bLeft.setOnClickListener(this);
		Button bRight = (Button) findViewById(R.id.bRight);
		bRight.setOnClickListener(this);
    	if (Type == 1) {
    		bLeft.setText(getString(R.string.bnCities1));
    		bRight.setText(getString(R.string.bnAll));
    		lButtons.setVisibility(View.VISIBLE);
    	}
    	mode = 0;
		int x = 0;
		for (String Name : Base_Cities) {
			// Type 0 passes -1 as the category, which getCount treats as "any category". Type 1
			// counts only items of Category, so a city with no such item gets no row; for example,
			// 4 matching items in a city named Riga gives "Riga (4)".
			if (Type == 0 && MainActivity.DB.getCount(x, -1) > 0) {
				titles.add(Name+" ("+MainActivity.DB.getCount(x, -1)+")");
				index.add(x);
			}
			if (Type == 1 && MainActivity.DB.getCount(x, Category) > 0) {
				titles.add(Name+" ("+MainActivity.DB.getCount(x, Category)+")");
				index.add(x);
			}
			x++;
		}
		// The adapter holds the titles list, so rebuilding it in onClick needs only
		// notifyDataSetChanged; each row's rowtext is recoloured in getView.
		fileList = new ArrayAdapter<String>(this, R.layout.row, titles) {
			@Override
			public View getView(final int position, final View convertView, final ViewGroup parent) {
				final View view = super.getView(position, convertView, parent);
				final TextView textView = (TextView) view.findViewById(R.id.rowtext);
				textView.setTextColor(QRCodeApplication.cl_txt);
				return view;
			}
		};
	   	setListAdapter(fileList);
	}

	@Override
	protected void onListItemClick(final ListView l, final View v, final int position, final long id) {
		if (Type == 0) {
			// Пользователь выбрал город, нужно посмотреть Тип объектов в этом городе
			Intent i = new Intent();
	    	i.setClass(this, CategoriesList.class);
	    	i.putExtra("com.elleria.qrcode.type", 1);
	    	// The row's city number comes through index, because cities with no items are skipped
	    	// and row positions no longer equal city numbers.
	    	i.putExtra("com.elleria.qrcode.city", index.get(position));
	    	i.putExtra("com.elleria.qrcode.category", Category);
	    	i.putExtra("com.elleria.qrcode.head", MainActivity.DB.Base_Cities[index.get(position)]);
			startActivity(i);
		}
		if (Type == 1) {
			// Пользователь выбрал город, нужно посмотреть объекты этого типа в этом городе
			switch (mode) {
			case 0:
				Intent i = new Intent();
		    	i.setClass(this, ObjectList.class);
		    	i.putExtra("com.elleria.qrcode.city", index.get(position));
		    	i.putExtra("com.elleria.qrcode.category", Category);
		    	// Here head is the category name and head1 the city name, the reverse of the order
		    	// CategoriesList passes to ObjectList.
		    	i.putExtra("com.elleria.qrcode.head", MainActivity.DB.Base_Types[Category]);
		    	i.putExtra("com.elleria.qrcode.head1", MainActivity.DB.Base_Cities[index.get(position)]);
				startActivity(i);
				break;
			case 1:
				Intent k = new Intent();
		    	k.setClass(this, ShowItem.class);
		    	// In mode 1 the index entry is an item position, which ShowItem receives as its
		    	// item extra.
		    	k.putExtra("com.elleria.qrcode.item", index.get(position));
				startActivity(k);
				break;
			}
		}		
	}

	@Override
	public void onResume() {
		super.onResume();
    	// Reapplies header, colours, background and divider on each return to the foreground, so
    	// the current QRCodeApplication settings take effect.
    	tHead.setText(Head);
		tHead.setTextColor(QRCodeApplication.cl_txt);
		QRCodeApplication.SetBackGround(m);
		hList = getListView();
		QRCodeApplication.SetBackGround(hList);
		hList.setCacheColorHint(0);
		ColorDrawable sage = new ColorDrawable(0xff808080);
		hList.setDivider(sage);
		hList.setDividerHeight(1);
	}

	@Override
	public void onClick(final View v) {
        switch (v.getId()) {
        case R.id.bLeft:
    		titles.clear();
    		index.clear();
			mode = 0;
			int x = 0;
			for (String Name : Base_Cities) {
				// Rebuilds the same filtered city rows as onCreate does for Type 1, and resets
				// mode to 0 so clicks open ObjectList.
				if (MainActivity.DB.getCount(x, Category) > 0) {
					titles.add(Name+" ("+MainActivity.DB.getCount(x, Category)+")");
					index.add(x);
				}
				x++;
			}
			fileList.notifyDataSetChanged();
        	break;
        case R.id.bRight:
    		titles.clear();
    		index.clear();
			mode = 1;
			x = 0;
			for (String Name : MainActivity.DB.Item_Name) {
				// Unlike the city rows, this list spans all cities: an item is listed, by name
				// only, when any of its five type slots equals Category.
				if (MainActivity.DB.checkType(x, Category)) {
					titles.add(Name);
					index.add(x);
				}
				x++;
			}
			fileList.notifyDataSetChanged();
        	break;
        }		
	}

}
