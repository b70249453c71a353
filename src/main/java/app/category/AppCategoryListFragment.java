/*
 * Shows the apps of one category as a vertical, paged list. initTracker reads the category id from
 * the host activity's intent, fixes the page size at 36 and starts the first request, and each
 * load-more request asks CategoryViewModle for another page. Every response arrives through
 * LiveData and goes to the base class either as a page of apps or as a failure. The single
 * SearchAdapter also receives installed-app data, which it uses when drawing its rows.
 */
package app.category;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xiaomi.assistant.app.manager.AppOperationManager;
import com.xiaomi.mitv.phone.assistant.appmarket.category.CategoryViewModle;
import com.xiaomi.mitv.phone.assistant.appmarket.category.data.AppCategorybean;
import com.xiaomi.mitv.phone.assistant.appmarket.recommend.bean.InstallAppInfoV2;
import com.xiaomi.mitv.phone.assistant.appmarket.search.adapter.SearchAdapter;
import com.xiaomi.mitv.phone.assistant.appmarket.search.fragment.BaseAppSearchFragment;

import java.util.Map;

import app.data2.Resource;
import com.evlerio.quasanix.common.Logger;

public class AppCategoryListFragment extends BaseAppSearchFragment {
    private final String TAG = AppCategoryListFragment.class.getSimpleName();

    private CategoryViewModle viewModel;

    private SearchAdapter adapter4;
    private int categoryId = -1;

    /**
     * Creates the ViewModel lazily on first use, scoped to this fragment. Each call subscribes to
     * a fresh LiveData with the fragment as lifecycle owner, using the category id, page size and
     * current page as they stand at call time.
     */
    private void loadCategoryApps() {
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(CategoryViewModle.class);
        }
        LiveData<Resource<AppCategorybean>> data = viewModel.loadCategoryApps(categoryId, getPageSize(), getCurrentPage());
        data.observe(this, resource -> handleCategoryResult(resource));
    }

    /**
     * Loading states are skipped, so only the final outcome reaches the base class; a success that
     * carries no body is passed on as null.
     */
    private void handleCategoryResult(Resource result) {
        if (result.isLoading()) {
            return;
        }
        if (result.isError()) {
            onLoadFailed();
        } else {
            AppCategorybean data = (AppCategorybean) result.data;
            if (data == null) {
                onDataLoaded(null);
            } else {
                onDataLoaded(data.apps);
            }
        }
    }

    /**
     * Builds the adapter once and returns the same instance afterwards, so applyInstalledApps and
     * onResume update the adapter the list actually shows.
     */
    @Override
    protected BaseQuickAdapter createAdapter() {
        if (adapter4 == null) {
            adapter4 = new SearchAdapter(null, new SearchAdapter.SearchParams("searchResult"));
        }
        return adapter4;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    @Override
    protected void requestData() {
        loadCategoryApps();
    }

    /**
     * Needs createAdapter to have run first, since adapter4 is used here without a null check.
     */
    @Override
    protected void applyInstalledApps(Map<String, InstallAppInfoV2> installedApps) {
        adapter4.setInstalledApps(installedApps);
        adapter4.notifyDataSetChanged();
    }

    @Override
    protected void onNoInstalledApps() {

    }

    @Override
    public void onLoadMoreRequested() {
        super.onLoadMoreRequested();
        Logger.log(TAG, "onLoadMoreRequested");
        loadCategoryApps();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws every row while AppOperationManager is not idle; otherwise resuming leaves the
        // rows as they are.
        if (!AppOperationManager.getInstance().isIdle() && adapter4 != null) {
            adapter4.notifyDataSetChanged();
        }
    }

    @Override
    public void initTracker() {
        super.initTracker();
        setLoadMoreEnabled(true);
        // Order matters: loadCategoryApps reads the category id and page size, so both are set
        // before the first request is made.
        readCategoryId();
        setPageSize(36);
        loadCategoryApps();
    }

    private void readCategoryId() {
        Intent intent = getActivity().getIntent();
        // Falls back to -1 when the intent has no "category_id" extra.
        categoryId = intent.getIntExtra("category_id", -1);
    }
}
