/*
 * Shows one catalogue entry, chosen by an index passed in the intent, reading its fields from the
 * parallel arrays in MainActivity.DB. onCreate builds two strings from those fields in the same
 * order: Text, HTML shown in a WebView after PrepareString expands the entry's markup tokens, and
 * toPublic, a plain-text copy used for sharing. onResume wraps the same Text in a page again using
 * the current font-size and colour prefs. The options menu shares the text or the coordinates, or
 * writes the coordinates to a waypoint file. The buttons open map, nearby and navigation screens
 * from the entry's GPS string, which Parse splits into latitude and longitude.
 */
package com.elleria.qrcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.WebViewDatabase;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShowItem extends Activity implements View.OnClickListener {
	/**
	 * Text holds the HTML body for the WebView, and toPublic holds the same facts as lines ending
	 * in CRLF. GPS is the entry's coordinate string, or empty when the entry has none, and it
	 * decides which menu items appear.
	 */
	private String Title, Text, toPublic, name, GPS;
	private int index;
	/**
	 * Item ids given to menu.add and matched again in onOptionsItemSelected.
	 */
	public static final int IDM_SET = 101;
	public static final int IDM_SHARE = 103;
	public static final int IDM_SHARE_GPS = 104;
	public static final int IDM_EXPORT_GPS = 105;
	private Context context;
	/**
	 * Passed to the WebView as its default font size. The page also carries the font size
	 * attribute taken from the FontSize pref.
	 */
	public int FontSize = 16;
	WebView tText;
	TextView tTitle, tType;
	private ImageView Pict;
	/**
	 * Read from the "Picts" pref, which defaults to true. It decides whether -p+ and -p- tokens
	 * become inline images or plain links.
	 */
	private boolean ShowPicts;
	private LinearLayout form;
	private AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// RequestSet
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.item);// Title Text Pict
		index = this.getIntent().getExtras()
				.getInt("com.elleria.qrcode.item");// -1 - go
													// Error
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		context = this;
		ShowPicts = prefs.getBoolean("Picts", true);
		// The error path starts ShowError and returns before any DB array is indexed with -1.
		if (index == -1) {
			Intent i = new Intent();
			i.setClass(this, ShowError.class);
			i.putExtra("com.elleria.qrcode.message", "Unknow index");
			startActivity(i);
			finish();
			return;
		}
		// Text Size
		String FS = prefs.getString("FontSize", "3");
		// The colours are stored in QRCodeApplication's static fields, defaulting to the first
		// palette entry. SetBackGround and the text colours below read them.
		QRCodeApplication.cl_bkg = prefs.getInt("cl_bkg",
				getResources().getColor(QRCodeApplication.cs_bkg[0]));
		QRCodeApplication.cl_txt = prefs.getInt("cl_txt",
				getResources().getColor(QRCodeApplication.cs_txt[0]));
		form = (LinearLayout) findViewById(R.id.form_item);
		QRCodeApplication.SetBackGround(form);
		// Called before any MainActivity.DB array is read in this method.
		MainActivity.LoadLibrary(this);
		Text = MainActivity.DB.Item_Short[index];
		// Each block below appends to Text and toPublic in the same order, so shared text matches
		// the screen.
		toPublic = Text + "\r\n";
		// Price
		if (MainActivity.DB.Item_Price[index] != 0) {
			Text += PrepareString("Средний чек: "
					+ Integer.toString(MainActivity.DB.Item_Price[index])
					+ " грн.");
			toPublic += "Средний чек: "
					+ Integer.toString(MainActivity.DB.Item_Price[index])
					+ " грн.\r\n";
		}
		// Phone
		if (MainActivity.DB.Item_Phone[index].length() > 0) {
			// The tel: link goes to the ACTION_VIEW branch of the WebViewClient when tapped.
			Text += PrepareString("Телефон: <a href=\"tel:"
					+ MainActivity.DB.Item_Phone[index] + "\">"
					+ (MainActivity.DB.Item_Phone[index]) + "</a>");
			toPublic += "Телефон: " + (MainActivity.DB.Item_Phone[index])
					+ "\r\n";
		}
		// Address
		String Address = "Адрес: "
				+ (MainActivity.DB.Base_Cities[MainActivity.DB.Item_City[index]]);
		if (MainActivity.DB.Item_Location[index].length() > 1)
			Address += ", " + (MainActivity.DB.Item_Location[index]);
		if (MainActivity.DB.Item_Address[index].length() > 1)
			Address += ", " + (MainActivity.DB.Item_Address[index]);
		Text += PrepareString(Address);
		toPublic += Address + "\r\n";
		// Mail
		if (MainActivity.DB.Item_Email[index].length() > 0) {
			Text += PrepareString("Email: <a href=\"mailto:"
					+ MainActivity.DB.Item_Email[index] + "\">"
					+ (MainActivity.DB.Item_Email[index]) + "</a>");
			toPublic += "Email: " + (MainActivity.DB.Item_Email[index]) + "\r\n";
		}
		// Site
		if (MainActivity.DB.Item_Web[index].length() > 0) {
			Text += PrepareString("Сайт: <a href=\""
					+ MainActivity.DB.Item_Web[index] + "\">"
					+ MainActivity.DB.Item_Web[index] + "</a>");
			toPublic += "Сайт: " + (MainActivity.DB.Item_Web[index]) + "\r\n";
		}
		// PrepareString turns "---" into a <br>, which separates the contact block from the full
		// description.
		Text += PrepareString("---");
		Text += PrepareString((MainActivity.DB.Item_Full[index]));
		Pict = (ImageView) this.findViewById(R.id.Pict);
		// The photo is looked up as <Item_Photo>.jpg in the app's external files directory. It is
		// hidden when the name is one character or shorter or the file is absent.
		if (MainActivity.DB.Item_Photo[index].length() > 1) {
			File file = new File(getExternalFilesDir(null), MainActivity.DB.Item_Photo[index]+".jpg");
			if (file.exists()) {
				Pict.setImageBitmap(BitmapFactory.decodeFile(file
						.getAbsolutePath()));
				Pict.setVisibility(View.VISIBLE);
			} else {
				Pict.setVisibility(View.GONE);
			}
		} else {
			Pict.setVisibility(View.GONE);
		}
		tText = (WebView) this.findViewById(R.id.tText);
		tTitle = (TextView) this.findViewById(R.id.tTitle);
		tTitle.setText(MainActivity.DB.Item_Name[index]);
		Title = MainActivity.DB.Item_Name[index];
		tTitle.setTextColor(QRCodeApplication.cl_txt);
		tType = (TextView) this.findViewById(R.id.tType);
		tType.setText("(" + MainActivity.DB.stringType(index) + " / "
				+ MainActivity.DB.Base_Cities[MainActivity.DB.Item_City[index]]
				+ ")");
		tType.setTextColor(QRCodeApplication.cl_txt);
		// Shows a toast and calls finish() when the WebView database instance is null.
		if (WebViewDatabase.getInstance(this) == null) {
			Toast toast = Toast.makeText(this, "Reinstall application",
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			finish();
		}
		tText.clearCache(true);
		// The font size comes from the FontSize pref, a string defaulting to "3". The colour is
		// cl_txt with its alpha bits masked off and printed as six hex digits, so 0xFF336699
		// becomes "336699".
		String data = "<html><head>"
				+ "<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />"
				+ "<style> p {margin-top: 0em; margin-bottom: 0em;} </style>"
				+ "</head><body>"
				+ "<p align=\"justify\"><font size=\""
				+ FS
				+ "\" face=\"arial\" color=\"#"
				+ String.format("%06x", QRCodeApplication.cl_txt & 0x00FFFFFF)
				+ "\">" + Text + "</p> </body></html>";
		WebSettings webSettings = tText.getSettings();
		webSettings.setDefaultFontSize(FontSize);
		tText.setBackgroundColor(Color.TRANSPARENT);
		tText.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("item://")) {
					String Name = url.trim().substring(7,
							url.trim().length());
					try {
						Integer.parseInt(Name);
					} catch (NumberFormatException e) {
						Toast message = Toast.makeText(context, "Bad URL "
								+ url, Toast.LENGTH_LONG);
						message.setGravity(Gravity.CENTER, 0, 0);
						message.show();

						return true;
					}
					Intent i = new Intent();
					i.setClass(context, ShowItem.class);
					i.putExtra("com.elleria.qrcode.item",
							MainActivity.DB.getIndex(Name));

					startActivity(i);
				} else {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse(url)));
				}
				return true;
			}
		});
		tText.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);

		Button bn = (Button) this.findViewById(R.id.bnGPS);
		bn.setOnClickListener(this);
		Button bn1 = (Button) this.findViewById(R.id.bnNear1);
		bn1.setOnClickListener(this);
		Button bn2 = (Button) this.findViewById(R.id.bnNav);
		bn2.setOnClickListener(this);

		// The map, nearby and navigation buttons appear only when the GPS string is longer than
		// one character. GPS is set here for onCreateOptionsMenu.
		if (MainActivity.DB.Item_GPS[index].length() > 1) {
			bn.setVisibility(View.VISIBLE);
			bn1.setVisibility(View.VISIBLE);
			bn2.setVisibility(View.VISIBLE);
			GPS = MainActivity.DB.Item_GPS[index];
		} else {
			bn.setVisibility(View.GONE);
			bn1.setVisibility(View.GONE);
			bn2.setVisibility(View.GONE);
			GPS = "";
		}
	}

	/**
	 * Wraps Arg in a justified paragraph, then expands the tokens one after another. Alignment
	 * tokens close the current paragraph and open another. For example, "-c+Hi-c-" becomes <p
	 * justify></p><p center>Hi</p><p justify></p>.
	 */
	String PrepareString(String Arg) {
		String Res = "<p align=\"justify\">" + Arg + "</p>";
		Res = replaceString(Res, "---", "<br>");
		Res = replaceString(Res, "~", "&#8226");
		Res = replaceString(Res, "-v-", "&#34;");
		Res = replaceString(Res, "-b+", "<b>");
		Res = replaceString(Res, "-b-", "</b>");
		Res = replaceString(Res, "-c+", "</p><p align=\"center\">");
		Res = replaceString(Res, "-c-", "</p><p align=\"justify\">");
		Res = replaceString(Res, "-l+", "</p><p align=\"left\">");
		Res = replaceString(Res, "-l-", "</p><p align=\"justify\">");
		Res = replaceString(Res, "-r+", "</p><p align=\"right\">");
		Res = replaceString(Res, "-r-", "</p><p align=\"justify\">");
		// With pictures on, "-p+url-p-" becomes a full-width img. With pictures off, it becomes a
		// link labelled "Иллюстрация".
		if (ShowPicts) {
			Res = replaceString(Res, "-p+", "<img src=\"");
			Res = replaceString(Res, "-p-", "\" width=\"100%\">");
		} else {
			Res = replaceString(Res, "-p+", "<a href=\"");
			Res = replaceString(Res, "-p-", "\">Иллюстрация</a>");
		}
		// "-w+url-w!label-w-" becomes <a href="url">label</a>.
		Res = replaceString(Res, "-w+", "<a href=\"");
		Res = replaceString(Res, "-w!", "\">");
		Res = replaceString(Res, "-w-", "</a>");
		return Res;
	}

	/**
	 * Replaces every literal occurrence from left to right. The search resumes after the inserted
	 * text, so a replacement that contains aFind is not rescanned: replacing "a" with "aa" in "ab"
	 * gives "aab". Null or empty input is returned unchanged. Every caller here passes a non-empty
	 * aFind.
	 */
	protected String replaceString(String aSearch, String aFind,
			String aReplace) {
		if (aSearch == null || aSearch.length() <= 0) {
			return aSearch;
		}

		int pos = 0;
		String s = aSearch;
		for (;;) {
			pos = s.indexOf(aFind, pos);
			if (pos == -1) {
				break;
			}

			s = s.substring(0, pos) + aReplace
					+ s.substring(pos + aFind.length());
			pos += aReplace.length();
		}
		return s;
	}

	/**
	 * Reloads the page with the current FontSize pref and colours, so changes made in the settings
	 * screen show when the user returns. Text is not rebuilt here, so a change to the Picts pref
	 * shows only after onCreate runs again.
	 */
	@Override
	public void onResume() {
		super.onResume();
		QRCodeApplication.SetBackGround(form);
		tTitle.setText(MainActivity.DB.Item_Name[index]);
		tTitle.setTextColor(QRCodeApplication.cl_txt);
		tType.setText("(" + MainActivity.DB.stringType(index) + " / "
				+ MainActivity.DB.Base_Cities[MainActivity.DB.Item_City[index]]
				+ ")");
		tType.setTextColor(QRCodeApplication.cl_txt);
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Text Size
		String FS = prefs.getString("FontSize", "3");
		String data = "<html><head>"
				+ "<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />"
				+ "<style> p {margin-top: 0em; margin-bottom: 0em;} </style>"
				+ "</head><body>"
				+ "<p align=\"justify\"><font size=\""
				+ FS
				+ "\" face=\"arial\" color=\"#"
				+ String.format("%06x", QRCodeApplication.cl_txt & 0x00FFFFFF)
				+ "\">" + Text + "</p> </body></html>";
		WebSettings webSettings = tText.getSettings();
		webSettings.setDefaultFontSize(FontSize);
		tText.setBackgroundColor(Color.TRANSPARENT);
		tText.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, IDM_SET, 0, getString(R.string.settings)).setIcon(
				R.drawable.ic_menu_preferences);
		menu.add(0, IDM_SHARE, 0, getString(R.string.share)).setIcon(
				R.drawable.ic_menu_share);
		// The GPS items are added only when onCreate found coordinates.
		if (GPS.length() > 1)
			menu.add(0, IDM_SHARE_GPS, 0, getString(R.string.sharegps)).setIcon(
				R.drawable.ic_menu_share);
		if (GPS.length() > 1)
			menu.add(0, IDM_EXPORT_GPS, 0, getString(R.string.exportgps)).setIcon(
				R.drawable.ic_menu_share);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Returns true only for MEDIA_MOUNTED. A read-only mount gives false.
	 */
	private boolean checkExternalMedia() {
		String sdStatuses = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(sdStatuses)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case IDM_SET:
			Intent i = new Intent();
			i.setClass(this, PrefencesActivity.class);
			startActivity(i);
			return true;
		case IDM_SHARE:
			// Removes the tag strings PrepareString can produce. The raw DB fields in toPublic may
			// carry them. toPublic is overwritten in place, so a later share starts from text that
			// has already been stripped.
			toPublic = replaceString(toPublic, "<br>", "\r\n");
			toPublic = replaceString(toPublic, "<center>", "");
			toPublic = replaceString(toPublic, "</center>", "");
			toPublic = replaceString(toPublic, "<b>", "");
			toPublic = replaceString(toPublic, "</b>", "");
			toPublic = replaceString(toPublic, "<h1>", "");
			toPublic = replaceString(toPublic, "</h1>", "");
			toPublic = replaceString(toPublic, "<i>", "");
			toPublic = replaceString(toPublic, "</i>", "");
			toPublic = replaceString(toPublic, "</p>", "");
			toPublic = replaceString(toPublic, "&#8226", "");
			toPublic = replaceString(toPublic, "</p><p align=\"center\">", "");
			toPublic = replaceString(toPublic, "</p><p align=\"justify\">", "");
			toPublic = replaceString(toPublic, "</p><p align=\"left\">", "");
			toPublic = replaceString(toPublic, "</p><p align=\"justify\">", "");
			toPublic = replaceString(toPublic, "</p><p align=\"right\">", "");
			toPublic = replaceString(toPublic, "</p><p align=\"justify\">", "");
			toPublic = replaceString(toPublic, "<p align=\"justify\">", "");

			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, Title);
			sendIntent.putExtra(Intent.EXTRA_TEXT, toPublic);
			startActivity(Intent.createChooser(sendIntent, getString(R.string.share)));
			return true;
		// Shares the raw GPS string as it is stored.
		case IDM_SHARE_GPS:
			Intent sendIntent2 = new Intent(Intent.ACTION_SEND);
			sendIntent2.setType("text/plain");
			sendIntent2.putExtra(Intent.EXTRA_SUBJECT, Title);
			sendIntent2.putExtra(Intent.EXTRA_TEXT, GPS);
			startActivity(Intent.createChooser(sendIntent2, getString(R.string.share)));
			return true;
		case IDM_EXPORT_GPS:
			if(!checkExternalMedia()){
				Toast toast = Toast.makeText(this, "External SD not avaliable!", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return true;
			}
			// The file name is proposed from the transliterated entry name and can be edited. It
			// is written at the root of external storage with a .wpt extension.
			final EditText txtUrl = new EditText(this);
			txtUrl.setText(Transliterator.transliterate(MainActivity.DB.Item_Name[index]));
			new AlertDialog.Builder(this).setTitle(context.getString(R.string.expName)).setView(txtUrl)
					.setPositiveButton(context.getString(R.string.expExport), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							String value = txtUrl.getText().toString();
							// Path to external storage
							File root = Environment.getExternalStorageDirectory();
							File file = new File(root, value+".wpt");
							String result = context.getString(R.string.expPath);
							try {
								FileOutputStream outs = new FileOutputStream(file);
								PrintWriter out = new PrintWriter(outs);

								// Writes four header lines, then one waypoint line with the chosen
								// name and the GPS string placed between fixed fields.
								out.println("OziExplorer Waypoint File Version 1.1");
								out.println("WGS 84");
								out.println("Reserved 2");
								out.println("garmin");
								out.println("-1,"+value+",  "+GPS+",42019.5737138, 14, 0, 3,         0,       255,, 1, 0,    0,   -777, 6, 0,17,0,10.0,2,,,");
								out.flush();
								out.close();
								outs.close();
							} catch (FileNotFoundException e) {
								e.printStackTrace();
								Log.i("---","File not found");
								result = context.getString(R.string.expError);
							} catch (IOException e) {
								e.printStackTrace();
								result = context.getString(R.string.expError);
							}
							// The toast tells whether the file was written, with its path.
							Toast message = Toast.makeText(context, result+" "+file, Toast.LENGTH_LONG);
							message.setGravity(Gravity.CENTER, 0, 0);
							message.show();
						}
					}).setNegativeButton(context.getString(R.string.expCancel), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					}).show();
			return true;
		default:
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Map receives the GPS string and the entry name.
		case R.id.bnGPS:
			name = MainActivity.DB.Item_GPS[index];
			Intent i = new Intent();
			i.putExtra("com.elleria.crimea.gps", name);
			i.putExtra("com.elleria.crimea.tgps", MainActivity.DB.Item_Name[index]);
			i.setClass(this, Map.class);
			startActivity(i);
			break;
		// Near receives only the GPS string.
		case R.id.bnNear1:
			Intent i2 = new Intent();
			i2.putExtra("com.elleria.crimea.gpsnear",
					MainActivity.DB.Item_GPS[index]);
			i2.setClass(this, Near.class);
			startActivity(i2);
			break;
		case R.id.bnNav:
			name = MainActivity.DB.Item_GPS[index];
			// The navigation URI is built from the Lat and Long strings set by Parse. It has no
			// format specifiers, so String.format returns it unchanged. Parse shows its own toast
			// and returns 0 when the coordinates cannot be read, and nothing else happens then.
			if (Parse(name) == 1) {
				String uri = "google.navigation:ll=" + Lat + "," + Long;
				Intent navIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(uri, dLat, dLong)));
				// The intent is started only when some activity resolves it. Otherwise a toast is
				// shown.
				if (canHandleIntent(this, navIntent)) {
					startActivity(navIntent);
				} else {
					Toast.makeText(this, "Google Навигатор не установлен!",
							Toast.LENGTH_LONG).show();
				}
			}
			break;
		}
	}

	/**
	 * True when at least one activity matches with MATCH_DEFAULT_ONLY.
	 */
	public boolean canHandleIntent(Context context, Intent intent) {
		PackageManager manager = context.getPackageManager();
		List<ResolveInfo> infos = manager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		return infos.size() > 0;
	}

	/**
	 * Set by Parse and read when the navigation URI is built.
	 */
	double dLat;
	double dLong;
	String Lat;
	String Long;

	/**
	 * Expects "lat,long". The greedy ",.+" takes everything from the first comma to the end as
	 * Long, and ".+," takes everything up to the last comma as Lat, then commas are removed from
	 * both. For example, "44.95, 34.10" gives Lat "44.95" and Long " 34.10", and parseDouble
	 * accepts the leading space. Returns 0 when there is no comma, or after a toast when a number
	 * fails to parse, and returns 1 on success.
	 */
	public int Parse(String str) {
		Pattern pattern = Pattern.compile("\\,.+");

		Matcher matcher = pattern.matcher(str);

		if (!matcher.find())
			return 0;

		Long = matcher.group();
		Long = Long.replaceAll(",", "");

		pattern = Pattern.compile(".+\\,");
		matcher = pattern.matcher(str);
		if (!matcher.find())
			return 0;

		Lat = matcher.group();
		Lat = Lat.replaceAll(",", "");

		try {
			dLat = Double.parseDouble(Lat);
			dLong = Double.parseDouble(Long);
		} catch (NumberFormatException e) {
			Toast toast = Toast.makeText(this,
					"Ошибка формата координат!", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return 0;
		}
		return 1;
	}
}
