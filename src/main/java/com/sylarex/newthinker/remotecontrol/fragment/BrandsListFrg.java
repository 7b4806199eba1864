/*
 * Shows the brands for the device type being added in AddRemoteControlActivity, as an indexed list
 * with a hot-brands header and a separate filtered search list. initData picks the source. When
 * GlobalData.CLOUD_IR_IS_2019 is set, brands arrive as JSON from CloudBrandsTask, and for set-top
 * boxes a second StbBrandsTask then replaces the hot list. Otherwise brands are read from
 * IrLibraryDb on a background thread. Both paths build SortModel lists through buildSortModels,
 * which needs hotBrandNames and remoteType set first, and then install the same adapters and
 * search listener. Choosing a brand either binds a local IPTV file at once or hands the model to
 * the host's TestCodeFragment and moves the host's pager.
 */
package com.sylarex.newthinker.remotecontrol.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.activity.BindDevice2ComUseActivity;
import com.sylarex.newthinker.adapter.BrandsListAdapter;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.been.IRLibBrandData;
import com.sylarex.newthinker.been.ModelTableData;
import com.sylarex.newthinker.been.SortModel;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.data.LibRemoteType;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.remotecontrol.AddRemoteControlActivity;
import com.sylarex.newthinker.remotecontrol.task.CloudBrandsTask;
import com.sylarex.newthinker.remotecontrol.task.StbBrandsTask;
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.utils.IrLibraryDb;
import com.sylarex.newthinker.utils.SystemUtils;
import com.sylarex.newthinker.utils.VoiceControlUtil;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.CarrierType;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DeviceMainType;
import com.gl.LanguageType;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.indexablerv.IndexableAdapter;
import me.yokeyword.indexablerv.IndexableLayout;
import me.yokeyword.indexablerv.SimpleHeaderAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint check is suppressed because this fragment also takes constructor arguments. Brand
 * selection needs the host's TestCodeFragment, which createView looks up.
 */
@SuppressLint("ValidFragment")
public class BrandsListFrg extends BaseFragment {

    /**
     * Host activity, cast in createView; it supplies addDevType, the pager and the Context for the
     * tasks, database and adapters.
     */
    private AddRemoteControlActivity addRemoteActivity;
    private CommonToolbar toolbar;
    /**
     * Shown by the search filter when a query matches nothing, and hidden otherwise.
     */
    private TextView emptyView;
    /**
     * Holds searchRecyclerView; it is visible only while the search text has non-blank content.
     */
    private FrameLayout searchResultsContainer;
    private RecyclerView searchRecyclerView;
    /**
     * Created once and reused across reloads; it feeds the indexed list and is the base adapter of
     * every hot header.
     */
    private BrandsListAdapter brandsAdapter;
    private SwipeRefreshLayout refreshLayout;
    private SearchView searchView;
    private IndexableLayout indexableLayout;
    /**
     * Recreated on each completed load; it is null until then, which is why setupSearch checks it
     * before filtering.
     */
    private SortModelAdapter searchAdapter;
    private IrLibraryDb irLibraryDb;
    /**
     * Set from addDevType by the loaders; it decides hot-name matching, the pager page chosen on
     * selection and the IPTV direct-bind path.
     */
    private LibRemoteType remoteType;
    /**
     * Raw brand records; the cloud path clears and refills this list, while the local path
     * replaces it with the database result.
     */
    private List<IRLibBrandData> brandDataList = new ArrayList<>();
    /**
     * Full, unfiltered model list; performFiltering scans it on every query and
     * parseStbHotBrandsJson matches hot names against it.
     */
    private List<SortModel> sortModels;
    /**
     * Brands shown in the header; it is rebuilt only when hot names are set, and a null value
     * means no header is added.
     */
    private List<SortModel> hotModels;
    /**
     * Filled by one of the two setHotBrands methods before loading; while it is null, isHotBrand
     * returns false for every name.
     */
    private String[] hotBrandNames = null;
    /**
     * The header currently attached, kept so a reload can remove it before adding a new one
     * instead of stacking headers.
     */
    private SimpleHeaderAdapter hotHeader;
    /**
     * Receives the chosen brand in onBrandSelected; it is set by the constructor or found in
     * createView.
     */
    private TestCodeFragment testCodeFragment;

