/*
 * Shared helpers for the fragments of this screen: one progress dialog, toasts, opening a fragment
 * on the back stack and leaving it again. Dialog and toast work is posted with runOnUiThread, so
 * these helpers can be called from background callbacks. Each helper calls getActivity, so the
 * fragment must be attached.
 */
package com.sylarex.newthinker.jdplay.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.sylarex.newthinker.R;

public class JdPlayBaseFragment extends Fragment {
    /**
     * Only one dialog exists at a time. showProgressDialog does nothing while this is non-null,
     * and hideProgressDialog clears it after dismissing.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void hideProgressDialog() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        });
    }

    /**
     * Undoes navigateTo while back-stack entries remain; with none left, the host activity itself
     * is finished.
     */
    protected void popBackOrFinish() {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else {
            getActivity().finish();
        }
    }

    public void showToast(final String msg) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showProgressDialog(final String title, final String message) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog == null) {
                    // Passing false for cancelable means the user cannot dismiss the dialog, so
                    // only hideProgressDialog removes it.
                    progressDialog = ProgressDialog.show(getActivity(), title, message, false, false);
                }
            }
        });
    }

    public void navigateTo(Fragment fragment) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // The arguments are enter, exit, pop-enter and pop-exit. The first three all use the same
        // enter animation, and only the pop exit uses jd_fragment_pop_exit.
        transaction.setCustomAnimations(R.anim.jd_fragment_enter, R.anim.jd_fragment_enter, R.anim.jd_fragment_enter, R.anim.jd_fragment_pop_exit);
        // add stacks the new fragment over the current one instead of replacing it. The back-stack
        // entry lets popBackOrFinish remove it later.
        transaction.add(2131297186, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
