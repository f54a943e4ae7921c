/*
 * Serves as the main menu: it creates the shared DataBase once, loads colour settings into
 * QRCodeApplication, routes four buttons to other activities, tracks the device position and
 * downloads a zip of files. Location updates are registered in onResume and removed in onPause;
 * the listener fills Loc and LocReady, which the near button reads, and each resume clears
 * LocReady. The download runs in DownloadFileFromURL, which reports through the progress dialog
 * built in onCreateDialog. Two empty marker files drive the flow: a missing data.dat triggers the
 * download prompt, and files.dat picks the download or update menu label.
 */
package com.elleria.qrcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class MainActivity extends Activity implements View.OnClickListener
{
	/**
	 * Read by other activities such as FSearch; assigned only by LoadLibrary.
	 */
	public static DataBase DB;
	public static boolean Loaded = false;
	/**
	 * Dialog ids handled by onCreateDialog.
	 */
	public static final int progress_bar_type = 0; 
	public static final int download_pict_type = 1; 
    private ProgressDialog pDialog;
    private static String file_url = "http://downloads.example/qrcode/drawable.zip";
    public static final int IDM_SET = 101;
    /**
     * Dialog id; it shares the value 101 with the menu id IDM_SET without conflict, because dialog
     * ids and menu item ids are looked up separately.
     */
    private final int IDD_OK = 101;
    public static final int IDM_DOWNLOAD = 102;
    private LinearLayout formLayout;
    private Context context;
    /**
     * Cleared on every resume and set by locationListener once a fix arrives, so the near button
     * needs a fix obtained since the last resume.
     */
    private boolean LocReady = false;
    private String Loc;
    private LocationManager locationManager;

    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.main);
        // Must run before any screen reads DB; repeated calls do nothing.
        LoadLibrary(this);
        
        
        // Чтение настроек
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefs.getString("FontSize","3");
		// Stored colours, defaulting to the colour resource named by the first entry of cs_bkg or
		// cs_txt.
		QRCodeApplication.cl_bkg = prefs.getInt("cl_bkg", getResources().getColor(QRCodeApplication.cs_bkg[0]));
		QRCodeApplication.cl_txt = prefs.getInt("cl_txt", getResources().getColor(QRCodeApplication
				.cs_txt[0]));

		formLayout = (LinearLayout) findViewById(R.id.form_main);
		QRCodeApplication.SetBackGround(formLayout);

		
        
        Button bPhoto = (Button) findViewById(R.id.bPhoto);
        bPhoto.setOnClickListener(this);
        Button bSearch = (Button) findViewById(R.id.bSearch);
        bSearch.setOnClickListener(this);
        Button bTypes = (Button) findViewById(R.id.bTypes);
        bTypes.setOnClickListener(this);
        Button bNear = (Button) findViewById(R.id.bNear);
        bNear.setOnClickListener(this);
        context = this;
        
    	// The marker is created before the prompt, so the prompt appears only while data.dat is
    	// absent; answering later still leaves the file in place and the prompt does not return
    	// unless creation failed.
    	File DataFile = new File(getExternalFilesDir(null), "data.dat");
    	if (!DataFile.exists()){
    		try {DataFile.createNewFile();}
    		catch (IOException e) {
    			Log.v("---------------------------------",e.getMessage());
    		}
    		showDialog(download_pict_type);
    	}
		LocReady = false;
        // Fetched here because onResume, which always follows onCreate, registers listeners on it.
        locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
    }
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		menu.add(0,IDM_SET, 0, getString(R.string.settings)).setIcon(
				R.drawable.ic_menu_preferences);
		// files.dat is created only at the end of a completed extraction, so its presence switches
		// the label from download to update; both items share IDM_DOWNLOAD.
		File FilesFile = new File(getExternalFilesDir(null), "files.dat");
		if (!FilesFile.exists()){
			menu.add(0,IDM_DOWNLOAD, 0, getString(R.string.download)).setIcon(
		    R.drawable.ic_menu_refresh);
		}
		else{
			menu.add(0,IDM_DOWNLOAD, 0, getString(R.string.update)).setIcon(
		    R.drawable.ic_menu_refresh);
		}
		

		return super.onCreateOptionsMenu(menu);
	}
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
	
		case IDM_SET:
			Intent intSet = new Intent();
			intSet.setClass(this,PrefencesActivity.class);
			startActivity(intSet);
			return true;
		case IDM_DOWNLOAD:
			// A new task per request, since an AsyncTask instance can execute only once.
			new DownloadFileFromURL().execute(file_url);
			return true;
		}
		return false;

	}


	@Override
	public void onResume() 
	{
		super.onResume();
		QRCodeApplication.SetBackGround(formLayout);
        LocReady = false;
		// Registers for each provider the device has, at most one update per 1000 ms and no
		// minimum distance; onPause removes them.
		if (locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER))
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener);
		if (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER))
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener);

	}

	@Override
	protected void onPause()
	{
		super.onPause();
		locationManager.removeUpdates(locationListener);
	}
	
	@Override
	public void onClick(View v)
	{
	    switch (v.getId()) {
	    case R.id.bPhoto:
	      // Создаем intent для запуска PhotoActivity
	      Intent intent = new Intent();
	      intent.setClass(this, PhotoActivity.class);
	      startActivity(intent);
	      break;
	    case R.id.bSearch:
		      Intent intentSearch = new Intent();
		      intentSearch.setClass(this, SearchAct.class);
		      startActivity(intentSearch);
	      break;
		case R.id.bTypes:
	      Intent intentTypes = new Intent();
	      intentTypes.setClass(this, CategoriesList.class);
	      // The type, city and category extras all start at 0.
	      intentTypes.putExtra("com.elleria.qrcode.type", 0);
	      intentTypes.putExtra("com.elleria.qrcode.city", 0);
	      intentTypes.putExtra("com.elleria.qrcode.category", 0);
	      intentTypes.putExtra("com.elleria.qrcode.head", getString(R.string.searchbytype));
	      startActivity(intentTypes);
	      break;
		case R.id.bNear:
			// With a fix, Loc is passed on as a "lat, lon" string; without one, both providers
			// disabled leads to the settings dialog, otherwise a provider is on but no fix has
			// arrived and the txtNoPos toast is shown.
			if (LocReady){
				Intent intentSet = new Intent();
				intentSet.putExtra("com.elleria.crimea.gpsnear", Loc);
				intentSet.setClass(this, Near.class);
				startActivity(intentSet);
			}
			else {
				boolean enabledGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
				boolean enabledNetwork = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
				// Проверим доступность провайдера местоположения
				if (!enabledGPS && !enabledNetwork) {
					showDialog(IDD_OK);
				} else {
					Toast toast = Toast.makeText(this, getResources().getString(R.string.txtNoPos), Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
			break;
	    }
  }
		
	/**
	 * The parameter is the URL; progress values are string triples of current count, message and
	 * maximum; the result is null on success or the exception text on failure.
	 */
	class DownloadFileFromURL extends AsyncTask<String, String, String> {
		 
	  @Override
	  protected void onPreExecute() {
	      super.onPreExecute();
	      showDialog(progress_bar_type);
	 }
    
	  @Override
	  protected String doInBackground(String... f_url) {
		 try {	 
			URL url = new URL(f_url[0]);
			// The archive is first saved whole to tmp.zip in the external files directory, then
			// extracted from there.
			File tmp = new File(getExternalFilesDir(null), "tmp.zip");
			
	        URLConnection conection = url.openConnection();
	        conection.connect();
	        // content length, used as the progress maximum
	        int lenghtOfFile = conection.getContentLength();
	        // download the file
	        InputStream input = new BufferedInputStream(url.openStream(), 8192);
	        OutputStream output = new FileOutputStream(tmp);
	        byte data[] = new byte[1024];
	        long total = 0;
	        int count;
    		while ((count = input.read(data)) != -1)
    		{
    			total += count;
    			// publishing the progress....
	            publishProgress(""+(int)(total/1024), "Downloading file. Please wait...", ""+lenghtOfFile/1024);   
	            output.write(data, 0, count);
    		}
	        // flushing output
	        output.flush();
	        // closing streams
	        output.close();
	        input.close();
	        
	        InputStream is = new FileInputStream(tmp);
	        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(is));
	    	ByteArrayOutputStream baos;
	    	total = 0;
	    	// Opened only so zip.size() can serve as the progress maximum; entries are read
	    	// through zis.
	    	ZipFile zip = new ZipFile(tmp);
	    	while (true)
	    	{
	    		ZipEntry ze = zis.getNextEntry();
	    		if (ze == null) break;
	    		baos = new ByteArrayOutputStream();
	    		String filename = ze.getName();
	    		// skip entries that would land outside the files directory
	    		File target = new File(getExternalFilesDir(null), filename);
	    		// The entry's canonical path must start with the files directory plus a separator,
	    		// so a name such as ../x, which resolves above it, is skipped.
	    		if (!target.getCanonicalPath().startsWith(getExternalFilesDir(null).getCanonicalPath() + File.separator))
	    		{
	    			zis.closeEntry();
	    			continue;
	    		}
	    		// Entries are written under the files directory by their stored names; if a name
	    		// contains a folder that does not exist, the constructor throws and the outer
	    		// catch ends the whole task with an error.
	    		FileOutputStream fout = new FileOutputStream(getExternalFilesDir(null) + "/" + filename);
	    		// Each chunk passes through baos and is written out; the reset afterwards keeps
	    		// the next write to the new chunk only.
	    		while ((count = zis.read(data)) != -1)
	    		{
	    			baos.write(data, 0, count);
	    			byte[] bytes = baos.toByteArray();
	    			fout.write(bytes);
	    			baos.reset();
	    		}
	    		fout.close();
	    		zis.closeEntry();
	    		total ++;
    			// Progress now counts entries, for example 3 of 12.
    			publishProgress(""+(int)total, "Extracting files. Please wait...", ""+zip.size());   
	    	}
	    	zis.close();
	    	zip.close();
	    	if (tmp != null)	tmp.delete();

			// Markers are created only after extraction finishes; an earlier exception returns
			// through the outer catch and leaves files.dat absent.
			File DataFile = new File(getExternalFilesDir(null), "data.dat");

			try {DataFile.createNewFile();}
			catch (IOException e) {
				Log.v("---------------------------------",e.getMessage());
			}
			File FilesFile = new File(getExternalFilesDir(null), "files.dat");

			try {FilesFile.createNewFile();}
			catch (IOException e) {
				Log.v("---------------------------------",e.getMessage());
			}

        } catch (Exception e) {
            Log.v("---------------------------------",e.toString());
            // A non-null return makes onPostExecute show the error toast.
            return e.toString();
        }
          return null;
    }
    /**
     * Updating progress bar
    **/
    protected void onProgressUpdate(String... progress) {
        // setting progress percentage
	    pDialog.setProgress(Integer.parseInt(progress[0]));
	    pDialog.setMessage(progress[1]);
	    // The maximum changes with the phase: KiB while downloading, entry count while extracting.
	    pDialog.setMax(Integer.parseInt(progress[2]));
   }

   /**
    * After completing background task Dismiss the progress dialog
   **/
   @Override
   protected void onPostExecute(String error) {
       // dismiss the dialog after the file was downloaded, or tell that it was not
       dismissDialog(progress_bar_type);
       if (error != null) {
           Toast toast = Toast.makeText(context, getString(R.string.dlg_error), Toast.LENGTH_LONG);
           toast.setGravity(Gravity.CENTER, 0, 0);
           toast.show();
       }
   }

 }
	
	/**
	 * The static Loaded flag makes the database get created once per process, even when
	 * MainActivity itself is recreated.
	 */
	public static void LoadLibrary(Context context)
    {
  	  if (!Loaded)
  	  {
  		DB = new DataBase(context);
  		Loaded = true;
  	  }
    }

	/**
	 * Managed dialogs: the activity builds each id once here and reuses it on later showDialog
	 * calls, so pDialog is the instance onProgressUpdate updates.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case progress_bar_type:
				pDialog = new ProgressDialog(this);
				pDialog.setMessage("Downloading file. Please wait...");
				pDialog.setIndeterminate(false);
				pDialog.setMax(100);
				pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				// Not cancelable, so the dialog stays until onPostExecute dismisses it.
				pDialog.setCancelable(false);
				pDialog.show();
				return pDialog;
			case download_pict_type:
				AlertDialog.Builder DownloadDlg = new AlertDialog.Builder(this);
				
				final TextView myMsg = new TextView(this);
				myMsg.setText(getString(R.string.dlg_download));
				myMsg.setTextSize(20);
				myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
				DownloadDlg.setView(myMsg);
	
				DownloadDlg.setPositiveButton(getString(R.string.dlg_yes), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// The yes button starts the same download as the menu item; the later
						// button only closes the dialog.
						new DownloadFileFromURL().execute(file_url);	
					}
				});
				DownloadDlg.setNegativeButton(getString(R.string.dlg_later), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {	
					}
				});
				DownloadDlg.setCancelable(false);
				return DownloadDlg.create();
			case IDD_OK:
				// диалог для включения GPS
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(R.string.txtGPSTurnOn))
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Opens the system location settings so a provider can be switched on.
						Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivity(intent);
					}
				});
				builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});
				builder.setCancelable(false);
				return builder.create();
		}
		return null;	
	}
	
	/**
	 * Asks for the best provider under empty criteria, disabled providers included, and reads its
	 * last known location; when that is null the NullPointerException is caught and the fallback
	 * 45, 34 is kept. Output looks like "44.952100, 34.102400".
	 */
	private String _getLocation() {
		    LocationManager locationManager = (LocationManager)this.getSystemService(Context.LOCATION_SERVICE);
		    Criteria criteria = new Criteria();
		    String provider = locationManager.getBestProvider(criteria, false);

		    Location loc = locationManager.getLastKnownLocation(provider);
		    double lat = 45; double lon = 34;
		    try{
		    lat = loc.getLatitude();
		    lon = loc.getLongitude();
		    }catch(NullPointerException ex ){;
		    }
		    return String.format(Locale.ENGLISH,"%3.6f, %3.6f",lat,lon);
	}
	
    private LocationListener locationListener = new LocationListener() { 
    	@Override 
    	public void onLocationChanged(Location location) { 
            // Each fix overwrites Loc in the same comma-separated form that Map.Parse splits into
            // latitude and longitude.
            Loc = String.format(Locale.ENGLISH,"%3.6f, %3.6f",location.getLatitude(),location.getLongitude());
            LocReady = true;
    	} 
    	@Override 
    	public void onProviderDisabled(String provider) {	
    	}
    	@Override 
    	public void onProviderEnabled(String provider) { 
    	} 
    	@Override 
    	public void onStatusChanged(String provider, int status, 
        Bundle extras) { 
    	} 
    };
}
