/*
 * Shows the open, stop and close keys of the curtain device held in GlobalData.editHost, plus a
 * disabled seek bar and a text label that show the curtain position as a percentage. initView
 * sends a key-list request for the device and reads whatever list rcHandle already holds; the
 * "thinkerKeyGetOk" and "thinkerKeySetOk" broadcasts later replace that list. A key click goes
 * through a KeyStudyController, created on the first click, which is told the current edit mode
 * along with the list. The toolbar's right action opens a properties screen for non-admins, or a
 * three-item menu for admins whose first item turns on an edit mode with shaking keys. Broadcasts
 * also refresh the position, rename the title, close the screen when the device is deleted, and
 * pass study responses to the controller.
 */
package com.sylarex.newthinker.remotebtnkey;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.remotebtnkey.keyhelper.KeyStudyController;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.DevConnectState;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.SlaveStateInfo;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.List;

public class CurtainRemoteKey extends BaseActivity {

    private static final String TAG = "CurtainRemoteKey";

    /**
     * Stays null until the first key click, so the receiver checks it before forwarding timeouts
     * or study results.
     */
    private KeyStudyController studyController;
    /**
     * Replaced whole, never edited in place, whenever a key broadcast arrives; each click passes
     * the current reference, so the controller always sees the latest list.
     */
    private List<KeyInfo> keyList = new ArrayList<>();

    private CommonToolbar toolbar;
    private TextView positionText;

    private ImageView openButton;
    private ImageView stopButton;
    private ImageView closeButton;

    private SeekBar positionSeekBar;

    /**
     * Read once in initView, so a change of home admin takes effect only when the activity is
     * created again.
     */
    private boolean isAdmin;
    /**
     * Set by menu item 0 and cleared by the toolbar's right action; it reaches the controller only
     * at the next key click.
     */
    private boolean isEditing = false;

    /**
     * Filled in initView with the three key buttons; all of them share one Animation instance.
     */
    private ArrayList<View> animatedViews = new ArrayList<>();
    private Animation animation;

    private List<String> menuItems;

    private SlaveStateInfo slaveState;

    /**
     * The animation is loaded and set to fill after only the first time, then the same instance is
     * started on every key view, so all three shake together.
     */
    private void startAnimations() {
        if (null == animation) {
            animation = AnimationUtils.loadAnimation(context, R.anim.key_shake);
            animation.reset();
            animation.setFillAfter(true);
        }
        for (View view : animatedViews) {
            view.startAnimation(animation);
        }
    }

    /**
     * If the animation was never loaded, no view can be running it, so there is nothing to clear.
     */
    private void stopAnimations() {
        if (null != animation) {
            for (View view : animatedViews) {
                view.clearAnimation();
            }
        }
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        toolbar.setRightTextVisible(false);
        openButton = (ImageView) findViewById(R.id.icon_open);
        stopButton = (ImageView) findViewById(R.id.icon_stop);
        closeButton = (ImageView) findViewById(R.id.icon_close);
        positionText = (TextView) findViewById(R.id.txt_current_position);
        positionSeekBar = (SeekBar) findViewById(R.id.bar_current_position);

        toolbar.setMainTitle(GlobalData.editHost.mName);
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe
                (GlobalData.currentHome.mHomeId);
        // The request is asynchronous: getKeyList returns only what is already cached, and the
        // fresh list is read again when "thinkerKeyGetOk" arrives.
        GlobalData.soLib.rcHandle.thinkerKeyGetReq(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId);
        keyList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId);
        openButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // The bar only displays the position; the user cannot drag it.
        positionSeekBar.setEnabled(false);

        animatedViews.add(openButton);
        animatedViews.add(stopButton);
        animatedViews.add(closeButton);

