/*
 * Lets the user pick a location, either from a POI text search or from stored search history, and
 * broadcasts the choice over EventBus before finishing. Typing drives onTextChanged into
 * searchPoi, which starts an asynchronous PoiSearch. onPoiSearched fills the result adapter only
 * when the reply's query equals the latest one sent. A pick from either list goes through
 * saveHistory and then posts event 19201 (search result) or 19203 (history entry). Leaving with
 * the back button posts event 19202 instead. The view fields are filled by
 * ChooseAddressActivity$$ViewInjector during onCreate.
 */
package com.priridex.app.ui.activity.main;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.priridex.app.R;
import com.priridex.app.business.BuProcessor;
import com.priridex.app.business.db.HistoryLocation;
import com.priridex.app.business.db.HistoryLocationDao;
import com.priridex.app.business.manage.eventmanage.GLEventFactory;
import com.priridex.app.ui.adapters.PoiAddressAdapter;
import com.priridex.app.ui.adapters.SearchHistoryAdapter;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.ui.dialogFragments.Dialog_Yes_No;
import com.priridex.app.util.DialogFactory;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChooseAddressActivity extends BaseActivity
        implements TextWatcher, PoiSearch.OnPoiSearchListener {

    TextView middleText;

    EditText editText;

    ImageButton cleanBtn;

    /**
     * The bounds check accepts positions below poiItems.size(); with 10 results, positions 0 to 9
     * pass. The saved HistoryLocation keeps the title, latitude, longitude and city name, while
     * the posted event carries the whole PoiItem.
     */
    void selectPoi(int position) {
        if (poiItems != null && poiItems.size() >= position + 1) {
            HistoryLocation historyLocation = new HistoryLocation(poiItems.get(position).getTitle(),
            poiItems.get(position).getLatLonPoint().getLatitude(),poiItems.get(position).getLatLonPoint().getLongitude(),
            poiItems.get(position).getCityName());
            saveHistory(historyLocation);
            EventBus.getDefault().post(GLEventFactory.createEventWithData(19201, poiItems.get(position)));
            // Passing true skips the 19202 event that finishActivity posts for a back exit.
            finishActivity(true);

        } else {
            showToast("poiItems is null");
        }
    }

    ListView listView;

    TextView promptText;

    LinearLayout searchHistoryLl;

    ListView searchLv;

    RelativeLayout delAllHistory;

    LinearLayout searchResultsLl;

    /**
     * searching is true from the moment a query is sent until any reply arrives. query holds the
     * last query sent, and both searchPoi and onPoiSearched compare against it.
     */
    private boolean searching = false;
    private PoiSearch.Query query;
    private List<PoiItem> poiItems;
    private PoiAddressAdapter poiAdapter;
    private HistoryLocationDao historyDao;
    private List<HistoryLocation> historyLocations;
    private SearchHistoryAdapter searchHistoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and the views injected before super.onCreate, so the bound fields are
        // non-null from that call onward.
        setContentView(R.layout.activity_input_address);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
        middleText.setText("地址选择");
        editText.addTextChangedListener(this);
        poiAdapter = new PoiAddressAdapter(this);
        listView.setAdapter(poiAdapter);
        searchResultsLl.setVisibility(View.GONE);
        searchLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes historyLocations, the same list given to searchHistoryAdapter,
                // so rows and entries stay aligned. Event 19203 carries the HistoryLocation rather
                // than a PoiItem.
                saveHistory(historyLocations.get(position));
                EventBus.getDefault().post(GLEventFactory.createEventWithData(19203, historyLocations.get(position)));
                finishActivity(true);
            }
        });
        // loadHistory creates historyDao, which saveHistory and the clear-history dialog both use
        // later.
        loadHistory();
        initStatusBar();
    }

    /**
     * Entries are keyed by name: an existing entry with the same name is deleted before the
     * insert, so picking it again leaves a single copy. trimHistory then runs after every insert.
     */
    private void saveHistory(HistoryLocation location) {
        showToast(location.getName());
        if (historyDao.hasHistory(location.getName())) {
            historyDao.deleteHistory(location.getName());
        }
        historyDao.insertHistory(location);
        historyDao.trimHistory();
    }

    private void finishActivity(boolean done) {
        // The keyboard is hidden before finish() while the focused view still has a window token.
        hideKeyboard();
        // Only finishThis passes false, so event 19202 is posted only when the screen is left
        // without a pick.
        if (!done) {
            EventBus.getDefault().post(GLEventFactory.createEventWithArgs(19202, 0));
        }
        finish();
    }

    /**
     * With stored history, the history panel is shown and the results panel hidden; with none, the
     * reverse. searchHistoryAdapter is created only in the non-empty case.
     */
    private void loadHistory() {
        historyDao = new HistoryLocationDao(this);
        historyLocations = historyDao.getHistory();
        if (historyLocations.size() > 0) {
            searchHistoryAdapter = new SearchHistoryAdapter(this, historyLocations);
            searchLv.setAdapter(searchHistoryAdapter);
            searchHistoryLl.setVisibility(View.VISIBLE);
            searchResultsLl.setVisibility(View.GONE);
        } else {
            searchHistoryLl.setVisibility(View.GONE);
            searchResultsLl.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {
    }

    void clickCleanBtn() {
        // Setting empty text fires onTextChanged with empty input, which also clears the result
        // list and prompt.
        if (!TextUtils.isEmpty(editText.getText())) {
            editText.setText("");
            cleanBtn.setVisibility(View.GONE);
        }
    }

    void finishThis() {
        finishActivity(false);
    }

    void clickDelBtn() {
        showClearHistoryDialog();

    }

    public void searchPoi(String text) {
        // Text that differs from the pending query starts a new query; only the result for the
        // latest query is shown. The flag is reset in onPoiSearched.
        if (!searching || query == null || !text.equals(query.getQueryString())) {
            searching = true;
            promptText.setVisibility(View.VISIBLE);
            promptText.setText("获取地址中...");
            // The city code stays empty when the stored city is "全国", otherwise the stored city is
            // used. Each query asks for page 0 with 10 items.
            String cityCode = "";
            if (!"全国".equals(BuProcessor.getInstance().getCity())) {
                cityCode = BuProcessor.getInstance().getCity();
            }
            query = new PoiSearch.Query(text, "", cityCode);
            query.setPageSize(10);
            query.setPageNum(0);// 设置查第一页
            // A new PoiSearch is built for each query, with this activity as the listener. A reply
            // for an older query is then dropped by the equals check in onPoiSearched.
            PoiSearch poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        }
    }


	/************************TextWatcher********************************/
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The text is trimmed, so input of only spaces takes the empty branch.
        String newText = s.toString().trim();
        if (!TextUtils.isEmpty(newText)) {
            searchResultsLl.setVisibility(View.VISIBLE);
            searchPoi(newText);
        } else {
                // Dropping query makes any late reply fail the equals check in onPoiSearched, so
                // it cannot refill the list the user just cleared.
                query = null;
                poiItems = new ArrayList();
                poiAdapter.setPoiItems(poiItems);
                poiAdapter.notifyDataSetChanged();
                promptText.setVisibility(View.VISIBLE);
            promptText.setText("暂无数据");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The untrimmed text is tested, so the clean button stays visible even when the input is
        // only spaces.
        if (!TextUtils.isEmpty(s.toString())) {
            cleanBtn.setVisibility(View.VISIBLE);
        } else {
            cleanBtn.setVisibility(View.GONE);
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus can be null when no view has focus, and then there is no window token to
        // hide the keyboard from.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // The flag is cleared on every reply, including stale ones.
        searching = false;
        if (result != null && result.getQuery() != null) {// 搜索poi的结果
            // A reply whose query differs from the latest one is ignored without changing the list
            // or the prompt.
            if (result.getQuery().equals(query)) {// 是否是同一条
                result.getPageCount();
                List<PoiItem> pois = result.getPois();
                // When no POIs come back, the earlier results stay in the adapter. The prompt is
                // hidden only when rows remain and the input is non-empty.
                if (pois == null) {// 返回结果为空
                    if (poiAdapter != null && poiAdapter.getCount() != 0) {
                        if (TextUtils.isEmpty(editText.getText())) {
                            promptText.setVisibility(View.VISIBLE);
                            promptText.setText("暂无数据");
                        } else {
                            promptText.setVisibility(View.GONE);
                        }
                    } else {
                        promptText.setVisibility(View.VISIBLE);
                            promptText.setText("暂无数据");
                    }
                } else {
                    poiItems = pois;
                    promptText.setVisibility(View.GONE);
                    poiAdapter.setPoiItems(poiItems);
                    poiAdapter.notifyDataSetChanged();
                }
            }
        } else {
            // A null result or a null query falls back to the adapter contents: rows keep the
            // prompt hidden, and no rows show the empty message.
            if (poiAdapter != null && poiAdapter.getCount() != 0) {
                promptText.setVisibility(View.GONE);
            } else {
                promptText.setVisibility(View.VISIBLE);
                    promptText.setText("暂无数据");
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem result, int rCode) {
    }

    /**
     * Builds a yes/no dialog from bundle keys. Only the right button clears the history: the
     * store, the in-memory list and the adapter.
     */
    private void showClearHistoryDialog() {
        Bundle bundle = new Bundle();
        bundle.putString("titleText", "提示");
        bundle.putString("leftText", "取消");
        bundle.putString("rightText", "确定");
        bundle.putString("content", "确定要删除所有历史记录");

        Dialog_Yes_No dialog_yes_no = Dialog_Yes_No.newInstance(bundle);
        dialog_yes_no.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                historyDao.clearHistory();
                // historyLocations is the list the adapter was built with, so clearing it and
                // notifying empties the rows.
                historyLocations.clear();
                searchHistoryLl.setVisibility(View.GONE);
                searchResultsLl.setVisibility(View.VISIBLE);
                searchHistoryAdapter.notifyDataSetChanged();
            }
        });
        // The dialog fragment is shown only while the activity is not finishing.
        if (!this.isFinishing()) {
            DialogFactory.showDialogFragment(this.getSupportFragmentManager(),
                    dialog_yes_no, Dialog_Yes_No.TAG);
        }

    }
}
