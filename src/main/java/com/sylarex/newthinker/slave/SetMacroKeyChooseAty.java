/*
 * Shows the actions for one macro panel section and sends them to the device being edited. The
 * section number is the incoming "road" extra plus one, and it is used both for the title letter
 * and as the panel index of every request. Rows 0 and 1 and the toolbar's right button go through
 * sendMacroPanelRequest, which shows a loading dialog, arms a 3 s timeout and sends the request.
 * The screen closes only when the "thinkerMacroPanelSetOk" broadcast arrives. Rows 2 and 3 open
 * other screens instead of sending anything.
 */
package com.sylarex.newthinker.slave;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.MacroPanelInfo;
import com.gl.MacroPanelType;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SetMacroKeyChooseAty extends BaseActivity implements CommonToolbar.RightListener {

    private CommonToolbar toolbar;
    private RecyclerView recyclerView;
    private CommonAdapter<String> adapter;
    private int panelIndex;
    private List<String> items = new ArrayList<>();
    private ErrorMessageTask timeoutTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_macro_key_choose);
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerMacroPanelSetOk");
        setBroadcastRegister(filter);
        // The incoming extra is zero-based and panelIndex is one-based, so road 0 becomes
        // panelIndex 1.
        panelIndex = getIntent().getIntExtra("road", 0) + 1;
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "thinkerMacroPanelSetOk":
                SimpleHUD.dismiss();
                // removeCallbacks drops every pending post of this same Runnable, so after several
                // quick requests no timeout fires once the success broadcast arrives.
                handler.removeCallbacks(timeoutTask);
                finish();
                break;
        }
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // 1 -> 'A', 2 -> 'B', ...
        char sectionLetter = (char) (panelIndex + 64);
        toolbar.setMainTitle(getResources().getString(R.string.txt_set_section) + sectionLetter);
        toolbar.setRightClick(this);

        String[] arrs = getResources().getStringArray(R.array.macro_key_choose);
        Collections.addAll(items, arrs);

        // Icons follow the row position, not the string text, so reordering the macro_key_choose
        // array changes the labels without changing the icons or the click actions below.
        adapter = new CommonAdapter<String>(context, R.layout.recyclerview_macro_key_choose_item, items) {

            @Override
            public void convert(ViewHolder holder, String item, int position) {
                holder.setText(R.id.text, item);
                switch (position) {
                    case 0:
                        holder.setBackgroundRes(R.id.icon, R.drawable.slave_sensor_enter_on);
                        break;
                    case 1:
                        holder.setBackgroundRes(R.id.icon, R.drawable.slave_sensor_bell_on);
                        break;
                    case 2:
                        holder.setBackgroundRes(R.id.icon, R.drawable.slave_sensor_set);
                        break;
                    default:
                        holder.setBackgroundRes(R.id.icon, R.drawable.img_macropanel);
                        break;
                }
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions are tied to the order of macro_key_choose: 0 sends all-on, 1 sends
                // all-off, 2 and 3 open other screens, and any further row does nothing.
                switch (position) {
                    case 0:
                        sendMacroPanelRequest(MacroPanelType.ALL_ON);

                        break;
                    case 1:
                        sendMacroPanelRequest(MacroPanelType.ALL_OFF);
                        break;
                    case 2:
                        Intent intentFb = new Intent(context, Fb1ListAty.class);
                        // Passes the one-based panelIndex, not the raw extra this screen received,
                        // so entering with road 0 hands the next screen 1.
                        intentFb.putExtra("road", panelIndex);
                        startActivity(intentFb);
                        break;
                    case 3:
                        Intent intentSound = new Intent(context, SylarexSoundAlarmAty.class);
                        intentSound.putExtra("road", panelIndex);
                        startActivity(intentSound);
                        break;
                    default:
                        break;
                }
            }
        }));
    }

    @Override
    public void rightClick() {
        sendMacroPanelRequest(MacroPanelType.CLEAN);
    }

    /**
     * Every request reuses one lazily created timeoutTask and posts it again 3 s ahead. The
     * MacroPanelInfo carries panelIndex and the chosen type, with 0 and an empty string in its
     * other two fields. The home and host ids are read from GlobalData.currentHome and
     * GlobalData.editHost, so both must be set before this screen sends anything.
     */
    private void sendMacroPanelRequest(MacroPanelType type) {
        if (timeoutTask == null) {
            timeoutTask = new ErrorMessageTask(context);
        }
        SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_config_ing), true);
        handler.postDelayed(timeoutTask, 3 * 1000);
        MacroPanelInfo macroPanelInfo = new MacroPanelInfo(panelIndex, type, 0, "");

        GlobalData.soLib.thinkerHandle.thinkerMacroPanelSetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, macroPanelInfo);
    }

}
