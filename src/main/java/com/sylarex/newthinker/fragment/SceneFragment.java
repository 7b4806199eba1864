/*
 * Shows the current home's scenes in a two-column grid, runs a scene when its run button is
 * tapped, and lets an admin delete or drag-reorder scenes. bindView wires the views, the drag
 * callback and the toolbar, then fills the list once; reloadScenes refills it whenever the page is
 * resumed while visible or becomes visible after resuming. Both paths switch to a no-home layout
 * when the current home has no control center. Edit state is held in editMode, editType and
 * checkedStates; showEditOptions sets it, exitEditMode resets it, and the adapter is told each
 * time through setEdit. showSceneGuide picks a first-run guide overlay from the scene count, admin
 * status and three saved preference flags.
 */
package com.sylarex.newthinker.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.sylarex.newthinker.activity.AddNewHomeActivity;
import com.sylarex.newthinker.activity.HomeControlSetActivity;
import com.sylarex.newthinker.adapter.SceneListApapter;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.config.HomeNoThinkerConfigtip;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.decoration.GridSpacingDecoration;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.enumdata.SceneEditType;
import com.sylarex.newthinker.interfaceimp.ItemTouchCallBack;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.scene.AddDefaultSceneAty;
import com.sylarex.newthinker.scene.SceneInfoDetailAty;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.GuideViewUtils;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.MacroInfo;
import com.gl.OrderInfo;
import com.gyf.immersionbar.ImmersionBar;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景列表界面
 */
public class SceneFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, CommonToolbar.RightListener, SceneListApapter.OnItemClickListener {

    private SceneListApapter adapter;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private SwipeRefreshLayout refreshLayout;
    /**
     * List the adapter and drag callback index into; reloadScenes refills it in place and passes
     * it on with setDatas.
     */
    private List<MacroInfo> macroList = new ArrayList<>();
    private CommonToolbar toolbar;
    private LinearLayout noHomeLayout;
    private Button addHomeButton;
    private ImageView backgroundImage;

    private boolean resumed = false; // 是否已完成页面恢复
    private boolean guideShowing = false; // 是否已显示引导图
    private boolean loaded = false; // 是否已加载场景
    private Handler handler = new Handler();
    /**
     * Start slot and latest target slot of the current drag; when the drag ends they are compared
     * to decide whether a new order must be sent.
     */
    private int fromPosition;
    private int toPosition;
    private ItemTouchCallBack touchCallBack;
    /**
     * True from choosing an edit option until editing ends; editType says whether that is deleting
     * or sorting.
     */
    private boolean editMode;
    private boolean isAdmin;
    /**
     * Clears GlobalData.sceneExecuting; onInnerViewClick posts it 5000 ms after each run tap.
     */
    private Runnable executingReset;
    /**
     * Mirrors the last setUserVisibleHint value and stays false until the first call, so
     * reloadScenes does nothing before then.
     */
    private boolean isFragmentVisible;
    private SceneEditType editType = SceneEditType.SCENE_NOTHING;
    /**
     * Keys are macro ids of scenes picked for deletion, stored only with true; onItemClick keeps
     * at most 10 entries.
     */
    private SparseBooleanArray checkedStates = new SparseBooleanArray();

