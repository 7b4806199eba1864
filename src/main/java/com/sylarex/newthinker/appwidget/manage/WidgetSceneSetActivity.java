/*
 * Lets the user choose and order up to 16 widget scenes for the home id saved under
 * WIDGET_EDIT_HOME_ID. Once the scene request returns, the saved selection for that home fills a
 * top grid, and every fetched scene not yet in it fills a bottom list. Tapping an item moves it
 * between the two lists, which are the adapters' own backing lists. Each move calls refreshLists,
 * which redraws both lists and updates their counts. Dragging inside the grid reorders the
 * selection. The toolbar's right button saves the selection to the per-home key, may start the
 * scene service, and returns RESULT_OK; the back key and the left button ask for confirmation and
 * then leave without saving.
 */
package com.sylarex.newthinker.appwidget.manage;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.appwidget.adapter.WidgetSceneAdapter;
import com.sylarex.newthinker.appwidget.task.SceneListTask;
import com.sylarex.newthinker.appwidget.bean.CloudSceneInfo;
import com.sylarex.newthinker.appwidget.bean.GetSceneResult;
import com.sylarex.newthinker.appwidget.service.SceneCtrlService;
import com.sylarex.newthinker.appwidget.utils.WidgetUtil;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.ItemTouchCallBack;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WidgetSceneSetActivity extends BaseActivity {

    private CommonToolbar toolbar;

    private TextView selectedCount;
    private TextView availableCount;

    private RecyclerView selectedList;
    private RecyclerView availableList;

    private WidgetSceneAdapter selectedAdapter;
    private CommonAdapter<CloudSceneInfo> availableAdapter;

    private ItemTouchCallBack dragCallback;
    /**
     * Last position reported by the adapter's onItemSelected; it is used only as a bounds guard in
     * onMove and starts at 0.
     */
    private int selectedPosition;
    private int dragToPosition;

    List<CloudSceneInfo> fetchedScenes = new ArrayList<>();
    /**
     * These two lists are handed to the adapters, so they are changed in place with clear, add and
     * remove and never reassigned, or the adapters would keep showing stale lists.
     */
    List<CloudSceneInfo> selectedScenes = new ArrayList<>();
    List<CloudSceneInfo> availableScenes = new ArrayList<>();

    private String homeId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_scene_set);
        initView();

        // Written by the manage screen; the empty default applies when this screen is opened
        // without it.
        homeId = SharePrefUtil.getString(context, "WIDGET_EDIT_HOME_ID", "");
        requestScenes(homeId);
        // Dismissed in the requestScenes callback, whatever the result.
        SimpleHUD.showLoadingMessage(context, context.getString(com.sylarex.newthinker.R.string.loading), true);
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.toolbar);
        selectedCount = (TextView) findViewById(R.id.widget_scene_set_selected_count);
        availableCount = (TextView) findViewById(R.id.widget_scene_set_available_count);
        selectedList = (RecyclerView) findViewById(R.id.widget_scene_set_selected_list);
        availableList = (RecyclerView) findViewById(R.id.widget_scene_set_available_list);

        selectedList.setLayoutManager(new GridLayoutManager(context, 4));
        selectedAdapter = new WidgetSceneAdapter(context, selectedScenes, new WidgetSceneAdapter.WidgetSceneAdapterListener() {
            @Override
            public void onItemSelected(int position) {
                selectedPosition = position;
            }

            @Override
            public void onItemRemoved(int position) {
                // The item is read before it is removed, because remove shifts later indexes; the
                // scene goes to the end of the available list.
                availableScenes.add(selectedScenes.get(position));
                selectedScenes.remove(position);
                refreshLists();
            }
        });
        selectedList.setAdapter(selectedAdapter);

        availableList.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration mDividerItem = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        mDividerItem.setDrawable(ContextCompat.getDrawable(context, R.drawable.bg_divider_line_unread));
        availableList.addItemDecoration(mDividerItem);

        availableAdapter = new CommonAdapter<CloudSceneInfo>(context, R.layout.item_widget_scene_select, availableScenes) {
            @Override
            public void convert(ViewHolder holder, CloudSceneInfo config, int position) {
                holder.setText(R.id.name, config.name);
                holder.setImageResource(R.id.icon, WidgetUtil.getSceneIcon(config));
            }
        };
        availableList.addOnItemTouchListener(new RecyclerItemClickListener(context, availableList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // at most 16 scenes can be put on the widget
                if(selectedScenes.size() >= 16){
                    // The dialog only informs the user; both lists stay unchanged.
                    DialogUtils.showTypedAlertDialog(WidgetSceneSetActivity.this.context, R.string.text_widget_set_limit, DialogType.Common, new OnDialogBtnClickListenerImp(),
                            null, false, R.string.text_dialog_sure, R.string.text_dialog_cancel);
                }else {
                    // Same order as in onItemRemoved: copy first, then remove by position.
                    selectedScenes.add(availableScenes.get(position));
                    availableScenes.remove(position);
                    refreshLists();
                }
            }
        }));

        availableList.setAdapter(availableAdapter);

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // An empty selection is stored as an empty string, the same convention the manage
                // screen uses.
                if (selectedScenes.size() == 0) {
                    SharePrefUtil.putString(WidgetSceneSetActivity.this.context, "WIDGET_SCENE_LIST" + homeId, "");
                } else {
                    String confString = new Gson().toJson(selectedScenes);
                    SharePrefUtil.putString(WidgetSceneSetActivity.this.context, "WIDGET_SCENE_LIST" + homeId, confString);
                }

                // The scene service is started only when this preference flag is set; its default
                // is false.
                boolean scenePvalid = SharePrefUtil.getBoolean(WidgetSceneSetActivity.this.context, "WIDGET_SCENE_AVIRABLE", false);
                if (scenePvalid)
                    WidgetSceneSetActivity.this.context.startService(new Intent(WidgetSceneSetActivity.this.context, SceneCtrlService.class));
                // RESULT_OK makes the manage screen rebuild its scene grid from the value just
                // saved.
                setResult(RESULT_OK);
                finish();
            }
        });

        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                showExitDialog();
            }
        });

        dragCallback = new ItemTouchCallBack() {
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
            }

            // item拖拽时将回调此方法
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder starItem, RecyclerView.ViewHolder endItem) {
                dragToPosition = endItem.getAdapterPosition();
                // 当selectedPosition不在集合中或者拖拽to位置不在集合中的时候不进行后续操作
                if(selectedPosition >= selectedScenes.size() || dragToPosition >= selectedScenes.size()){
                    // True is still returned, so the helper treats the move as handled while the
                    // list stays as it is.
                    return true;
                }
                // The backing list is reordered first, then the adapter is told about the move so
                // that the item animates to its new place.
                GatherUtil.moveItem(selectedScenes, starItem.getAdapterPosition(), dragToPosition);
                selectedAdapter.notifyItemMoved(starItem.getAdapterPosition(), endItem.getAdapterPosition());
                return true;
            }
        };
        dragCallback.setDragEnabled(true);
        // Only the selected grid accepts drags; the available list reacts to taps only.
        new ItemTouchHelper(dragCallback).attachToRecyclerView(selectedList);
    }

    private void requestScenes(String homeId) {
        new SceneListTask(homeId, new SceneListTask.Callback() {
            @Override
            public void onResult(String result) {
                // A null result is passed on too; TextUtils.isEmpty treats null as empty, so only
                // the counts are refreshed.
                updateScenes(result);
                SimpleHUD.dismiss();
            }
        }).execute("");
    }

    private void refreshLists() {
        selectedAdapter.notifyDataSetChanged();
        availableAdapter.notifyDataSetChanged();
        // Locale.ENGLISH keeps the counts in ASCII digits whatever the device locale is.
        selectedCount.setText(String.format(Locale.ENGLISH, getResources().getString(R.string.text_widget_selected_scenes), selectedScenes.size()));
        availableCount.setText(String.format(Locale.ENGLISH, getResources().getString(R.string.text_widget_available_scenes), availableScenes.size()));
    }

    private void updateScenes(String result) {
        // The saved selection is read before parsing, so it can be restored in its saved order.
        String tmpSceneList = SharePrefUtil.getString(context, "WIDGET_SCENE_LIST" + homeId, "");
        if (!TextUtils.isEmpty(result) && !TextUtils.equals(result, "Fail")) {
            GetSceneResult getSceneResult = new Gson().fromJson(result, GetSceneResult.class);
            // Nothing changes unless center_id is non-empty; otherwise both lists keep their
            // contents and only the counts are redrawn.
            if (getSceneResult != null && getSceneResult.macros != null && !TextUtils.isEmpty(getSceneResult.center_id)) {
                fetchedScenes = getSceneResult.macros;
                selectedScenes.clear();
                availableScenes.clear();

                if(!TextUtils.isEmpty(tmpSceneList)){
                    List<CloudSceneInfo> divInfoList = new Gson().fromJson(tmpSceneList, new TypeToken<List<CloudSceneInfo>>() {
                    }.getType());
                    selectedScenes.addAll(divInfoList);
                }

                // every fetched scene that is not selected yet goes to the available list
                for(CloudSceneInfo scene : fetchedScenes){
                    boolean hasThisDev = false;
                    // For example, fetched [1, 2, 3] with saved [2] gives selected [2] and
                    // available [1, 3].
                    for(CloudSceneInfo selectDev : selectedScenes){
                        if(scene.macro_id == selectDev.macro_id){
                            hasThisDev = true;
                            break;
                        }
                    }
                    if(!hasThisDev){
                        availableScenes.add(scene);
                    }
                }
            }
        }
        // Runs even when the response was rejected, so the count labels are always filled in.
        refreshLists();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            // Returning true consumes the back key, so the activity closes only through the
            // dialog.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showExitDialog() {
        DialogUtils.showMessageDialog(context, getResources().getString(R.string.text_exit_widget_confirm),
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        // The activity finishes without setResult, so the manage screen does not
                        // refresh and the saved selection is left unchanged.
                        finish();
                    }
                }, null, true, R.string.text_dialog_sure, R.string.text_dialog_cancel);
    }
}
