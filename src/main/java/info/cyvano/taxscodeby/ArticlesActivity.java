/*
 * Shows the articles of one chapter as a clickable list. onCreate reads the title, chapterID and
 * chapterSUP extras, queries DB.getArticles, copies each row into a map whose TITLE value is the
 * display label, and binds those maps to the list through a SimpleAdapter. A tap sends that row's
 * id, sup and label to ViewActivity. A banner ad is requested in each onStart, shown once it loads
 * and hidden in onStop, and the DB opened in onCreate is closed in onDestroy.
 */
package info.cyvano.taxscodeby;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ArticlesActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

	// определяем переменные:
	private final String ID = "id";
	private final String SUP = "sup";
	private final String TITLE = "title";
	private ListView mListView;
	private ArrayList<Map<String, Object>> data;
	private Intent intent;
	private DB db;
	private AdView mAdView;
	int chapterID, chapterSUP;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view);

		// Настраиваем ActionBar, включаем кнопку "назад":
		ActionBar actionBar = getSupportActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);

		// Получаем Intent и его параметры и устанавливаем заголовок окна:
		Intent intent = getIntent();
		setTitle(intent.getStringExtra(TITLE));
		// Both ids default to -1 when the extra is absent, and that value goes into the query as
		// is.
		chapterID = intent.getIntExtra("chapterID",-1);
		chapterSUP = intent.getIntExtra("chapterSUP",-1);

		// Подключаемся к базе:
		db = new DB(this);

		// Курсор:
		Cursor cursor = db.getArticles(chapterID,chapterSUP);

		// Генерируем массив элементов:
		data = new ArrayList<Map<String, Object>>();
		if (cursor.moveToFirst()) {
			do {
				StringBuilder title = new StringBuilder();
				// Rows of chapter 45 show only their title, while every other chapter gets an
				// "Статья" prefix. For id "12", sup "3" and title "X" the label is "Статья 12-3.
				// X"; with sup "0" it is "Статья 12. X".
				if (chapterID!=45) {
					title.append("Статья " + cursor.getString(cursor.getColumnIndex(ID)));
					if (!cursor.getString(cursor.getColumnIndex(SUP)).equals("0"))	title.append("-" + cursor.getString(cursor.getColumnIndex(SUP)));
					title.append(". ");
				}
				title.append(cursor.getString(cursor.getColumnIndex(TITLE)));

				Map<String, Object> m = new HashMap<String, Object>();
				// The raw id and sup strings are kept beside the label because onItemClick parses
				// them back into ints for ViewActivity.
				m.put(ID, cursor.getString(cursor.getColumnIndex(ID)));
				m.put(SUP, cursor.getString(cursor.getColumnIndex(SUP)));
				m.put(TITLE, title.toString());

				data.add(m);
			} while (cursor.moveToNext());
		}
		// The cursor can be closed here because every value has already been copied into data.
		cursor.close();

		// Задаем массивы с названиями атрибутов, которые будут использоваться
		// в SimpleAdapter:
		String[] from = { TITLE };

		// То же для TextView, куда будет выгружаться информация:
		int[] to = { R.id.item };

		// Создаем адаптер, передаем в него контекст,
		// список данных, разметку элемента, массив имен
		// атрибутов, массив ID View-компонентов, в которые
		// будут вставлять данные:
		SimpleAdapter adapter = new SimpleAdapter(this, data, R.layout.item,
				from, to);

		// Настраиваем список:
		mListView = findViewById(R.id.list_view);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);

	}

	@Override
	protected void onStart() {
		super.onStart();

		MobileAds.initialize(getApplicationContext(), getString(R.string.app_id));
		// Показываем банер.
		mAdView = findViewById(R.id.adViewL);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		// The banner becomes visible only when an ad actually loads; onStop sets it back to GONE,
		// so each start waits for a fresh load before showing it.
		mAdView.setAdListener(new AdListener(){
			@Override
			public void onAdLoaded() {
				mAdView.setVisibility(View.VISIBLE);
			}
		});
		new AdRequest.Builder().build();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes data directly, because the adapter shows the maps in the same order.
		String title = data.get(position).get(TITLE).toString();

		// Кликнули на элемент, поэтому вызываем для него экран:
		intent = new Intent(this, ViewActivity.class);
		intent.putExtra(ID, Integer.parseInt(data.get(position).get(ID).toString()));
		intent.putExtra(SUP, Integer.parseInt(data.get(position).get(SUP).toString()));
		intent.putExtra(TITLE, title);

		startActivity(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Если нажата кнопка назад:
		case android.R.id.home:
			// Up closes this screen and returns to whatever started it; the super call below still
			// runs afterwards.
			finish();
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStop() {
		super.onStop();
		mAdView.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}
}
