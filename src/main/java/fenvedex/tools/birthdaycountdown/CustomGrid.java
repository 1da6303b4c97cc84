/*
 * Serves grid cells from two parallel arrays: getCount takes its length from names alone, so
 * imageIds needs an entry for every index of names. getView reuses the recycled cell when one is
 * passed in and inflates grid_single otherwise, then fills the text and image and sets the opacity
 * on every call.
 */
package fenvedex.tools.birthdaycountdown;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Vector;

/**
 * Adapter of the theme grid: each cell shows a theme's image and name. Paid themes, position 3
 * and up, that ownedItems lacks are dimmed.
 */
public class CustomGrid extends BaseAdapter {
	private Context mContext;
	private final String[] names;
	private final int[] imageIds;
	private final Vector<Integer> ownedItems;

	public CustomGrid(Context c, String[] names, int[] imageIds, Vector<Integer> ownedItems) {
		mContext = c;
		this.names = names;
		this.imageIds = imageIds;
		this.ownedItems = ownedItems;
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View grid = convertView;
		if (grid == null) {
			grid = LayoutInflater.from(mContext).inflate(R.layout.grid_single, parent, false);
		}
		TextView textView = (TextView) grid.findViewById(R.id.grid_text);
		ImageView imageView = (ImageView) grid.findViewById(R.id.grid_image);
		textView.setText(names[position]);
		imageView.setImageResource(imageIds[position]);
		// For example, an unowned position 3 gets alpha 0.4, and position 4 is full only when
		// ownedItems holds the Integer 4. The alpha is set on both branches because a recycled
		// cell may still be dimmed from the item it showed last.
		boolean owned = position < 3 || ownedItems.contains(position);
		grid.setAlpha(owned ? 1f : 0.4f);
		return grid;
	}
}
