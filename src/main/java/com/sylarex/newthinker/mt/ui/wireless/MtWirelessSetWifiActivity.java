/*
 * Lets the user pick or type a Wi-Fi SSID and password and sends them through
 * GlobalData.soLib.mtHandle.setNetworkInfo, together with the MAC and IP address passed in the
 * launching intent. onCreate registers for the "onSetNetworkInfoResp" action, reads the extras,
 * builds the views in initView and then fills the SSID suggestions from the comma-separated
 * "SSIDList" extra. The suggestion list is visible only while the SSID field has focus, and
 * tapping an entry copies it into the field. A connect click starts a 5 second timeout task and a
 * loading HUD. When the response action arrives, onMyReceive cancels both, opens
 * MtAirSwitchDiscoverActivity with the MAC and SSID, and finishes with RESULT_OK.
 */
package com.sylarex.newthinker.mt.ui.wireless;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.decoration.ColorDividerDecoration;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;

import java.util.ArrayList;
import java.util.List;

public class MtWirelessSetWifiActivity extends BaseActivity implements View.OnFocusChangeListener {

    private EditText ssidInput;
    private EditText passwordInput;
    private ToggleButton passwordToggle;
    private Button connectButton;
    private RecyclerView ssidListView;
    private CommonAdapter<String> ssidAdapter;
    /**
     * Created on the first connect click and reused afterwards, so removeCallbacks in onMyReceive
     * cancels the same instance that was posted.
     */
    private ErrorMessageTask timeoutTask;

    /**
     * Read from the "IP" extra with 0 as the default, and handed unchanged to setNetworkInfo.
     */
    private int ipAddress;
    private String ssid = "";
    private String password = "";
    private String mac = "";
    private String ssidListText = "";
    /**
     * Backing list of ssidAdapter; it is cleared and refilled in place rather than replaced, so
     * the adapter keeps seeing the same list.
     */
    private List<String> ssidList = new ArrayList<>();

    /**
     * Rebuilds ssidList from the comma-separated ssidListText and drops empty entries, so
     * "Home,,Office" yields ["Home", "Office"]. A null text leaves the list empty. It notifies
     * ssidAdapter, so it must run after initView has created the adapter.
     */
    private void updateSsidList() {
        ssidList.clear();
        if (ssidListText != null) {
            String[] split = ssidListText.split(",");
            for (int i = 0; i < split.length; i++) {
                if (!TextUtils.isEmpty(split[i])) {
                    ssidList.add(split[i]);
                }
            }
        }
        ssidAdapter.notifyDataSetChanged();
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = this.findViewById(R.id.title);
        ssidInput = this.findViewById(R.id.ssid);
        passwordInput = this.findViewById(R.id.password);
        passwordToggle = this.findViewById(R.id.show_password);

        connectButton = this.findViewById(R.id.connect);
        ssidListView = this.findViewById(R.id.ssidlist);

        ssidAdapter = new CommonAdapter<String>(context, R.layout.recycleitem_only_listitem, ssidList) {
            @Override
            public void convert(ViewHolder holder, String s, int pos) {
                holder.setText(R.id.textview, s);
            }
        };
        ssidListView.setLayoutManager(new LinearLayoutManager(context));
        ssidListView.addItemDecoration(new ColorDividerDecoration(context, 1.0f, 0, getResources().getColor(R.color.colorTransparent)));
        ssidListView.setAdapter(ssidAdapter);
        ssidListView.addOnItemTouchListener(new RecyclerItemClickListener(context, ssidListView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // Stores the tapped name, fills the input with the cursor at its end, and hides
                // the list until the field gains focus again; onClick still rereads the SSID from
                // the input.
                MtWirelessSetWifiActivity.this.ssid = ssidList.get(position);
                ssidInput.setText(ssid);
                ssidInput.setSelection(ssid.length());
                ssidListView.setVisibility(View.GONE);
            }
        }));
        // The activity itself handles focus changes of the SSID field, which show or hide the
        // list, and clicks on the connect button.
        ssidInput.setOnFocusChangeListener(this);
        connectButton.setOnClickListener(this);
        passwordToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Both branches put the cursor back at the end of the text after the
                    // transformation is swapped.
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    passwordInput.setSelection(passwordInput.getText().length());
                } else {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    passwordInput.setSelection(passwordInput.getText().length());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.connect: {
                // Both values are reread from the inputs on each click; the ssid kept here is the
                // one onMyReceive later passes to the discover screen.
                ssid = ssidInput.getText().toString();
                password = passwordInput.getText().toString();
                // An empty SSID does nothing and shows no message; the password may be empty.
                if (!TextUtils.isEmpty(ssid)) {
                    if (timeoutTask == null) {
                        timeoutTask = new ErrorMessageTask(context);
                    }
                    // The timeout task runs after 5 seconds unless onMyReceive removes it first
                    // when the response arrives.
                    handler.postDelayed(timeoutTask, 5000L);
                    SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_connect_tips), false);
                    GlobalData.soLib.mtHandle.setNetworkInfo(ipAddress, mac, ssid, password);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mt_set_wifi);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("onSetNetworkInfoResp");
        setBroadcastRegister(intentFilter);
        Intent intent = getIntent();
        // Missing extras leave ssidListText and mac null; updateSsidList tolerates a null list
        // text.
        ssidListText = intent.getStringExtra("SSIDList");
        mac = intent.getStringExtra("Mac");
        ipAddress = intent.getIntExtra("IP", 0);
        // initView must come before updateSsidList because the list refresh notifies the adapter
        // created there.
        initView();
        updateSsidList();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            ssidListView.setVisibility(View.VISIBLE);
        } else {
            ssidListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        String action = intent.getAction();
        switch (action) {
            case "onSetNetworkInfoResp": {
                // Cancels the pending timeout and hides the loading HUD before leaving the screen.
                handler.removeCallbacks(timeoutTask);
                SimpleHUD.dismiss();
                Intent discoverIntent = new Intent(context, MtAirSwitchDiscoverActivity.class);
                discoverIntent.putExtra("Mac", mac);
                discoverIntent.putExtra("SSID", ssid);
                startActivity(discoverIntent);
                setResult(Activity.RESULT_OK);
                finish();
                break;
            }
            default:
                break;
        }
    }
}
