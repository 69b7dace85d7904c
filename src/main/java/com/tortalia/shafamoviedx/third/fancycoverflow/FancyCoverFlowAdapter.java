package com.tortalia.shafamoviedx.third.fancycoverflow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter of a FancyCoverFlow. Subclasses build their items in getCoverFlowItem; getView hands
 * the recycled view to it unchanged, so a subclass gets back the views it created.
 */
public abstract class FancyCoverFlowAdapter extends BaseAdapter {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getCoverFlowItem(position, convertView, parent);
	}

	/**
	 * @param reusableView a view this adapter returned before, or null
	 */
	public abstract View getCoverFlowItem(int position, View reusableView, ViewGroup parent);
}
