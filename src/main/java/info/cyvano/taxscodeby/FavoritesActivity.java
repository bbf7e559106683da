/*
 * Lists the articles the user marked as favourites and opens one in ViewActivity on tap. The set
 * lives in the "favorites" SharedPreferences file; only its keys are read, each in the form
 * "id-sup". The whole list is rebuilt in every onStart by sorting the keys, looking each one up
 * with DB.getFavorite and labelling it, so changes made while this screen was stopped show on
 * return. onCreate only sets up the layout and the action bar that onStart relies on.
 */
package info.cyvano.taxscodeby;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavoritesActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
	private Intent intent;
	ArrayList<Map<String, Object>> data;
	ListView mListView;
	String name;
	DB db;
	int id, sup;
	private AdView mAdView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view);
		
		// Настраиваем ActionBar, включаем кнопку "назад":
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        
        setTitle(R.string.mymenu_favorites);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		MobileAds.initialize(getApplicationContext(), getString(R.string.app_id));
		// Показываем банер.
		mAdView = findViewById(R.id.adViewL);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		mAdView.setAdListener(new AdListener(){
			@Override
			public void onAdLoaded() {
				mAdView.setVisibility(View.VISIBLE);
			}
		});
		new AdRequest.Builder().build();
		
		// A new DB is opened on each onStart and closed once the list is read.
		db = new DB(this);
		data = new ArrayList<Map<String, Object>>();
		
		// Ключи избранного имеют вид "id-sup":
		SharedPreferences pref = getSharedPreferences("favorites",Context.MODE_PRIVATE);
		Map<String, ?> map = pref.getAll();
		List<String> list = new ArrayList<String>();
		for(Map.Entry<String, ?> item : map.entrySet()){
			list.add(item.getKey());
		}
		// Keys sort as strings, not as numbers, so "10-0" comes before "2-0".
		Collections.sort(list);
		for(String item : list){
			// Each key must hold a "-" followed by a number; for example, "12-3" gives id 12 and
			// sup 3.
			String[] str = item.split("-");
			id = Integer.parseInt(str[0]);
			sup = Integer.parseInt(str[1]);
			Cursor c = db.getFavorite(id, sup);
			// Each key is expected to match one article row, and the reads below take their values
			// from that first row.
			c.moveToFirst();
			
			StringBuilder title = new StringBuilder();
			// Here the prefix depends on the article id, not the chapter: id 0 gives the bare
			// title, and "12-0" puts "Статья 12. " before it.
			if (id != 0) {
				title.append("Статья " + str[0]);
				if (sup != 0) title.append("-" + str[1]);
				title.append(". ");
			}
			title.append(c.getString(c.getColumnIndex("title")));
			
			Map<String, Object> m = new HashMap<String, Object>();
			// id and sup come from the row as strings so that onItemClick can parse them the same
			// way ArticlesActivity does.
			m.put("id", c.getString(c.getColumnIndex("id")));
			m.put("sup", c.getString(c.getColumnIndex("sup")));
			m.put("title", title.toString());
			data.add(m);
			c.close();
		}
		db.close();
		
		// Задаем массивы с названиями атрибутов, которые будут использоваться
        // в SimpleAdapter:
        String[] from = { "title" };
 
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
        // A new adapter over the freshly built data replaces the previous one on each start.
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Узнаем, какой хоть пункт выбрали:
        String title = data.get(position).get("title").toString();
 
        // Кликнули на элемент, поэтому вызываем для него экран:
        intent = new Intent(this, ViewActivity.class);
        // The extras use the same "id", "sup" and "title" keys as ArticlesActivity, so
        // ViewActivity receives both kinds of entry alike.
        intent.putExtra("id", Integer.parseInt(data.get(position).get("id").toString()));
        intent.putExtra("sup", Integer.parseInt(data.get(position).get("sup").toString()));
        intent.putExtra("title", title);
 
        startActivity(intent);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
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
	
}
