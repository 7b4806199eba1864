/*
 * Shows message history in an expandable list grouped by hour, for one of two pairs of message
 * types chosen by the historyType argument. bindView reads that argument and starts the first
 * load; pull-to-refresh and load-more also call getPushCallback, which runs a HistoryLoadTask and
 * merges the returned messages into historyList, the list the adapter renders. pageIndex,
 * isFristPageLoaded and hasData carry state between these calls: the first type is paged, and the
 * first non-empty result after opening or refreshing chains one load of the second type. After
 * every result the adapter is redrawn and stopLoad restores the expand state from the data.
 */
package com.sylarex.newthinker.account.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import com.sylarex.newthinker.adapter.HistoryExpandAdapter;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.been.HistoryCategory;
import com.sylarex.newthinker.been.HistoryInfo;
import com.sylarex.newthinker.utils.HistoryLoadTask;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.view.listview.MyExpandableListView;
import com.sylarex.newthinker.view.listview.TimeUtil;
import com.sylarex.newthinker.widget.SimpleHUD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class HistryFragment extends BaseFragment implements MyExpandableListView.IXExpandableListViewListener {
    private MyExpandableListView listView;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler();
    private volatile List<HistoryInfo> historyList;
    private HistoryExpandAdapter adapter;
    /**
     * Pages of the first message type, 1-based. The index advances only after such a page returned
     * at least one message.
     */
    private int pageIndex = 1;
    /**
     * The first non-empty result, after opening or a refresh, triggers exactly one extra load of
     * page 1 of the second message type, 3 or 6.
     */
    private boolean isFristPageLoaded = true;
    /**
     * Set once any load returns a message; while it is still false, load-more restarts from page
     * 1.
     */
    private boolean hasData = false;
    /**
     * 1 loads message types 2 and 3, any other value loads types 5 and 6
     */
    private int historyType;

    /**
     * This constructor is the one the system uses when it re-creates the fragment, and historyType
     * then comes from the saved arguments.
     */
    public HistryFragment() {
        historyList = new ArrayList<>();
    }

    public HistryFragment(int type) {
        historyList = new ArrayList<>();
        // Kept in the arguments, so the fragment that the system re-creates through the no-argument
        // constructor has it too.
        Bundle args = new Bundle();
        args.putInt("historyType", type);
        setArguments(args);
    }

    @Override
    public void initData() {

    }


    /**
     * Ends both pull indicators, stamps the refresh time and re-expands each group whose isExpand
     * flag is set, so expansion survives the adapter redraw.
     */
    private void stopLoad() {
        listView.stopLoadMore();
        listView.stopRefresh();
        listView.setRefreshTime(TimeUtil.mGetDateTime());
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            if (historyList.get(i).isExpand) {
                listView.expandGroup(i);
            }
        }
    }


    @Override
    public void onLoadMore() {
        // Until some page has returned messages, load-more starts over from page 1 instead of
        // asking for a later page.
        if (!hasData)
            pageIndex = 1;
        if (historyType == 1) {
            getPushCallback(2);
        } else {
            getPushCallback(5);
        }
    }


    @Override
    public void onRefresh() {
        // Refresh restarts paging and re-arms the single chained load of the second type.
        pageIndex = 1;
        isFristPageLoaded = true;
        if (historyType == 1) {
            getPushCallback(2);
        } else {
            getPushCallback(5);
        }
    }

    private void getPushCallback(int updateType) {
        // The second message type is loaded from page 1 and leaves pageIndex to the first type.
        final boolean secondType = updateType == 3 || updateType == 6;
        new HistoryLoadTask(activity, secondType ? 1 : pageIndex, updateType, new HistoryLoadTask.HistoryLoadCallback() {
            @Override
            public void onResult(String result) {
                // The loading overlay from bindView is dismissed on every result, including
                // "Fail".
                SimpleHUD.dismiss();
                // A "Fail" result or an empty array leaves historyList and pageIndex unchanged;
                // only the redraw and stopLoad still run.
                if (!result.equals("Fail")) {
                    Log.e("HistoryInfo", "开始");
                    try {
                        JSONObject json = new JSONObject(result);
                        // The "messages" field is read as a string and parsed a second time into
                        // an array.
                        String messagesStr = json.getString("messages");
                        JSONArray arry = new JSONArray(messagesStr);
                        if (arry.length() > 0) {
                            hasData = true;
                            Log.e("HistoryInfo", "arry.length() > 0");
                            // On page 1 of the first type the old groups are replaced rather than
                            // extended.
                            if (pageIndex == 1) {
                                historyList.clear();
                            }
                            for (int i = 0; i < arry.length(); i++) {
                                JSONObject infoObj = arry.getJSONObject(i);
                                boolean isAdd = false;
                                String timeStr = infoObj.getString("time");
                                String tempStr = TimeUtils.formatUnixTimestamp(timeStr);
                                // The group key is the first 13 characters of the formatted time
                                // plus a fixed suffix, and the shown time is characters 11 to 18;
                                // a value shaped like yyyy-MM-dd HH:mm:ss gives the key yyyy-MM-dd
                                // HH plus suffix and the time HH:mm:ss.
                                String periodStr = tempStr.substring(0, 13).concat(activity.getString(2131757603));
                                timeStr = tempStr.substring(11, 19);
                                String tempSr = infoObj.getString("msg");
                                // The message is split after its first "]": "[Lamp]on" gives
                                // device "[Lamp]" and action "on", and with no "]" the device part
                                // is empty and the whole text becomes the action.
                                String devStr = tempSr.substring(0, tempSr.indexOf("]") + 1);
                                String actionStr = tempSr.substring(tempSr.indexOf("]") + 1);
                                Log.e("HistoryInfo", "getPushCallback: periodStr = " + periodStr + " ; timeStr = " + timeStr + " ; devStr = " + devStr + " ; actionStr = " + actionStr);
                                HistoryCategory historyCategory = new HistoryCategory();
                                historyCategory.devName = devStr;
                                historyCategory.time = timeStr;
                                historyCategory.action = actionStr;
                                // A message joins the first group with the same period; otherwise
                                // a new expanded group is appended, so groups keep the order in
                                // which their first message arrived.
                                for (HistoryInfo historyinfo : historyList) {
                                    if (TextUtils.equals(historyinfo.period, periodStr)) {
                                        isAdd = true;
                                        historyinfo.histories.add(historyCategory);
                                        break;
                                    }
                                }
                                if (!isAdd) {
                                    HistoryInfo historyInfo = new HistoryInfo();
                                    historyInfo.period = periodStr;
                                    historyInfo.histories = new ArrayList<>();
                                    historyInfo.isExpand = true;
                                    historyInfo.histories.add(historyCategory);

                                    historyList.add(historyInfo);
                                }
                                for (HistoryInfo historyInfo : historyList) {
                                    Log.e("HistoryInfo", historyInfo.period);
                                    for (HistoryCategory category : historyInfo.histories) {
                                        Log.e("HistoryInfo --", category.devName);
                                    }
                                }
                            }
                            // Only the first type advances pageIndex, because the second type
                            // always asks for page 1.
                            if (!secondType) {
                                pageIndex++;
                            }
                            // pageIndex has already advanced, so the follow-up result appends
                            // rather than clears.
                            if (isFristPageLoaded) {
                                isFristPageLoaded = false;
                                if (historyType == 1) {
                                    getPushCallback(3);
                                } else {
                                    getPushCallback(6);
                                }
                            }

                        }
                    } catch (Exception e) {
                        // A parse error drops the rest of that batch: messages already merged
                        // stay, pageIndex is not advanced and no second-type load is chained.
                        e.printStackTrace();
                    }
                }
                // These run for every result, so the pull indicators also end after a failure.
                adapter.notifyDataSetChanged();
                stopLoad();
            }
        }).execute("");
    }


    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(2131493300, null);
    }

    @Override
    protected void bindView(View view) {
        // historyType comes from the arguments set by the one-argument constructor, so it survives
        // re-creation.
        historyType = getArguments().getInt("historyType");
        listView = (MyExpandableListView) view.findViewById(2131297067);
        listView.setGroupIndicator(null);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        adapter = new HistoryExpandAdapter(activity, historyList, listView);
        listView.setAdapter(adapter);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Flipping the flag and returning false lets the list expand or collapse the group
                // as usual, while isExpand stays in step for stopLoad.
                historyList.get(groupPosition).isExpand = !historyList.get(groupPosition).isExpand;
                return false;
            }
        });
        // The overlay stays until the first result reaches onResult.
        SimpleHUD.showLoadingMessage(activity, activity.getString(2131757221), true);
        if (historyType == 1) {
            getPushCallback(2);
        } else {
            getPushCallback(5);
        }
    }

    @Override
    public void onClick(View view) {
    }

}
