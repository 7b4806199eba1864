/*
 * Drives a voice-input screen: a ripple button that starts and stops recording, a list of recorded
 * entries and a list of tips. onViewCreated looks up the child views first and only then runs
 * setupRecyclerViews and setupRippleView, because both use those fields. The four paint factories
 * feed the WaveRenderer that the ripple view draws with. All clicks go through one onClick that
 * switches on view id. The ripple view reports recording start and stop back through the
 * RecordingListener methods, which only show toasts.
 */
package com.sylarex.newthinker.voice;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.VoiceFragmentAdapter;
import com.sylarex.newthinker.adapter.VoiceTipsFragmentAdapter;
import com.sylarex.newthinker.listener.RecordingListener;
import com.sylarex.newthinker.enumdata.Rate;
import com.sylarex.newthinker.renderer.Renderer;
import com.sylarex.newthinker.renderer.WaveRenderer;
import com.sylarex.newthinker.view.VoiceRippleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the close button, list toggle and ripple view, and as the
 * ripple view's recording listener, so one instance is wired into all of them.
 */
public class VoiceFragment extends Fragment implements View.OnClickListener,RecordingListener {
    private VoiceFragmentAdapter recordAdapter;
    private  VoiceRippleView rippleView;
    private Renderer renderer;

    /**
     * Handed to the adapters in setupRecyclerViews and later cleared in place by onClick, which
     * then calls notifyDataSetChanged on the matching adapter.
     */
    private List<String> records = new ArrayList<>();
    private List<String> tips = new ArrayList<>();
    private ImageView closeButton,listToggleButton;
    private VoiceTipsFragmentAdapter tipsAdapter;
    private RecyclerView recordList,tipsList;

    /**
     * Outline paint for the renderer; a stroke width of 0 draws Android hairlines, one pixel wide
     * whatever the canvas scale.
     */
    private Paint createStrokePaint() {
        Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(getActivity(), 2131099732));//画笔颜色
        paint.setStrokeWidth(0f);// 画笔宽度
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setStyle(Paint.Style.STROKE);
        return paint;
    }
    private Paint createWhitePaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }
    private Paint createTranslucentPaint() {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        // Keeps the RGB of the color resource and forces alpha to 0x40, about 25% opacity; for
        // example 0xFF3366CC becomes 0x403366CC.
        paint.setColor((ContextCompat.getColor(getActivity(), 2131099732) & 0x00FFFFFF) | 0x40000000);
        paint.setAntiAlias(true);
        return paint;
    }
    private Paint createFillPaint() {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(getActivity(), 2131099732));
        paint.setAntiAlias(true);
        return paint;
    }
    /**
     * Uses the recordList and tipsList fields, so it only works after onViewCreated has assigned
     * them. The tips list starts visible and gets the layout animation; the record list gets none.
     */
    private void setupRecyclerViews() {
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.voice_list_layout_anim);
        recordList.setLayoutManager(new LinearLayoutManager(getActivity()));
        recordList.setHasFixedSize(true);
        recordAdapter = new VoiceFragmentAdapter(getActivity(), records);
        recordList.setAdapter(recordAdapter);

        tipsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        tipsList.setHasFixedSize(true);
        tipsList.setLayoutAnimation(animation);
        tipsAdapter = new VoiceTipsFragmentAdapter(getActivity(), tips);
        tipsList.setAdapter(tipsAdapter);
        tipsList.setVisibility(View.VISIBLE);
    }
    /**
     * Registers this fragment as both recording listener and click listener, so a tap reaches
     * onClick, which decides whether to start or stop recording.
     */
    private void setupRippleView() {
        rippleView.setRippleSampleRate(Rate.LOW);
        rippleView.setRippleDecayRate(Rate.HIGH);
        rippleView.setBackgroundRippleRatio(1.4);
        rippleView.setRecordingListener(this);
        rippleView.setRecordDrawable(
                ContextCompat.getDrawable(getActivity(), 2131233909),
                ContextCompat.getDrawable(getContext(), 2131233909));
        rippleView.setIconSize(10);//size是图标的size
        renderer = new WaveRenderer(
                createFillPaint(),
                createTranslucentPaint(),
                createWhitePaint(),
                createStrokePaint(),
                2000.0, 0.0);

        // Density is set before the renderer is handed to the view below.
        if (renderer instanceof WaveRenderer) {
            ((WaveRenderer) renderer).setDensity(10);
        }
        rippleView.setRenderer(renderer);
        rippleView.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131493289,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.e("VoiceFragment", "onViewCreated: " );
        super.onViewCreated(view, savedInstanceState);

        closeButton = view.findViewById(R.id.fragment_voice_close);
        recordList = view.findViewById(R.id.fragment_voice_record_list);
        tipsList = view.findViewById(R.id.fragment_voice_tips_list);
        rippleView = view.findViewById(R.id.fragment_voice_ripple_view);
        listToggleButton = view.findViewById(R.id.fragment_voice_ripple_list_toggle);
        // Must follow the findViewById calls above, since both setup methods use the fields
        // assigned there.
        setupRecyclerViews();
        setupRippleView();


        closeButton.setOnClickListener(this);
        listToggleButton.setOnClickListener(this);



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_voice_close:
                // commit() is asynchronous, so the lists are emptied and their adapters refreshed
                // while the views are still attached.
                getParentFragmentManager().beginTransaction().remove(this).commit();
                records.clear();tips.clear();
                recordAdapter.notifyDataSetChanged();
                tipsAdapter.notifyDataSetChanged();
                break;
            // A tap on the ripple first swaps the tips list out for the record list, then toggles
            // recording from the view's current state: recording stops it, idle starts it.
            case R.id.fragment_voice_ripple_view:
                Toast.makeText(getActivity(),"0.0",Toast.LENGTH_SHORT).show();
                tips.clear();
                tipsAdapter.notifyDataSetChanged();
                tipsList.setVisibility(View.GONE);
                recordList.setVisibility(View.VISIBLE);
                if (rippleView.isRecording()) {
                    rippleView.stopRecording();
                } else {
                    rippleView.startRecording();
                }
                break;
            // Does the same list swap as a ripple tap but leaves recording untouched.
            case R.id.fragment_voice_ripple_list_toggle:
                tips.clear();
                tipsAdapter.notifyDataSetChanged();
                tipsList.setVisibility(View.GONE);
                recordList.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }


    }

    @Override //当使用ripple按钮开始录音时的回调
    public void onRecordingStarted() {
        Toast.makeText(getActivity(),"开始了",Toast.LENGTH_SHORT).show();
    }

    @Override //当使用ripple按钮停止录音时的回调
    public void onRecordingStopped() {
        Toast.makeText(getActivity(),"停止了",Toast.LENGTH_SHORT).show();
    }
}
