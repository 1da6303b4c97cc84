/*
 * Builds one row map per quote, keyed "quote" and "author", and binds the rows to the list through
 * SimpleAdapter. The adapter copies those two keys into text1 and text2 of the platform's two-line
 * item.
 */
package fenvedex.tools.birthdaycountdown;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the app's birthday quotes from res/values/quotes.xml, each with its author.
 */
public class QuoteActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quotes);

		String[] texts = getResources().getStringArray(R.array.quotes);
		String[] authors = getResources().getStringArray(R.array.authors);
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		// The two arrays are paired by index. authors needs at least as many entries as quotes, or
		// authors[i] throws.
		for (int i = 0; i < texts.length; i++) {
			Quote quote = new Quote("birthday", texts[i], authors[i]);
			Map<String, String> row = new HashMap<String, String>();
			row.put("quote", quote.getQuote());
			row.put("author", quote.getAuthor());
			rows.add(row);
		}
		ListView list = (ListView) findViewById(R.id.quotelist);
		list.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
				new String[] { "quote", "author" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}
}
