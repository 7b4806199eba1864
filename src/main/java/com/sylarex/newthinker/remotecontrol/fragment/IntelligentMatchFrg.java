/*
 * Puts the controller being added into match mode as soon as its page is bound, then turns the key
 * codes it reports back into candidate remote models for the results page. handleMatchList takes
 * the codes from an Intent. In cloud mode they become a hex string sent to a web service, whose
 * JSON array is parsed into matches; otherwise they are matched against the local IR library. Both
 * paths hand the list to resultFrg and switch the pager to page 1. The studying flag is shared by
 * bindView, the match paths, setUserVisibleHint and onDestroy, and decides whether a cancel is
 * sent to the device.
 */
package com.sylarex.newthinker.remotecontrol.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.BindDevice2ComUseActivity;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.been.IntelligentMatchBeen;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.data.LibRemoteType;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.remotecontrol.AddRemoteControlActivity;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.LibRcCodeUtil;
import com.sylarex.newthinker.utils.OkHttpUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.utils.IrLibraryDb;
import com.sylarex.newthinker.view.CommonViewPager;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.gl.CarrierType;
import com.gl.CustomType;
import com.gl.DeviceMainType;
import com.gl.LanguageType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class takes constructor arguments, so this suppression is needed. When the system recreates
 * the fragment it uses the no-arg constructor instead, so createView takes viewPager and resultFrg
 * from the host.
 */
@SuppressLint("ValidFragment")
public class IntelligentMatchFrg extends BaseFragment {

    /**
     * Pager hosting this page; page 1 shows the match results and page 2 is the manual choice.
     */
    private CommonViewPager viewPager;
    /**
     * Local IR library, created in createView and queried only by the non-cloud match path.
     */
    private IrLibraryDb keyFileLoader;
    /**
     * Receives matches through setMatches, which posts its work to the UI thread, so it can be
     * called from the network callback.
     */
    private IntelligentMatchResultFrg resultFrg;
    private AddRemoteControlActivity addRemoteActivity;
    /**
     * Set in bindView from the host's remote type. Its ordinal is both the device_id sent to the
     * cloud service and the library type for local matching. A remote type not listed there leaves
     * it unset.
     */
    private LibRemoteType libRemoteType;
    /**
     * This is true from the moment match mode is entered until results are applied or the page is
     * hidden. onDestroy and setUserVisibleHint send a cancel only while it is true.
     */
    private boolean studying;
    /**
     * Built on the first manual press for a non-AC remote and then reused; its positions follow
     * the order of options.
     */
    private CustomItemDialog itemDialog;
    private List<String> options;

    public IntelligentMatchFrg(CommonViewPager viewPager, IntelligentMatchResultFrg resultFrg) {
        this.viewPager = viewPager;
        this.resultFrg = resultFrg;
    }

    /**
     * Maps the host's remote type to a CustomType ordinal and a default name, then opens the
     * binding screen for a custom device on the 38 carrier. STB and every type not listed share
     * the STB branch, so an unknown type is bound as a set-top box.
     */
    private void bindCustomDevice() {
        int subType = 0;
        String defaultName = "";
        switch (addRemoteActivity.remoteType) {
            case AirCondition:
                subType = CustomType.AC.ordinal();
                defaultName = addRemoteActivity.getString(R.string.text_air_condition);
                break;
            case TV:
                subType = CustomType.TV.ordinal();
                defaultName = addRemoteActivity.getString(R.string.text_tv);
                break;
            case IPTV:
                subType = CustomType.IPTV.ordinal();
                defaultName = addRemoteActivity.getString(R.string.text_iptv);
                break;
            case STB:
            default:
                subType = CustomType.STB.ordinal();
                defaultName = addRemoteActivity.getString(R.string.text_stb);
                break;
        }
        startBindActivity(
                DeviceMainType.CUSTOM,
                subType,
                CarrierType.CARRIER_38,
                defaultName
        );
    }

