/*
 * Lists the homes returned by the home handle in a RecyclerView, with each row showing a name and
 * an image chosen by mImgId. A tap stores the tapped home in GlobalData.editHome before opening
 * the phone-number screen, which reads it from there. The list is copied once in initView and is
 * not reloaded when the user returns.
 */
package com.sylarex.newthinker.phonealarm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.HomeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Phone alarm: the user's homes, each leading to the alarm phone numbers of that home
 * (PhoneAlarmManagerAty on GlobalData.editHome). The toolbar's right action opens the alarm
 * account balance.
 */
public class PhoneAlarmAty extends BaseActivity {

    /**
     * Home images by the 1-based mImgId, as on the phone number screen.
     */
    private int[] imageIds = new int[]{R.drawable.smarthomegif1, R.drawable.smarthomegif2, R.drawable.smarthomegif3, R.drawable.smarthomegif4};
    /**
     * A snapshot taken in initView. Tap positions index it, so it must stay in the adapter's
     * order.
     */
    private List<HomeInfo> homes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_phone_alarm);
        initView();
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.title);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        homes.addAll(GlobalData.soLib.homeHandle.getHomeList());
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new CommonAdapter<HomeInfo>(context, R.layout.item_phone_alarm_home, homes) {
            @Override
            public void convert(ViewHolder holder, HomeInfo home, int position) {
                holder.setText(R.id.name, home.mName);
                // 0 or an id past the table shows the first image.
                holder.setImageResource(R.id.icon, home.mImgId > 0 && home.mImgId <= imageIds.length ? imageIds[home.mImgId - 1] : imageIds[0]);
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // This must be set before the next screen starts, because that screen takes its
                // home from GlobalData.editHome.
                GlobalData.editHome = homes.get(position);
                startActivity(new Intent(context, PhoneAlarmManagerAty.class));
            }
        }));
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                startActivity(new Intent(context, AccountBalanceAty.class));
            }
        });
    }
}
