/*
 * Shows a full-screen error popup whose body is an HTML page built from a message passed in the
 * launching intent. onCreate reads the message and display preferences, fills the title and type
 * labels, and loads the message into a WebView. onResume rebuilds and reloads the same page from
 * the stored Text, so the font size preference is reapplied each time the activity returns to the
 * foreground. The Text, tText and formLayout fields are set in onCreate and reused by onResume,
 * which Android runs after onCreate. PrepareString and replaceString turn dash-based shortcut
 * markup into HTML.
 */
package com.elleria.qrcode;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

// ===========================================================================
/**
 * Popup window for the messages
 */
public class ShowError extends Activity {
	private TextView   tType, tTitle;
	private String     Error;
	private String     Text;
	private ImageView  Pict;
	private LinearLayout formLayout;
	
	WebView    tText;
	
	public int FontSize=16;
	// =======================================================================
	/** Called when the activity is first created. */
	// ===========================================================================
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar is removed before setContentView, because window features cannot be
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.item);

        Bundle extras = getIntent().getExtras();

        // The extra key must match the key used by whatever starts this activity.
        Error = extras.getString("com.elleria.qrcode.message");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Kept as a string and written into the HTML font size attribute; it is separate from the
        // WebView default size in FontSize.
        String FS       = prefs.getString("FontSize",  "3");

        // Both colours fall back to the first entries of the application's colour arrays when no
        // preference is saved, and are stored in shared static fields.
        QRCodeApplication.cl_bkg  = prefs.getInt("cl_bkg",  getResources().getColor(QRCodeApplication.cs_bkg [0]));
        QRCodeApplication.cl_txt  = prefs.getInt("cl_txt",  getResources().getColor(QRCodeApplication.cs_txt[0]));
        
        formLayout = (LinearLayout) findViewById(R.id.form_item);
    	QRCodeApplication.SetBackGround(formLayout);
       
        tTitle  = (TextView) findViewById(R.id.tTitle);
        tTitle.setText("Ошибка");
        tTitle.setTextColor(QRCodeApplication.cl_txt);
        
        tType   = (TextView) findViewById(R.id.tType);
        tType.setText("QR код не поддеживается.");
        tType.setTextColor(QRCodeApplication.cl_txt);

        Text = Error;
        tText = (WebView) findViewById(R.id.tText);
        
        WebViewDatabase webViewDB = WebViewDatabase.getInstance(this);
        if(webViewDB == null) {
        	Toast toast = Toast.makeText(this, "Reinstall application", Toast.LENGTH_LONG);
        	toast.setGravity(Gravity.CENTER, 0, 0);
        	toast.show();
        	finish();
        }
        tText.clearCache(true);

        String text;
        // For the colour, a cl_txt of 0xFF336699 masked with 0xFFFFFF gives 0x336699, formatted as
        // "336699". The alpha byte is dropped, and the result is always six hex digits.
        text = "<html>"
				+ "<head><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" /></head>"
				+ "<body>"
        		+ "<p align=\"justify\"><font size=\"" + FS + "\" face=\"arial\" color=\"#" + 
        		String.format("%06x", QRCodeApplication.cl_txt&0xFFFFFF) + "\">"
        		+ Text + "</p> </body></html>";

 		WebSettings webSettings = tText.getSettings();
		webSettings.setDefaultFontSize(FontSize);

        // A transparent WebView lets the layout background set above show through.
        tText.setBackgroundColor(0);
        // A null base URL loads the page as data, and the declared UTF-8 encoding lets non-ASCII
        // message text render.
        tText.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
        Pict    = (ImageView)findViewById(R.id.Pict);
        Pict.setVisibility(View.GONE);
    }
    
    // =======================================================================
    /**
     * Prepare string: converts the markup shortcuts to HTML
     */
    String PrepareString(String Arg) {
    	String Res;

    	// Wrapping in a justified paragraph first lets the -c+, -l+ and -r+ markers close the
    	// current paragraph and open an aligned one. For example, "a-b+x-b-" becomes "<p
    	// align="justify">a<b>x</b></p>".
    	Res = "<p align=\"justify\">" + Arg + "</p>";
    	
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
    	
    	return Res;
    }
    // =======================================================================
    /**
     * Replace string function
     */
   protected String replaceString(String aSearch, String aFind, String aReplace) {
        int start = 0;
        // Null or empty input is returned unchanged.
        if (null != aSearch && aSearch.length() > 0) {
            // The search resumes after the inserted text, so a replacement that contains aFind is
            // not rescanned. For example, with "a---b", "---" and "<br>", next=1 gives "a<br>b",
            // then start becomes 5 and no further match is found.
            for (int next = -1; (next = aSearch.indexOf(aFind, start)) != -1; start = next + aReplace.length()) {
                aSearch = new StringBuilder(String.valueOf(aSearch.substring(0, next))).append(aReplace).append(aSearch.substring(next + aFind.length())).toString();
            }
        }
        return aSearch;
    }
   // ======================================================================
   /**
    * Resume activity
    */
   @Override
   public void onResume() {
    	String text;
       super.onResume();
       
       // The background is reapplied here so that changes made while the activity was paused take
       // effect.
       QRCodeApplication.SetBackGround(formLayout);
       SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
       String FS       = prefs.getString("FontSize",  "3");

       // This is the same page as in onCreate, rebuilt from the stored message with a freshly read
       // font size. cl_txt is the static value already set and is not reread here.
       text = "<html>" 
           		+ "<head>"
	    		+ "<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />" 
	    		+ "</head>"
	    		+ "<body>" 
	    		+ "<p align=\"justify\"><font size=\"" + FS	+ "\" face=\"arial\" color=\"#" 
	    		+ String.format("%06x", QRCodeApplication.cl_txt & 0xFFFFFF)	+ "\">" 
	    		+ Text + "</p> </body></html>";

	    WebSettings webSettings = tText.getSettings();
	    webSettings.setDefaultFontSize(FontSize);

	    tText.setBackgroundColor(0);
	    tText.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
   }
}
