/*
 * Shows a paged list of nearby sites fetched from the server. The list is narrowed by a search box
 * and a three-tab drop-down menu for sort order, location (search radius or administrative area)
 * and extra filters. Committed filter choices live in fields; each change sets currentPage to 1
 * and calls loadSites(true), which sends all of them and replaces the list, while a pull-up raises
 * the page and appends. The radius categories are built locally and the area categories are
 * fetched asynchronously. Tapping a site opens its detail screen, and the map and bottom buttons
 * finish the activity, the bottom ones with a result code.
 */
package com.priridex.app.ui.activity.siteList;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.priridex.app.R;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.APISites;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.business.datamaster.PileFilter;
import com.priridex.app.business.datamaster.SiteBase;
import com.priridex.app.ui.activity.main.NewSiteDetailActivity;
import com.priridex.app.ui.activity.myself.SettingsActivity;
import com.priridex.app.ui.activity.siteList.adapter.FirstClassAdapter;
import com.priridex.app.ui.activity.siteList.adapter.GirdDropDownAdapter;
import com.priridex.app.ui.activity.siteList.adapter.SecondClassAdapter;
import com.priridex.app.ui.activity.siteList.model.FirstClassItem;
import com.priridex.app.ui.activity.siteList.model.SecondClass;
import com.priridex.app.ui.activity.siteList.model.SecondClassItem;
import com.priridex.app.ui.adapters.SiteAdapter;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.ui.views.DropDownMenu;
import com.priridex.app.ui.views.pullrefreshview.PullToRefreshBase;
import com.priridex.app.ui.views.pullrefreshview.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SiteListActivity extends BaseActivity implements View.OnClickListener {

    DropDownMenu dropDownMenu;

    PullToRefreshListView pullListView;

    /**
     * 搜索充电站名字的文本框
     */
    EditText siteSearchEdit;
    /**
     * Made visible only when a pull-down load returns zero sites.
     */
    TextView promptText;
    ImageView backToMapView;
    ImageView jumpToMapView;

    /**
     * 联系人按钮
     */
    RelativeLayout bottom2Layout;

    /**
     * 提醒按钮
     */
    RelativeLayout bottom3Layout;

    /**
     * 设置按钮
     */
    RelativeLayout bottom4Layout;

    /**
     * The left list shows the location categories and the right list shows the entries of the
     * highlighted category; both are inflated inside popupView.
     */
    private ListView leftListView, rightListView;
    private FirstClassAdapter firstClassAdapter;
    private SecondClassAdapter secondClassAdapter;
    /**
     * Holds the entries shown in the right list; its contents are swapped in place rather than the
     * field being reassigned.
     */
    private List<SecondClass> secondClasses;
    /**
     * Index 0 is the radius group with id 1, added at startup; index 1 is the area group with id
     * 2, appended only when the area request succeeds. Several listeners rely on id being the list
     * position plus one.
     */
    private List<FirstClassItem> firstClassItems;

    private GirdDropDownAdapter gridDropDownAdapter;

    /**
     * 当前页数，从1开始
     */
    private int currentPage;
    /**
     * 每页最大的条数
     */
    private final int pageSize = 10;
    /**
     * 站名
     */
    private String siteName = "";
    /**
     * 排序方式  1. 智能排序 2. 距离 3. 价格
     */
    private int sortType = 1;
    /**
     * 搜索半径
     */
    private String radius = "3000";
    /**
     * 行政区域 默认是“全部”
     */
    private int areaId = -1;
    /**
     * 是否只显示空闲充电桩 默认不是
     */
    private String availableOnly = "0";
    /**
     * 是否支持24小时充电服务 默认不支持
     */
    private String service24Hour = "0";
    /**
     * 充电电桩类型
     */
    private String pilePattern = "-1";
    /**
     * 充电站属性
     */
    private String siteProperties = "-1";

    /**
     * Formats the pull-to-refresh label as month-day hour:minute.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    private SiteAdapter siteAdapter;
    private View popupView;
    private View customFilterView;

    private Button freeButton, dayTimeButton;
    private RadioButton chargingModeRadio1, chargingModeRadio2, chargingModeRadio3,
            typeRadio, typeRadio1, typeRadio3, typeRadio2;

    /**
     * Tab titles in the same order as the three views added to dropDownViews.
     */
    private String[] tabTitles = new String[]{"智能排序", "位置区域", "综合筛选"};
    private List<View> dropDownViews = new ArrayList<>();
    /**
     * Sort options; list positions 0, 1 and 2 become sortType 1, 2 and 3.
     */
    private String[] sortTitles = new String[]{"智能排序", "离我最近", "价格最低"};

    /**
     * Holds the id of the location category last applied (1 radius, 2 area), not a list index;
     * that category's row in the left list is this value minus one.
     */
    private int activeTabIndex = 1;
    //选择行政区域或者半径对应的二级菜单中的哪一个item
    private int savedSecondPosition;
    /**
     * Pending states of the two toggle buttons in the filter panel. They are copied into
     * availableOnly and service24Hour only when OK is pressed.
     */
    private boolean freeChecked = false;
    private boolean dayTimeChecked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are injected before super.onCreate, so any base-class setup already sees the bound
        // fields.
        setContentView(R.layout.ac_site_list);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
        // This must run before initSiteListView, because initPopupLists reads
        // firstClassItems.get(0).
        initCategoryData();
        initSiteListView();
        initStatusBar();
    }

    /**
     * Returns an empty string for 0; otherwise it returns the time in dateFormat's pattern.
     */
    private String formatTime(long msTime) {
        if (0 == msTime) {
            return "";
        }
        return dateFormat.format(new Date(msTime));
    }

    /**
     * Attaches the site adapter and asks the pull view for a pull-down refresh after 300 ms. It
     * then wires the item, tab and button listeners and builds the drop-down menu.
     */
    private void initSiteListView() {
        siteAdapter = new SiteAdapter(this);
        ListView listView = pullListView.getRefreshableView();
        listView.setAdapter(siteAdapter);
        pullListView.doPullRefreshing(true, 300L);


        listView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getSite may return null or a row that is not a SiteBase; only SiteBase rows open
                // a detail screen.
                Object site = siteAdapter.getSite(position);
                if (site != null && site instanceof SiteBase) {
                    SiteBase siteBase = (SiteBase) site;
                    openSiteDetail(siteBase.site_id);
                }
            }
        });

        //设置菜单监听，刷新条件区域中的内容
        dropDownMenu.setMyListener(new DropDownMenu.MyListener() {
            @Override
            public void onTabClick(int position) {
                // Re-syncs the filter panel from the committed fields each time that tab opens, so
                // toggles or radios changed without pressing OK are discarded. For example,
                // pilePattern "1" checks the third charging-mode radio, and any value other than
                // "0" or "1" checks the first.
                if (position == 4) {
                    if ("1".equals(availableOnly)) {
                        freeButton.setBackgroundResource(R.drawable.booking_on);
                        freeChecked = true;
                    } else {
                        freeButton.setBackgroundResource(R.drawable.booking_off);
                        freeChecked = false;
                    }

                    if ("1".equals(service24Hour)) {
                        dayTimeButton.setBackgroundResource(R.drawable.booking_on);
                        dayTimeChecked = true;
                    } else {
                        dayTimeButton.setBackgroundResource(R.drawable.booking_off);
                        dayTimeChecked = false;
                    }

                    if ("0".equals(pilePattern)) {
                        chargingModeRadio2.setChecked(true);
                    } else if ("1".equals(pilePattern)) {
                        chargingModeRadio3.setChecked(true);
                    } else {
                        chargingModeRadio1.setChecked(true);
                    }

                    if ("1".equals(siteProperties)) {
                        typeRadio1.setChecked(true);
                    } else if ("3".equals(siteProperties)) {
                        typeRadio3.setChecked(true);
                    } else if ("2".equals(siteProperties)) {
                        typeRadio2.setChecked(true);
                    } else {
                        typeRadio.setChecked(true);
                    }
                } else if (position == 2) {
                    // Reopening the location tab shows the committed category and re-highlights
                    // savedSecondPosition. activeTabIndex becomes something other than 1 only
                    // after an area entry was applied, and by then the area group at index 1
                    // exists.
                    if (activeTabIndex == 1) {
                        List<SecondClass> thisList = firstClassItems.get(0).getSecondList();
                        firstClassAdapter.setSelectedPosition(0);
                        firstClassAdapter.notifyDataSetChanged();
                        setSecondClassesAndSelect(thisList, secondClassAdapter);
                    } else {
                        List<SecondClass> thisList = firstClassItems.get(1).getSecondList();
                        firstClassAdapter.setSelectedPosition(1);
                        firstClassAdapter.notifyDataSetChanged();
                        setSecondClassesAndSelect(thisList, secondClassAdapter);
                    }
                }
            }
        });

        // 设置按钮
        bottom4Layout.setOnClickListener(this);
        // 联系人按钮
        bottom2Layout.setOnClickListener(this);
        // 提醒按钮
        bottom3Layout.setOnClickListener(this);

        // All five buttons share the activity's onClick, which dispatches on view id.
        backToMapView.setOnClickListener(this);
        jumpToMapView.setOnClickListener(this);

        initDropDownMenu();
    }

    /**
     * Builds the three tab contents in tab order (sort list, location popup, filter panel). It
     * then passes them to the menu together with the titles and a hidden placeholder view.
     */
    private void initDropDownMenu() {
        final ListView gridDropDownView = new ListView(this);
        gridDropDownAdapter = new GirdDropDownAdapter(this, Arrays.asList(sortTitles));

        gridDropDownView.setDividerHeight(0);
        gridDropDownView.setAdapter(gridDropDownAdapter);

        initPopupLists();
        initCustomFilterView();

        dropDownViews.add(gridDropDownView);
        dropDownViews.add(popupView);
        dropDownViews.add(customFilterView);

        gridDropDownView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                gridDropDownAdapter.setSelectedPosition(position);

                // Maps the list position to the sort code sent as sort_type: 0→1, 1→2, anything
                // else→3.
                if (position == 0) {
                    sortType = 1;
                } else if (position == 1) {
                    sortType = 2;
                } else {
                    sortType = 3;
                }

                currentPage = 1;
                loadSites(true);
                // Position 0 restores the tab's own title; any other position shows the chosen
                // option, so position 2 shows the third sort title.
                dropDownMenu.setTabText(position == 0 ? tabTitles[0] : sortTitles[position]);
                dropDownMenu.closeMenu();
            }
        });

        //init content view
        TextView contentView = new TextView(this);
        // This placeholder is passed to initMenu but kept GONE, so it never appears.
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentView.setText("内容显示区域");
        contentView.setGravity(Gravity.CENTER);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        contentView.setVisibility(View.GONE);

        //init dropdownview
        dropDownMenu.initMenu(Arrays.asList(tabTitles), dropDownViews, contentView);
    }

    /**
     * Both lists start on the radius group, because the right list is seeded from
     * firstClassItems.get(0).
     */
    private void initPopupLists() {
        popupView = getLayoutInflater().inflate(R.layout.popup_layout, null);
        leftListView = (ListView) popupView.findViewById(R.id.pop_listview_left);
        rightListView = (ListView) popupView.findViewById(R.id.pop_listview_right);

        firstClassAdapter = new FirstClassAdapter(this, firstClassItems);
        leftListView.setAdapter(firstClassAdapter);

        secondClasses = new ArrayList<>();
        secondClasses.addAll(firstClassItems.get(0).getSecondList());
        secondClassAdapter = new SecondClassAdapter(this, secondClasses);
        rightListView.setAdapter(secondClassAdapter);

        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {

                // A category with entries only switches the right list. A category without entries
                // is applied at once, with -1 as the entry id and index.
                final List<SecondClass> secondMList = firstClassItems.get(position).getSecondList();
                if (secondMList != null && secondMList.size() != 0) {
                    final FirstClassAdapter firstClassAdapter = (FirstClassAdapter) parent.getAdapter();
                    // Tapping the category that is already highlighted does nothing. Switching to
                    // the committed category (row activeTabIndex - 1) re-highlights
                    // savedSecondPosition, and any other category highlights its first entry; for
                    // example, with an area applied (2), tapping row 0 highlights entry 0.
                    if (firstClassAdapter.getSelectedPosition() != position) {
                        if (position == activeTabIndex - 1) {
                            secondClassAdapter.setSelectedPosition(savedSecondPosition);
                            secondClassAdapter.notifyDataSetChanged();
                        } else {
                            secondClassAdapter.setSelectedPosition(0);
                            secondClassAdapter.notifyDataSetChanged();
                        }
                        firstClassAdapter.setSelectedPosition(position);
                        firstClassAdapter.notifyDataSetChanged();
                        replaceSecondClasses(secondMList, secondClassAdapter);
                    }
                } else {
                    // Tracing id 1 through this call: applyCategoryFilter sets radius to "-1" and
                    // savedSecondPosition to -1.
                    int firstId = firstClassItems.get(position).getId();
                    String firstName = firstClassItems.get(position).getName();
                    applyCategoryFilter(firstId, -1, firstName, -1);
                }
            }
        });

        rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SecondClassAdapter adapter = (SecondClassAdapter) parent.getAdapter();
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();

                // The category is taken from the left list's highlighted row, not from
                // activeTabIndex, so a pick applies to whichever group is currently on screen.
                int firstIndex = firstClassAdapter.getSelectedPosition();
                int firstId = firstClassItems.get(firstIndex).getId();
                int secondId = firstClassItems.get(firstIndex).getSecondList().get(position).getId();
                String name = firstClassItems.get(firstIndex).getSecondList().get(position).getName();
                applyCategoryFilter(firstId, secondId, name, position);
            }
        });
    }

    /**
     * 应用位置区域的选择
     */
    private void applyCategoryFilter(int tabIndex, int thisTabId, String name, int secondIndex) {
        // tabIndex receives a category id, not a position. Radius and area exclude each other:
        // picking "5km" (id 5000) sets radius "5000" and areaId -1, while picking an area sets
        // areaId to its id and radius to "". Any other id only updates the tab, the saved
        // selection and the list.
        savedSecondPosition = secondIndex;
        activeTabIndex = tabIndex;
        dropDownMenu.setTabText(name);
        dropDownMenu.closeMenu();

        if (tabIndex == 1) {
            radius = thisTabId + "";//距离充电站不同半径为空余充电站过滤条件
            areaId = -1;
        } else if (tabIndex == 2) {
            areaId = thisTabId;//行政区域为空余充电站过滤条件
            radius = "";
        }

        currentPage = 1;
        loadSites(true);
    }

    /**
     * Toggles and radios in this panel change only pending UI state. Reset restores defaults
     * without reloading, and OK commits everything to the request fields and reloads page 1.
     */
    private void initCustomFilterView() {
        customFilterView = getLayoutInflater().inflate(R.layout.custom_layout, null);
        LinearLayout linRadio = (LinearLayout) customFilterView.findViewById(R.id.root_selection);
        Button resetBtn = (Button) customFilterView.findViewById(R.id.reset_btn);
        Button okBtn = (Button) customFilterView.findViewById(R.id.ok_btn);
        freeButton = (Button) customFilterView.findViewById(R.id.free_btn);
        dayTimeButton = (Button) customFilterView.findViewById(R.id.day_time_btn);

        chargingModeRadio1 = (RadioButton) customFilterView.findViewById(R.id.charging_mode_rb1);
        chargingModeRadio2 = (RadioButton) customFilterView.findViewById(R.id.charging_mode_rb2);
        chargingModeRadio3 = (RadioButton) customFilterView.findViewById(R.id.charging_mode_rb3);
        typeRadio = (RadioButton) customFilterView.findViewById(R.id.type_rb);
        typeRadio1 = (RadioButton) customFilterView.findViewById(R.id.type_rb1);
        typeRadio3 = (RadioButton) customFilterView.findViewById(R.id.type_rb3);
        typeRadio2 = (RadioButton) customFilterView.findViewById(R.id.type_rb2);

        // 拦截根布局的点击事件
        linRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        freeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the background and the flag. The expression true ? !freeChecked :
                // false always yields !freeChecked, so false becomes true and true becomes false.
                if (!freeChecked) {
                    freeButton.setBackgroundResource(R.drawable.booking_on);
                    freeChecked = true ? !freeChecked : false;
                } else {
                    freeButton.setBackgroundResource(R.drawable.booking_off);
                    freeChecked = true ? !freeChecked : false;
                }
            }
        });

        dayTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flip for the 24-hour option, using dayTimeChecked.
                if (!dayTimeChecked) {
                    dayTimeButton.setBackgroundResource(R.drawable.booking_on);
                    dayTimeChecked = true ? !dayTimeChecked : false;
                } else {
                    dayTimeButton.setBackgroundResource(R.drawable.booking_off);
                    dayTimeChecked = true ? !dayTimeChecked : false;
                }
            }
        });

        // Nothing is committed or reloaded here; the restored defaults take effect only if OK is
        // pressed afterwards.
        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 恢复到默认的选择
                freeChecked = false;
                dayTimeChecked = false;
                freeButton.setBackgroundResource(R.drawable.booking_off);
                dayTimeButton.setBackgroundResource(R.drawable.booking_off);

                chargingModeRadio1.setChecked(true);
                typeRadio.setChecked(true);
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu closes before the fields are committed; the reload below then starts
                // again at page 1.
                dropDownMenu.closeMenu();
                if (freeChecked) {
                    availableOnly = "1";
                } else {
                    availableOnly = "0";
                }

                if (dayTimeChecked) {
                    service24Hour = "1";
                } else {
                    service24Hour = "0";
                }

                // The second radio maps to "0", the third to "1", and anything else to "-1". This
                // is the inverse of the mapping onTabClick uses when the tab reopens.
                if (chargingModeRadio2.isChecked()) {
                    pilePattern = "0";
                } else if (chargingModeRadio3.isChecked()) {
                    pilePattern = "1";
                } else {
                    pilePattern = "-1";
                }

                // The radios type_rb1, type_rb3 and type_rb2 map to "1", "3" and "2"; the first
                // radio, or none checked, maps to "-1".
                if (typeRadio1.isChecked()) {
                    siteProperties = "1";
                } else if (typeRadio3.isChecked()) {
                    siteProperties = "3";
                } else if (typeRadio2.isChecked()) {
                    siteProperties = "2";
                } else {
                    siteProperties = "-1";
                }
                currentPage = 1;
                loadSites(true);
            }
        });
    }

    /**
     * Radius entries carry the distance in metres as their id; for example, "10km" has id 10000.
     * The first entry also uses 3000, the same as the default radius.
     */
    private void initCategoryData() {
        firstClassItems = new ArrayList<>();
        ArrayList<SecondClass> radiusList = new ArrayList<>();
        radiusList.add(new SecondClass(3000, "附近"));
        radiusList.add(new SecondClass(1000, "1km"));
        radiusList.add(new SecondClass(3000, "3km"));
        radiusList.add(new SecondClass(5000, "5km"));
        radiusList.add(new SecondClass(10000, "10km"));
        //add item
        firstClassItems.add(new FirstClassItem(1, "附近", radiusList));
        // The area group is appended later, when this asynchronous request succeeds.
        loadAreaData();
    }

    /**
     * Replaces the right list's contents and refreshes it, leaving the adapter's current highlight
     * as it was.
     */
    private void replaceSecondClasses(List<SecondClass> newData, SecondClassAdapter secondClassAdapter) {
        secondClasses.clear();
        secondClasses.addAll(newData);
        secondClassAdapter.notifyDataSetChanged();
    }

    /**
     * Same swap as replaceSecondClasses, but it also highlights savedSecondPosition, the entry
     * applied last.
     */
    private void setSecondClassesAndSelect(List<SecondClass> newData, SecondClassAdapter secondClassAdapter) {
        secondClasses.clear();
        secondClasses.addAll(newData);
        secondClassAdapter.setSelectedPosition(savedSecondPosition);
        secondClassAdapter.notifyDataSetChanged();
    }

    /**
     * Requests the areas around the located position. On code 0 it prepends an entry with id -1,
     * so areaId -1 again means no area filter, and appends the group with id 2. Codes 20 and 21
     * show the session-expired dialog; every other code leaves the menu with the radius group
     * only.
     */
    private void loadAreaData() {
        MobclickAgent.onEvent(this, "location_nearby");
        HashMap<String, String> params = new HashMap<>();
        params.put("latitude", "" + PileFilter.getInstance().getLocatedLatitude());
        params.put("longitude", "" + PileFilter.getInstance().getLocatedLongitude());

        GLRequestApi.getInstance().listNearbyLocations(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData responseData) {
                if (responseData.code == 20 || responseData.code == 21) {
                    SettingsActivity.showSessionExpiredDialog(SiteListActivity.this, responseData.message);
                } else if (responseData.code == 0) {

                    responseData.parseData(SecondClassItem.class);
                    SecondClassItem secondClassItem = (SecondClassItem) responseData.parsedData;

                    secondClassItem.areas.add(0, new SecondClass(-1, "全部"));
                    firstClassItems.add(new FirstClassItem(2, "行政区域", secondClassItem.areas));
                    firstClassAdapter.notifyDataSetChanged();

                } else if (responseData.code == -1) {

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                showVolleyError(error);
            }
        }, params);
    }

    private void updateRefreshTime() {
        pullListView.setLastUpdatedLabel(formatTime(System.currentTimeMillis()));
    }

    /**
     * Rolls back a page that a pull-up raised when its load failed or came back empty, and never
     * goes below 1. For example, page 3 failing goes back to 2, so the next pull-up requests 3
     * again.
     */
    private void decrementPage() {
        if (currentPage > 1) {
            currentPage--;
        }
    }

    /**
     * Ends both refresh directions, whichever one started the load. After a pull-down it marks the
     * list as having more data again.
     */
    private void finishRefresh(boolean byPulldown) {
        pullListView.onPullDownRefreshComplete();
        pullListView.onPullUpRefreshComplete();

        if (byPulldown) {
            pullListView.setHasMoreData(true);
        }
    }

    /**
     * Null data returns without touching the list or the pull-load state. A full page (10 or more
     * sites) enables pull-up loading and a shorter one disables it; for example, 7 sites means no
     * next page. A pull-down replaces the list and shows the prompt for zero sites, while a page
     * load appends only non-empty results.
     */
    private void showSites(APISites data, boolean byPulldown) {
        if (data == null || data.sites == null) {
            return;
        }

        if (data.sites.size() >= pageSize) {
            pullListView.setPullLoadEnabled(true);
        } else {
            pullListView.setPullLoadEnabled(false);
        }

        if (byPulldown) {

            if (data.sites.size() == 0) {
                promptText.setVisibility(View.VISIBLE);
            } else {
                promptText.setVisibility(View.GONE);
            }

            siteAdapter.setSites(data.sites);
        } else {
            if (data.sites.size() != 0)
                siteAdapter.appendSites(data.sites);
        }
    }

    /**
     * Sends every committed filter as a string, together with the page number and page size. The
     * search box is read again on each call, so text typed but not submitted also applies to
     * filter and paging loads.
     */
    private void loadSites(final boolean byPulldown) {

        MobclickAgent.onEvent(this, "site_nearby_list");

        siteName = siteSearchEdit.getText().toString().trim();

        Map<String, String> params = new HashMap<>();
        params.put("latitude", "" + PileFilter.getInstance().getLocatedLatitude());
        params.put("longitude", "" + PileFilter.getInstance().getLocatedLongitude());
        params.put("site_name", "" + siteName);
        params.put("sort_type", "" + sortType);
        params.put("radius", "" + radius);
        params.put("area_id", "" + areaId);
        params.put("is_avaliable_only", "" + availableOnly);
        params.put("is_24hour_service", "" + service24Hour);
        params.put("pile_pattern", "" + pilePattern);
        params.put("site_properties", "" + siteProperties);
        params.put("current_page", "" + currentPage);
        params.put("page_size", "" + pageSize);

        GLRequestApi.getInstance().listNearbySites(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData responseData) {
                // The session-expired codes end the refresh as if it were a pull-down, then show
                // the dialog.
                if (responseData.code == 20 || responseData.code == 21) {
                    finishRefresh(true);
                    SettingsActivity.showSessionExpiredDialog(SiteListActivity.this, responseData.message);
                } else if (responseData.code == 0) {
                    updateRefreshTime();

                    responseData.parseData(APISites.class);
                    APISites data = (APISites) responseData.parsedData;

                    showSites(data, byPulldown);

                    // An empty page from a pull-up means there are no more results, so the page
                    // raised for it is rolled back.
                    if (!byPulldown && null != data && null != data.sites && data.sites.size() == 0) {
                        decrementPage();
                    }

                    finishRefresh(byPulldown);
                } else if (responseData.code == -1) {
                    // Code -1 shows the server message and rolls back a pull-up's page.
                    showToast(responseData.message);

                    if (!byPulldown) {
                        decrementPage();
                    }
                    finishRefresh(byPulldown);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A Volley failure is handled like code -1: the page is rolled back for a pull-up
                // and the refresh ends.
                showVolleyError(error);
                if (!byPulldown) {
                    decrementPage();
                }
                finishRefresh(byPulldown);
            }
        }, params);

    }

    private void openSiteDetail(String siteId) {
        Intent intent = new Intent(this, NewSiteDetailActivity.class);
        // The detail screen receives the site id and read_cache false as extras.
        intent.putExtra("site_id_key", siteId);
        intent.putExtra("read_cache", false);
        startActivity(intent);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListeners() {
        // A pull-down restarts at page 1 and replaces the list. A pull-up raises the page and
        // appends, relying on decrementPage to undo the raise when that load fails or is empty.
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                currentPage = 1;
                loadSites(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                currentPage++;
                loadSites(false);
            }
        });
        siteSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                boolean result = false;
                // Only the search action is consumed and returns true; other editor actions keep
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 搜索充电站
                    siteName = siteSearchEdit.getText().toString().trim();

                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(siteSearchEdit.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    currentPage = 1;
                    loadSites(true);
                    result = true;
                }
                return result;
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Acts only while the input method is active for the search box. It moves focus to the root
     * container, then hides the keyboard for the window of the newly focused view, and returns
     * whether it did so.
     */
    private boolean hideKeyboard() {
        boolean keyBoardHidden = false;

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive(siteSearchEdit)) {
            View mainView = findViewById(R.id.root_container5);
            mainView.requestFocus();
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            keyBoardHidden = true;
        }

        return keyBoardHidden;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drop-down first; only a press with the menu closed leaves the
        // activity.
        if (dropDownMenu.isMenuOpen()) {
            dropDownMenu.closeMenu();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Both map icons hide the keyboard and finish with no result set. The contacts, news and
        // settings layouts finish with result codes 201, 202 and 203, so the screen that started
        // this one can tell which was tapped.
        switch (v.getId()) {

            // 返回按钮
            case R.id.back_to_map_iv:
            case R.id.jump_to_map_iv:
                hideKeyboard();
                finish();
                break;
            case R.id.contacts_layout_new:
                setResult(201, new Intent());
                finish();
                break;
            case R.id.setting_layout_new:
                setResult(203, new Intent());
                finish();
                break;
            case R.id.news_layout_new:
                setResult(202, new Intent());
                finish();
                break;

            default:
                break;
        }
    }
}
