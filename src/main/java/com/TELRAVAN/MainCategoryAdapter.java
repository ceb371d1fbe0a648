/*
 * Feeds a ListView six fixed rows built from two parallel resource arrays. Position i takes
 * ICONS[i] as its icon and TITLES[i] as its text. A row's position is what AcMain switches on.
 */
package com.TELRAVAN;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * AcMain's six rows, in the order of its switch: device list, local videos, remote search, saved
 * photos, options, about.
 */
public class MainCategoryAdapter extends BaseAdapter {
	/**
	 * ICONS and TITLES must keep the same length and order. getCount follows TITLES, so a shorter
	 * ICONS would throw when its last rows are drawn.
	 */
	private static final int[] ICONS = { R.drawable.main_category_device,
			R.drawable.main_category_video, R.drawable.main_category_remote,
			R.drawable.main_category_image, R.drawable.main_category_option,
			R.drawable.main_category_about };
	private static final int[] TITLES = { R.string.mainDevicelist,
			R.string.main_category_video, R.string.mainsearch,
			R.string.mainSavedphotos, R.string.mainOption, R.string.mainAbout };
	private Context context;

	public MainCategoryAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return TITLES.length;
	}

	@Override
	public Object getItem(int position) {
		// The item is the title's string resource id, boxed, not the text itself.
		return TITLES[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused, and only its icon and title are reset.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.main_category_list_item, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.img)).setImageResource(ICONS[position]);
		((TextView) convertView.findViewById(R.id.tv)).setText(TITLES[position]);
		return convertView;
	}
}
