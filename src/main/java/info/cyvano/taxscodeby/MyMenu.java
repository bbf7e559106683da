/*
 * Handles two menu items for activities built on this class: the about item shows a long toast,
 * and the rating item opens a market details link. Any other id is ignored.
 */
package info.cyvano.taxscodeby;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.Toast;

public class MyMenu extends AppCompatActivity {

	void getMenu(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.mymenu_about:
			Toast.makeText(this, getString(R.string.about) + Build.VERSION.SDK_INT, Toast.LENGTH_LONG).show();
			break;

		case R.id.mymenu_rating:
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri
					.parse("market://details?id=com.example.laborcode"));
			startActivity(intent);
			break;

		default:
			break;
		}
	}

}
