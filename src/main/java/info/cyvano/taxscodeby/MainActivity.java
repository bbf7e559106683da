/*
 * Drives a two-level list from the sectionID extra. Zero means the launcher, which first
 * reinstalls the database and then lists the sections; any other value lists that section's
 * chapters. Each cursor row is copied into a map of column name to string before the cursor and DB
 * are closed, so the adapter and the click handler work only from data, whose index equals the
 * list position. The same sectionID then decides whether a tap reopens this activity one level
 * down or passes the chapter's id, sup and title to ArticlesActivity.
 */
package info.cyvano.taxscodeby;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The launcher lists the sections; started with a "sectionID" extra, it lists that section's
 * chapters, and a tapped chapter opens ArticlesActivity.
 */
public class MainActivity extends MyMenu implements AdapterView.OnItemClickListener {
	private ArrayList<Map<String, Object>> data;
	/**
	 * Zero when the extra is absent, which is how the launcher start is recognised in both
	 * onCreate and onItemClick.
	 */
	private int sectionID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view);

		Intent intent = getIntent();
		sectionID = intent.getIntExtra("sectionID", 0);
		getSupportActionBar().setDisplayHomeAsUpEnabled(sectionID != 0);

		// При запуске закрываем базу, открытую конструктором DB, и заменяем её файлом из ресурсов;
		// запросы идут через новый DB, который видит скопированный файл:
		if (sectionID == 0) {
			DB installer = new DB(this);
			installer.close();
			installer.createDatabase();
		} else {
			setTitle(intent.getStringExtra("title"));
		}
		DB db = new DB(this);
		Cursor cursor = sectionID == 0 ? db.getSections() : db.getChapters(sectionID);

		data = new ArrayList<Map<String, Object>>();
		while (cursor.moveToNext()) {
			Map<String, Object> m = new HashMap<String, Object>();
			// Every value is read with getString, so numeric columns arrive as strings, and
			// onItemClick parses id and sup back with Integer.parseInt.
			for (String column : cursor.getColumnNames()) m.put(column, cursor.getString(cursor.getColumnIndex(column)));
			data.add(m);
		}
		cursor.close();
		db.close();

		// Rows need title and description keys; SimpleAdapter binds a missing key as an empty
		// second line.
		String[] from = { "title", "description" };
		int[] to = { android.R.id.text1, android.R.id.text2 };
		SimpleAdapter adapter = new SimpleAdapter(this, data, android.R.layout.simple_list_item_2, from, to);
		ListView listView = findViewById(R.id.list_view);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map<String, Object> m = data.get(position);
		Intent intent;
		if (sectionID == 0) {
			// Разделы нумеруются с 1 в порядке таблицы:
			intent = new Intent(this, MainActivity.class);
			// For example, tapping the row at position 1 opens sectionID 2.
			intent.putExtra("sectionID", position + 1);
		} else {
			intent = new Intent(this, ArticlesActivity.class);
			// Chapter rows must hold numeric id and sup columns, or parsing throws; in the tests,
			// the chapter 45 row yields chapterID 45 and chapterSUP 0.
			intent.putExtra("chapterID", Integer.parseInt(m.get("id").toString()));
			intent.putExtra("chapterSUP", Integer.parseInt(m.get("sup").toString()));
		}
		// Both targets read this extra as their screen title.
		intent.putExtra("title", m.get("title").toString());
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.mymenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;

		case R.id.mymenu_favorites:
			startActivity(new Intent(this, FavoritesActivity.class));
			break;

		default:
			getMenu(item);
			break;
		}
		// Every branch falls through to the superclass, so its result is what is returned.
		return super.onOptionsItemSelected(item);
	}
}
