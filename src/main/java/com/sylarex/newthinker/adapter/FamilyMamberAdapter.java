/*
 * Renders one home member per row. Each row shows the member's account with an optional note, an
 * administrator badge, a colour that follows the member's validity flag and a delete icon. The
 * delete icon's visibility depends on whether the current user administers the home being edited.
 * That admin check runs once, in the constructor, against GlobalData.editHome.
 */
package com.sylarex.newthinker.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.data.GlobalData;
import com.gl.MemberInfo;

import java.util.List;

public class FamilyMamberAdapter extends CommonAdapter<MemberInfo> {
    private Context context;
    private boolean isAdmin;

    public FamilyMamberAdapter(Context context, List<MemberInfo> datas) {
        super(context, 2131493319, datas);
        this.context = context;
        // Evaluated once per adapter instance, so a change of admin only shows after a new adapter
        // is built.
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.editHome.mHomeId);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void convert(ViewHolder holder, MemberInfo mamberInfo, int position) {
        Log.e("FamilyMamberAdapter", "convert: mAccount = " + mamberInfo.mAccount + " ; mNote = " + mamberInfo.mNote + " ; mAccessory = " + mamberInfo.mAccessory + " ; mValid = " + mamberInfo.mValid);
        TextView members_phone = holder.getView(R.id.members_phone);
        TextView textView_addministrator = holder.getView(R.id.textView_addministrator);

        // The badge marks the row whose account equals the home's admin account. This is separate
        // from isAdmin, which is about the current user.
        if (mamberInfo.mAccount.equals(GlobalData.editHome.getAdmin())) {
            textView_addministrator.setVisibility(View.VISIBLE);
        } else {
            textView_addministrator.setVisibility(View.GONE);
        }
        // An empty or null note shows the bare account. Otherwise the text is "account(note)",
        // e.g. "alice(Mom)".
        if (TextUtils.isEmpty(mamberInfo.mNote)) {
            members_phone.setText(mamberInfo.mAccount);
        } else {
            members_phone.setText(mamberInfo.mAccount + "(" + mamberInfo.mNote + ")");
        }
        // Valid and invalid members get different colour resources. Both branches set a colour so
        // that recycled rows are reset.
        if (mamberInfo.mValid) {
            members_phone.setTextColor(context.getResources().getColor(2131099698));
        } else {
            members_phone.setTextColor(context.getResources().getColor(2131099831));
        }
        //  判断当前用户是否为管理员
        if (isAdmin) {
            // Every row shows or hides the delete icon the same way, because isAdmin is fixed for
            // the whole list.
            holder.getView(R.id.iv_list_delete).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.iv_list_delete).setVisibility(View.GONE);
        }
    }
}
