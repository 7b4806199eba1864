/*
 * Bottom sheet that sets a delay on the current device to one of three durations and waits for the
 * result. A tap on a card builds a PlugDelayInfo, shows a loading HUD, posts timeoutTask for 10
 * seconds and sends plugDelayAct. The "onPlugDelayResponse" broadcast then hides the HUD, cancels
 * that timeout and reads GlobalData.plugDelayBack. On success the sheet closes with a toast; on
 * failure a retry/cancel alert is shown.
 */
package com.sylarex.newthinker.uv.bottomSheetDialogFragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseBottomSheetDialogFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.PlugDelayAction;
import com.gl.PlugDelayInfo;

public class DisinFectionLampTimingBottomSheetDialogFragment extends BaseBottomSheetDialogFragment {

    /**
     * Created once and reused, so the instance posted in onClick is the same one removed when the
     * response arrives.
     */
    private ErrorMessageTask timeoutTask;

    @Override
    public void onStart() {
        super.onStart();
        // Registered on each start, so the response action is listened for whenever the sheet is
        // started.
        IntentFilter intBack = new IntentFilter();
        intBack.addAction("onPlugDelayResponse");
        registerReceiver(intBack);

        if (timeoutTask == null) {
            timeoutTask = new ErrorMessageTask(getActivity());
        }
        // Hides the sheet's header line and routes the three duration cards to onClick.
        rootView.findViewById(R.id.head_or_line).setVisibility(View.GONE);
        ((CardView) bodyView.findViewById(R.id.cardview_c2)).setOnClickListener(this);
        ((CardView) bodyView.findViewById(R.id.cardview_c4)).setOnClickListener(this);
        ((CardView) bodyView.findViewById(R.id.cardview_c5)).setOnClickListener(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_uv_disinfection_lamp_timing;
    }

    @Override
    public void onDeviceBroadcast(Intent intent) {
        super.onDeviceBroadcast(intent);
        switch (intent.getAction()) {
            case "onPlugDelayResponse":
                SimpleHUD.dismiss();
                // Removing the timeout here keeps timeoutTask from running after a response has
                // already been handled.
                handler.removeCallbacks(timeoutTask);
                if (GlobalData.plugDelayBack.mIsSuccess) {
                    ToastUtils.show(getActivity(), R.string.text_set_success);
                    dismiss();
                } else {
                    // On failure the sheet stays open behind the alert; the listener passed here
                    // closes the sheet when the alert is clicked.
                    DialogUtils.showTypedAlertDialog(getContext(), R.string.text_save_fial,
                            DialogType.Common, new OnDialogBtnClickListenerImp() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    super.onClick(dialog, which);
                                    dismiss();
                                }
                            }, null, false, R.string.text_retry, R.string.text_cancel);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        PlugDelayInfo plugDelayInfo;
        switch (v.getId()) {
            case R.id.cardview_c2:
                // Durations are given in seconds: 15 * 60 = 900 for c2, and 1800 for c4.
                plugDelayInfo = new PlugDelayInfo((byte) 0, true, 15 * 60, false);
                break;
            case R.id.cardview_c4:
                plugDelayInfo = new PlugDelayInfo((byte) 0, true, 30 * 60, false);
                break;
            // Any other id, including cardview_c5, lands here and requests 3600 seconds.
            default:
                plugDelayInfo = new PlugDelayInfo((byte) 0, true, 60 * 60, false);
                break;
        }
        SimpleHUD.showLoadingMessage(getActivity(), getActivity().getString(R.string.text_please_wait_a_moment), true);
        // The timeout is posted before the request is sent, so any response that follows can
        // cancel it.
        handler.postDelayed(timeoutTask, 10000);
        GlobalData.soLib.plugHandle.plugDelayAct(
                GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId,
                PlugDelayAction.PLUG_DELAY_SET,
                plugDelayInfo);
    }
}
