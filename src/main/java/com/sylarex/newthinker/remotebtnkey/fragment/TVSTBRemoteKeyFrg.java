/*
 * Builds the remote's key layout from the host's subtype and turns key taps into actions. bindView
 * sets up the optional toolbar, then loadKeyViews fills viewList through RcCreateUtils, and
 * addKeyView places each key and its label in the container by the key's own rectangle. Taps come
 * back to onClick, which either sends a library code using the host's remote state or opens the
 * channel list or number pad. onTouch refreshes every key background when a touch on the scroll
 * view ends. The host and home are read from GlobalData at each use.
 */
package com.sylarex.newthinker.remotebtnkey.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.home.widget.NumberKeyWidgetActivity;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.remotebtnkey.ChannelListMainAty;
import com.sylarex.newthinker.remotebtnkey.RCPropertiesAty;
import com.sylarex.newthinker.remotebtnkey.ShortcutAty;
import com.sylarex.newthinker.utils.DensityUtil;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.LibRcCodeUtil;
import com.sylarex.newthinker.utils.RcCreateUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.BaseView;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.MyScrollView;
import com.gl.DatabaseType;
import com.gl.KeyType;
import com.gl.RcStateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Remote of a library TV, set-top box or IPTV box (GlobalData.editHost): each key sends its
 * library code through the host. The channel key opens the channel list, the number key the
 * number pad.
 */
@SuppressLint("ValidFragment")
public class TVSTBRemoteKeyFrg extends BaseFragment implements View.OnTouchListener {

    private CommonToolbar toolbar;
    private MyScrollView scrollView;
    private RelativeLayout container;
    private List<BaseView> viewList = new ArrayList<>();
    private List<String> dialogOptions;

    /**
     * The toolbar belongs to the hosting screen; with the no-argument constructor it stays null
     * and bindView sets neither the title nor the right menu.
     */
    public TVSTBRemoteKeyFrg(CommonToolbar toolbar) {
        this.toolbar = toolbar;
    }

    public TVSTBRemoteKeyFrg() {
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.frg_addkey, null);
    }

    @Override
    protected void bindView(View view) {
        scrollView = (MyScrollView) view.findViewById(R.id.scrollview);
        container = (RelativeLayout) view.findViewById(R.id.container);
        // Keeps the key area at least the screen height less 60 dp, so it fills the screen even
        // with few keys.
        container.setMinimumHeight(GlobalData.REAL_SCREEN_HEIGHT - DensityUtil.dip2px(activity, 60));
        if (toolbar != null) toolbar.setMainTitle(GlobalData.editHost.mName);
        // Read once per view; the right menu keeps this value even if admin rights change while
        // the screen is open.
        final boolean isHomeAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        // Non-admins only reach the properties; admins choose shortcut or properties.
        if (toolbar != null) toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                if (!isHomeAdmin) {
                    startActivity(new Intent(activity, RCPropertiesAty.class));
                    return;
                }
                // The two option labels are built on the first tap and reused after that; position
                // 0 is shortcut, any other position properties.
                if (dialogOptions == null) {
                    dialogOptions = new ArrayList<>();
                    dialogOptions.add(getResources().getString(R.string.text_shortcut));
                    dialogOptions.add(getResources().getString(R.string.text_properties));
                }
                DialogUtils.showItemDialog(activity, dialogOptions, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View v, int pos) {
                        if (pos == 0) {
                            startActivity(new Intent(activity, ShortcutAty.class));
                        } else {
                            startActivity(new Intent(activity, RCPropertiesAty.class));
                        }
                    }
                });
            }
        });
        loadKeyViews();
        scrollView.setOnTouchListener(this);
    }

    @Override
    public void initData() {
    }

    private void loadKeyViews() {
        // Cleared so a second call keeps no keys of an earlier layout; the subtype picks the
        // builder, and any type other than TV, STB or IPTV leaves the list empty and shows no
        // keys.
        viewList.clear();
        switch (DatabaseType.values()[GlobalData.editHost.mSubType]) {
            case TV:
                RcCreateUtils.createTvButtons(activity, viewList, false);
                break;
            case STB:
                RcCreateUtils.createStbButtons(activity, viewList, false);
                break;
            case IPTV:
                RcCreateUtils.createIptvButtons(activity, viewList);
                break;
            default:
                break;
        }
        for (BaseView view : viewList) {
            view.setOnClickListener(this);
            addKeyView(view);
        }
    }

    private void addKeyView(BaseView view) {
        // The key takes its rectangle as margins and size, e.g. rect (20, 40, 120, 90) gives
        // margins 20 and 40 and a 100 x 50 view.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.leftMargin = view.viewRect.left;
        params.topMargin = view.viewRect.top;
        params.width = view.viewRect.right - params.leftMargin;
        params.height = view.viewRect.bottom - params.topMargin;
        container.addView(view, params);

        Paint paint = new Paint();
        view.nameTextView.setTextColor(getResources().getColor(R.color.black));
        view.nameTextView.setText(view.viewName);
        view.nameTextView.setSingleLine(true);
        view.nameTextView.setTextSize(13);
        // A Paint at the label's pixel size measures the text width that centres the label.
        paint.setTextSize(view.nameTextView.getTextSize());
        // A key without a name has its label set up but never added to the container.
        if (view.viewName == null) {
            return;
        }
        int textHeight = view.nameTextView.getLineHeight();
        int textWidth = (int) paint.measureText(view.nameTextView.getText().toString());
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Centres the label across the key, e.g. left 20, key width 100 and text width 40 give a
        // left margin of 50.
        params.leftMargin = (int) (view.viewRect.left + (view.viewRect.right - view.viewRect.left - textWidth) / 2.0f);
        // Round control buttons carry their label in their vertical middle; every other key has it
        // just below its bottom edge.
        if (view.viewType == KeyType.CTL_ROUND_BTN.ordinal()) {
            params.topMargin = (int) ((view.viewRect.bottom - view.viewRect.top - textHeight) / 2.0f + view.viewRect.top);
        } else {
            params.topMargin = view.viewRect.bottom;
        }
        container.addView(view.nameTextView, params);
    }

    @Override
    public void onClick(View v) {
        BaseView baseView = (BaseView) v;
        // A key with a library code (keyCodeType not -1) is sent; otherwise its function code
        // decides which screen opens.
        if (baseView.rcKeyInfo != null && baseView.rcKeyInfo.keyCodeType != -1) {
            RcStateInfo rcState = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
            // A file id of 0 gives a toast and sends nothing.
            if (rcState.mFileId == 0) {
                ToastUtils.show(activity, R.string.text_not_support_command_hint);
                return;
            }
            LibRcCodeUtil.controlTvStb(activity, baseView.rcKeyInfo.keyCodeType, GlobalData.editHost,
                    GlobalData.currentHome.mHomeId, rcState);
        } else if (baseView.rcFunKeyInfo != null && baseView.rcFunKeyInfo.keyCodeType != -1) {
            switch (baseView.rcFunKeyInfo.keyCodeType) {
                case 60:
                    startActivity(new Intent(activity, ChannelListMainAty.class));
                    break;
                case 61:
                    Intent intent = new Intent(activity, NumberKeyWidgetActivity.class);
                    // The number pad gets 0 for a TV and 1 for a set-top or IPTV box.
                    intent.putExtra("type", DatabaseType.values()[GlobalData.editHost.mSubType] == DatabaseType.TV ? 0 : 1);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the end of a touch makes every key redraw its background; returning false leaves
        // the touch to the scroll view, so scrolling still works.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (BaseView view : viewList) {
                view.refreshBackground();
            }
        }
        return false;
    }
}
