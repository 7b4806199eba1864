/*
 * Lets the user pick a key type from a sectioned four-column grid and returns the pick to the
 * calling activity. initView pairs each string in custom_type_array with the KeyType at the same
 * index, and the grid itself comes from KeyGridAdapter. A single tap on a cell that is not a
 * section header converts the position to section and index, puts adapter.getKeyIndex under "icon"
 * with result code 11, and finishes.
 */
package com.sylarex.newthinker.remotebtnkey;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.CustomType;
import com.sylarex.newthinker.interfaceimp.GestureTouchListener;
import com.sylarex.newthinker.remotebtnkey.keygrid.KeyGridAdapter;
import com.sylarex.newthinker.sectionrecyclerview.SectionSpanSizeLookup;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.KeyType;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.List;

public class CunstomKeyTypeChooseAty extends BaseActivity {

    private KeyGridAdapter adapter;
    private CommonToolbar toolbar;
    private RecyclerView recyclerView;
    private List<CustomType> customTypes;

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(2131298828);
        recyclerView = (RecyclerView) findViewById(R.id.key_recyclerView);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setMainTitle(R.string.text_choose_type);
        toolbar.setRightTextVisible(false);
        customTypes = new ArrayList<>();
        String[] typeStr = getResources().getStringArray(R.array.custom_type_array);
        // The i-th string pairs with KeyType.values()[i], so the array must not be longer than
        // KeyType.
        for (int i = 0; i < typeStr.length; i++) {
            CustomType type = new CustomType();
            type.name = typeStr[i];
            type.keyType = KeyType.values()[i];
            customTypes.add(type);
        }
        findViewById(R.id.view_type).setBackgroundColor(getResources().getColor(R.color.green800));
        adapter = new KeyGridAdapter(context);
        recyclerView.setAdapter(adapter);
        final GridLayoutManager manager = new GridLayoutManager(context, 4);
        // Span sizes come from SectionSpanSizeLookup built over the adapter and this manager.
        manager.setSpanSizeLookup(new SectionSpanSizeLookup(adapter, manager));
        recyclerView.setLayoutManager(manager);
        recyclerView.addOnItemTouchListener(new GestureTouchListener(new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    int position = recyclerView.getChildAdapterPosition(child);
                    // NO_POSITION (-1) means the child has no adapter position yet; the tap is
                    // consumed without a result.
                    if (position == -1) {
                        return true;
                    }

                    // Headers are ignored. Other cells are mapped to [section, index] and then to
                    // the returned key index. The tap is consumed either way.
                    if (!adapter.isSectionHeaderPosition(position)) {
                        int[] section = adapter.getSectionAndIndex(position);
                        Intent intent = new Intent();
                        intent.putExtra("icon", adapter.getKeyIndex(section[0], section[1]));
                        setResult(11, intent);
                        finish();
                    }

                    return true;
                }
                return true;
            }
        })));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type_choose);
        initView();
    }
}
