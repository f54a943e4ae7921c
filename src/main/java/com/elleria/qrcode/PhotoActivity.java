/*
 * Starts the scan intent in onCreate and waits for its result. In onActivityResult, the returned
 * text goes through ParseURL.Parse and MainActivity.DB.getIndex, and the index is handed to
 * ShowItem. The screen finishes at once when no app answers the scan action, and otherwise right
 * after any result, so it never stays in the back stack.
 */
package com.elleria.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Has the barcode scanner app read a QR code and opens the item it names; an unknown code ends
 * on ShowError through ShowItem's index -1.
 */
public class PhotoActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainActivity.LoadLibrary(this);
		Intent intent = new Intent("com.google.zxing.client.android.SCAN");
		intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
		// Only starts the scanner when some activity resolves the action, since starting an
		// unresolved intent would throw; with none, a centred toast is shown and the screen
		// closes.
		if (getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
			startActivityForResult(intent, 0);
		} else {
			Toast toast = Toast.makeText(this, "Сканер QR кодов не установлен!", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			Intent i = new Intent();
			i.setClass(this, ShowItem.class);
			// The scanned text is turned into an index here; an unknown code still opens ShowItem,
			// which then decides what to show.
			i.putExtra("com.elleria.qrcode.item",
					MainActivity.DB.getIndex(ParseURL.Parse(data.getStringExtra("SCAN_RESULT"))));
			startActivity(i);
		}
		// Runs for cancelled results too, so the screen closes whatever the scanner returns.
		finish();
	}
}