    @Override
    protected void bindView(View view) {

        recyclerView = (RecyclerView) view.findViewById(2131298781);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(2131298476);
        emptyLayout = (LinearLayout) view.findViewById(2131297828);
        toolbar = view.findViewById(R.id.title);
        noHomeLayout = (LinearLayout) view.findViewById(2131298092);
        addHomeButton = (Button) view.findViewById(2131298844);

        refreshLayout.setColorSchemeResources(2131100046);

        addHomeButton.setOnClickListener(this);

        backgroundImage = view.findViewById(2131297424);
        ((TextView) view.findViewById(2131298094)).setTextColor(getResources().getColor(2131099831));
        Glide.with(this).asDrawable().load(2131230891).into(backgroundImage);

        // The fragment is passed as the adapter's item and inner-view click listener.
        adapter = new SceneListApapter(activity, macroList, this);

        // Column count 2 matches the GridLayoutManager span count on the next line, so the spacing
        // lines up with the columns.
        recyclerView.addItemDecoration(new GridSpacingDecoration(2, 20, true));
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        recyclerView.setAdapter(adapter);

        touchCallBack = new ItemTouchCallBack() {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // toPosition is updated on every step, so at the drop it holds the final slot.
                toPosition = target.getAdapterPosition();
                // The backing list is moved before notifyItemMoved so list indexes and adapter
                // positions agree on the next step.
                GatherUtil.moveItem(macroList, viewHolder.getAdapterPosition(), toPosition);
                adapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                // At drag start toPosition equals fromPosition, so a drop without any move sends
                // no order request.
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    fromPosition = viewHolder.getAdapterPosition();
                    toPosition = fromPosition;
                }
                // State 0 is ItemTouchHelper's idle state, reached on drop; the full order is sent
                // with each scene's id and its index as the list now stands, e.g. a list reading
                // B, C, A sends (B,0), (C,1), (A,2).
                if (actionState == 0) {
                    if (fromPosition != toPosition) {
                        ArrayList<OrderInfo> orderInfos = new ArrayList<>();
                        for (int i = 0; i < macroList.size(); i++) {
                            orderInfos.add(new OrderInfo(macroList.get(i).mMacroId, i));
                        }
                        GlobalData.soLib.macroHandle.macroOrderReq(GlobalData.currentHome.mHomeId, orderInfos);
                    }
                }
            }
        };

        ItemTouchHelper helper = new ItemTouchHelper(touchCallBack);
        helper.attachToRecyclerView(recyclerView);

        refreshLayout.setOnRefreshListener(this);

        toolbar.setRightClick(this);
        toolbar.setEditListener(new CommonToolbar.EditListener() {
            @Override
            public void editClick() {
                // In edit mode the toolbar's edit button ends editing; in delete mode it first
                // asks for confirmation, and outside edit mode it opens the choice of edit mode.
                if (editMode) {
                    if (editType == SceneEditType.SCENE_DEL) {
                        DialogUtils.showTypedAlertDialog(activity, 2131756163, DialogType.Common,
                                new OnDialogBtnClickListenerImp() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        super.onClick(dialog, which);
                                        deleteCheckedScenes();//删除已选择的场景
                                        exitEditMode();//退出编辑模式

                                        // setEdit follows exitEditMode so the adapter receives the
                                        // cleared mode, SCENE_NOTHING.
                                        adapter.setEdit(editMode, editType);
                                    }
                                }, new OnDialogBtnClickListenerImp() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        super.onClick(dialog, which);
                                        exitEditMode();//退出编辑模式

                                        adapter.setEdit(editMode, editType);
                                    }
                                }, true, 2131756158, 2131756044);
                    } else {
                        exitEditMode();//退出编辑模式

                        adapter.setEdit(editMode, editType);
                    }
                } else {
                    showEditOptions();//显示编辑选项
                }
            }
        });

        // With no home, or a home without a control center, the no-home layout replaces the list
        // and loaded stays false, so the next reloadScenes does not show a guide.
        if (GlobalData.currentHome == null || !GlobalData.soLib.homeHandle.isHomeHaveCenter(GlobalData.currentHome.mHomeId)) {
            Log.e("SceneFragment", "initFindViewById: 无主机");
            GlobalData.controlCenter = null;
            noHomeLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            toolbar.setRightImgVisible(false);
            toolbar.setEditBtnVisible(false);
            loaded = false;
        } else {
            Log.e("SceneFragment", "initFindViewById: 有主机");
            isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
            // macroList now refers to the returned list; setDatas below passes it to the adapter
            // only when it is not empty.
            macroList = GlobalData.soLib.macroHandle.macroListLoad(GlobalData.currentHome.mHomeId);
            noHomeLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            // Non-admins never get the add or edit buttons.
            if (!isAdmin) {
                toolbar.setRightImgVisible(false);
                toolbar.setEditBtnVisible(false);
            }
            if (macroList.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                adapter.setDatas(macroList);
                adapter.notifyDataSetChanged();
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                // With no scenes there is nothing to edit, so the admin's edit button is hidden
                // too.
                if (isAdmin) {
                    toolbar.setEditBtnVisible(false);
                }
            }
            // Once loaded, a later reloadScenes may show the guide.
            loaded = true;
        }

        executingReset = new Runnable() {
            @Override
            public void run() {
                GlobalData.sceneExecuting = false;
            }
        };
    }

    @Override
    public void initData() {

    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(2131493610, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Cleared on each resume so a guide can be chosen again for this visit.
        guideShowing = false;
        if (getUserVisibleHint()) {
            reloadScenes();
        }
    }

    /**
     * 仅首次设置沉浸式标题栏
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // needsRefresh, inherited from BaseFragment, is used here as a once-only flag: after the
        // first view creation it stays true and later views skip the title-bar call.
        if (needsRefresh == false) {
            needsRefresh = true;
            ImmersionBar.setTitleBar(activity, toolbar);
        }
    }

    /**
     * Rebuilds the screen from the current home's data: control-center check, admin status,
     * toolbar buttons, scene list and empty view, then possibly the guide.
     */
    public void reloadScenes() {

        // Reloads are dropped while hidden. setUserVisibleHint reloads again when the page becomes visible.
        if (!isFragmentVisible) {
            return;
        }

        // recyclerView is null until bindView has run.
        if (recyclerView == null || GlobalData.currentHome == null) {
            return;
        }

        // Same no-center handling as in bindView, plus the shown list is emptied.
        if (!GlobalData.soLib.homeHandle.isHomeHaveCenter(GlobalData.currentHome.mHomeId)) {
            GlobalData.controlCenter = null;
            noHomeLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            toolbar.setRightImgVisible(false);
            toolbar.setEditBtnVisible(false);
            macroList.clear();
            adapter.notifyDataSetChanged();
            loaded = false;
            return;
        }
        DeviceUtils.refreshControlCenter();
        noHomeLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        // In delete mode the right slot shows a text button, so the image is only restored outside
        // that mode.
        if (isAdmin) {
            if (editType != SceneEditType.SCENE_DEL) {
                toolbar.setRightImgVisible(true);
                toolbar.setRightTextVisible(false);
            }
        } else {
            toolbar.setRightImgVisible(false);
        }
        // Refilled in place rather than replaced, so the list object shared with the adapter and
        // drag callback stays the same.
        macroList.clear();
        macroList.addAll(GlobalData.soLib.macroHandle.macroListLoad(GlobalData.currentHome.mHomeId));
        if (macroList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            if (isAdmin) {
                if (editType != SceneEditType.SCENE_DEL) {
                    toolbar.setEditBtnVisible(true);
                }
            } else {
                toolbar.setEditBtnVisible(false);
            }
            adapter.setDatas(macroList);
            adapter.notifyDataSetChanged();
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            toolbar.setEditBtnVisible(false);
            // If the last scene disappears during editing, edit state is reset here and the
            // adapter is updated without a full data refresh.
            if (editMode) {
                editMode = false;
                editType = SceneEditType.SCENE_NOTHING;
                refreshLayout.setEnabled(true);
                toolbar.setEditText(2131756415);
                adapter.setEditWithoutNotifyDataSetChanged(editMode);
                touchCallBack.setDragEnabled(false);
            }
        }
        if (isAdmin) {
            if (editType != SceneEditType.SCENE_DEL) {
                toolbar.setRightImgVisible(true);
                toolbar.setRightTextVisible(false);
            }
        } else {
            toolbar.setRightImgVisible(false);
        }
        // The guide is only considered when a load had already completed before this call, none
        // has been shown since the last resume, and the page has been resumed.
        if (loaded) {
            if (!guideShowing && resumed) {
                showSceneGuide();
            }
        }
        // Not reached on the no-center path, which leaves loaded false.
        loaded = true;
    }

    @Override
    public void onClick(View v) {
        // Only the add-home button, wired in bindView, is handled.
        if (v.getId() == 2131298844) {
            // With no current home, a new home is added. With no thinker in the home, the config
            // tip opens. Otherwise the current home becomes editHome first.
            if (GlobalData.currentHome == null) {
                startActivity(new Intent(activity, AddNewHomeActivity.class));
            } else if (DeviceUtils.getThinkerDevices(GlobalData.currentHome.mHomeId).size() == 0) {
                startActivity(new Intent(activity, HomeNoThinkerConfigtip.class));
            } else {
                GlobalData.editHome = GlobalData.currentHome;
                startActivity(new Intent(activity, HomeControlSetActivity.class));
            }
        }
    }

    @Override
    public void onInnerViewClick(View view, int position) {
        Log.e("SceneFragment", "onInnerViewClick: ");
        if (view.getId() == 2131298779) {//运行按钮
            //重置标志位
            handler.removeCallbacks(executingReset);
            // Removing before posting keeps a single pending reset, so the flag stays true 5000 ms
            // after the last tap; taps at 0 s and 3 s clear it at 8 s.
            handler.postDelayed(executingReset, 5000);
            GlobalData.sceneExecuting = true;
            // position comes from the adapter and indexes macroList.
            GlobalData.soLib.macroHandle.macroExecuteReq(GlobalData.currentHome.mHomeId, macroList.get(position).mMacroId);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // In delete mode a tap toggles the scene's id in checkedStates; with 10 already checked,
        // an unchecked scene only raises a toast, while a checked one can still be removed.
        if (editType == SceneEditType.SCENE_DEL) {
            if (checkedStates.get(macroList.get(position).mMacroId)) {
                checkedStates.delete(macroList.get(position).mMacroId);//减去该场景
            } else {
                if (checkedStates.size() >= 10) {
                    ToastUtils.show(activity, 2131757066);
                } else {
                    checkedStates.put(macroList.get(position).mMacroId, true);//加入该场景
                }
            }
            Log.e("SceneFragment", "onItemClick:  deleteScenes = " + checkedStates.size());
            adapter.setCheckStates(checkedStates);
            adapter.notifyDataSetChanged();
        } else {
            // Outside delete mode, sort mode included, the tapped scene is handed over through
            // GlobalData.macroInfo and its detail screen opens.
            GlobalData.macroInfo = macroList.get(position);
            startActivity(new Intent(activity, SceneInfoDetailAty.class));
        }
    }

    @Override
    public void onRefresh() {
        // Only a fetch request is sent; the spinner stops after a fixed 3 seconds, not on a reply,
        // and the list changes only on a later reloadScenes.
        GlobalData.soLib.macroHandle.macroGetReq(GlobalData.currentHome.mHomeId);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 3 * 1000);
    }

    @Override
    public void rightClick() {
        // Outside editing the right button opens scene creation; in any edit mode it ends editing,
        // so in sort mode the add image leaves sort mode instead of opening the add screen.
        if (editType == SceneEditType.SCENE_NOTHING) {
            startActivity(new Intent(activity, AddDefaultSceneAty.class));
        } else {
            exitEditMode();//退出编辑模式

            adapter.setEdit(editMode, editType);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        // Stored first because reloadScenes returns early while this is false.
        isFragmentVisible = isVisible;
        if (isVisible) {
            // Before the first resume the reload is left to onResume.
            if (resumed) {
                reloadScenes();
            }

            if (loaded && !guideShowing && resumed) {
                showSceneGuide();
            }
        }
    }

    /**
     * 进入编辑模式
     */
    private void showEditOptions() {
        // Option 0 enters delete mode and any other option enters sort mode.
        List<String> items = new ArrayList<>();
        items.add(activity.getString(2131755672));
        items.add(activity.getString(2131755673));
        DialogUtils.showItemDialog(activity, items, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                // Pull-to-refresh is disabled while editing so a refresh cannot run mid-edit.
                editMode = true;
                refreshLayout.setEnabled(false);
                if (position == 0) {
                    // Delete mode starts with nothing selected, and the right slot switches from
                    // the add image to a text button.
                    checkedStates.clear();//清除删除选定列表
                    toolbar.setEditText(2131756308);
                    toolbar.setRightImgVisible(false);
                    toolbar.setRightText(activity.getString(2131756044));
                    toolbar.setRightTextVisible(true);
                    editType = SceneEditType.SCENE_DEL;//进入删除模式
                } else {
                    toolbar.setEditText(2131755220);
                    editType = SceneEditType.SCENE_SORT;//进入排序模式
                    toolbar.setRightImgVisible(true);//显示添加按钮
                    toolbar.setRightTextVisible(false);
                    // Dragging is enabled only in sort mode; exitEditMode turns it off again.
                    touchCallBack.setDragEnabled(true);
                }
                // The adapter gets the selection set before the mode so it can draw check states
                // at once.
                adapter.setCheckStates(checkedStates);
                adapter.setEdit(editMode, editType);
            }
        });
    }

    /**
     * 删除选定列表的场景
     */
    private void deleteCheckedScenes() {
        // For each checked id the matching scene is found in macroList and collected if its value
        // is true; ids no longer in the list are skipped.
        List<MacroInfo> deleteScenes = new ArrayList<>();
        for (int i = 0; i < checkedStates.size(); i++) {
            for (MacroInfo macroInfo : macroList) {
                if (macroInfo.getMacroId() == checkedStates.keyAt(i)) {
                    if (checkedStates.get(macroInfo.getMacroId())) {
                        deleteScenes.add(macroInfo);
                    }
                    break;
                }
            }
        }
        for (MacroInfo macroInfo : deleteScenes) {
            // One delete request per scene; macroList is not changed here.
            GlobalData.soLib.macroHandle.macroSetReqDeleteSimpleMacro(GlobalData.currentHome.mHomeId, macroInfo);
        }
    }

    /**
     * 退出编辑模式
     */
    private void exitEditMode() {
        // checkedStates is left as is; showEditOptions clears it when delete mode is next entered.
        editMode = false;
        editType = SceneEditType.SCENE_NOTHING;
        refreshLayout.setEnabled(true);
        toolbar.setEditText(2131756415);
        touchCallBack.setDragEnabled(false);
        toolbar.setRightImgVisible(true);
        toolbar.setRightTextVisible(false);
    }

    /**
     * 判断是否显示主页场景引导图
     */
    private void showSceneGuide() {
        // Only runs while the page is visible to the user.
        if (!getUserVisibleHint()) {
            return;
        }
        Log.e("SceneFragment", "showSceneGuide: ");
        // Every saved flag defaults to true, and each guide sets to false the flags of all steps
        // it covers, so each step is shown at most once.
        if (macroList.size() == 0) {
            Log.e("SceneFragment", "showSceneGuide: ------------------------------>1");
            if (SharePrefUtil.getBoolean(activity, "scence_add_first", true)
                    && GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId)) {//是主人
                guideShowing = true;
                // The flags are written inside the delayed task, when the 800 ms wait ends and the
                // guide is shown, not when it is scheduled.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SharePrefUtil.putBoolean(activity, "scence_add_first", false);
                        GuideViewUtils.showSceneAddGuide(activity, toolbar.getRightBtn(), null, null);
                    }
                }, 800);
            }
        } else if (macroList.size() == 1) {
            Log.e("SceneFragment", "showSceneGuide: ------------------------------>2");
            if (SharePrefUtil.getBoolean(activity, "scence_add_first", true)
                    && GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId)) {//是主人
                Log.e("SceneFragment", "showSceneGuide: ------------------------------>2.1");
                guideShowing = true;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SharePrefUtil.putBoolean(activity, "scence_add_first", false);
                        SharePrefUtil.putBoolean(activity, "scence_excute_first", false);
                        GuideViewUtils.showSceneAddGuide(activity, toolbar.getRightBtn(), recyclerView.getChildAt(0), null);
                    }
                }, 800);
            } else {
                // A non-admin, or an admin whose add guide was already shown, gets the run guide
                // on the first scene if it has not been seen.
                if (SharePrefUtil.getBoolean(activity, "scence_excute_first", true)) {
                    Log.e("SceneFragment", "showSceneGuide: ------------------------------>2.2");
                    guideShowing = true;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SharePrefUtil.putBoolean(activity, "scence_excute_first", false);
                            GuideViewUtils.showSceneExecuteGuide(activity, recyclerView.getChildAt(0), null);
                        }
                    }, 800);
                }
            }
        } else {
            // With two or more scenes the edit button is included, e.g. a non-admin seeing three
            // scenes for the first time gets the run guide with the edit button, which also clears
            // the edit flag.
            Log.e("SceneFragment", "showSceneGuide: ------------------------------>3");
            if (SharePrefUtil.getBoolean(activity, "scence_add_first", true)
                    && GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId)) {//是主人
                Log.e("SceneFragment", "showSceneGuide: ------------------------------>3.1");
                guideShowing = true;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SharePrefUtil.putBoolean(activity, "scence_add_first", false);
                        SharePrefUtil.putBoolean(activity, "scence_excute_first", false);
                        SharePrefUtil.putBoolean(activity, "scence_edit_first", false);
                        GuideViewUtils.showSceneAddGuide(activity, toolbar.getRightBtn(), recyclerView.getChildAt(0), toolbar.getEditBtn());
                    }
                }, 800);
            } else {
                // The run guide here also covers the edit button, so it clears the edit flag as
                // well.
                if (SharePrefUtil.getBoolean(activity, "scence_excute_first", true)) {
                    Log.e("SceneFragment", "showSceneGuide: ------------------------------>3.2");
                    guideShowing = true;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SharePrefUtil.putBoolean(activity, "scence_excute_first", false);
                            SharePrefUtil.putBoolean(activity, "scence_edit_first", false);
                            GuideViewUtils.showSceneExecuteGuide(activity, recyclerView.getChildAt(0), toolbar.getEditBtn());
                        }
                    }, 800);
                } else {
                    // Only the edit guide is left when both the add and run steps have already
                    // been seen.
                    if (SharePrefUtil.getBoolean(activity, "scence_edit_first", true)) {
                        Log.e("SceneFragment", "showSceneGuide: ------------------------------>3.3");
                        guideShowing = true;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SharePrefUtil.putBoolean(activity, "scence_edit_first", false);
                                GuideViewUtils.showSceneEditGuide(activity, toolbar.getEditBtn());
                            }
                        }, 800);
                    }
                }
            }
        }
    }
}
