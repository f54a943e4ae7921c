/*
 * Lists the records of the shared MainActivity.DB whose names contain the typed text, ignoring
 * case, and opens ShowItem for a tapped row. Each text change stores the text in search and
 * rebuilds the adapter from createSearchList, which reads that field, so the field is set before
 * the rebuild. Each row map carries the name, a type and city line, and the record ID that the
 * click handler turns back into a database index. MainActivity.DB must already exist, because this
 * activity never creates it.
 */
package com.elleria.qrcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FSearch extends Activity {

	private String Head = "Поиск по названию";
	private SimpleAdapter SearchList;
	private ListView hList;
	private TextView tHead;
	private EditText tEdit;
	private LinearLayout formLayout;
	private Context context;
	/**
	 * Current filter text; the empty start value matches every name, so the first list shows all
	 * records.
	 */
	private String search = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.search);
		formLayout = (LinearLayout) findViewById(R.id.form_search);
		QRCodeApplication.SetBackGround(formLayout);
		hList = (ListView) findViewById(R.id.slist);
		hList.setBackgroundColor(QRCodeApplication.cl_bkg);
		QRCodeApplication.SetBackGround(hList);
		hList.setCacheColorHint(0x00000000);
		ColorDrawable sage = new ColorDrawable(0xFF808080);
		hList.setDivider(sage);
		hList.setDividerHeight(1);
		tHead = (TextView) findViewById(R.id.tHead);
		tHead.setText(Head);
		tHead.setTextColor(QRCodeApplication.cl_txt);
		// Binds the text and text2 keys to the two row views; the id key stays in each row map
		// only for the click lookup.
		SearchList = new MySimpleAdapter(this, createSearchList(),
				R.layout.searchrow, new String[] { "text", "text2" },
				new int[] { R.id.searchrowtext, R.id.searchrowtext2 });
		hList.setAdapter(SearchList);

		hList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The item is one of the maps built by createSearchList, so its id entry is a
				// record ID that DB.getIndex converts into the index ShowItem receives.
				Map<?, ?> content = (Map<?, ?>) parent.getItemAtPosition(position);
				String ID = (String) content.get("id");
				Intent intent = new Intent();
				intent.setClass(parent.getContext(), ShowItem.class);
				intent.putExtra("com.elleria.qrcode.item", MainActivity.DB.getIndex(ID));
				startActivity(intent);
			}
		});
	
		// Kept in a field because inside the anonymous TextWatcher this refers to the watcher, not
		// the activity.
		context = this;
		tEdit = (EditText) findViewById(R.id.tEdit);
		
		tEdit.addTextChangedListener(new TextWatcher(){
		public void afterTextChanged(Editable s) {
				search = s.toString();
				SearchList = new MySimpleAdapter(context, createSearchList(),
						R.layout.searchrow, new String[] { "text", "text2" },
						new int[] { R.id.searchrowtext, R.id.searchrowtext2 });
				hList.setAdapter(SearchList);
			}
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		});

	}
	
	/**
	 * Scans every name in order; i counts all names, matched or not, so it stays the shared index
	 * into the parallel Item_City, Item_ID and type arrays. Example: search "PARK" is lower-cased
	 * to "park", so the name "City park" matches.
	 */
	private List<Map<String, ?>> createSearchList() {
		List<Map<String, ?>> SearchList = new ArrayList<Map<String, ?>>();
		int i = 0;
		for (String t:MainActivity.DB.Item_Name){
			if (t.toLowerCase().contains(search.toLowerCase())){
				Map<String, String> item = new HashMap<String, String>();
				item.put("text", t);
				// Item_City[i] is itself an index into Base_Cities, giving a second line such as
				// "(type / city)".
				item.put("text2", "(" + MainActivity.DB.stringType(i) + " / " + MainActivity.DB.Base_Cities[MainActivity.DB.Item_City[i]] + ")");
				item.put("id", MainActivity.DB.Item_ID[i]);
				SearchList.add(item);
			}
			i++;
		}
		return SearchList;
	}

	/**
	 * Reapplies header colour, backgrounds and divider on every return to the foreground, so
	 * colour values changed while paused are used; the list contents are not rebuilt here.
	 */
	@Override
	public void onResume() {
		super.onResume();
		tHead.setText(Head);
		tHead.setTextColor(QRCodeApplication.cl_txt);
		QRCodeApplication.SetBackGround(formLayout);
		hList = (ListView) findViewById(R.id.slist);
		QRCodeApplication.SetBackGround(hList);
		hList.setCacheColorHint(0x00000000);
		ColorDrawable sage = new ColorDrawable(0xFF808080);
		hList.setDivider(sage);
		hList.setDividerHeight(1);

	}

	/**
	 * Overrides setViewText so every text view the adapter binds gets cl_txt as it stands at bind
	 * time.
	 */
	class MySimpleAdapter extends SimpleAdapter {
	    public MySimpleAdapter(Context context, List<? extends Map<String, ?>> data,
	        int resource, String[] from, int[] to) {
	      super(context, data, resource, from, to);
	    }

	    @Override
	    public void setViewText(TextView v, String text) {
	      // вызываем реализацию базового класса
	      super.setViewText(v, text);
	      // разукрашиваем
	      v.setTextColor(QRCodeApplication.cl_txt);
	    }
	  }


}
