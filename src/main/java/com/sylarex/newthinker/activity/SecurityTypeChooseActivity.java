/*
 * Lets the user pick one of four security modes from a list and returns the pick with result code
 * 2. A mode is identified by its string resource id, both in the "type" extra received and in the
 * one returned. onItemClick keeps exactly one list item marked.
 */
package com.sylarex.newthinker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.adapter.SecurityTypeAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.SecurityType;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.List;

public class SecurityTypeChooseActivity extends BaseActivity implements SecurityTypeAdapter.OnItemClickListener {

    private RecyclerView typeList;
    private CommonToolbar toolbar;
    private SecurityTypeAdapter typeAdapter;
    /**
     * Parallel arrays indexed by list position: 0 leave, 1 home, 2 night, 3 disarm.
     */
    private int[] type_drawable = {R.drawable.icon_security_mode_leave_green, R.drawable.icon_security_mode_home_green,
            R.drawable.icon_security_mode_night_green, R.drawable.icon_security_mode_disarm_green};
    private int[] type_name = {R.string.text_leave, R.string.text_home, R.string.text_night, R.string.text_disarm};
    private List<SecurityType> types = new ArrayList<>();
    private int chosenType;

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.toolbar);
        typeList = (RecyclerView) findViewById(R.id.rv_type);

        toolbar.setVisibility(View.VISIBLE);
        toolbar.setMainTitle(getResources().getString(R.string.text_sensor_type));

        // Defaults to leave when no extra is given. An id that matches none of type_name leaves
        // every item unmarked, and that id is still returned if the user confirms without picking.
        chosenType = getIntent().getIntExtra("type", R.string.text_leave);
        for (int i = 0; i < 4; i++) {
            SecurityType type = new SecurityType();
            type.drawable = type_drawable[i];
            type.name = type_name[i];

            Log.e("SecurityTypeChooseActiv", "type = " + type.name);

            type.isChoose = chosenType == type.name;
            types.add(type);
        }

        typeAdapter = new SecurityTypeAdapter(context, types, this);
        typeList.setHasFixedSize(true);
        typeList.setItemAnimator(new DefaultItemAnimator());
        typeList.setLayoutManager(new LinearLayoutManager(this));
        typeList.setAdapter(typeAdapter);

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                Intent intent = new Intent();
                intent.putExtra("type", chosenType);
                setResult(2, intent);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_type_choose);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {

    }

    @Override
    public void onItemClick(int position) {
        for (SecurityType type : types) {
            type.isChoose = false;
        }
        types.get(position).isChoose = true;
        // Example: tapping position 2 sets chosenType to R.string.text_night.
        chosenType = type_name[position];
        typeAdapter.notifyDataSetChanged();
    }
}
