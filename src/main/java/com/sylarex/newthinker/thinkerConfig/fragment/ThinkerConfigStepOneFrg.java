/*
 * Collects the Wi-Fi name and password to send to the device. Network names loaded by
 * SsidListLoader are listed under the name field. The list is shown while the field has focus, and
 * picking a name fills the field. Next step passes SSID, PWD and devType to
 * ThinkerConfigStepThreeFrg. The permission link opens PermissionGuideActivity and sets
 * waitingPermission, so onResume loads the list again.
 */
package com.sylarex.newthinker.thinkerConfig.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.PermissionGuideActivity;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.decoration.ColorDividerDecoration;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.SsidListLoader;

import java.util.ArrayList;
import java.util.List;

public class ThinkerConfigStepOneFrg extends BaseFragment implements View.OnFocusChangeListener {

    private EditText ssidEdit;
    private EditText passwordEdit;
    private Button nextButton;
    private TextView permissionLink;

    private RecyclerView ssidListView;
    private CommonAdapter<String> ssidAdapter;

    private int devType;
    private String selectedSsid = "";
    /**
     * The adapter holds this same list object, so it is changed in place with clear and addAll.
     * Assigning a new list would leave the adapter showing the old one.
     */
    private List<String> ssidList = new ArrayList<>();

    private boolean waitingPermission = false;

    @Override
    public void initData() {
        // Cleared first, so a reload after the permission guide does not list names twice.
        ssidList.clear();
        new SsidListLoader(activity, new SsidListLoader.OnListLoadedListener() {
            @Override
            public void onListLoaded(List<String> loadedList) {
                // An empty result still notifies the adapter, so the cleared list draws as empty.
                // Visibility is left unchanged.
                if (loadedList.size() == 0) {
                    ssidAdapter.notifyDataSetChanged();
                    return;
                }
                ssidList.addAll(loadedList);
                // A non-empty result makes the list visible even if the name field does not have
                // focus.
                ssidListView.setVisibility(View.VISIBLE);
                ssidAdapter.notifyDataSetChanged();
            }
        }).execute();
    }

    @Override
    protected void bindView(View view) {
        ssidEdit = view.findViewById(R.id.wifi_name);
        passwordEdit = view.findViewById(R.id.wifi_password);
        nextButton = view.findViewById(R.id.next_step);
        permissionLink = view.findViewById(R.id.go_check);
        ssidListView = view.findViewById(R.id.wifi_name_list);
        ssidAdapter = new CommonAdapter<String>(activity, R.layout.item_simple_text, ssidList) {
            @Override
            public void convert(ViewHolder holder, String item, int position) {
                holder.setText(R.id.text, item);
            }
        };
        ssidListView.setLayoutManager(new LinearLayoutManager(activity));
        ssidListView.addItemDecoration(new ColorDividerDecoration(activity, 1.0F, 0, getResources().getColor(R.color.half_transparent)));
        ssidListView.setAdapter(ssidAdapter);
        ssidListView.addOnItemTouchListener(new RecyclerItemClickListener(activity, ssidListView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes ssidList directly, because that is the adapter's backing list.
                selectedSsid = ssidList.get(position);
                ssidEdit.setText(selectedSsid);
                // Moves the cursor to the end of the chosen name.
                ssidEdit.setSelection(selectedSsid.length());
                // Hidden after a choice. It comes back the next time the field gains focus.
                ssidListView.setVisibility(View.GONE);
            }
        }));

        nextButton.setOnClickListener(this);
        ssidEdit.setOnFocusChangeListener(this);
        permissionLink.setOnClickListener(this);
        permissionLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        permissionLink.getPaint().setAntiAlias(true);

        // getInt returns 0 when the argument is missing. The value is passed to step three
        // unchanged.
        devType = getArguments().getInt("devType");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (waitingPermission) {
            // Cleared before reloading, so later resumes, such as coming back from another screen,
            // do not reload again.
            waitingPermission = false;
            initData();
        }
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_thinker_config_step_one, null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next_step:
                ThinkerConfigStepThreeFrg stepThreeFrg = new ThinkerConfigStepThreeFrg();
                Bundle args = new Bundle();
                // The field's current text is sent, so edits made after picking a name from the
                // list are kept. Empty name or password values are passed on as they are.
                args.putString("SSID", ssidEdit.getText().toString());
                args.putString("PWD", passwordEdit.getText().toString());
                args.putInt("devType", devType);
                stepThreeFrg.setArguments(args);
                replaceFragment(stepThreeFrg);
                break;
            case R.id.go_check:
                startActivity(new Intent(activity, PermissionGuideActivity.class));
                // Set after starting the guide, so the next onResume runs initData again.
                waitingPermission = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The list follows focus: it is visible while the name field is focused and gone
        // otherwise.
        if (hasFocus) {
            ssidListView.setVisibility(View.VISIBLE);
        } else {
            ssidListView.setVisibility(View.GONE);
        }
    }
}