    /**
     * Chooses the library type and fills the title, name and picture from the controller in
     * GlobalData.addDevThinker, then enters match mode as its last step. It reads
     * addRemoteActivity, so it relies on createView having run first.
     */
    @Override
    protected void bindView(View view) {
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_name = view.findViewById(R.id.tv_name);

        view.findViewById(R.id.btn_manual).setOnClickListener(this);
        switch (addRemoteActivity.remoteType) {
            case AirCondition:
                libRemoteType = LibRemoteType.IRLIB_AIR_CONDITION;
                break;
            case TV:
                libRemoteType = LibRemoteType.IRLIB_TV;
                break;
            case STB:
                libRemoteType = LibRemoteType.IRLIB_STB;
                break;
            case IPTV:
                libRemoteType = LibRemoteType.IRLIB_IPTV;
                break;
            default:
                break;
        }
        // The title reads as the controller text, the device name and the need-bind text,
        // separated by single spaces.
        tv_title.setText(new StringBuffer()
                .append(getResources().getString(R.string.text_controller))
                .append(" ")
                .append(GlobalData.addDevThinker.mName)
                .append(" ")
                .append(getResources().getString(R.string.text_need_bind_device))
                .toString());
        tv_name.setText(GlobalData.addDevThinker.mName);
        ImageView iv_content = (ImageView) view.findViewById(R.id.iv_content);
        // The picture follows the mapped device type; any type not listed gets the generic
        // picture.
        switch (DeviceUtils.toSylarexType(GlobalData.addDevThinker.mSubType)) {
            case SMART_PI:
                iv_content.setImageResource(R.mipmap.icon_search_thinkerpi);
                break;
            case THINKER_PRO:
                iv_content.setImageResource(R.mipmap.icon_search_thinker3);
                break;
            case THINKER_485:
                iv_content.setImageResource(R.mipmap.icon_search_thinker2);
                break;
            default:
                iv_content.setImageResource(R.mipmap.icon_search_thinker4);
                break;
        }
        // 发送进入匹配模式的指令
        studying = true;
        // studying is set just before this call. If the page is hidden or onDestroy runs right after, the
        // device still gets a cancel.
        GlobalData.soLib.thinkerHandle.thinkerEnterMatch(GlobalData.currentHome.mHomeId, GlobalData.addDevThinker.mDeviceId);
    }

    /**
     * Casts the host to AddRemoteControlActivity, so the fragment can only live in that activity.
     * If several result fragments are registered, the last one found wins; if none is, resultFrg
     * keeps whatever the constructor gave it. The layout is inflated without a parent.
     */
    @Override
    public View createView(LayoutInflater inflater) {
        keyFileLoader = new IrLibraryDb(activity);
        addRemoteActivity = (AddRemoteControlActivity) activity;
        // Taken from the host and its pages as well, since a re-created fragment gets no
        // constructor arguments.
        viewPager = addRemoteActivity.viewPager;
        for (Fragment fragment : getParentFragmentManager().getFragments()) {
            if (fragment instanceof IntelligentMatchResultFrg) {
                resultFrg = (IntelligentMatchResultFrg) fragment;
            }
        }
        return inflater.inflate(R.layout.activity_intelligent_match_frg, null);
    }

