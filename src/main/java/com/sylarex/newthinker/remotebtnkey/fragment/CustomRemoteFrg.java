/*
 * Shows a home's custom remote keys for GlobalData.editHost in a three-column SwipeRecyclerView
 * and sends a key's control request when it is tapped. The tap at the position just past the last
 * key opens AddCustomKeyAty; results with request code 1 return through onActivityResult to
 * loadKeys, which reloads the list and can add a quick entry. A home admin can turn on edit mode
 * from the toolbar menu. In edit mode, dragging reorders keyList in place, and the order is saved
 * through roomDeviceKeyOrder when edit mode is left or when the exit prompt is confirmed.
 */
package com.sylarex.newthinker.remotebtnkey.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CustomKeyAadapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.decoration.GridSpacingDecoration;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.remotebtnkey.AddCustomKeyAty;
import com.sylarex.newthinker.remotebtnkey.RCPropertiesAty;
import com.sylarex.newthinker.remotebtnkey.ShortcutAty;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.ActionFullType;
import com.gl.DeviceQuickInfo;
import com.gl.KeyInfo;
import com.gl.OrderInfo;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.touch.OnItemStateChangedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("ValidFragment")
public class CustomRemoteFrg extends BaseFragment implements OnItemMoveListener {

  private SwipeRecyclerView recyclerView;
  /**
   * The same list object is handed to the adapter in bindView; onItemMove swaps its entries in
   * place, and saveKeyOrder reads the order from it.
   */
  private List<KeyInfo> keyList;
  private CustomKeyAadapter adapter;

  /**
   * When true, taps open a key for editing and long-press dragging is enabled; only the toolbar's
   * right action changes it.
   */
  private boolean editMode;
  private List<String> menuItems;
  private boolean isHomeAdmin;

  private CommonToolbar toolbar;

  /**
   * pressedPosition is set by a long press and targetPosition by the last onItemMove; when the
   * drag ends they are compared to decide whether the order changed.
   */
  private int pressedPosition;
  private int targetPosition;

  private BaseActivity parentActivity;

  /**
   * Set when a drag finishes at a different position and cleared by saveKeyOrder; it decides
   * whether leaving the screen prompts to save.
   */
  private boolean orderChanged;

  public CustomRemoteFrg(BaseActivity parentActivity,CommonToolbar toolbar) {
    super();
    this.toolbar = toolbar;
    this.parentActivity = parentActivity;
  }

  /**
   * Each key's list index becomes its order value, so keys with ids 7, 3 and 9 are sent as (7, 0),
   * (3, 1) and (9, 2).
   */
  private void saveKeyOrder() {
    ArrayList<OrderInfo> orderList = new ArrayList<>();
    for (int i = 0; i < keyList.size(); i++) {
      orderList.add(new OrderInfo(keyList.get(i).mKeyId, i));
    }
    GlobalData.soLib.rcHandle.roomDeviceKeyOrder(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, orderList);
    orderChanged = false;
  }

