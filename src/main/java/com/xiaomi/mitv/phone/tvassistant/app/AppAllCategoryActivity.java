/*
 * Shows app categories in two grids, games first and apps second, each backed by a
 * CategoryAdapter. On create, the screen fills the grids from a cached JSON file, or from the
 * bundled asset of the same name when no cache exists. It then asks the app store client for fresh
 * categories; a parsed reply goes through the same parser and, when non-empty, replaces the cache.
 * parseData maps the first category group to the game grid and the second to the app grid. Tapping
 * an item opens the category list screen and reports two statistics labels.
 */
package com.xiaomi.mitv.phone.tvassistant.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.common.ui.ItemListAdapter;
import com.xiaomi.mitv.phone.tvassistant.AppCategoryListActivity;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.statistic.AssistantStatisticManagerV2;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.ExpandableGridView;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.RCTitleBarV3;

import com.xiaomi.mitv.assistantcommon.storage.StorageUtil;
import app.column.ColumnGroup;
import app.store.AppStoreClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppAllCategoryActivity extends MilinkActivity {
    private ExpandableGridView mGameCategoryView;
    private ExpandableGridView mAppCategoryView;
    private RCTitleBarV3 mRCTitleBar2;

    /**
     * Section titles: index 0 is the game section and index 1 the app section, matching the group
     * order in parseData.
     */
    private TextView[] mTitle;
    private static final String APP_CATEGORY_FILENAME = "app_category_filename.json";
    /**
     * Both icon arrays have six entries, and initCategoryView reads one category name per icon, so
     * the matching string arrays need at least six entries.
     */
    private static int[] GAME_ICON_LIST = {
            R.drawable.application_classification_icon_handle, R.drawable.application_classification_icon_shooting, // 射击
            R.drawable.application_classification_icon_racing, R.drawable.application_classification_icon_chess,
            R.drawable.application_classification_icon_child, R.drawable.application_classification_icon_leisure };
    private static int[] APP_ICON_LIST = {
            R.drawable.application_classification_icon_fun, R.drawable.application_classification_icon_tool, // 娱乐和工具
            R.drawable.application_classification_icon_health, // 养生类
            R.drawable.application_classification_icon_education, // 教育类
            R.drawable.application_classification_icon_left,
            R.drawable.chest_home_icon_help
    };

    public AppAllCategoryActivity() {
        mTitle = new TextView[2];
    }

    private void initUI() {
        mRCTitleBar2 = findViewById(R.id.titlebar);// 标题栏
        mRCTitleBar2.setLeftImageViewResId(R.drawable.nav_back_v3);

        mRCTitleBar2.setLeftTitle(this.getResources().getString(R.string.app_category_title));
        mRCTitleBar2.setLeftTitleTextViewVisible(true);
        mRCTitleBar2.setLeftImageViewOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mRCTitleBar2.bringToFront();

        mGameCategoryView = findViewById(R.id.app_category_game_gridview);// 游戏类目
        mAppCategoryView = findViewById(R.id.app_category_app_gridview);// app类目
        mGameCategoryView.setOnItemClickListener(mOnItemClickListener);// 设置监听
        mAppCategoryView.setOnItemClickListener(mOnItemClickListener);
        mTitle[0] = findViewById(R.id.app_category_game_title);// 游戏标题
        mTitle[1] = findViewById(R.id.app_category_app_title);// App标题
        // Must run before loadData, because parseData casts each grid's adapter to
        // CategoryAdapter; without an adapter that cast fails inside its catch.
        initCategoryView(mGameCategoryView, GAME_ICON_LIST, this.getResources().getStringArray(R.array.game_category));
        initCategoryView(mAppCategoryView, APP_ICON_LIST, this.getResources().getStringArray(R.array.app_category));
    }

    /**
     * Sets a new CategoryAdapter on the grid, and its items arrive later through setItemsArray in
     * parseData. A string array shorter than icons throws ArrayIndexOutOfBoundsException in the
     * loop.
     */
    private void initCategoryView(ExpandableGridView view, int[] icons, String[] caterory) {
        List<Map<String, Object>> list = new ArrayList();

        for (int i = 0; i < icons.length; ++i) {
            Map<String, Object> map = new HashMap();
            map.put("ICON", icons[i]);
            map.put("TITLE", caterory[i]);
            list.add(map);
        }

        view.setAdapter(new CategoryAdapter(this));
    }

    // 点击分类项：打开分类列表并上报统计
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // Works for both grids because each one holds a CategoryAdapter, so the item comes
            // from whichever grid was tapped.
            AppAllCategoryActivity.CategoryAdapter adapter = (AppAllCategoryActivity.CategoryAdapter)parent.getAdapter();
            ColumnGroup.ColumnItem item = adapter.getItem(position);// 被点击的Item信息
            Intent intent = new Intent(AppAllCategoryActivity.this.getBaseContext(), AppCategoryListActivity.class);
            intent.putExtra("category_id", item.id);
            intent.putExtra("category_name", item.name);
            // Fixed extras: the source value 2 and a false show-button flag are passed to the list
            // screen unchanged.
            intent.putExtra("category_from", 2);
            intent.putExtra("category_showbtn", false);
            AppAllCategoryActivity.this.startActivity(intent);
            AssistantStatisticManagerV2.getInstance(AppAllCategoryActivity.this.getBaseContext()).reportLabel("App_Category_Item", item.name);
            // The second label is the name of the section holding the item, taken from the
            // adapter's stored category name, which stays empty until parseData sets it.
            AssistantStatisticManagerV2.getInstance(AppAllCategoryActivity.this.getBaseContext()).reportLabel("App_Category", adapter.getCategoryName());
        }
    };

    @Override
    protected String getTAG() {
        return this.getClass().getSimpleName();// 返回类名
    }
    @Override
    protected void onQuasanixReady() {

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, since initUI finds every view by id in it.
        setContentView(R.layout.acitivty_app_all_category);
        this.initData();
        this.initUI();
        this.loadData();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
    }

    private void loadData() {
        // Local data fills the grids first; a successful network reply later calls parseData again
        // and overwrites them.
        this.loadFromLocal();// 加载数据
        this.requestCategoryPageApp();// 请求分类数据
    }

    private void loadFromLocal() {
        // The cache holds an object whose data array is the last non-empty server reply, written
        // by requestCategoryPageApp.
        JSONObject data = StorageUtil.readJsonFile(this, APP_CATEGORY_FILENAME);// 读取缓存
        if (data == null) {
            data = StorageUtil.readAssetJson(this, APP_CATEGORY_FILENAME);// 缓存不存在时读取默认数据
        }

        if (data != null) {
            try {
                parseData(data.getJSONArray("data"));// 解析数据
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.w("Kori", "Load from local fail");
        }

    }

    // 将JSONArray解析为分类组
    private void parseData(JSONArray data) {
        try {
            int count = data.length();
            // Groups that ColumnGroup.parse returns as null are dropped, so the indexes below
            // count parsed groups, not array entries.
            List<ColumnGroup> groups = new ArrayList(2);

            for(int index = 0; index < count; ++index) {
                ColumnGroup columnGroup = ColumnGroup.parse(data.getJSONObject(index));
                if (columnGroup != null) {
                    groups.add(columnGroup);
                }
            }

            new StringBuilder().append("Size").append(groups.size());
            // Example: one group fills only the game grid and leaves the second section's
            // visibility untouched. Three or more groups use the first two and ignore the rest.
            // Zero groups change nothing.
            if (groups.size() != 0) {
                if (groups.size() > 1) {
                    AppAllCategoryActivity.CategoryAdapter adapter = (AppAllCategoryActivity.CategoryAdapter)this.mAppCategoryView.getAdapter();// 获取Adapter
                    adapter.setItemsArray(groups.get(1).columns);// 设置Adapter的Items
                    adapter.setCategoryName(groups.get(1).name);
                    this.mTitle[1].setText(groups.get(1).name);// 设置类型的名字
                    // The second section is shown only here, once a second group exists.
                    this.findViewById(R.id.second_section).setVisibility(View.VISIBLE);
                }

                AppAllCategoryActivity.CategoryAdapter adapter = (AppAllCategoryActivity.CategoryAdapter)this.mGameCategoryView.getAdapter();
                adapter.setItemsArray(groups.get(0).columns);
                adapter.setCategoryName(groups.get(0).name);
                this.mTitle[0].setText(groups.get(0).name);
            }
        } catch (Exception e) {
            // A JSON error in any entry abandons the whole update, since the grids are only
            // touched after the loop finishes.
            e.printStackTrace();
        }
    }

    private void requestCategoryPageApp() {
        AppStoreClient.create(this, this.getAppIdentity()).requestCategory(new AppStoreClient.Callback() {
            @Override
            public void onSuccess(Bundle result) {
                new StringBuilder().append("onSuccess").append(result);
                if (result != null) {
                    try {
                        // The reply carries the category array as a JSON string under the result
                        // key; malformed text ends in the JSONException handler with nothing
                        // redrawn or cached.
                        String json = result.getString("result");// 获取结果Json
                        JSONArray jsonArray = new JSONArray(json);// 转换为array
                        AppAllCategoryActivity.this.parseData(jsonArray);// 先解析数据然后重新缓存一份

                        // An empty array is not cached, so the earlier cache survives. Wrapping
                        // the array under data gives the file the shape loadFromLocal expects.
                        if (jsonArray.length() > 0) {
                            JSONObject responseObj = new JSONObject();// 包装为object
                            responseObj.put("data", jsonArray);
                            StorageUtil.writeTextFile(AppAllCategoryActivity.this.getBaseContext(), AppAllCategoryActivity.APP_CATEGORY_FILENAME, responseObj.toString());// 缓存response
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Errors are ignored, leaving whatever loadFromLocal displayed.
            @Override
            public void onError(String msg) {
            }
        });
    }

    /**
     * Grid adapter for one section; it also stores that section's name for the click statistics.
     */
    class CategoryAdapter extends ItemListAdapter<ColumnGroup.ColumnItem> {
        private String categoryName = "";

        public CategoryAdapter(Context context) {
            super(context);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            AppAllCategoryActivity.CategoryAdapter.ViewHolder holder = null;
            View view = convertView;
            ColumnGroup.ColumnItem item = getItem(position);// 获取Item详情
            // Holder reuse: a fresh row is inflated and tagged only when no recycled view is
            // passed; otherwise the tag supplies the holder.
            if (convertView == null) {
                holder = new AppAllCategoryActivity.CategoryAdapter.ViewHolder();
                view = LayoutInflater.from(this.getContext2()).inflate(R.layout.app_all_category_item, parent, false);
                holder.icon = view.findViewById(R.id.app_all_cateogry_item_icon);
                holder.title = view.findViewById(R.id.app_all_cateogry_item_name);
                view.setTag(holder);
            } else {
                holder = (AppAllCategoryActivity.CategoryAdapter.ViewHolder)convertView.getTag();
            }



            holder.title.setText(item.name);
            // The item's banner URL is used as the category icon.
            ImageLoader.getInstance().displayImage(item.banner, holder.icon);// 加载图片
            return view;
        }

        public String getCategoryName() {
            return this.categoryName;
        }

        public void setCategoryName(String name) {
            this.categoryName = name;
        }

        class ViewHolder {
            ImageView icon;
            TextView title;
            ViewHolder() {
            }
        }
    }
}
