/*
 * Lists pending home invitations from GlobalData.inviteHomeList and shows a QR code of the current
 * username. initView builds the adapter over that shared list, requests the invitations and
 * renders the QR bitmap. A swipe refresh repeats the request, and tapping an item offers accept or
 * reject, which is sent through homeHandle.homeInviteSetReq. Replies arrive as broadcasts:
 * "homeInviteGetOk" rebinds the list, a reject reloads the invitations, and an accept reloads the
 * home list and closes the screen. TimingUpdateService is started in onCreate and stopped in
 * finish.
 */
package com.sylarex.newthinker.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.service.TimingUpdateService;
import com.sylarex.newthinker.utils.DensityUtil;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.HomeInfo;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class HomeInviteListActivity extends BaseActivity {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView inviteList;
    private TextView listTitleText;
    private TextView qrCodeText;
    private ImageView qrCodeImage;
    private CommonToolbar toolbar;
    private CommonAdapter<HomeInfo> adapter;
    /**
     * Built on the first tap and reused after that. Index 0 is accept and index 1 is reject.
     */
    private List<String> dialogItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_set_invite_list);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("homeInviteGetOk");
        intentFilter.addAction("homeInviteSetOk");
        setBroadcastRegister(intentFilter);
        initView();
        startService(new Intent(context, TimingUpdateService.class));
    }

    @Override
    public void finish() {
        super.finish();
        // Stops the service that onCreate started, when the screen is closed through finish.
        stopService(new Intent(context, TimingUpdateService.class));
    }

    @Override
    public void initView() {
        inviteList = findViewById(R.id.listview_invite);
        refreshLayout = findViewById(R.id.wifi_invite_flush);
        toolbar = findViewById(2131299289);
        listTitleText = findViewById(R.id.remark_name_txt);
        qrCodeText = findViewById(R.id.qr_code_me_txt);
        toolbar.setMainTitle(R.string.text_home_invite);
        // The label and the QR code (see the end of initView) both use getCurUsername.
        qrCodeText.setText(context.getString(R.string.text_my_qr_code) + ":" + GlobalData.soLib.userHandle.getCurUsername());
        qrCodeImage = findViewById(R.id.qr_code_img);
        refreshLayout.setColorSchemeResources(R.color.theme_color);
        inviteList.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is bound to the shared GlobalData.inviteHomeList, and each row shows only
        // the invitation's home name.
        adapter = new CommonAdapter<HomeInfo>(context, R.layout.activity_main_page_room_create_item, GlobalData.inviteHomeList) {
            @Override
            public void convert(ViewHolder holder, HomeInfo room, int position) {
                holder.setText(R.id.room_name_txt, room.mName);
            }
        };
        inviteList.setAdapter(adapter);
        listTitleText.setText(R.string.text_invite_list);
        inviteList.addOnItemTouchListener(new RecyclerItemClickListener(context, inviteList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // Captured as final so the inner dialog callback, whose own position parameter
                // hides this one, still refers to the tapped invitation.
                final HomeInfo info = GlobalData.inviteHomeList.get(position);
                if (dialogItems == null) {
                    dialogItems = new ArrayList<>();
                    dialogItems.add(getResources().getString(R.string.text_accept));
                    dialogItems.add(getResources().getString(R.string.text_reject));
                }
                DialogUtils.showItemDialog(context, dialogItems, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        String action;
                        // Every choice other than index 1 counts as accept, so the first item
                        // (index 0) accepts.
                        if (position != 1) {
                            action = "accept";
                        } else {
                            action = "reject";
                        }
                        GlobalData.soLib.homeHandle.homeInviteSetReq(action, info.mHomeId);
                    }
                });
            }
        }));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                GlobalData.soLib.homeHandle.homeInviteGetReq();
                // The spinner is cleared after three seconds whether or not a reply has arrived,
                // because "homeInviteGetOk" does not stop it.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 3 * 1000);
            }
        });

        GlobalData.soLib.homeHandle.homeInviteGetReq();
        qrCodeImage.setImageBitmap(createQrCode(GlobalData.soLib.userHandle.getCurUsername(), DensityUtil.dip2px(context, 300), DensityUtil
                .dip2px(context, 300)));
    }

    /**
     * Encodes code with ZXing as a width by heigth QR matrix, using high error correction and
     * UTF-8 text, then paints each set cell black (0xff000000) and each clear cell white
     * (0xffffffff) into an ARGB_8888 bitmap. Returns null on failure: a WriterException is printed
     * and leaves bitmap null, and an IllegalArgumentException (such as empty contents) returns
     * null directly.
     */
    public static Bitmap createQrCode(String code, int width, int heigth) {
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        Bitmap bitmap = null;
        try {
            BitMatrix bitMatrix = multiFormatWriter.encode(code, BarcodeFormat.QR_CODE, width, heigth, hints);
            int[] pixels = new int[width * heigth];
            for (int y = 0; y < heigth; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Pixels are stored row by row. For example, with width 600, cell (5, 2)
                        // lands at index 2 * 600 + 5 = 1205.
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(width, heigth, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, heigth);
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            return null;
        }
        return bitmap;
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "homeInviteGetOk":
                // Rebinds the same shared list and redraws, because the list is refilled elsewhere
                // before this broadcast arrives.
                adapter.setDatas(GlobalData.inviteHomeList);
                adapter.notifyDataSetChanged();
                break;
            case "homeInviteSetOk":
                ToastUtils.show(context, R.string.text_operate_success);
                // A reject only reloads the invitations. An accept requests the home list so the
                // new home appears, then closes this screen.
                switch (intent.getStringExtra("action")) {
                    case "reject":
                        GlobalData.soLib.homeHandle.homeInviteGetReq();
                        break;
                    case "accept":
                        GlobalData.soLib.homeHandle.homeGetReq();
                        finish();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

}
