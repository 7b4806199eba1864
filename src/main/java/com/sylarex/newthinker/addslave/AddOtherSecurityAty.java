/*
 * Shows a three-column grid of choices, with labels taken from a string array resource and icons
 * taken from iconResIds by position. Tapping an item returns the label as "name" and its position
 * as "type" with RESULT_OK, then closes the screen. onCreate inflates the layout and calls
 * initView to build the grid.
 */
package com.sylarex.newthinker.addslave;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.List;

public class AddOtherSecurityAty extends BaseActivity {

	private RecyclerView recyclerView;
	private List<String> items;
	private CommonAdapter<String> adapter;
	String[] titles;
	/**
	 * Indexed by list position, so the string array must have at most eight entries, or convert
	 * throws ArrayIndexOutOfBoundsException.
	 */
	int[] iconResIds = {2131233114,
						2131233135,
						2131233209,
						2131233133,
						2131233122,
						2131233216,
						2131233130,
						2131233146
	};

	@Override
	public void initView() {
		recyclerView = findViewById(R.id.gridview);

		// Replaces the grid's layout params with full parent width and a height that wraps its
		// rows.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		recyclerView.setLayoutParams(params);

		titles = getResources().getStringArray(2130903058);
		items = new ArrayList<>();
		// Copies the array into a list for the adapter in array order. That order ties each label
		// to its icon and to the "type" value returned.
		for (int i = 0; i < titles.length; i++) {
			items.add(titles[i]);
		}

		adapter = new CommonAdapter<String>(context, 2131493296, items) {
			@Override
			public void convert(ViewHolder holder, String s, final int position) {
				holder.setBackgroundRes(R.id.icon, iconResIds[position]);
				holder.setText(R.id.text, s);
			}
		};
		GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
			@Override
			public void onItemClick(View view, int position) {
				Intent i = new Intent();
				Bundle values = new Bundle();
				values.putString("name", items.get(position));
				// The caller receives the position as the type, so reordering the string array
				// changes the values it gets.
				values.putInt("type", position);
				i.putExtras(values);
				setResult(Activity.RESULT_OK, i);
				finish();
			}
		}));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result code of 57 also closes this screen, and the superclass still receives every
		// result afterwards.
		if(resultCode == 57){
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131493295);
		initView();
	}
}
