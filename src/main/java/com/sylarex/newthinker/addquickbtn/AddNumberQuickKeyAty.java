/*
 * Lets the user pick a digit key, 0 to 9, and saves it as a quick key of the host being edited.
 * onCreate reads the launch extras isCustom, type and order before initView wires the ten digit
 * images and the back image to onClick. A digit click turns the chosen digit into a key code,
 * inserts a DeviceQuickInfo for GlobalData.editHost in GlobalData.currentHome through the room
 * handle, sets result 12 and finishes; the back image finishes with no result set.
 */
package com.sylarex.newthinker.addquickbtn;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.ActionFullType;
import com.gl.DbStbKeyType;
import com.gl.DbTvKeyType;
import com.gl.DeviceQuickInfo;
import com.gl.KeyType;
import com.sylarex.newthinker.R;

public class AddNumberQuickKeyAty extends BaseActivity {

    private CommonToolbar toolbar;
    private ImageView key1View, key2View, key3View, key4View, key5View, key6View,
            key7View, key8View, key9View, key0View, optionView;

    /**
     * 0 selects the TV key table and any other value selects the set-top-box table; it is read
     * only when isCustom is false.
     */
    private int deviceType = 0;
    /**
     * When true, the CTL_ constants of KeyType are used whatever deviceType holds.
     */
    private boolean isCustom = false;

    /**
     * Slot number for the new quick key, taken from the "order" extra with 1 as the default.
     */
    private int order;

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        toolbar.setMainTitle(R.string.text_add_number_quickkey);

        key1View = (ImageView) findViewById(R.id.key_name);
        key2View = (ImageView) findViewById(R.id.key_cd);
        key3View = (ImageView) findViewById(R.id.key_repeat);
        key4View = (ImageView) findViewById(R.id.key_up_sj);
        key5View = (ImageView) findViewById(R.id.key_down_sj);
        key6View = (ImageView) findViewById(R.id.key_up_down_we);
        key7View = (ImageView) findViewById(R.id.key_down_we);
        key8View = (ImageView) findViewById(R.id.key_low_sj);
        key9View = (ImageView) findViewById(R.id.info);
        key0View = (ImageView) findViewById(R.id.key0);

        // Its id is R.id.back, which matches no digit case, so a click on it reaches the default
        // branch.
        optionView = (ImageView) findViewById(R.id.back);

        key1View.setOnClickListener(this);
        key2View.setOnClickListener(this);
        key3View.setOnClickListener(this);
        key4View.setOnClickListener(this);
        key5View.setOnClickListener(this);
        key6View.setOnClickListener(this);
        key7View.setOnClickListener(this);
        key8View.setOnClickListener(this);
        key9View.setOnClickListener(this);
        key0View.setOnClickListener(this);

        optionView.setOnClickListener(this);

    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onClick(View v) {

        byte keyVal = 0;

        switch (v.getId()) {
            case R.id.key_name:
                // The key code is the chosen enum constant's ordinal cast to byte. For example,
                // with isCustom false and deviceType 2, key1View yields
                // DbStbKeyType.STB_1.ordinal().
                keyVal = (byte) (isCustom ? KeyType.CTL_1.ordinal() :
                        (deviceType == 0 ? DbTvKeyType.TV_1 : DbStbKeyType.STB_1).ordinal());
                break;

            case R.id.key_cd:
                keyVal = (byte) (isCustom ? KeyType.CTL_2.ordinal() :
                        (deviceType == 0 ? DbTvKeyType.TV_2 : DbStbKeyType.STB_2).ordinal());
                break;

            case R.id.key_repeat:
                keyVal = (byte) (isCustom ? KeyType.CTL_3.ordinal() :
                        (deviceType == 0 ? DbTvKeyType.TV_3 : DbStbKeyType.STB_3).ordinal());
                break;


            case R.id.key_up_sj:
                keyVal = (byte) (isCustom ? KeyType.CTL_4.ordinal() :
                        (deviceType == 0 ? DbTvKeyType.TV_4 : DbStbKeyType.STB_4).ordinal());
                break;


            case R.id.key_down_sj:
                keyVal = (byte) (isCustom ? KeyType.CTL_5.ordinal() :
                        (deviceType == 0 ? DbTvKeyType.TV_5 : DbStbKeyType.STB_5).ordinal());
                break;


            case R.id.key_up_down_we:
                keyVal = (byte) (isCustom ? KeyType.CTL_6.ordinal() :
                        (deviceType == 0 ? DbTvKeyType.TV_6 : DbStbKeyType.STB_6).ordinal());
                break;


            case R.id.key_down_we:
                keyVal = (byte) (isCustom ? KeyType.CTL_7.ordinal() :
                        (deviceType == 0 ? DbTvKeyType.TV_7 : DbStbKeyType.STB_7).ordinal());
                break;


            case R.id.key_low_sj:
                keyVal = (byte) (isCustom ? KeyType.CTL_8.ordinal() :
                        (deviceType == 0 ? DbTvKeyType.TV_8 : DbStbKeyType.STB_8).ordinal());
                break;

            case R.id.info:
                keyVal = (byte) (isCustom ? KeyType.CTL_9.ordinal() :
                        (deviceType == 0 ? DbTvKeyType.TV_9 : DbStbKeyType.STB_9).ordinal());
                break;

            case R.id.key0:
                keyVal = (byte) (isCustom ? KeyType.CTL_0.ordinal() :
                        (deviceType == 0 ? DbTvKeyType.TV_0 : DbStbKeyType.STB_0).ordinal());
                break;

            // Any view without a digit case ends the screen here, before anything is stored or a
            // result is set.
            default:
                finish();
                return;

        }

        // order is narrowed to a byte, so only its low 8 bits are kept; an order of 300 would be
        // sent as 44.
        DeviceQuickInfo info = new DeviceQuickInfo(0, (byte) order, keyVal);

        // GlobalData.currentHome and GlobalData.editHost must both be set before this screen runs,
        // since their ids are read directly here.
        GlobalData.soLib.roomHandle.roomDeviceQuickSet(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId, ActionFullType.INSERT, info);
        // Result 12 is set whenever a digit key was clicked.
        setResult(12);
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.aty_add_number_quickkey);

        Intent intent = getIntent();
        isCustom = intent.getBooleanExtra("isCustom", false);
        deviceType = intent.getIntExtra("type", 0);
        // The extras are read before initView, so every click sees their final values; a missing
        // "order" gives slot 1.
        order = getIntent().getIntExtra("order", 1);

        // These four action names are handed to BaseActivity's setBroadcastRegister; this class
        // adds no handling of its own for them.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerKeyGetOk");
        filter.addAction("thinkerSubStateOk");
        filter.addAction("thinkerKeySetOk");
        filter.addAction("onThinkerStudyResponse");
        setBroadcastRegister(filter);

        initView();
    }
}
