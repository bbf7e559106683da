/*
 * Runs the real activities under Robolectric and walks the user's path: launcher, section,
 * chapter, article and favourites. The helpers chain together: a tap returns the Intent that the
 * tapped screen started, and that Intent is used to open the next screen. Each test therefore
 * starts from the launcher, which installs the database, rather than building extras by hand. The
 * titles and texts that are checked are those of the bundled database.
 */
package info.cyvano.taxscodeby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Taps through the app from its launcher, as a user would. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start and resume, so lists and menus exist
		// afterwards; a null intent gives the launcher mode.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static List<Object> rows(Activity activity, String key) {
		ListView list = activity.findViewById(R.id.list_view);
		List<Object> rows = new ArrayList<>();
		// Relies on the adapter items being the Maps built by the activity, and reads the given
		// column from each item in list order.
		for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(((Map<?, ?>) list.getAdapter().getItem(i)).get(key));
		return rows;
	}

	/** Taps a row and returns the activity that the tap starts. */
	private static Intent tap(Activity activity, int position) {
		shadowOf((ListView) activity.findViewById(R.id.list_view)).performItemClick(position);
		// This consumes the started Intent, and it is null if the tap started nothing.
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * section is the zero-based row in the launcher, so chapter(0, 0) goes to section 1 and its
	 * first chapter, and chapter(1, 1) reaches chapter 45. Returns the Intent for
	 * ArticlesActivity.
	 */
	private static Intent chapter(int section, int position) {
		MainActivity main = open(MainActivity.class, null);
		return tap(open(MainActivity.class, tap(main, section)), position);
	}

	@Test
	public void startListsSectionsFromInstalledDatabase() {
		MainActivity main = open(MainActivity.class, null);
		assertEquals("Налоговый кодекс", main.getSupportActionBar().getTitle());
		assertEquals(List.of("Раздел I. Общие положения", "Раздел II. Налоги и сборы"), rows(main, "title"));
		assertEquals(List.of("Главы 1–2", "Главы 3, 45"), rows(main, "description"));
	}

	@Test
	public void sectionListsChaptersAndChapterOpensArticles() {
		MainActivity main = open(MainActivity.class, null);
		MainActivity chapters = open(MainActivity.class, tap(main, 1));
		assertEquals("Раздел II. Налоги и сборы", chapters.getSupportActionBar().getTitle());
		assertEquals(List.of("Глава 3. Подоходный налог", "Глава 45. Приложения"), rows(chapters, "title"));

		Intent articles = tap(chapters, 1);
		assertEquals(ArticlesActivity.class.getName(), articles.getComponent().getClassName());
		assertEquals(45, articles.getIntExtra("chapterID", -1));
		// Chapter 45 has sup 0, and that value is passed through as chapterSUP.
		assertEquals(0, articles.getIntExtra("chapterSUP", -1));
		assertEquals("Глава 45. Приложения", articles.getStringExtra("title"));
	}

	@Test
	public void chapterListsArticlesAndTapOpensOne() {
		ArticlesActivity articles = open(ArticlesActivity.class, chapter(0, 0));
		assertEquals("Глава 1. Налоговое законодательство", articles.getSupportActionBar().getTitle());
		assertEquals(List.of("Статья 1. Отношения, регулируемые налоговым законодательством",
				"Статья 2. Налоговое законодательство", "Статья 2-1. Действие актов во времени"), rows(articles, "title"));

		Intent view = tap(articles, 2);
		assertEquals(ViewActivity.class.getName(), view.getComponent().getClassName());
		assertEquals(2, view.getIntExtra("id", -1));
		// The row "Статья 2-1" carries id 2 and sup 1, which is the pair that ViewActivity turns
		// into the key "2-1".
		assertEquals(1, view.getIntExtra("sup", -1));
		assertEquals("Статья 2-1. Действие актов во времени", view.getStringExtra("title"));

		// Chapter 45 lists its entries by title alone.
		assertEquals(List.of("Перечень товаров, освобождаемых от налога", "Перечень работ и услуг"),
				rows(open(ArticlesActivity.class, chapter(1, 1)), "title"));
	}

	@Test
	public void articleShowsTitleAndText() {
		ViewActivity view = open(ViewActivity.class, tap(open(ArticlesActivity.class, chapter(0, 1)), 0));
		assertEquals("Статья 10. Налоговые органы", view.getSupportActionBar().getTitle());
		assertEquals("Налоговые органы составляют единую систему контроля за соблюдением налогового законодательства.",
				((TextView) view.findViewById(R.id.text)).getText().toString());
	}

	@Test
	public void favouritesAreAddedListedInKeyOrderAndRemoved() {
		// The Intents are collected first, and the views are opened from them afterwards; view is
		// kept so that the same screen can later toggle its favourite off.
		Intent article21 = tap(open(ArticlesActivity.class, chapter(0, 0)), 2);
		Intent article10 = tap(open(ArticlesActivity.class, chapter(0, 1)), 0);
		ViewActivity view = open(ViewActivity.class, article21);
		shadowOf(view).clickMenuItem(R.id.favorite);
		shadowOf(open(ViewActivity.class, article10)).clickMenuItem(R.id.favorite);
		shadowOf(open(ViewActivity.class, tap(open(ArticlesActivity.class, chapter(1, 1)), 0))).clickMenuItem(R.id.favorite);

		// A new FavoritesActivity is opened each time, so the list reflects the preferences as
		// they are at that moment.
		FavoritesActivity favorites = open(FavoritesActivity.class, new Intent());
		// Keys sort as strings ("0-1", "10-0", "2-1"), and an entry with id 0 shows its title alone.
		assertEquals(List.of("Перечень товаров, освобождаемых от налога", "Статья 10. Налоговые органы",
				"Статья 2-1. Действие актов во времени"), rows(favorites, "title"));
		// Position 2 is the "2-1" entry in key order, so its Intent must carry id 2 and sup 1.
		Intent opened = tap(favorites, 2);
		assertEquals(ViewActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(2, opened.getIntExtra("id", -1));
		assertEquals(1, opened.getIntExtra("sup", -1));

		// A second click on the same screen removes the key, because the menu item toggles.
		shadowOf(view).clickMenuItem(R.id.favorite);
		assertEquals(List.of("Перечень товаров, освобождаемых от налога", "Статья 10. Налоговые органы"),
				rows(open(FavoritesActivity.class, new Intent()), "title"));
	}

	@Test
	public void menuOpensFavouritesShowsAboutAndOpensRating() {
		MainActivity main = open(MainActivity.class, null);
		shadowOf(main).clickMenuItem(R.id.mymenu_favorites);
		assertEquals(FavoritesActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		shadowOf(main).clickMenuItem(R.id.mymenu_about);
		// The expected toast is the about string followed by the SDK level of the running
		// platform.
		assertEquals(main.getString(R.string.about) + Build.VERSION.SDK_INT, ShadowToast.getTextOfLatestToast());

		shadowOf(main).clickMenuItem(R.id.mymenu_rating);
		Intent rating = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rating.getAction());
		assertTrue(rating.getDataString().startsWith("market://details?"));
	}

	@Test
	public void bannerShowsAfterLoadAndHidesOnStop() {
		// The controller is kept so that the test can drive pause and stop itself; with the stub
		// AdView, every load reports success.
		ActivityController<ArticlesActivity> articles = Robolectric.buildActivity(ArticlesActivity.class, chapter(0, 0)).setup();
		View banner = articles.get().findViewById(R.id.adViewL);
		assertEquals(View.VISIBLE, banner.getVisibility());
		articles.pause().stop();
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void homeArrowClosesSubScreens() {
		ArticlesActivity articles = open(ArticlesActivity.class, chapter(0, 0));
		// tap(articles, 0) is evaluated while the list is built, before articles itself is closed.
		// MainActivity is given sectionID 1 so that its up arrow is shown.
		for (AppCompatActivity screen : List.of(open(MainActivity.class, new Intent().putExtra("sectionID", 1)),
				open(ViewActivity.class, tap(articles, 0)), articles, open(FavoritesActivity.class, new Intent()))) {
			shadowOf(screen).clickMenuItem(android.R.id.home);
			// Each screen must call finish() on the home item for this to hold.
			assertTrue(screen.isFinishing());
		}
	}
}