        // Non-admins always go to properties; for admins, a click while editing leaves edit mode
        // and restores the toolbar image, otherwise it opens the menu.
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                if (!isAdmin) {
                    Intent intent = new Intent(context, RCPropertiesAty.class);
                    startActivity(intent);
                } else {
                    if (isEditing) {
                        isEditing = false;
                        toolbar.setRightImgVisible(true);
                        toolbar.setRightTextVisible(false);
                        stopAnimations();
                    } else {
                        // Built on first use and reused; the order of the three strings must match
                        // cases 0, 1 and 2 below.
                        if (null == menuItems) {
                            menuItems = new ArrayList<>();
                            menuItems.add(getResources().getString
                                    (2131757578));
                            menuItems.add(getResources().getString(2131756767));
                            menuItems.add(getResources().getString(2131757422));
                        }
                        DialogUtils.showItemDialog(context, menuItems,
                                new OnItemClickListenerImp() {
                                    @Override
                                    public void onItemClick(View v, int position) {
                                        switch (position) {
                                            case 0:
                                                // Swaps the toolbar image for its text, which then
                                                // serves as the way out of edit mode on the next
                                                // right click.
                                                isEditing = true;
                                                toolbar.setRightImgVisible(false);
                                                toolbar.setRightTextVisible(true);
                                                startAnimations();
                                                break;
                                            case 1:
                                                Intent shortcutIntent = new Intent(
                                                        context,
                                                        ShortcutAty.class);
                                                startActivity(shortcutIntent);
                                                break;
                                            case 2:
                                                Intent intent = new Intent(context,
                                                        RCPropertiesAty.class);
                                                startActivity(intent);
                                                break;
                                        }
                                    }
                                });
                    }
                }
            }
        });

        slaveState = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId);
        // An offline device leaves the label and bar at their layout defaults; otherwise, for
        // example, mCurtainState 40 shows "40%" and sets progress to 40.
        if (slaveState.mOnline != DevConnectState.OFFLINE) {
            positionText.setText(slaveState.mCurtainState + "%");
            positionSeekBar.setProgress(slaveState.mCurtainState);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The controller is bound to GlobalData.editHost as it is at the first click.
        if (null == studyController) {
            studyController = new KeyStudyController(context, handler);
            studyController.setDevice(GlobalData.editHost);
        }
        // Set on every click, so toggling edit mode between clicks changes whether the next click
        // sends or studies.
        studyController.setEditMode(isEditing);
        switch (v.getId()) {
            case R.id.icon_open:
                studyController.sendKeyOrStudy(keyList, KeyType.CTL_CURTAIN_OPEN, false);
                break;
            case R.id.icon_stop:
                studyController.sendKeyOrStudy(keyList, KeyType.CTL_CURTAIN_STOP, false);
                break;
            case R.id.icon_close:
                studyController.sendKeyOrStudy(keyList, KeyType.CTL_CURTAIN_CLOSE, false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493582);
        // Registering before initView puts the receiver in place before initView issues the key
        // request, whose reply comes back as "thinkerKeyGetOk".
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        filter.addAction("deviceInfoChange");
        filter.addAction("thinkerKeySetOk");
        filter.addAction("thinkerKeyGetOk");
        filter.addAction("onThinkerStudyResponse");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        Log.e(TAG, "onMyReceive: " + intent.getAction());
        String action = intent.getAction();
        switch (action) {
            // Unlike initView, this path skips the online check; it uses a local variable, so the
            // slaveState field keeps the value read in initView.
            case "thinkerSubStateOk":
                SlaveStateInfo slaveState = GlobalData.soLib.slaveHandle.getSlaveState
                        (GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                Log.e(TAG, "onMyReceive: " + slaveState.mCurtainState);
                positionText.setText(slaveState.mCurtainState + "%");
                positionSeekBar.setProgress(slaveState.mCurtainState);
                break;
            case "thinkerKeyGetOk":
                keyList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId);
                break;
            case "thinkerKeySetOk":
                // A confirmed key set ends any pending study in the controller, and the list is
                // re-read so the new key is used on the next click.
                if (null != studyController) {
                    studyController.onStudyTimeout();
                }
                keyList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId);
                break;
            case "deviceInfoChange":
                // When the device was deleted, the screen closes; any other change only refreshes
                // the title from GlobalData.editHost.
                if (intent.getBooleanExtra("isDevDel", false)) {
                    finish();
                } else {
                    toolbar.setMainTitle(GlobalData.editHost.mName);
                }
                break;
            case "onThinkerStudyResponse":
                // Study responses matter only once a key click has created the controller.
                if (null != studyController) {
                    studyController.onStudyResult(intent);
                }
                break;
            default:
                break;
        }
    }
}
