/*
 * Shows emoji images, where each item is the name of a drawable resource in the app package.
 */
package com.ixsazo.yxchat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.ixsazo.yxchat.R;

import java.util.List;

public class ExpressionAdapter extends ArrayAdapter<String> {

	Context context;

	public ExpressionAdapter(Context context, int textViewResourceId,
		 List<String> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the given view and inflates row_expression only when none is supplied.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.row_expression, null);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_expression);
		String emojiKey = getItem(position);
		// Resolves the drawable id from its name at each bind; a name with no matching drawable
		// resolves to id 0.
		imageView.setImageResource(context.getResources().getIdentifier(emojiKey, "drawable",context.getPackageName()));
		return convertView;
	}

}
