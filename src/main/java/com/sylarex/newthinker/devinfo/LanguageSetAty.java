/*
 * Lets the user pick the account language from a list fetched by LanguageListTask. The parsed JSON
 * fills languages, which LanguageAdapter shows directly. Once the list has loaded,
 * userSettingInfoCheckReq asks for the current setting, and the "userSettingInfoCheckOk" reply
 * ticks the matching entry. Tapping an entry asks for confirmation, then sends
 * userSettingInfoUpdateReq with a three-second ErrorMessageTask as timeout; "userSettingInfoSetOk"
 * closes the screen.
 */
package com.sylarex.newthinker.devinfo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.LanguageType;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.utils.LanguageListTask;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.UserSettingInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LanguageSetAty extends BaseActivity {
    private CommonToolbar toolbar;
    private RecyclerView languageList;
    /**
     * Created on the first confirmed change and reused afterwards. While it is null, the broadcast
     * handlers skip the cancel and dismiss.
     */
    private Runnable waitTask;

    private LanguageAdapter languageAdapter;
    /**
     * Shared by reference with LanguageAdapter, so adding entries and notifying the adapter is
     * enough to show new rows.
     */
    private ArrayList<LanguageType> languages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_language_select);

        IntentFilter filter = new IntentFilter();
        filter.addAction("userSettingInfoCheckOk");
        filter.addAction("userSettingInfoSetOk");
        setBroadcastRegister(filter);

        initView();
    }

    /**
     * languageCode is the entry's code as loaded from the list. Nothing is sent unless the user
     * confirms.
     */
    private void confirmLanguageChange(String message, final short languageCode) {
        DialogUtils.showMessageDialog(context, message, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                SimpleHUD.showLoadingMessage(LanguageSetAty.this,
                        getResources().getString(R.string.text_waiting), true);
                if (waitTask == null) {
                    waitTask = new ErrorMessageTask(context);
                }
                // If no reply arrives within 3000 ms, ErrorMessageTask runs. The request is sent
                // right after the task is posted.
                handler.postDelayed(waitTask, 3000);
                // The loaded code is used as an index into the library enum, so code 2 selects its
                // third constant. A code must lie below that enum's constant count.
                GlobalData.soLib.userHandle.userSettingInfoUpdateReq(new UserSettingInfo(com.gl.LanguageType.values()[languageCode],
                        "", ""));
            }
        }, null, true, R.string.text_confirm, R.string.button_cancel);
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.language_toolbar);
        toolbar.setMainTitle(getResources().getString(R.string.text_select_language));

        languageList = (RecyclerView) findViewById(R.id.language_list);

        languageAdapter = new LanguageAdapter(context);
        languageList.setLayoutManager(new LinearLayoutManager(context));
        languageList.setAdapter(languageAdapter);

        languageList.addOnItemTouchListener(new RecyclerItemClickListener(context, languageList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                LanguageType languageType = languages.get(position);
                // The message uses the entry's ename, not the localized name shown in the row.
                String message = getResources().getString(R.string.text_change) + languageType.getLanguage() + "?";
                confirmLanguageChange(message, languageType.getCrop());
            }
        }));

        // Runs asynchronously, so the rows and the current selection appear only after its result.
        new LanguageListTask(new LanguageListTask.OnResultListener() {

            @Override
            public void onResult(String enty) {
                // The task reports failure with the string "Fail"; any other result is parsed as
                // JSON.
                if (!enty.equals("Fail")) {
                    try {
                        JSONObject object = new JSONObject(enty);
                        // The "language" field holds the array as a string, so it is read as text
                        // and parsed a second time.
                        String json = object.getString("language");
                        JSONArray array = new JSONArray(json);
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                LanguageType type = new LanguageType();
                                object = array.getJSONObject(i);
                                type.setLanguage(object.getString("ename"));
                                type.setLanguageName(object.getString("name"));
                                type.setCrop((short) object.getInt("code"));
                                type.setIsChoose(false);
                                languages.add(type);
                            }

                            // The current setting is requested only when at least one language was
                            // loaded, so its reply has entries to match.
                            GlobalData.soLib.userHandle.userSettingInfoCheckReq();
                            languageAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        // Parse errors are only logged; the screen keeps whatever rows it has.
                        e.printStackTrace();
                    }
                }
            }
        }).execute();
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "userSettingInfoSetOk":
                // waitTask is non-null only after a change has been confirmed.
                if (waitTask != null) {
                    handler.removeCallbacks(waitTask);
                    SimpleHUD.dismiss();
                }
                finish();
                break;
            case "userSettingInfoCheckOk":
                if (waitTask != null) {
                    handler.removeCallbacks(waitTask);
                    SimpleHUD.dismiss();
                }

                // The reply's code is compared with each entry's code, and only the first match is
                // ticked. A missing extra gives 0.
                int language = intent.getIntExtra("Language", 0);
                for (LanguageType type : languages) {
                    if (language == type.getCrop()) {
                        type.setIsChoose(true);
                        break;
                    }
                }

                languageAdapter.notifyDataSetChanged();
                break;
        }
    }

    class LanguageAdapter extends CommonAdapter<LanguageType> {

        public LanguageAdapter(Context context) {
            super(context, R.layout.item_frequent_used, languages);
        }

        @Override
        public void convert(ViewHolder holder, LanguageType item, int position) {
            // Shows the check box and hides the arrow in this row layout.
            holder.getView(R.id.select_check).setVisibility(View.VISIBLE);
            holder.getView(R.id.go_detail_img).setVisibility(View.GONE);
            holder.setText(R.id.scene_name, item.getLanguageName());

            CheckBox checkBox = (CheckBox) holder.getView(R.id.select_check);
            // The tick is drawn as the check box background, not through its checked state.
            if (item.isChoose()) {
                checkBox.setBackgroundResource(R.mipmap.selected_button);
            } else {
                checkBox.setBackgroundDrawable(null);
            }
        }
    }

}
