/*
 * Shows security types as rows of icon, label and check box. Each row comes from a SecurityType's
 * drawable and string resource ids and its isChoose flag. Tapping the row or the check box passes
 * the position to the listener's onItemClick. The adapter never changes isChoose. A tapped check
 * box toggles on screen, but the stored choice only changes if the listener updates the data and
 * the row is bound again.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.been.SecurityType;

import java.util.ArrayList;
import java.util.List;

public class SecurityTypeAdapter extends RecyclerView.Adapter<SecurityTypeAdapter.SecurityTypeHolder>{
	
	private Context mContext;
	private List<SecurityType> datas = new ArrayList<>();
	private OnItemClickListener listener; 

	public SecurityTypeAdapter(Context context, List<SecurityType> datas, OnItemClickListener listener){
		this.mContext = context;
		this.datas = datas;
		this.listener = listener;
	}

	@Override
	public void onBindViewHolder(SecurityTypeHolder holder, int position) {
		holder.securityImg.setImageDrawable(mContext.getResources().getDrawable(datas.get(position).drawable));
		holder.securityTv.setText(mContext.getResources().getString(datas.get(position).name));
		holder.securityRab.setChecked(datas.get(position).isChoose);

		// position is captured when the row is bound. A row that moves without being rebound
		// reports its old position.
		holder.layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onItemClick(position);
			}
		});
		holder.securityRab.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onItemClick(position);
			}
		});
	}

	@Override
	public SecurityTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(2131493639, parent, false);
		return new SecurityTypeHolder(view);
	}

	@Override
	public int getItemCount() {
		return datas.size();
	}
	
	class SecurityTypeHolder extends ViewHolder{
		
		RelativeLayout layout;
		TextView securityTv;
		ImageView securityImg;
		CheckBox securityRab;

		public SecurityTypeHolder(View itemView) {
			super(mContext, itemView);
			
			layout = (RelativeLayout) itemView.findViewById(2131298710);
			securityTv = (TextView) itemView.findViewById(2131297530);
			securityImg = (ImageView) itemView.findViewById(2131297499);
			securityRab = (CheckBox) itemView.findViewById(2131298833);
		}
	}
	
	public interface OnItemClickListener{
		 void onItemClick(int position);
	}
}