    /**
     * Entry point for the codes the device reports, read from the "matchList" string list. In
     * cloud mode each entry is parsed as a decimal number and written as two lowercase hex digits
     * plus a comma, so ["10", "255", "3"] becomes "0a,ff,03,"; values above 255 give more digits.
     * The controller's MAC is stored in GlobalData before the request goes out. In local mode
     * matching runs at once on the calling thread, studying is cleared and the pager moves to page
     * 1 without animation.
     */
    public void handleMatchList(Intent matchList) {
        ArrayList<String> stringArrayList = matchList.getStringArrayListExtra("matchList");
        if (GlobalData.CLOUD_IR_IS_2019) {
            StringBuilder sb = new StringBuilder();
            for (String number : stringArrayList) {
                sb.append(String.format(Locale.ENGLISH, "%02x", Integer.parseInt(number)));
                sb.append(",");
            }
            String hexString = sb.toString();
            GlobalData.CLOUD_IR_2019_CTRL_MAC = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.addDevThinker.mDeviceId).mMac;
            fetchRemoteIds(hexString);
        } else {
            // findBestMatches gets the raw decimal strings, unlike the cloud path.
            resultFrg.setMatches(LibRcCodeUtil.findBestMatches(stringArrayList, keyFileLoader, libRemoteType.ordinal()));
            studying = false;
            viewPager.setCurrentItem(1, false);
        }
    }

    /**
     * Builds the query from the library type ordinal, the stored MAC and the hex codes, adding
     * lang=en only for English. The request is sent asynchronously, so the method returns before
     * any result arrives.
     */
    private void fetchRemoteIds(String hexString) {
        String mac = GlobalData.CLOUD_IR_2019_CTRL_MAC;
        String url = "https://ir.cloud.example/iot/getrid.php?device_id=" + libRemoteType.ordinal() + "&mac=" + mac + "&vcode=" +
                hexString;
        if (GlobalData.languageType == LanguageType.ENGLISH) {
            url = url + "&lang=en";
        }
        Log.e("DEBUG", "doInBackground: url=" + url);
        OkHttpClient client = OkHttpUtil.getClient();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        final String requestUrl = url;
        Request request = builder.build();
        // OkHttp runs these callbacks on a worker thread, which is why the page change and the
        // dialogs are posted to the main looper.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read once into a string, which both the parser and the error dialog
                // use.
                String result = response.body().string();
                Log.e("DEBUG", "onResponse: result :" + result);
                try {
                    List<IntelligentMatchBeen> matches = new ArrayList<IntelligentMatchBeen>();
                    // An empty body does nothing at all: no matches are set, the page stays and
                    // studying remains true. A body of "[]" is different, since it delivers an
                    // empty list and still moves to page 1.
                    if (!result.isEmpty()) {
                        JSONArray jsonArray = new JSONArray(result);
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                IntelligentMatchBeen bean = new IntelligentMatchBeen();
                                // Each object must carry "kfid" and "bn". A missing key throws
                                // JSONException, which drops every match and shows the error
                                // dialog.
                                bean.setKfid(jsonObject.getString("kfid"));
                                bean.setKname(jsonObject.getString("bn"));
                                matches.add(bean);
                            }
                        }
                        resultFrg.setMatches(matches);
                        // Cleared before the page change, so that leaving page 0 does not send a
                        // cancel for a match that has already finished.
                        studying = false;
                        // Views are touched on the main thread only.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                viewPager.setCurrentItem(1, false);
                            }
                        });
                    }
                } catch (final JSONException e) {
                    // Only JSON errors land here. The dialog shows the URL, the error and the raw
                    // body, and Copy puts that same text on the clipboard.
                    e.printStackTrace();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            String message = "Url:" + requestUrl + "\n\nError:" + e.getMessage() + "\n\nResult:" + result;
                            new AlertDialog.Builder(getContext())
                                    .setTitle("Json Handle Failed")
                                    .setMessage(message)
                                    .setPositiveButton("Copy", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                            cmb.setPrimaryClip(ClipData.newPlainText("Label", message));
                                            ToastUtils.show(getContext(), "Copy Success");
                                        }
                                    })
                                    .setNegativeButton(R.string.text_cancel, null)
                                    .create()
                                    .show();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call call, final IOException e) {
                // On network failure, studying stays true, so a later hide or onDestroy still cancels
                // match mode.
                Log.e("DEBUG", "onResponse: onFailure " + e.getMessage());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        String message = "Url:" + requestUrl + "\n\nError:" + e.getMessage();
                        new AlertDialog.Builder(getContext())
                                .setTitle("Request Failed")
                                .setMessage(message)
                                .setPositiveButton("Copy", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                        cmb.setPrimaryClip(ClipData.newPlainText("Label", message));
                                        ToastUtils.show(getContext(), "Copy Success");
                                    }
                                })
                                .setNegativeButton(R.string.text_cancel, null)
                                .create()
                                .show();
                    }
                });
            }
        });
    }

    /**
     * Sends a cancel if match mode is still active; the flag is left as is, since the fragment is
     * going away.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 如果还在学习模式，就取消掉它
        if (studying) {
            GlobalData.soLib.thinkerHandle.thinkerCancelStudy(GlobalData.currentHome.mHomeId, GlobalData.addDevThinker.mDeviceId);
        }
    }

    /**
     * For air conditioners the manual button goes straight to page 2. For other types it shows a
     * two-item dialog; the dialog and its options are created once and kept.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_manual:
                if (libRemoteType == LibRemoteType.IRLIB_AIR_CONDITION) {
                    viewPager.setCurrentItem(2, false);
                } else {
                    if (options == null) {
                        // The order of these entries fixes the positions handled in onItemClick: 0
                        // binds a custom device and 1 opens manual selection.
                        options = new ArrayList<>();
                        options.add(getResources().getString(R.string.text_custom_remote));
                        options.add(getResources().getString(R.string.text_controll_by_manual));
                    }
                    if (itemDialog == null) {
                        itemDialog = new CustomItemDialog.Builder()
                                .create(activity,
                                        new CommonAdapter<String>(activity, R.layout.view_listview_item_text, options) {
                                            @Override
                                            public void convert(ViewHolder holder, String s, int position) {
                                                holder.setText(R.id.tv_text, s);
                                                holder.getView(R.id.view_line_center).setVisibility(View.GONE);
                                            }
                                        },
                                        new OnItemClickListenerImp() {
                                            @Override
                                            public void onItemClick(View view, int position) {
                                                // Dismissed first, so neither action leaves the
                                                // dialog open.
                                                itemDialog.dismiss();
                                                switch (position) {
                                                    case 0:
                                                        // 绑定自定义设备
                                                        bindCustomDevice();
                                                        break;
                                                    case 1:
                                                        // 手动选择
                                                        viewPager.setCurrentItem(2, false);
                                                        break;
                                                }
                                            }
                                        });
                    }
                    itemDialog.show();
                }
                break;
        }
    }

    /**
     * Only a hide while studying acts here; a show, or a hide after results are applied, just
     * passes the hint on.
     */
    @Override
    public void setUserVisibleHint(boolean show) {
        // The flag is cleared before sending the cancel, so a later onDestroy does not send a second one.
        if (studying && !show) {
            studying = false;
            // 发送取消学习指令
            GlobalData.soLib.thinkerHandle.thinkerCancelStudy(GlobalData.currentHome.mHomeId, GlobalData.addDevThinker.mDeviceId);
        }
        super.setUserVisibleHint(show);
    }

    /**
     * Passes the types as enum ordinals in int extras. The keys match those that onKeySelected in
     * the result fragment uses, which also adds FILE_ID.
     */
    private void startBindActivity(DeviceMainType devMainType, int subType, CarrierType carrierType, String defaultName) {
        Intent intent = new Intent(addRemoteActivity, BindDevice2ComUseActivity.class);
        intent.putExtra("DEV_MAIN_TYPE", devMainType.ordinal());
        intent.putExtra("SUB_TYPE", subType);
        intent.putExtra("CARRIER_TYPE", carrierType.ordinal());
        intent.putExtra("DEV_NAME", defaultName);
        startActivity(intent);
    }

    /**
     * This is the constructor the system uses on recreation. createView then sets viewPager and
     * resultFrg.
     */
    public IntelligentMatchFrg() {
    }

    /**
     * Nothing to load; all setup happens in createView and bindView.
     */
    @Override
    public void initData() {
    }
}
