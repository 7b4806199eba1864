/*
 * Lets the user pick the Wi-Fi network and password to hand to the configuration step. SSIDs are
 * fetched through TOCOPlayer.getWifiList on an AsyncTask and shown in a list; a tapped row copies
 * its name into the SSID field. A scan runs when the view is bound and again each time the SSID
 * field is clicked. Two flags, set by text watchers, keep the next button enabled only while both
 * the SSID and password fields have text. Next passes the SSID, password and camera flag to
 * DoorBellDoConfigFrg.
 */
package com.ixretro.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.ixretro.playlibrary.TOCOPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoorBellWiFiInfoSetFrg extends BaseFragment {


    private Button nextButton;
    /**
     * The adapter's data list. ScanWifiTask clears and refills it in place, and the row-click
     * handler reads it by position.
     */
    private List<String> wifiNames = new ArrayList<>();
    private RecyclerView wifiList;
    private CommonAdapter<String> adapter;
    private int clickPosition = -1;
    private boolean pwdEmpty = true;
    private boolean ssidEmpty = true;

    private EditText ssidEdit;
    private EditText pwdEdit;
    private ToggleButton showPwdToggle;
    private boolean toSeeCamera = false;

    /**
     * Enabled only when both fields are non-empty. Either flag still true disables the button and
     * greys its text.
     */
    private void updateNextButtonState() {
        if (pwdEmpty || ssidEmpty) {
            nextButton.setEnabled(false);
            nextButton.setTextColor(getResources().getColor(R.color.bg_gray_line));
        } else {
            nextButton.setEnabled(true);
            nextButton.setTextColor(getResources().getColor(R.color.bg_titile));
        }
    }

    @Override
    protected void bindView(View view) {
        nextButton = (Button) view.findViewById(R.id.next_btn);
        wifiList = (RecyclerView) view.findViewById(R.id.wifi_list);
        showPwdToggle = (ToggleButton) view.findViewById(R.id.show_pwd_tb);
        ssidEdit = (EditText) view.findViewById(R.id.ssid_et);
        pwdEdit = (EditText) view.findViewById(R.id.password_et);

        // A click on the SSID field starts a rescan through onClick.
        ssidEdit.setOnClickListener(this);

        nextButton.setOnClickListener(this);
        toSeeCamera = getArguments().getBoolean("IS_TOSEE_CAMERA", false);

        showPwdToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //如果选中，显示密码
                    pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Puts the cursor back at the end of the text after switching between plain
                    // and masked display.
                    pwdEdit.setSelection(pwdEdit.getText().length());
                } else {
                    //否则隐藏密码
                    pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwdEdit.setSelection(pwdEdit.getText().length());
                }
            }
        });
        ssidEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts raw length, while onClick trims the SSID, so spaces alone enable the
                // button but send an empty SSID.
                ssidEmpty = s.length() <= 0;
                updateNextButtonState();
            }
        });
        pwdEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                pwdEmpty = s.length() <= 0;
                updateNextButtonState();
            }
        });

        // Vertical list with a grey divider drawn between rows.
        wifiList.setLayoutManager(new LinearLayoutManager(activity));
        DividerItemDecoration decoration = new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.divider_decoration_gray));
        wifiList.addItemDecoration(decoration);

         // Each row shows one SSID string in tv_name.
         adapter = new CommonAdapter<String>(activity, R.layout.item_wifi_list, wifiNames) {
             @Override
             public void convert(ViewHolder holder, String ssid, int position) {

                 holder.setText( R.id.tv_name, ssid);

             }
         };


        wifiList.setAdapter(adapter);
        // Tapping a row puts that SSID into the field. setText fires the SSID watcher, which
        // clears ssidEmpty before the explicit button update below.
        wifiList.addOnItemTouchListener(new RecyclerItemClickListener(activity, wifiList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                clickPosition = position;
                // position indexes wifiNames, which matches the adapter's rows because both use
                // the same list.
                ssidEdit.setText(wifiNames.get(position));
                ssidEdit.setSelection(wifiNames.get(position).length());
                Log.e("DoorBellAddGuideStepThr", "onItemClick: clickPosition  = " + clickPosition);
                adapter.notifyDataSetChanged();
                updateNextButtonState();
            }
        }));

        // The first scan starts while the view is bound; its result is applied on the main thread
        // in onPostExecute.
        new ScanWifiTask().execute();
    }

    @Override
    public void initData() {

    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_door_bell_info_set, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_btn:
                Fragment fragment = new DoorBellDoConfigFrg();
                Bundle bundle = new Bundle();
                // The SSID is trimmed and the password is passed as entered to the configuration step.
                bundle.putString("ssid", ssidEdit.getText().toString().trim());
                bundle.putString("pwd", pwdEdit.getText().toString());
                bundle.putBoolean("IS_TOSEE_CAMERA", toSeeCamera);
                fragment.setArguments(bundle);
                replaceFragment(fragment);
                break;
            case R.id.ssid_et:
                // AsyncTask.execute runs tasks one at a time, so repeated clicks queue scans, and
                // each finished scan replaces the list.
                new ScanWifiTask().execute();
                break;
            default:
                break;
        }
    }

    /**
     * Produces a list that is never null; it is empty when the call fails or returns nothing
     * usable.
     */
    class ScanWifiTask extends AsyncTask<String, Integer, List<String>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<String> doInBackground(String... strings) {
            List<String> ssids;
            String wifiStr;
            String ssid;
            byte[] wifiListRet;
            int iReslut;
            JSONObject jsonObject;
            JSONArray jsonArray;
            // Buffer filled by getWifiList. trim() later drops the trailing zero bytes of unused
            // space.
            wifiListRet = new byte[10240];
            ssids = new ArrayList<>();

            iReslut = TOCOPlayer.getWifiList(wifiListRet);

            Log.e("DoorBellAddGuideStepThr", "doInBackground: ret = " + iReslut);

            // A non-zero return, an empty string or unparsable JSON all give an empty list. If one
            // entry fails after others were read, the names already added are kept.
            if (iReslut == 0) {
                wifiStr = new String(wifiListRet).trim();
                Log.e("DoorBellAddGuideStepThr", "doInBackground: wifiList = " + wifiStr);

                if (!wifiStr.equals("")) {
                    try {
                        jsonObject = new JSONObject(wifiStr);
                        // Expects {"wifi_list":[{"ssid":"Home"}, ...]}, where every entry needs an
                        // "ssid" string.
                        jsonArray = jsonObject.getJSONArray("wifi_list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ssid = jsonArray.getJSONObject(i).getString("ssid");
                            ssids.add(ssid);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            return ssids;
        }

        @Override
        protected void onPostExecute(List<String> strings) {
            super.onPostExecute(strings);
            wifiNames.clear();
            wifiNames.addAll(strings);
            // An empty result hides the list; the SSID can still be typed by hand.
            if (wifiNames.size() == 0) {
                wifiList.setVisibility(View.GONE);
            } else {
                wifiList.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
            // A scan does not change the flags; this just reapplies the button state to the
            // current field contents.
            updateNextButtonState();
        }
    }
}
