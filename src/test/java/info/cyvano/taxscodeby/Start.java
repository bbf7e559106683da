/*
 * Builds the launcher MainActivity with no extras, so it runs in section mode and installs the
 * database, then prints the action-bar title and each row's title and description. It asserts
 * nothing, so it passes whenever startup does not throw.
 */
package info.cyvano.taxscodeby;

import android.widget.ListView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app under Robolectric and prints what its launcher screen shows: mvn -B -q test -Dtest=Start */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println(main.getSupportActionBar().getTitle());
		ListView list = main.findViewById(R.id.list_view);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Map<?, ?> row = (Map<?, ?>) list.getAdapter().getItem(i);
			System.out.println(row.get("title") + " | " + row.get("description"));
		}
	}
}
