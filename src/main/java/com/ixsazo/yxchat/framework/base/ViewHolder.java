/*
 * Caches a row view's children in a SparseArray stored as that view's tag, so repeated lookups by
 * id skip findViewById.
 */
package com.ixsazo.yxchat.framework.base;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {

	/**
	 * 通过SparseArray缓存View
	 */
	public static <T extends View> T get(View view, int id) {

		// Requires the tag to hold nothing else; another tag object makes this cast throw
		// ClassCastException.
		SparseArray<View> viewSparseArray = (SparseArray<View>) view.getTag();
		if (viewSparseArray == null) {
			viewSparseArray = new SparseArray<>();
			view.setTag(viewSparseArray);
		}
		View childView = viewSparseArray.get(id);
		// A missing id caches null and is searched again next call.
		if (childView == null) {
			childView = view.findViewById(id);
			viewSparseArray.put(id, childView);
		}

		return (T) childView;
	}

}
