/*
 * Lists recharge records (recordType 1) or consumption records (recordType 2) page by page, with
 * pull-to-refresh and loading more at the end of the list. loadRecords is guarded by the loading
 * flag and fetches pageNumber with RechargeRecordTask after 500 ms. Its callback fills the shared
 * records list that the adapter displays and moves pageNumber on only when a page has items.
 * onRefresh goes back to page 1, whose reply replaces the list, while LoadMoreScrollListener asks
 * for the next page once scrolling stops at the last item.
 */
package com.sylarex.newthinker.phonealarm.fragment;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.ChargeHistoryRefreshAdapter;
import com.sylarex.newthinker.data.RechargAndExpensesRecordData;
import com.sylarex.newthinker.utils.RechargeRecordTask;
import com.sylarex.newthinker.view.CommonToolbar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class RechargeAndExpensesRecordFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

	private View rootView;
	private CommonToolbar toolbar;
	private RecyclerView recyclerView;
	private SwipeRefreshLayout refreshLayout;
	private ViewPager pager;
	private ChargeHistoryRefreshAdapter adapter;
	private Handler handler = new Handler();
	/**
	 * Every request sends the current pageNumber, starting at 1, and a page size of 20.
	 */
	private int recordType, pageNumber = 1, pageSize = 20;
	private boolean loading;

	/**
	 * The adapter gets this same list, so it is changed in place and notifyDataSetChanged shows
	 * the changes.
	 */
	private List<RechargAndExpensesRecordData> records = new ArrayList<>();

	public RechargeAndExpensesRecordFragment() {
	}

	@SuppressLint("ValidFragment")
	public RechargeAndExpensesRecordFragment(ViewPager pager, int type) {
		Bundle args = new Bundle();
		args.putInt("recordType", type);
		setArguments(args);
		this.pager = pager;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_voice_alarm_charge_history, null);
		// The type is kept in the arguments and the pager taken from the host, so a re-created
		// fragment has both.
		recordType = getArguments().getInt("recordType");
		pager = (ViewPager) getActivity().findViewById(R.id.view_pager);
		toolbar = rootView.findViewById(R.id.toolbar);
		recyclerView = rootView.findViewById(R.id.recycler_view);
		refreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
		adapter = new ChargeHistoryRefreshAdapter(getActivity(), records, recordType);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setAdapter(adapter);
		refreshLayout.setColorSchemeResources(R.color.colorPrimary);
		refreshLayout.setOnRefreshListener(this);
		recyclerView.addOnScrollListener(new LoadMoreScrollListener());
		// The spinner shows until the first reply; the callback turns it off.
		refreshLayout.setRefreshing(true);
		if(recordType == 1){
			toolbar.setMainTitle(R.string.text_charge_recode);
		}
		if(recordType == 2){
			toolbar.setMainTitle(R.string.text_consume_detail);
		}
		toolbar.setLeftClick(new CommonToolbar.LeftListener() {
			@Override
			public void leftClick() {
				pager.setCurrentItem(0);
			}
		});
		loadRecords();
		return rootView;
	}

	/**
	 * Unless a request is pending, each call builds a new task for the current pageNumber and
	 * starts it 500 ms later.
	 */
	private void loadRecords() {
		if (loading) {
			return;
		}
		loading = true;
		// 查询充值或消费记录
		final RechargeRecordTask task = new RechargeRecordTask("" + recordType,
				pageNumber, pageSize, new RechargeRecordTask.RechargeRecordCallback() {
					@Override
					public void onResult(String result) {
				// Cleared first, so later scrolls or refreshes can load again even if parsing
				// fails.
				loading = false;
				if(refreshLayout.isRefreshing()) {
					refreshLayout.setRefreshing(false);
				}
				// A "Fail" result changes nothing but the spinner, and pageNumber stays the same.
				if (!result.equals("Fail")) {
					try {
						JSONObject obj = new JSONObject(result);
						String messageStr = obj.getString("messages");
						JSONArray messages = new JSONArray(messageStr);
						// 遍历附加信息
						if (messages.length() > 0) {
							// The list is cleared only when page 1 has items, so an empty reply to
							// a refresh keeps the old rows.
							if (pageNumber == 1) {
								records.clear();
							}
							for (int i = 0; i < messages.length(); i++) {
								RechargAndExpensesRecordData record = new RechargAndExpensesRecordData();
								JSONObject message = messages.getJSONObject(i);
								if (recordType == 1) {
									record.setTime(message.getLong("paytime"));
									// Integer division drops the fraction: 1250 is stored as "12".
									record.setMoney("" + message.getInt("money") / 100);
									record.setPayType(message.getInt("charge_type"));
								} else if (recordType == 2) {
									record.setTime(message.getLong("rstart_time"));
									// Every consumption row gets the fixed value "0.1" and shows
									// the phone number as its name.
									record.setConsume("0.1");
									record.setName(message.getString("phone"));
								}
								records.add(record);
							}
							adapter.notifyDataSetChanged();
							// An empty page leaves pageNumber unchanged, so the next load-more
							// asks for the same page again.
							pageNumber++;
						}
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
						adapter.changeMoreStatus(2);
					}
				}
			}

		});
		// The task already holds the pageNumber it was built with; only its start waits 500 ms,
		// while loading blocks any other call until the callback.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				task.execute("");
			}
		}, 500);
	}

	/**
	 * Stores the last visible position on each scroll. When scrolling stops and that position is
	 * the adapter's last item (position 19 of 20 items, for example), it sets the more status to 1
	 * and asks for the next page; loadRecords ignores the request if one is already pending.
	 */
	private class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
		int lastVisiblePosition;

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
		}

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()) {
				adapter.changeMoreStatus(1);
				loadRecords();
			}
		}
	}

	@Override
	public void onRefresh() {
		// A refresh during a pending load only hides the spinner; the pending reply still arrives.
		if (loading) {
			refreshLayout.setRefreshing(false);
			return;
		}
		pageNumber = 1;
		loadRecords();
	}
}
