/*
 * Collects the settings for a new scene (name, icon type, automatic-condition and push switches,
 * member range and security mode) and hands them on as a MacroFullInfo stored in
 * GlobalData.macroFullInfo. Three child screens are started for result: icon type under request 1,
 * members under 1102 and security mode under 1103. onActivityResult writes each answer back into
 * the fields that the next-button handler later reads. Name input is guarded twice: an InputFilter
 * rejects characters in the listed emoji ranges, and a TextWatcher trims text that goes past 32
 * UTF-8 bytes. Pressing next picks the follow-up screen from the condition switch and closes this
 * one.
 */
package com.sylarex.newthinker.scene;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.authority.AuthorityUserChooseActivity;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.SceneUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.gl.MacroFullInfo;
import com.gl.SecurityModeType;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 新增场景入口
 */
public class AddAutoSceneActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private EditText nameEdit;
    private ImageView iconView;
    private Switch conditionSwitch, subConditionSwitch;
    private RelativeLayout conditionLayout, authorityLayout, securityLayout;
    private TextView authorityText, securityText;

    /**
     * Refreshed only when the icon chooser is opened; while false, a returned scene type also
     * replaces the name with that type's default name.
     */
    private boolean nameChanged = false;
    /**
     * Last default name written into the field; the current text is compared against it to tell a
     * name the user typed from an auto-filled one.
     */
    private String defaultName = "";
    /**
     * Index shared by iconResIds and defaultNames; it starts at 0, so the first entry of each is
     * shown until a type is chosen.
     */
    private int sceneType;
    /**
     * Member range string that is sent to and returned by the authority chooser and stored
     * unchanged in the scene info; empty at start.
     */
    private String authorityMembers = "";
    /**
     * Background resources indexed by sceneType; onActivityResult range-checks the returned index
     * against this array's length before using it and falls back to entry 0.
     */
    private int[] iconResIds = {2131233288, 2131233328, 2131233285, 2131233379, 2131233274, 2131233416, 2131233390, 2131233281,
            2131233346, 2131233406, 2131233357, 2131233342, 2131233363, 2131233360, 2131233375, 2131233352, 2131233241,
            2131233300, 2131233264, 2131233297, 2131233412, 2131233259, 2131233332, 2131233335, 2131233314, 2131233368,
            2131233371, 2131233317, 2131233424};
    private String[] defaultNames;
    /**
     * Starts as NONE and is replaced from the security chooser's answer, which comes back as an
     * ordinal.
     */
    private SecurityModeType securityMode = SecurityModeType.NONE;
    //能输入的最大字节数
    private int maxNameBytes = 32;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493060);
        // initView looks views up by id, so it must run after setContentView.
        initView();
    }

    @Override
    public void initView() {
        nameEdit = (EditText) findViewById(R.id.scene_name);
        iconView = (ImageView) findViewById(R.id.scene_icon);

        conditionSwitch = (Switch) findViewById(R.id.scene_condition_switch);
        subConditionSwitch = (Switch) findViewById(R.id.scene_sub_condition_switch);
        conditionLayout = (RelativeLayout) findViewById(R.id.rl_scene_sub_condition);
        authorityLayout = (RelativeLayout) findViewById(R.id.rl_authority);
        securityLayout = (RelativeLayout) findViewById(R.id.rl_security);
        authorityText = (TextView) findViewById(R.id.tv_authority);
        securityText = (TextView) findViewById(R.id.tv_security);

        authorityLayout.setOnClickListener(this);
        securityLayout.setOnClickListener(this);
        // Fills the label for the initial empty member string, so it has text before any choice is
        // made.
        authorityText.setText(SceneUtils.describeMemberRange(context, authorityMembers));
        iconView.setBackgroundResource(iconResIds[sceneType]);
        // Default scene names, read at the same sceneType index as iconResIds.
        defaultNames = getResources().getStringArray(2130903057);
        findViewById(R.id.nextBtn).setOnClickListener(this);
        findViewById(R.id.icon_choose_layout).setOnClickListener(this);
        // Only the main condition switch gets a listener; the sub-condition switch is read once,
        // when next is pressed.
        conditionSwitch.setOnCheckedChangeListener(this);

        GlobalData.isAddScene = true;

        // 将光标移动到内容末尾
        nameEdit.setSelection(nameEdit.getText().length());
        // 禁止输入表情
        InputFilter emojiFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence s, int start, int end, Spanned dest, int dstart, int dend) {
                Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\ud83e\udc00-\ud83e\udfff]|[\u231a-\u23f3]|[\u2600-\u27ff]|[\u25aa-\u2b1c]|([\ufe0f]+)|[\u2b50]|[\u2b55]|[\u23e9-\u23ec]",
                        Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
                Matcher emojiMatcher = emoji.matcher(s);
                if (emojiMatcher.find()) {
                    ToastUtils.show(context, 2131756637);
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces the field's filter array, so this emoji filter is the only input
        // filter left on it.
        nameEdit.setFilters(new InputFilter[]{emojiFilter});
        nameEdit.addTextChangedListener(new TextWatcher() {
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("AddAutoSceneActivity", "onTextChanged: " + s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                //获取剩余字节数
                int number = maxNameBytes - s.toString().getBytes(StandardCharsets.UTF_8).length;
                /** 光标 */
                selectionStart = nameEdit.getSelectionStart();
                selectionEnd = nameEdit.getSelectionEnd();
                // Trimming runs only when the text is over budget and the cursor is past the
                // start, because the delete below steps one code point back from the cursor.
                if (number < 0 && selectionStart > 0) {
                    Log.e("AddAutoSceneActivity", "afterTextChanged:  number < 0 ");
                    ToastUtils.show(context, 2131757104);
                    //删除多出来的字符
                    s.delete(Character.offsetByCodePoints(s, selectionStart, -1), selectionEnd);
                    nameEdit.setText(s);
                    nameEdit.setSelection(s.length());
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is the icon-type chooser; only result code 2 is read for a sceneType extra.
        if (requestCode == 1) {
            if (resultCode == 2) {
                sceneType = data.getIntExtra("sceneType", 0);
                // An out-of-range type shows entry 0's icon and default name instead of indexing
                // past the arrays.
                if (sceneType < iconResIds.length) {
                    // 只有用户没有改过名字时，自动修改自定义场景名
                    if (!nameChanged) {
                        nameEdit.setText(defaultNames[sceneType]);
                        nameEdit.setSelection(defaultNames[sceneType].length());
                        defaultName = defaultNames[sceneType];
                    }
                    iconView.setBackgroundResource(iconResIds[sceneType]);
                } else {
                    // 只有用户没有改过名字时，自动修改自定义场景名
                    if (!nameChanged) {
                        nameEdit.setText(defaultNames[0]);
                        defaultName = defaultNames[0];
                    }
                    iconView.setBackgroundResource(iconResIds[0]);
                }
            }
        }
        // Member chooser answer; any result other than RESULT_OK leaves the previous range in
        // place.
        if (requestCode == 1102) {
            if (resultCode == RESULT_OK) {
                authorityMembers = data.getStringExtra("AUTHORITY_MEMBERS");
                authorityText.setText(SceneUtils.describeMemberRange(context, authorityMembers));
            }
        }
        if (requestCode == 1103) {
            if (resultCode == RESULT_OK) {
                // Converts the returned ordinal back to the enum, using NONE's ordinal when the
                // extra is absent; each mode then sets its own label.
                securityMode = SecurityModeType.values()[data.getIntExtra("SECURITY_TYPE", SecurityModeType.NONE.ordinal())];
                switch (securityMode) {
                    case DISARM:
                        securityText.setText(2131756353);
                        break;
                    case HOME:
                        securityText.setText(2131755952);
                        break;
                    case LEAVE:
                        securityText.setText(2131756559);
                        break;
                    case NIGHT:
                        securityText.setText(2131756942);
                        break;
                    case NONE:
                        securityText.setText(2131756987);
                        break;
                }

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        // Hides the sub-condition row whenever the automatic condition is switched off.
        if (id == R.id.scene_condition_switch) {
            if (isChecked) {
                conditionLayout.setVisibility(View.VISIBLE);
            } else {
                conditionLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.icon_choose_layout) {
            // Before leaving for the chooser, records whether the user has a name of their own:
            // text that is non-empty and differs from the last default. An untouched default gives
            // false, so the returned type may rename the scene.
            nameChanged = !TextUtils.isEmpty(nameEdit.getText()) && !TextUtils.equals(nameEdit.getText(), defaultName);
            Intent payIntent = new Intent(context, SceneTypeChooseActivity.class);
            payIntent.putExtra("sceneType", sceneType);
            startActivityForResult(payIntent, 1);
        } else if (id == R.id.nextBtn) {
            // The name is trimmed, so blank or whitespace-only input shows a toast and stays on
            // this screen.
            String sceneName = nameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(sceneName)) {
                ToastUtils.show(context, 2131756892);
                return;
            }
            boolean autoOn = conditionSwitch.isChecked();
            // The sub-condition switch may still be checked while its row is hidden, so push
            // counts only when automatic conditions are on.
            boolean pushOn = autoOn && subConditionSwitch.isChecked();
            // Built with id 0, the chosen type as icon index, the two switch states, the member
            // string, three empty lists, 0 and the security mode.
            MacroFullInfo fullInfo = new MacroFullInfo(0, sceneName,
                    sceneType,
                    autoOn, pushOn,
                    authorityMembers, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(),
                    0,
                    securityMode);

            GlobalData.macroFullInfo = fullInfo;
            // With automatic conditions on, the flow continues at AddSceneActionCondition;
            // otherwise it goes straight to SceneActionListActivity. finish then removes this
            // screen from the back stack.
            if (autoOn) {
                startActivity(new Intent(context, AddSceneActionCondition.class));
            } else {
                startActivity(new Intent(context, SceneActionListActivity.class));
            }
            finish();
        } else if (id == R.id.rl_authority) {
            // Puts GlobalData.currentHome in the shared edit-home slot, then opens the member
            // chooser with the current member string; its answer comes back under request 1102.
            GlobalData.editHome = GlobalData.currentHome;
            Intent intent = new Intent(context, AuthorityUserChooseActivity.class);
            intent.putExtra("AUTHORITY_TYPE", 0);
            intent.putExtra("AUTHORITY_MEMBERS", authorityMembers);
            intent.putExtra("isAdd", true);
            startActivityForResult(intent, 1102);
        } else if (id == R.id.rl_security) {
            GlobalData.editHome = GlobalData.currentHome;
            // Sends the current mode as an ordinal; the choice returns under the same key with
            // request 1103.
            Intent intent = new Intent(context, SwitchSecurityChooseAty.class);
            intent.putExtra("SECURITY_TYPE", securityMode.ordinal());
            intent.putExtra("isAdd", true);
            startActivityForResult(intent, 1103);
        }
    }
}