    public BrandsListFrg(TestCodeFragment testCodeFragment, Handler handler, ErrorMessageTask errorMessageTask) {
        this.testCodeFragment = testCodeFragment;
    }

    /**
     * Fragments need a no-argument constructor so the framework can re-create them. createView then
     * takes testCodeFragment from the fragment manager.
     */
    public BrandsListFrg() {
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // Requires the host to be AddRemoteControlActivity; any other host makes this cast throw
        // ClassCastException.
        addRemoteActivity = (AddRemoteControlActivity) activity;
        // Taken from the host's pages as well, since a re-created fragment gets no constructor
        // arguments.
        for (Fragment fragment : getParentFragmentManager().getFragments()) {
            // If the fragment manager holds more than one TestCodeFragment, the last one in its
            // list is kept.
            if (fragment instanceof TestCodeFragment) {
                testCodeFragment = (TestCodeFragment) fragment;
            }
        }
        // Inflated with a null root, so no parent layout params are applied here.
        return inflater.inflate(R.layout.frag_brandslist, null);
    }

    @Override
    protected void bindView(View view) {
        toolbar = view.findViewById(R.id.common_toolbar_l);
        // Opened here because both loadLocalBrands and the IPTV branch of onBrandSelected query
        // it.
        irLibraryDb = new IrLibraryDb(addRemoteActivity);
        searchResultsContainer = view.findViewById(R.id.search_results_container_l);
        searchRecyclerView = view.findViewById(R.id.search_results_rv_l);
        emptyView = view.findViewById(R.id.empty_view);
        indexableLayout = view.findViewById(R.id.indexableLayout_l);
        searchView = view.findViewById(R.id.searchview_local);
        indexableLayout.setLayoutManager(new LinearLayoutManager(addRemoteActivity));
        indexableLayout.setCompareMode(0);
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(addRemoteActivity));
        searchRecyclerView.setHasFixedSize(true);
        if (addRemoteActivity.addDevType == AddDevType.AirCondition) {
            toolbar.setRightTextVisible(false);
        }
        brandsAdapter = new BrandsListAdapter(addRemoteActivity);
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                addCustomDevice();
            }
        });
        refreshLayout = view.findViewById(R.id.smart_refresh_layout);
        // Pull-to-refresh reruns initData, which reloads from the source chosen by the cloud flag
        // and rebuilds the header and the search adapter; each loader stops the spinner when its
        // data arrives.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
    }

    /**
     * Flat list used for search results; each row shows a brand name and sends clicks to the same
     * onBrandSelected as the indexed list.
     */
    private class SortModelAdapter extends CommonAdapter<SortModel> implements Filterable {

        private Filter filter;

        public SortModelAdapter(Context context, List<SortModel> datas) {
            super(context, R.layout.item_continue, datas);
        }

        @Override
        public void convert(ViewHolder holder, final SortModel item, int i) {
            // With the speech language set to traditional Chinese, only the displayed title goes
            // through VoiceControlUtil.convertText; the model's stored name is left as is.
            if (VoiceControlUtil.getSpeechLanguage() == LanguageType.TRADITIONAL_CHINESE) {
                holder.setText(R.id.title, VoiceControlUtil.convertText(item.getName()));
            } else {
                holder.setText(R.id.title, item.getName());
            }
            // The listener captures this row's item, so rebinding a recycled holder attaches a new
            // listener for the new item.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBrandSelected(item);
                }
            });
        }

        @Override
        public Filter getFilter() {
            // One Filter is created and reused, so its passes run and publish in order.
            if (filter == null) filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // Android runs performFiltering on a worker thread, so matches go into a fresh
                    // list and the shown data is changed only in publishResults.
                    ArrayList<SortModel> stationsFiltered = new ArrayList<>();
                    for (SortModel sortModel : sortModels) {
                        Log.e("BrandsListFrg", " pingYin:" + sortModel.getPinyin());
                        // A brand matches if its pinyin starts with the query, or if its
                        // lower-cased name or converted lower-cased name contains it. setupSearch
                        // lower-cases the query first. For example, query "ha" matches a model
                        // whose pinyin begins with "ha" even when its displayed name has no Latin
                        // letters.
                        if (sortModel.getPinyin().startsWith(constraint.toString()) || sortModel.getName().toLowerCase().contains(constraint) || VoiceControlUtil.convertText(sortModel.getName().toLowerCase()).contains(constraint)) {
                            stationsFiltered.add(sortModel);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.count = stationsFiltered.size();
                    results.values = stationsFiltered;
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Runs on the UI thread and replaces the adapter's rows with the matches.
                    ArrayList<SortModel> filteredList = (ArrayList<SortModel>) results.values;
                    mDatas.clear();
                    mDatas.addAll(filteredList);
                    // Zero matches leave an empty list and show emptyView; INVISIBLE still keeps
                    // its space in the layout.
                    if (results.count == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.INVISIBLE);
                    }
                    notifyDataSetChanged();
                }
            };
            return filter;
        }
    }


    /**
     * Binds a custom device of the current addDevType with no library file: the file id passed is
     * 0 and the carrier is CARRIER_38.
     */
    private void addCustomDevice() {
        String deviceName;
        CustomType subType;
        switch (addRemoteActivity.addDevType) {
            case AirCondition: {
                subType = CustomType.AC;
                deviceName = addRemoteActivity.getString(R.string.text_air_custom);
                break;
            }
            case TV: {
                subType = CustomType.TV;
                deviceName = addRemoteActivity.getString(R.string.text_tv_custom);
                break;
            }
            case IPTV: {
                subType = CustomType.IPTV;
                deviceName = addRemoteActivity.getString(R.string.text_iptv_custom);
                break;
            }
            // Any type not listed, STB included, falls back to the STB custom type and name.
            default: {
                subType = CustomType.STB;
                deviceName = addRemoteActivity.getString(R.string.text_stb_custom);
            }
        }
        // The sub-type is sent as the CustomType ordinal, so reordering that enum changes the
        // value sent.
        startBindActivity(DeviceMainType.CUSTOM, subType.ordinal(), 0, CarrierType.CARRIER_38, deviceName);
    }

    /**
     * Converts raw records into SortModel rows in the same order; when hot names are set, it also
     * rebuilds hotModels from scratch as a side effect.
     */
    private List<SortModel> buildSortModels(List<IRLibBrandData> brandDataList) {
        List<SortModel> models = new ArrayList<>();
        if (hotBrandNames != null) {
            hotModels = new ArrayList<>();
        }
        for (IRLibBrandData libBrandData : brandDataList) {
            SortModel sortModel = new SortModel();
            String name = libBrandData.brandName;
            String eName = libBrandData.brandEName;
            String modeList = libBrandData.modeList;
            String brandId = libBrandData.brand_id;
            // The displayed name follows the app language: both Chinese variants use brandName,
            // and English and every other language use brandEName.
            switch (GlobalData.languageType) {
                case SIMPLIFIED_CHINESE:
                case TRADITIONAL_CHINESE:
                    sortModel.setName(name);
                    break;
                case ENGLISH:
                default:
                    sortModel.setName(eName);
                    break;
            }
            sortModel.setModeList(modeList);
            sortModel.setBrand_id(brandId);
            // Hot matching always tests brandName, whatever name is displayed, so a hot name
            // matches only when brandName holds it.
            if (isHotBrand(name)) {
                hotModels.add(sortModel);
            }
            // Every brand goes into the main list, and hot ones also appear in the header as the
            // same SortModel object.
            models.add(sortModel);
        }
        return models;
    }

    /**
     * 加载云品牌 && stb热门品牌
     */
    private void loadCloudBrands(String mac) {
        // Sends the remoteType ordinal and a flag that is true only for English; the callback
        // receives the raw result string.
        new CloudBrandsTask(remoteType.ordinal(), GlobalData.languageType == LanguageType.ENGLISH, new CloudBrandsTask.CloudBrandsCallback() {
            @Override
            public void onBrandsLoaded(String result) {
                SimpleHUD.dismiss();
                refreshLayout.setRefreshing(false);
                // Parsing must finish before loadStbBrands, because the STB hot list is matched
                // against the sortModels that parseBrandsJson builds.
                parseBrandsJson(result);
                // Only set-top boxes fetch a separate hot list, and a non-empty match replaces the
                // header built from hotBrandNames.
                if (remoteType == LibRemoteType.IRLIB_STB) {
                    //获取热门items
                    loadStbBrands();

                }
            }
        }).execute(new String[0]);
    }

    /**
     * Picks the hot names by device type and system language for the cloud path. STB uses the same
     * list in both branches, and IPTV and any other type hit no case, so they keep the previous
     * hotBrandNames.
     */
    private void setHotBrandsFromLocale() {
        boolean isZh = SystemUtils.isChineseSystem();
        switch (addRemoteActivity.addDevType) {
            case AirCondition: {
                if (isZh) {
                    hotBrandNames = new String[]{"格力", "美的", "奥克斯", "海尔", "海信", "TCL", "三菱", "松下", "日立", "大金", "三星"};
                } else {
                    hotBrandNames = new String[]{"Samsung", "Daikin", "Gree", "Midea", "AUX", "Haier", "Hisense", "TCL", "Mitsubishi", "NAT PANASONIC", "Hitachi"};
                }
                break;
            }
            case TV: {
                if (isZh) {
                    hotBrandNames = new String[]{"三星", "海信", "夏普", "索尼", "创维", "TCL", "长虹", "康佳", "日立", "松下"};
                } else {
                    hotBrandNames = new String[]{"Samsung", "Hisense", "Sharp", "Sony", "Skyworth", "TCL", "LG", "Hitachi", "Panasonic"};
                }
                break;
            }
            case STB: {
                if (isZh) {
                    hotBrandNames = new String[]{"海信", "烽火", "烽火通信", "长虹", "华为", "中兴", "创维", "百视通"};
                } else {
                    hotBrandNames = new String[]{"海信", "烽火", "烽火通信", "长虹", "华为", "中兴", "创维", "百视通"};
                }
                break;
            }
        }
    }

    /**
     * Fills hotBrandNames from string resources for the local path; the default case leaves the
     * previous value in place.
     */
    private void setHotBrandsFromResources() {
        switch (addRemoteActivity.addDevType) {
            case AirCondition: {
                hotBrandNames = new String[]{addRemoteActivity.getString(2131755147), addRemoteActivity.getString(2131755152), addRemoteActivity.getString(2131755143), addRemoteActivity.getString(2131755148), addRemoteActivity.getString(2131755149), addRemoteActivity.getString(2131755158), addRemoteActivity.getString(2131755153), addRemoteActivity.getString(2131755154)};
                break;
            }
            case TV: {
                hotBrandNames = new String[]{addRemoteActivity.getString(2131755155), addRemoteActivity.getString(2131755149), addRemoteActivity.getString(2131755157), addRemoteActivity.getString(2131755156), addRemoteActivity.getString(2131755158), addRemoteActivity.getString(2131755145), addRemoteActivity.getString(2131755151)};
                break;
            }
            case STB: {
                hotBrandNames = new String[]{addRemoteActivity.getString(2131755149), addRemoteActivity.getString(2131755146), addRemoteActivity.getString(2131755145), addRemoteActivity.getString(2131755150), addRemoteActivity.getString(2131755159), addRemoteActivity.getString(2131755156), addRemoteActivity.getString(2131755144)};
                break;
            }
            default:
                break;
        }
    }

    /**
     * 加载熱門品牌stb
     */
    private void loadStbBrands() {
        // Shows the loading HUD again, since the cloud callback dismissed it just before calling
        // this.
        SimpleHUD.showLoadingMessage(addRemoteActivity, addRemoteActivity.getString(R.string.text_loading), true);
        // Always requests the STB type regardless of remoteType, since this is reached only when
        // remoteType is IRLIB_STB.
        new StbBrandsTask(activity, LibRemoteType.IRLIB_STB.ordinal(), GlobalData.languageType == LanguageType.ENGLISH, new StbBrandsTask.StbBrandsCallback() {
            @Override
            public void onBrandsLoaded(String result) {
                SimpleHUD.dismiss();
                refreshLayout.setRefreshing(false);
                parseStbHotBrandsJson(result);
            }
        }).execute(new String[0]);
    }

    /**
     * Maps addDevType to remoteType, with unlisted types keeping the previous value. It then shows
     * the loading HUD, reads the MAC of the device being added in the current home through the
     * native device handle, and stores it in GlobalData before the cloud request.
     */
    private void loadCloudBrandsForHome() {
        switch (addRemoteActivity.addDevType) {
            case AirCondition: {
                remoteType = LibRemoteType.IRLIB_AIR_CONDITION;
                break;
            }
            case TV: {
                remoteType = LibRemoteType.IRLIB_TV;
                break;
            }
            case STB: {
                remoteType = LibRemoteType.IRLIB_STB;
                break;
            }
            case IPTV: {
                remoteType = LibRemoteType.IRLIB_IPTV;
                break;
            }
        }
        SimpleHUD.showLoadingMessage(addRemoteActivity, addRemoteActivity.getString(R.string.text_loading), true);
        String deviceMac = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.addDevThinker.mDeviceId).mMac;
        GlobalData.CLOUD_IR_2019_CTRL_MAC = deviceMac;
        loadCloudBrands(deviceMac);
    }

    /**
     * Reads brands from the local IR library off the main thread, then installs the adapters and
     * header on the UI thread.
     */
    private void loadLocalBrands() {
        new Thread() {
            @Override
            public void run() {
                // remoteType is set here on the worker thread, before buildSortModels uses it for
                // hot matching.
                switch (addRemoteActivity.addDevType) {
                    case AirCondition: {
                        remoteType = LibRemoteType.IRLIB_AIR_CONDITION;
                        break;
                    }
                    case TV: {
                        remoteType = LibRemoteType.IRLIB_TV;
                        break;
                    }
                    case STB: {
                        remoteType = LibRemoteType.IRLIB_STB;
                        break;
                    }
                    case IPTV: {
                        remoteType = LibRemoteType.IRLIB_IPTV;
                        break;
                    }
                }
                // Replaces brandDataList with the query result instead of refilling the old list.
                brandDataList = irLibraryDb.queryBrands(remoteType.ordinal());
                sortModels = buildSortModels(brandDataList);
                // Adapter and view changes must happen on the UI thread, so they are posted back
                // from the worker.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        indexableLayout.setAdapter(brandsAdapter);
                        // A copy is passed, so sortModels itself is never the list handed to the
                        // search adapter, whose data publishResults clears and refills.
                        ArrayList<SortModel> models = new ArrayList<>();
                        models.addAll(sortModels);
                        searchAdapter = new SortModelAdapter(addRemoteActivity, models);
                        brandsAdapter.setDatas(sortModels, null);
                        brandsAdapter.setOnItemContentClickListener(new IndexableAdapter.OnItemContentClickListener<SortModel>() {
                            @Override
                            public void onItemClick(View v, int originalPosition, int currentPosition, SortModel entity) {
                                onBrandSelected(entity);
                            }
                        });
                        indexableLayout.setOverlayStyle_Center();
                        // The old header is removed first, so repeated refreshes do not stack
                        // headers.
                        if (hotModels != null) {
                            if (hotHeader != null) {
                                indexableLayout.removeHeaderAdapter(hotHeader);
                            }
                            hotHeader = new SimpleHeaderAdapter(brandsAdapter, "↑", getString(R.string.text_hot_brands), hotModels);
                            indexableLayout.addHeaderAdapter(hotHeader);
                        }
                        searchRecyclerView.setAdapter(searchAdapter);
                        // Ends the pull-to-refresh spinner; the local path shows no HUD to
                        // dismiss.
                        refreshLayout.setRefreshing(false);
                    }
                });
            }
        }.start();

        /**
         * 搜索功能
         */
        setupSearch();
    }

    /**
     * Setting the listener again replaces the old one, so both loaders can call this on every
     * load. The local path calls it before its data arrives, and the null check on searchAdapter
     * covers that gap.
     */
    private void setupSearch() {
        searchView.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Whitespace-only text counts as empty and hides the results, leaving the indexed
                // list visible.
                if (newText.trim().length() > 0) {
                    if (searchResultsContainer.getVisibility() == View.GONE) {
                        searchResultsContainer.setVisibility(View.VISIBLE);
                    }
                    // Filter names
                    if (searchAdapter != null) {
                        // Lower-casing here lets the query match the filter's lower-cased names;
                        // for example, "AB" is filtered as "ab".
                        searchAdapter.getFilter().filter(newText.toLowerCase());
                    }
                } else {
                    if (searchResultsContainer.getVisibility() == View.VISIBLE) {
                        searchResultsContainer.setVisibility(View.GONE);
                    }
                }
                // Returning false lets SearchView also run its default handling.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
    }

    /**
     * Two records count as the same brand if either brandName or brandEName is equal.
     */
    private boolean containsBrand(IRLibBrandData target, List<IRLibBrandData> brandList) {
        for (IRLibBrandData brand : brandList) {
            if (brand.brandName.equals(target.brandName) || brand.brandEName.equals(target.brandEName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * For TV, a name is hot if it contains a hot name; for every other type it must be equal. For
     * example, hot name "AB" marks "AB Smart" as hot for TV, but for an air conditioner the name
     * must be exactly "AB".
     */
    private boolean isHotBrand(String name) {
        if (hotBrandNames == null) {
            return false;
        }
        for (String brand : hotBrandNames) {
            if (remoteType==LibRemoteType.IRLIB_TV) {
                if (name.contains(brand)) {
                    Log.e("BrandsListFrg", "Tv  isHotBrand: name = "+name+" ; brand = "+brand);
                    return true;
                }
            }else {
                if (name.equals(brand)) {
                    Log.e("BrandsListFrg", "isHotBrand: name = "+name+" ; brand = "+brand);
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Rebuilds hotModels from the STB hot-brand JSON; a null, "Fail" or empty reply leaves the
     * current header in place.
     */
    private void parseStbHotBrandsJson(String result) {
        if (result == null || TextUtils.equals(result, "Fail")) {
            return;
        }
        try {
            JSONArray brands = new JSONArray(result);
            if (brands.length() > 0) {
                hotModels = new ArrayList<>();
                for (int i = 0; i < brands.length(); i++) {
                    JSONObject brandJson = brands.getJSONObject(i);
                    // Each entry's "bn" is compared with the full list in order, and the first
                    // model whose name contains it, or is contained in it, is taken; the search
                    // then stops for that entry.
                    String brandName = brandJson.getString("bn");
                    for (SortModel model : sortModels) {
                        if (model.getName().contains(brandName) || brandName.contains(model.getName())) {
                            Log.e("BrandsListFrg", "parseStbHotBrandsJsonResult: "+model.getName());
                            boolean contain = false;
                            // Two hot entries can match the same model, and this name check keeps
                            // it from appearing twice.
                            for (SortModel hotModel : hotModels) {
                                if (hotModel.getName().equals(model.getName())) {
                                    contain = true;
                                    break;
                                }
                            }
                            if (!contain) {
                                hotModels.add(model);
                            }
                            break;
                        }
                    }
                }
                // If no entry matched any model, the previous header stays.
                if (hotModels.size() > 0) {
                    indexableLayout.removeHeaderAdapter(hotHeader);
                    hotHeader = new SimpleHeaderAdapter(brandsAdapter, "↑", getString(R.string.text_hot_brands), hotModels);
                    indexableLayout.addHeaderAdapter(hotHeader);
                }
            }
        } catch (JSONException e) {
            // A JSON error ends parsing at that entry and skips the header rebuild, while
            // hotModels keeps whatever was collected so far.
            e.printStackTrace();
        }
    }

    /**
     * Turns the cloud brand JSON into brandDataList, then rebuilds the indexed list, the header
     * and the search adapter the same way the local path does.
     */
    private void parseBrandsJson(String result) {
        if (result == null || TextUtils.equals(result, "Fail")) {
            return;
        }
        try {
            JSONArray brands = new JSONArray(result);
            if (brands.length() > 0) {
                // Old brands are dropped only once a non-empty array has parsed, so a "Fail", null
                // or empty reply keeps the current list.
                brandDataList.clear();
                for (int i = 0; i < brands.length(); i++) {
                    IRLibBrandData irLibBrandData = new IRLibBrandData();
                    JSONObject brandJson = brands.getJSONObject(i);
                    irLibBrandData.brandName = brandJson.getString("bn");
                    // Each cloud record has a single name, so "bn" fills both fields and either
                    // language choice in buildSortModels shows the same text.
                    irLibBrandData.brandEName = brandJson.getString("bn");
                    irLibBrandData.brand_id = brandJson.getString("id");
                    // Repeats are dropped by name: a later entry with an already-seen "bn" is
                    // skipped even if its "id" differs.
                    if (!containsBrand(irLibBrandData, brandDataList)) {
                        brandDataList.add(irLibBrandData);
                    }
                }

                sortModels = buildSortModels(brandDataList);
                indexableLayout.setAdapter(brandsAdapter);
                ArrayList<SortModel> models = new ArrayList<>();
                models.addAll(sortModels);
                searchAdapter = new SortModelAdapter(addRemoteActivity, models);
                brandsAdapter.setDatas(sortModels, null);
                brandsAdapter.setOnItemContentClickListener(new IndexableAdapter.OnItemContentClickListener<SortModel>() {
                    @Override
                    public void onItemClick(View v, int originalPosition, int currentPosition, SortModel entity) {
                        onBrandSelected(entity);
                    }
                });
                indexableLayout.setOverlayStyle_Center();
                if (hotModels != null) {
                    if (hotHeader != null) {
                        indexableLayout.removeHeaderAdapter(hotHeader);
                    }
                    hotHeader = new SimpleHeaderAdapter(brandsAdapter, "↑", getString(R.string.text_hot_brands), hotModels);
                    indexableLayout.addHeaderAdapter(hotHeader);
                }
                searchRecyclerView.setAdapter(searchAdapter);
                /**
                 * 搜索功能
                 */
                setupSearch();
            }
        } catch (JSONException e) {
            // A JSON error partway through leaves brandDataList partly refilled and the views
            // unchanged.
            e.printStackTrace();
        }
    }

    private void onBrandSelected(SortModel sortModel) {
        //本地库的IPTV直接绑定
        if (!GlobalData.CLOUD_IR_IS_2019 && remoteType == LibRemoteType.IRLIB_IPTV) {
            // modeList holds comma-separated file ids, and only the first is used; for example,
            // "12,34" looks up model "12".
            String fileIds[] = sortModel.getModeList().split(",");
            ModelTableData iptvFileId = irLibraryDb.getModelData(fileIds[0], LibRemoteType.IRLIB_IPTV.ordinal());
            // The IPTV model's key file becomes the FILE_ID extra of the bind screen.
            startBindActivity(DeviceMainType.DATABASE, DatabaseType.IPTV.ordinal(), iptvFileId.m_keyfile, CarrierType.CARRIER_38, sortModel.getName());
            return;
        }
        // Air conditioners move the host's pager to page 3, and every other type moves it to page
        // 1.
        if (remoteType == LibRemoteType.IRLIB_AIR_CONDITION) {
            addRemoteActivity.viewPager.setCurrentItem(3);
        } else {
            addRemoteActivity.viewPager.setCurrentItem(1);
        }
        // testCodeFragment must already be set, either by the constructor or by the lookup in
        // createView.
        testCodeFragment.setupModel(sortModel, remoteType.ordinal());
    }

    /**
     * Starts BindDevice2ComUseActivity with the type, sub-type, file id, carrier and name as
     * Intent extras, and the enums are sent as ordinals.
     */
    private void startBindActivity(DeviceMainType mainType, int subtype, int id, CarrierType carrierType, String name) {
        // With traditional Chinese speech, the bound name is converted like the displayed titles
        // in SortModelAdapter.
        if (VoiceControlUtil.getSpeechLanguage() == LanguageType.TRADITIONAL_CHINESE) {
            name = VoiceControlUtil.convertText(name);
        }
        Intent intent = new Intent(addRemoteActivity, BindDevice2ComUseActivity.class);
        intent.putExtra("DEV_MAIN_TYPE", mainType.ordinal());
        intent.putExtra("SUB_TYPE", subtype);
        intent.putExtra("FILE_ID", id);
        intent.putExtra("CARRIER_TYPE", carrierType.ordinal());
        intent.putExtra("DEV_NAME", name);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void initData() {
        // Hot names are set before each load because buildSortModels reads them while it builds
        // the lists.
        if (GlobalData.CLOUD_IR_IS_2019) {
            setHotBrandsFromLocale();
            loadCloudBrandsForHome();
        } else {
            setHotBrandsFromResources();
            loadLocalBrands();
        }

    }



}
