/*
 * Base for fragments that keep one root view across view recreation and communicate through local
 * broadcasts. onCreateView builds rootView through createView and bindView the first time and
 * returns the cached view afterwards; onDestroyView detaches it from its old parent so it can be
 * returned again, and onActivityCreated then calls initData. registerReceiver routes matching
 * local broadcasts to onBroadcastReceived until onDestroy, and replaceFragment swaps the fragment
 * shown in fragment_container, adding a back stack entry.
 */
package com.sylarex.newthinker.base;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.start.CrashApplication;

/**
 * Fragment 基类：根布局只在第一次 onCreateView 时创建，之后复用，
 * 再次创建视图时不会重复执行创建和绑定流程。
 */
abstract public class BaseFragment extends Fragment implements OnClickListener {
    public AppCompatActivity activity;
    public View rootView;
    protected boolean needsRefresh;
    private BroadcastReceiver receiver;
    private LocalBroadcastManager broadcastManager;



    /**
     * Gets the manager lazily from activity, which is only set in the first onCreateView, so a
     * call before that passes null.
     */
    public void sendLocalBroadcast(Intent intent) {
        if (broadcastManager == null) {
            broadcastManager = LocalBroadcastManager.getInstance(activity);
        }
        broadcastManager.sendBroadcast(intent);
    }

    public void registerReceiver(IntentFilter filter) {
        // Only the latest receiver is kept, and onDestroy unregisters just that one.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onBroadcastReceived(intent);
            }
        };
        // Uses the application instance; LocalBroadcastManager keeps one instance per application,
        // so this and sendLocalBroadcast share the same manager.
        broadcastManager = LocalBroadcastManager.getInstance(CrashApplication.getInstance());
        broadcastManager.registerReceiver(receiver, filter);
    }

    protected abstract void bindView(View rootView);

    public abstract View createView(LayoutInflater inflater);

    public void onBroadcastReceived(Intent intent) {

    }

    /**
     * Needs a host activity whose layout contains fragment_container. commitAllowingStateLoss lets
     * the replace run even after state is saved, but such a change may be lost if the activity is
     * later restored.
     */
    public void replaceFragment(Fragment fragment) {

        // 执行一组对Fragment的操作
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.scale_left_in, R.anim.scale_right_out, R.anim.scale_left_in, R.anim.scale_right_out);
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        // 回退时,是否返回此Fragment的前一个Fragment
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onAttach(Context context) {
        if (getActivity() == null) {
            Log.e("BaseFragment", "onAttach:" + "null");
        }else{
            Log.e("BaseFragment", "onAttach:" + "not null");
        }
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // activity is captured together with the view, so it stays the activity that first
            // created the view.
            activity = (AppCompatActivity) getActivity();
            rootView = createView(inflater);
            bindView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            Log.e("BaseFragment", "unregisterReceiver");
            broadcastManager.unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (rootView != null) {
            // A view can have only one parent; detaching it here lets the cached rootView be added
            // again when onCreateView returns it next time.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("BaseFragment", "onActivityCreated:" );
        // initData runs on each onActivityCreated, even when rootView is reused rather than built again.
        initData();
    }

    public abstract void initData();
}