  /**
   * The first listener closes the activity without saving and the second saves the order before
   * closing; cancel and ok are the labels passed for the two buttons.
   */
  private void confirmExit() {
    DialogUtils.showMessageDialog(activity, getResources().getString(R.string.text_save_order), new OnDialogBtnClickListenerImp() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);
        parentActivity.finish();
      }
    }, new OnDialogBtnClickListenerImp() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);
        saveKeyOrder();
        parentActivity.finish();
      }
    }, true, R.string.text_cancel, R.string.button_ok);
  }


  @Override
  protected void bindView(View view) {
    recyclerView = (SwipeRecyclerView) view.findViewById(R.id.recyclerView);
    if (toolbar != null) toolbar.setMainTitle(GlobalData.editHost.mName);
    // The key request is sent first, and the list is then read straight from rcHandle for the same
    // home and device.
    GlobalData.soLib.rcHandle.thinkerKeyGetReq(GlobalData.currentHome.mHomeId,
      GlobalData.editHost.mDeviceId);
    keyList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId,
      GlobalData.editHost.mDeviceId);
    // The admin flag is passed to the adapter and also controls whether the right toolbar action
    // opens the menu or goes straight to properties.
    isHomeAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
    adapter = new CustomKeyAadapter(activity, R.layout.item_custom_key, keyList, isHomeAdmin);
    // Both the decoration and the layout manager use three columns, so the spacing lines up with
    // the grid.
    recyclerView.addItemDecoration(new GridSpacingDecoration(3, 30, true));
    GridLayoutManager layoutManager = new GridLayoutManager(activity,3);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setOnItemMoveListener(this);
    recyclerView.setAdapter(adapter);

    if (toolbar != null) toolbar.setLeftClick(new CommonToolbar.LeftListener() {
      @Override
      public void leftClick() {
        // The save prompt appears only when a drag has changed the order; otherwise the activity
        // closes at once.
        if (orderChanged) {
          confirmExit();
        } else {
          parentActivity.finish();
        }
      }
    });

    if (toolbar != null) toolbar.setRightClick(new CommonToolbar.RightListener() {
      @Override
      public void rightClick() {
        // Users who are not admins never reach edit mode or the menu; they only get the properties
        // screen.
        if (!isHomeAdmin) {
          startActivity(new Intent(activity, RCPropertiesAty.class));
          return;
        }
        // Leaving edit mode restores the right icon, turns off dragging and saves the order only
        // if it changed.
        if (editMode) {
          editMode = false;
          toolbar.setRightImgVisible(true);
          toolbar.setRightTextVisible(false);
          adapter.setEdit(editMode);
          recyclerView.setLongPressDragEnabled(false);
          if (orderChanged) {
            saveKeyOrder();
          }
        } else {
          // The menu labels are built on first use and reused after that, and the positions
          // handled below follow their order: edit, shortcut, properties.
          if (menuItems == null) {
            menuItems = new ArrayList<>();
            menuItems.add(getResources().getString(R.string.text_edit));
            menuItems.add(getResources().getString(R.string.text_shortcut));
            menuItems.add(getResources().getString(R.string.text_properties));
          }
          DialogUtils.showItemDialog(activity, menuItems, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View v, int position) {
              switch (position) {
                case 0:
                  editMode = true;
                  toolbar.setRightImgVisible(false);
                  toolbar.setRightTextVisible(true);
                  adapter.setEdit(editMode);
                  recyclerView.setLongPressDragEnabled(true);
                  break;
                case 1:
                  startActivity(new Intent(activity, ShortcutAty.class));
                  break;
                case 2:
                  startActivity(new Intent(activity, RCPropertiesAty.class));

                default:
                  break;
              }
            }
          });
        }
      }
    });

    recyclerView.addOnItemTouchListener(
      new RecyclerItemClickListener(activity, recyclerView, new OnItemClickListenerImp() {
        @Override
        public void onItemClick(View view, int position) {
          if (editMode) {
            // The selected key is handed over through GlobalData.editKeyInfo, and the activity
            // result comes back with request code 1 so that the list is reloaded.
            GlobalData.editKeyInfo = keyList.get(position);
            Intent intent = new Intent(activity, AddCustomKeyAty.class);
            intent.putExtra("isEdit", true);
            startActivityForResult(intent, 1);
          } else {
            // A position equal to the list size is the slot after the last key. It opens the add
            // screen and sends a local broadcast with the flag set to true.
            if (position == keyList.size()) {
              startActivityForResult(new Intent(activity, AddCustomKeyAty.class), 1);
              Intent learningIntent = new Intent("isNumKeyOrCustomLearning");
              learningIntent.putExtra("isNumKeyOrCustomLearning", true);
              sendLocalBroadcast(learningIntent);
            } else {
              // The key id is cast to a byte for the control request.
              GlobalData.soLib.rcHandle.thinkerCtrlRcReq(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId, (byte) keyList.get(position).mKeyId);
            }
          }
        }

        @Override
        public void onItemLongClick(View view, int position) {
          super.onItemLongClick(view, position);
          pressedPosition = position;
        }
      }));
    recyclerView.setOnItemStateChangedListener(new OnItemStateChangedListener() {
      @Override
      public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only a finished drag, when the state returns to idle, is checked; if a key is dragged
        // away and back to where it started, the order is not marked as changed.
        if (actionState == OnItemStateChangedListener.ACTION_STATE_IDLE) {
          if (pressedPosition != targetPosition) {
            orderChanged = true;
          }
        }
      }
    });
  }

  @Override
  public void initData() {

  }

  @Override
  public View createView(LayoutInflater layoutInflater) {
    return layoutInflater.inflate(R.layout.fragment_remote_custom, null);
  }

  /**
   * Reloads the keys into both keyList and the adapter. The cast needs getKeyList to return an
   * ArrayList, or it throws ClassCastException.
   */
  public void loadKeys(Bundle data){
    keyList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId,
      GlobalData.editHost.mDeviceId);
    ArrayList<KeyInfo> newList = (ArrayList<KeyInfo>) keyList;
    adapter.setDatas(newList);
    adapter.notifyDataSetChanged();

    if (data != null) {
      // Bundle.getInt returns 0 when the key is missing, so a bundle without actionType takes the
      // same path as actionType 0.
      int actionType = data.getInt("actionType");
      if (actionType == 0) {
        // With 1 to 4 keys, the newest key is added as a quick entry whose index is the current
        // number of quick entries; with three keys and two entries this sends (0, 2, id of the
        // third key).
        if (keyList.size() > 0 && keyList.size() <= 4) {
          List<DeviceQuickInfo> deviceQuickInfoList = GlobalData.soLib.rcHandle.
            getDeviceQuickList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
          DeviceQuickInfo deviceQuickInfo = new DeviceQuickInfo(
            0, (byte) deviceQuickInfoList.size(), (byte) keyList.get(keyList.size() - 1).mKeyId);
          GlobalData.soLib.roomHandle.roomDeviceQuickSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
            ActionFullType.INSERT, deviceQuickInfo);
        }
      }
    }
  }

  /**
   * Swipe dismissal does nothing here, so no key is ever removed by swiping.
   */
  @Override public void onItemDismiss(RecyclerView.ViewHolder viewHolder) {
  }

  @Override
  public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
    // Swapping neighbouring items one step at a time moves the dragged key and shifts everything
    // between; a move from 1 to 4 swaps 1 and 2, then 2 and 3, then 3 and 4. Returning true
    // accepts the move.
    int from = srcHolder.getAdapterPosition();
    int to = targetHolder.getAdapterPosition();
    targetPosition = to;
    if (from < to) {
      for (int i = from; i < to; i++) {
        Collections.swap(keyList, i, i + 1);
      }
    } else {
      for (int i = from; i > to; i--) {
        Collections.swap(keyList, i, i - 1);
      }
    }
    adapter.notifyItemMoved(from, to);

    return true;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only results for request code 1 with RESULT_OK reload the list; when the extras are null,
    // loadKeys skips the quick-entry step.
    if(requestCode == 1 && resultCode == Activity.RESULT_OK){
      loadKeys(data.getExtras());
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.properties:
        // The properties screen is started with request code 8, which onActivityResult does not
        // match, so its result causes no reload.
        startActivityForResult(
          new Intent(activity, RCPropertiesAty.class), 8);
        break;
      default:
        break;
    }
  }

  /**
   * Leaves toolbar and parentActivity null. parentActivity is only used from toolbar listeners,
   * and bindView does not attach those without a toolbar.
   */
  public CustomRemoteFrg() {}
}
