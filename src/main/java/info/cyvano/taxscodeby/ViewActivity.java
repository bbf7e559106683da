/*
 * Shows one article picked by the id and sup extras, taking its text from the first column of the
 * first row that getArticleText returns. The favourite state is only whether the key "id-sup"
 * exists in the private "favorites" preferences. onCreate must set pref and key before the menu is
 * built, and each toggle rebuilds the menu so that its label follows the stored state.
 */
package info.cyvano.taxscodeby;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

/**
 * Shows the text of one article; its menu adds the article to the favourites or removes it.
 */
public class ViewActivity extends AppCompatActivity {
	private SharedPreferences pref;
	private String key;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view);

		// Настраиваем ActionBar, включаем кнопку "назад":
		ActionBar actionBar = getSupportActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);

		Intent intent = getIntent();
		setTitle(intent.getStringExtra("title"));
		// Missing extras default to -1 for both id and sup, and that value is used for the query
		// and the key alike.
		int id = intent.getIntExtra("id", -1);
		int sup = intent.getIntExtra("sup", -1);

		// Ключи избранного имеют вид "id-sup":
		key = id + "-" + sup;
		pref = getSharedPreferences("favorites", Context.MODE_PRIVATE);

		DB db = new DB(this);
		Cursor c = db.getArticleText(id, sup);
		// An empty result leaves the TextView as the layout defines it.
		if (c.moveToFirst()) ((TextView) findViewById(R.id.text)).setText(c.getString(0));
		c.close();
		db.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.view, menu);
		// Only the presence of the key matters; the stored value is never read.
		menu.findItem(R.id.favorite).setTitle(pref.contains(key) ? R.string.favorite_remove : R.string.favorite_add);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;

		case R.id.favorite:
			if (pref.contains(key)) pref.edit().remove(key).apply();
			else pref.edit().putBoolean(key, true).apply();
			// Makes onCreateOptionsMenu run again, so the label flips between add and remove.
			supportInvalidateOptionsMenu();
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
