/*
 * Lists the remote's keys in a three-column grid and inserts the tapped key into quick-key slot
 * quickIndex. bindView fetches the key list once, hands that same list to the adapter, and handles
 * taps through a RecyclerItemClickListener rather than through onClick.
 */
package com.sylarex.newthinker.addquickbtn.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CustomKeyAadapter;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.decoration.GridSpacingDecoration;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.gl.ActionFullType;
import com.gl.DeviceQuickInfo;
import com.gl.KeyInfo;

import java.util.List;

@SuppressLint("ValidFragment")
public class AddCustomQuickFrg extends BaseFragment {

  private RecyclerView recyclerView;
  /**
   * Slot index narrowed to byte in the inserted key; it stays 0 when the no-argument constructor
   * is used.
   */
  private int quickIndex;
  private CustomKeyAadapter adapter;
  private List<KeyInfo> keyList;

  public AddCustomQuickFrg(int quickIndex) {
    this.quickIndex = quickIndex;
  }

  public AddCustomQuickFrg() {}

  @Override
  protected void bindView(View view) {
    recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
    keyList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
    adapter = new CustomKeyAadapter(activity, R.layout.item_key, keyList, false);
    recyclerView.addItemDecoration(new GridSpacingDecoration(3, 30, true));
    GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);
    recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(activity, recyclerView, new OnItemClickListenerImp(){
      @Override
      public void onItemClick(View view, int position) {
          // position is used directly as an index into keyList, the list the adapter shows. mKeyId
          // is narrowed to byte, keeping only its low 8 bits.
          DeviceQuickInfo quickInfo = new DeviceQuickInfo(0, (byte) quickIndex, (byte) keyList.get(position).mKeyId);
          GlobalData.soLib.roomHandle.roomDeviceQuickSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.INSERT, quickInfo);
          // Finishing right after the insert means each tap adds one key and leaves the screen.
          activity.finish();
      }
    }));
  }

  @Override
  public View createView(LayoutInflater inflater) {
    return inflater.inflate(R.layout.frg_add_quick_custom, null);
  }

  @Override
  public void initData() {

  }

  /**
   * Left empty because item taps arrive through the touch listener registered in bindView.
   */
  @Override
  public void onClick(View v) {

  }
}
