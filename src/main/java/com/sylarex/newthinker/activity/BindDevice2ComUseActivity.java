/*
 * Lets the user name a sub-device and confirm adding it to a host, then sends the insert request
 * and waits for the result. onCreate calls initView, which reads the device type, sub type, file
 * id, carrier and default name from the launching intent. It also registers for three result
 * broadcasts and draws the host and device icons from GlobalData.addDevThinker and the type
 * values. Confirming checks the name, calls thinkerSubSetReqHost, shows a loading HUD and
 * schedules timeoutTask for 3.5 s later. onMyReceive then closes the screen on success, or on a
 * full or repeated-name reply dismisses the HUD, cancels the timeout and shows a toast.
 */
package com.sylarex.newthinker.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.CompanyType;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DeviceMainType;
import com.gl.SlaveType;
import com.gl.SubDevInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BindDevice2ComUseActivity extends BaseActivity {

    private ImageView typeImage, thinkerImage;
    private TextView tipText;
    private EditText nameEdit;
    private CheckBox checkBox;
    private Button confirmButton;

    /**
     * Main type, sub type, file id and carrier come from the intent in initView and are copied
     * into the SubDevInfo sent on confirm; mainType and subType also choose the device icon.
     */
    private DeviceMainType mainType;
    private int subType;
    private int fileId;
    private CarrierType carrierType;
    private String devName;
    /**
     * Runs 3500 ms after a request is sent unless a full or repeat broadcast cancels it first.
     */
    private ErrorMessageTask timeoutTask;

    @Override
    public void initView() {
        typeImage = findViewById(R.id.type_image);
        thinkerImage = findViewById(R.id.thinker_image);
        tipText = findViewById(R.id.tag_text);
        nameEdit = findViewById(R.id.name_edit);
        checkBox = findViewById(R.id.checkbox);
        confirmButton = findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(this);
        checkBox.setChecked(true);

        Intent i = getIntent();
        // The extras hold enum ordinals; a missing extra gives 0, the first constant, and a value
        // outside the enum's range throws.
        mainType = DeviceMainType.values()[i.getIntExtra("DEV_MAIN_TYPE", 0)];
        subType = i.getIntExtra("SUB_TYPE", 0);
        fileId = i.getIntExtra("FILE_ID", 0);
        carrierType = CarrierType.values()[i.getIntExtra("CARRIER_TYPE", 0)];
        // setSelection below calls devName.length(), so the intent must carry DEV_NAME.
        devName = i.getStringExtra("DEV_NAME");
        timeoutTask = new ErrorMessageTask(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubSetOk");
        filter.addAction("thinkerSubSetFull");
        filter.addAction("thinkerSubSetRepeat");
        // Only these three actions reach onMyReceive; they are the replies to the request sent in
        // onClick.
        setBroadcastRegister(filter);
        nameEdit.setText(devName);
        // Puts the cursor after the prefilled name so that typing adds to the end of it.
        nameEdit.setSelection(devName.length());
        initExtra();
        initInputWatchers();
        setThinkerIcon();
        setDeviceIcon();
        // The tip's format string takes the new device's name first and the host's name second.
        String hintTip = String.format(context.getString(R.string.smart_plug_host_tip),
                devName, GlobalData.addDevThinker.mName);
        tipText.setText(hintTip);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.confirm_button:
                String name = nameEdit.getText().toString();
                // Checks the 24-byte UTF-8 limit again because the watcher trims only when the
                // cursor is past the start; eight three-byte characters make exactly 24 bytes and
                // pass, but a ninth fails.
                if (name.getBytes(StandardCharsets.UTF_8).length > 24) {
                    ToastUtils.show(context, R.string.text_device_name_warn);
                    return;
                }
                Log.e("thinkerSubSetReqHost", "onClick: fileId = " + fileId);
                // The sub id comes from GlobalData.addSlaveHost, and home, host device and room
                // come from GlobalData below; the checkbox state goes in as the last argument.
                SubDevInfo info = new SubDevInfo(0, mainType, subType, GlobalData.addSlaveHost.mSubId,
                        fileId, carrierType, name, new ArrayList<>(), "", 0);
                GlobalData.soLib.thinkerHandle.thinkerSubSetReqHost(GlobalData.currentHome.mHomeId, GlobalData.addDevThinker.mDeviceId,
                        GlobalData.currentRoom.mRoomId, ActionFullType.INSERT, info, checkBox.isChecked());
                SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_waiting), true);
                // If no full or repeat reply arrives within 3500 ms, timeoutTask runs on the
                // activity's handler.
                handler.postDelayed(timeoutTask, 3500);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_device_to_com_use);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            // Success closes the screen directly; the HUD and the pending timeoutTask are not
            // touched here.
            case "thinkerSubSetOk":
                finish();
                break;
            // Full and repeat replies keep the screen open for another try and cancel the pending
            // timeout, so its message does not follow the toast.
            case "thinkerSubSetFull":
                SimpleHUD.dismiss();
                handler.removeCallbacks(timeoutTask);
                ToastUtils.show(context, R.string.tip_add_full);
                break;
            case "thinkerSubSetRepeat":
                SimpleHUD.dismiss();
                handler.removeCallbacks(timeoutTask);
                ToastUtils.show(context, R.string.tip_smart_plug_name_repeat);
                break;
            default:
                break;
        }
    }

    private void initExtra() {
    }

    /**
     * Chooses the device image from mainType and subType, reading subType as an ordinal of
     * CustomType or DatabaseType; other main types, and database types without a case, leave the
     * image the layout set.
     */
    private void setDeviceIcon() {
        CustomType customType;
        switch (mainType) {
            case CUSTOM:
                // subType must be a valid CustomType ordinal, or values()[subType] throws.
                customType = CustomType.values()[subType];
                switch (customType) {
                    case AC:
                        typeImage.setImageResource(R.drawable.image_panel2_machine);
                        break;
                    case TV:
                        typeImage.setImageResource(R.drawable.image_tv);
                        break;
                    case STB:
                        typeImage.setImageResource(R.drawable.image_panel_stb);
                        break;
                    case IPTV:
                        typeImage.setImageResource(R.drawable.image_panel_iptv);
                        break;
                    case CURTAIN:
                        typeImage.setImageResource(R.drawable.image_panel2_curtain);
                        break;
                    case FAN:
                        typeImage.setImageResource(R.drawable.image_panle2_fan);
                        break;
                    case SOUNDBOX:
                        typeImage.setImageResource(R.drawable.image_panle2_bird_eye);
                        break;
                    case RC_LIGHT:
                        // OPTILINK builds get a different light icon.
                        if (OemUtils.getCompanyType() == CompanyType.OPTILINK){
                            typeImage.setImageResource(R.drawable.button_object);
                        }else {
                            typeImage.setImageResource(R.drawable.image_panel_light);
                        }
                        break;
                    case AC_FAN:
                        typeImage.setImageResource(R.drawable.image_panel3_air_fan);
                        break;
                    case PROJECTOR:
                        typeImage.setImageResource(R.drawable.image_projector);
                        break;
                    case AIR_PURIFIER:
                        typeImage.setImageResource(R.drawable.image_purifier);
                        break;
                    case ONE_KEY:
                        String oneKeyDevName = context.getString(R.string.text_one_key_device);
                        // Sets the generic one-key image, then replaces it when the name equals
                        // the localized one-key device text.
                        typeImage.setImageResource(R.drawable.common_winkeys);
                        if (TextUtils.equals(devName,oneKeyDevName)) {
                            typeImage.setImageResource(R.drawable.button_object);
                        }
                        break;
                    default:
                        // Custom types without their own case are told apart by name: the
                        // localized smart switch panel text gets one image and any other name gets
                        // the tracker image.
                        String rcLight = context.getString(R.string.text_smart_switch_panel);
                        if(TextUtils.equals(devName,rcLight)){
                            typeImage.setImageResource(R.drawable.image_panel_mba_ac);
                        }else {
                            typeImage.setImageResource(R.drawable.image_panel_tracker);
                        }
                        break;
                }
                break;
            case DATABASE:
                DatabaseType databaseType = DatabaseType.values()[subType];
                switch (databaseType) {
                    case AC:
                        typeImage.setImageResource(R.drawable.image_panel2_machine);
                        break;
                    case TV:
                        typeImage.setImageResource(R.drawable.image_tv);
                        break;
                    case STB:
                    // RESERVE shares the set-top-box image, and DVD shares the IPTV image.
                    case RESERVE:
                        typeImage.setImageResource(R.drawable.image_panel_stb);
                        break;
                    case IPTV:
                    case DVD:
                        typeImage.setImageResource(R.drawable.image_panel_iptv);
                        break;
                    case FAN:
                        typeImage.setImageResource(R.drawable.image_panle2_fan);
                        break;
                    case PROJECTOR:
                        typeImage.setImageResource(R.drawable.image_projector);
                        break;
                    case AIR_PURIFIER:
                        typeImage.setImageResource(R.drawable.image_purifier);
                        break;
                    default:
                        break;
                }

                break;
        }
    }

    /**
     * Draws the host image from GlobalData.addDevThinker; for SYLAREX hosts the raw sub type is
     * mapped through DeviceUtils.toSylarexType, and among SLAVE hosts only RELAY_BETTER gets an
     * image.
     */
    private void setThinkerIcon() {
        switch (GlobalData.addDevThinker.mMainType) {
            case SYLAREX:
                switch (DeviceUtils.toSylarexType(GlobalData.addDevThinker.mSubType)) {
                    case THINKER:
                        thinkerImage.setImageResource(R.drawable.icon_thinker);
                        break;
                    case SMART_PI:
                        thinkerImage.setImageResource(R.drawable.smart_pi_pic);
                        break;
                    case THINKER_PRO:
                        thinkerImage.setImageResource(R.drawable.thinker_pro);
                        break;
                    case THINKER_MINI:
                        thinkerImage.setImageResource(R.drawable.icon_thinker_mini);
                        break;
                    case THINKER_MINI_86:
                        thinkerImage.setImageResource(R.drawable.thinker_mini_86);
                        break;
                    case THINKER_485:
                        thinkerImage.setImageResource(R.drawable.icon_thinker_45);
                        break;
                    default:
                        break;
                }
                break;
            case SLAVE:
                if (GlobalData.slaveUtil.getSlaveType(GlobalData.addDevThinker.mSubType) == SlaveType.RELAY_BETTER) {
                    thinkerImage.setImageResource(R.drawable.relay_86_pic);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Enforces the name rules while typing: a watcher trims text over 24 UTF-8 bytes, and an input
     * filter refuses emoji.
     */
    private void initInputWatchers() {
        nameEdit.addTextChangedListener(new TextWatcher() {
            int selEnd, selStart;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // the name may take at most 24 bytes in UTF-8
                int remainNum = 24 - s.toString().getBytes(StandardCharsets.UTF_8).length;
                // The cursor is read after the edit, so the character just typed sits right before
                // selStart.
                selStart = nameEdit.getSelectionStart();
                selEnd = nameEdit.getSelectionEnd();
                if (remainNum < 0 && selStart > 0) {
                    ToastUtils.show(context, R.string.text_device_name_warn);
                    // Deletes from one code point before the cursor to the selection end, removing
                    // the character just typed, surrogate pair included; eight three-byte
                    // characters (24 bytes) plus a ninth give remainNum -3, so the ninth is
                    // removed.
                    s.delete(Character.offsetByCodePoints(s, selStart, -1), selEnd);
                    nameEdit.setText(s);
                    // Puts the cursor back at the end after the text is reset.
                    nameEdit.setSelection(s.length());
                }
            }
        });
        InputFilter fitter = new InputFilter() {
            // Matches emoji surrogate-pair blocks, several symbol ranges and runs of the variation
            // selector.
            Pattern pattern = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\ud83e\udc00-\ud83e\udfff]|[\u231a-\u23f3]|[\u2600-\u27ff]|[\u25aa-\u2b1c]|([\ufe0f]+)|[\u2b50]|[\u2b55]|[\u23e9-\u23ec]",
                    Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = pattern.matcher(source);
                // reject input that contains emoji
                if (emojiMatcher.find()) {
                    ToastUtils.show(context, R.string.tip_emoji_cant_input);
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces any filters set earlier, such as a maxLength from the layout, so
        // this one is the only filter.
        nameEdit.setFilters(new InputFilter[]{fitter});
    }

}
