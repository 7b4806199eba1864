/*
 * Displays the home held in GlobalData.editHome (name, control-centre device, admin status and a
 * default background picture) and turns taps into requests on GlobalData.soLib.homeHandle.
 * onCreate registers four home broadcasts and then calls initView, which wires click listeners and
 * calls init to fill the views from editHome. init runs again on each "homeGetOk", after editHome
 * has been replaced by the matching entry in GlobalData.homeInfoList. The background is loaded
 * through Glide on a worker thread, which stores the bitmap in a field and sends handler message
 * 100 so that messageDeal can apply it on the UI thread. Rename and delete requests show a loading
 * HUD that the "homeSetOk" or "homeSetFail" broadcast dismisses.
 */
package com.sylarex.newthinker.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.home.HomeDefaultBgAty;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.view.RoundAngleImageView;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.HomeInfo;
import com.sylarex.newthinker.R;

import java.util.concurrent.ExecutionException;

/**
 * Shows and edits the home in GlobalData.editHome. isAdmin is read in onCreate, read again on
 * "homeGetOk", and gates every editing action on this screen.
 */
public class HomeInfoActivity extends BaseActivity {
    private CommonToolbar toolbar;
    private TextView nameText;
    private TextView adminText;
    private TextView ctrlCenterText;
    private RoundAngleImageView backgroundImage;
    /**
     * Suffix of the home_defualt_bg_ drawable to load. init copies it from editHome.mImgId, and
     * onActivityResult sets it from the picker's zero-based choice plus one.
     */
    private int backgroundIndex = 1;
    /**
     * Written by the loader thread and read on the UI thread in messageDeal after message 100
     * arrives.
     */
    private Bitmap backgroundBitmap;
    /**
     * Kept in a field so the rename dialog's confirm callback can read the typed text back from
     * the same builder.
     */
    private CustomAlertDialog.Builder renameDialogBuilder;
    private boolean isAdmin = false;
    private RelativeLayout familyMemberLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_info);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("homeSetOk");
        intentFilter.addAction("homeSetFail");
        intentFilter.addAction("homeGetOk");
        intentFilter.addAction("homeInfoChange");
        setBroadcastRegister(intentFilter);
        // Must be set before initView, because init picks the toolbar text and the admin-row
        // handling from it.
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.editHome.mHomeId);
        initView();
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        nameText = findViewById(R.id.homeinfo_name_txt);
        adminText = findViewById(R.id.infoAdminTxt);
        ctrlCenterText = findViewById(R.id.info_control_room);
        backgroundImage = findViewById(R.id.homeinfo_backgroud_img);
        familyMemberLayout = findViewById(R.id.rl_family_member);
        findViewById(R.id.name_ll).setOnClickListener(this);
        findViewById(2131298592).setOnClickListener(this);
        findViewById(R.id.rooms_manager_rl).setOnClickListener(this);
        findViewById(R.id.control_set_rl).setOnClickListener(this);
        familyMemberLayout.setOnClickListener(this);
        init();
    }
    /**
     * Refills the views from GlobalData.editHome and may run many times, once per "homeGetOk".
     * Each branch therefore sets both text and visibility, so it overwrites whatever an earlier
     * pass left.
     */
    private void init(){
        nameText.setText(GlobalData.editHome.mName);
        // When no control-centre device is found, the text from the previous pass or the layout is
        // left as it is.
        DeviceInfo ctrDeviceInfo = DeviceUtils.findCtrlCenterDevice(GlobalData.editHome);
        if(ctrDeviceInfo != null){
            ctrlCenterText.setText(ctrDeviceInfo.mName);
        }

        if (isAdmin) {
            adminText.setText(R.string.text_me);
            toolbar.setRightText(context.getString(R.string.text_delete));
            // The admin row gets a listener only here. A listener set on an earlier admin pass
            // stays attached, which is why onClick checks isAdmin again.
            findViewById(R.id.admin_ll).setOnClickListener(this);
            findViewById(R.id.iv_arrow_2).setVisibility(View.VISIBLE);
        } else {
            adminText.setText(R.string.text_ordinary_member);
            findViewById(R.id.iv_arrow_2).setVisibility(View.GONE);
            toolbar.setRightText(context.getString(R.string.text_exit));
        }
        backgroundIndex = GlobalData.editHome.mImgId;
        // Wait for layout so the image view has its final size
        backgroundImage.post(new Runnable() {
            @Override
            public void run() {
                loadBackground();
            }
        });

        // Admins see "delete" and members see "exit", but both labels share this handler.
        // Confirming sends a DELETE request for editHome, and the "homeSetOk" reply with action
        // "delete" closes the screen.
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                DialogUtils.showTypedAlertDialog(context, R.string.text_delete_wifi, DialogType.WarningDialog, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        GlobalData.soLib.homeHandle.homeSetReq(ActionFullType.DELETE, GlobalData.editHome);
                        SimpleHUD.showLoadingMessage(context, context.getResources().getString(R.string.tip_opreating), false, false);
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
            }
        });

    }

   // Loads the default background picture off the UI thread, sized to the image view
   private void loadBackground() {
       // A worker thread is used because submit().get() blocks until Glide has the bitmap. If
       // loading is interrupted or fails, backgroundBitmap keeps its previous value (null on the
       // first load), yet message 100 is still sent and that value is applied.
       new Thread(new Runnable() {
           @Override
           public void run() {
               try {
                   String packageName = context.getPackageName();
                   int id = backgroundIndex;
                   RequestBuilder builder = Glide.with(context).asBitmap();
                   builder.load("android.resource://" + packageName + "/drawable/home_defualt_bg_" + id);
                   // The target size is the view's current width and height, which is why init
                   // posts the first load to run after layout.
                   backgroundBitmap = (Bitmap) ((RequestBuilder) builder.centerCrop())
                           .submit(backgroundImage.getWidth(), backgroundImage.getHeight())
                           .get();
               } catch (InterruptedException e) {
                   e.printStackTrace();
               } catch (ExecutionException e) {
                   e.printStackTrace();
               }
               handler.sendEmptyMessage(100);
           }
       }).start();
    }

    @Override
    public void messageDeal(Message msg) {
        switch (msg.what) {
            case 100:
                // The worker can finish after the user has left, so the views of a finishing
                // activity are not touched.
                if(isFinishing()){
                    return;
                }
                backgroundImage.setImageBitmap(backgroundBitmap);
            break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10 is the background picker started from onClick, and result 11 means a picture
        // was chosen. "defualtPic" is zero-based, so choice 0 loads home_defualt_bg_1.
        if (requestCode == 10 && resultCode == 11) {
            backgroundIndex = data.getIntExtra("defualtPic", 0) + 1;
            loadBackground();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_family_member:
                startActivity(new Intent(context, FamilyMemberManagerActivity.class));
                break;
            case R.id.name_ll:
                if (!isAdmin) {
                    ToastUtils.show(context, R.string.tip_need_admin);
                    return;
                }
                // An empty name is rejected with a toast. Otherwise a new HomeInfo copies the id,
                // image, admin and control centre from editHome and replaces only the name, so
                // editHome itself is not modified here.
                renameDialogBuilder = DialogUtils.showEditDialog(context, R.string.text_rename, nameText.getText()
                                .toString(), new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                String wifiName = renameDialogBuilder.getEditString();
                                if (TextUtils.isEmpty(wifiName)) {
                                    ToastUtils.show(context, R.string.text_not_empty);
                                } else {
                                    HomeInfo home = new HomeInfo(GlobalData.editHome.mHomeId, wifiName, GlobalData.editHome.mImgId,
                                            GlobalData.editHome.mAdmin, GlobalData.editHome.mCtrlCenter);
                                    GlobalData.soLib.homeHandle.homeSetReq(ActionFullType.UPDATE, home);
                                    SimpleHUD.showLoadingMessage(context, context.getResources().getString(R.string.tip_opreating), false, false);
                                }
                            }
                        }, null
                        , true, R.string.text_confirm, R.string.text_cancel);
                break;
            case 2131298592: {
                // Pick one of the default background pictures
                if (!isAdmin) {
                    ToastUtils.show(context, R.string.tip_need_admin);
                    return;
                }
                // The picker's answer comes back through onActivityResult under request code 10.
                Intent intent = new Intent(context, HomeDefaultBgAty.class);
                intent.putExtra("isEdit", true);
                startActivityForResult(intent, 10);
                break;
            }
            case R.id.rooms_manager_rl:
                startActivity(new Intent(context, RoomsManageActivity.class));
                break;
            case R.id.admin_ll:
                if (isAdmin) {
                    startActivity(new Intent(context,NewAdminChooseActivity.class));
                }
            break;
            case R.id.control_set_rl:
                if (!isAdmin) {
                    ToastUtils.show(context, R.string.tip_need_admin);
                    return;
                }
                // Control settings require at least one device returned by
                // DeviceUtils.getThinkerDevices for this home.
                if (DeviceUtils.getThinkerDevices(GlobalData.editHome
                        .mHomeId).size() == 0) {
                    ToastUtils.show(context, R.string.tip_need_has_device);
                    return;
                }
                startActivity(new Intent(context, HomeControlSetActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        Log.e("HomeInfoActivity", "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            case "homeSetOk":
                SimpleHUD.dismiss();
                ToastUtils.show(context, R.string.text_operate_success);
                // Only a "delete" action closes the screen; any other successful action just shows
                // the toast.
                switch (intent.getStringExtra("action")) {
                   case "delete":
                        finish();
                        break;
                    default:
                        break;
                }
                break;
            case "homeSetFail":
                SimpleHUD.dismiss();
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
            case "homeGetOk":
                // Matching is by home id. If no entry matches, editHome keeps the old object.
                for (HomeInfo home : GlobalData.homeInfoList) {
                    if (TextUtils.equals(GlobalData.editHome.mHomeId, home.getHomeId
                            ())) {
                        GlobalData.editHome = home;
                        break;
                    }
                }
                // Admin status is recomputed before init because the refreshed home may name a
                // different admin.
                isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.editHome.mHomeId);
                init();
                break;
            default:
                break;
        }
    }
}
