/*
 * Header for the tools page that shows recommended apps in a four-column grid, plus a button
 * leading to the app market. The constructor inflates the layout and binds the views before it
 * builds the grid and its adapter, and only then attaches the item click listener; mRvApp stays
 * null until the bind runs. Tapping an app opens its detail page, and tapping the more button
 * routes to the app market. Both taps report a click event through reportClick.
 */
package com.xiaomi.mitv.phone.assistant.tools;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.xiaomi.mitv.phone.assistant.R;
import com.xiaomi.mitv.phone.assistant.app.Router;
import com.xiaomi.mitv.phone.assistant.appmarket.common.AppInfoV2;
import com.xiaomi.mitv.phone.assistant.appmarket.detail.AppDetailActivityV2;
import com.xiaomi.mitv.phone.assistant.base.ClickableView;
import com.xiaomi.mitv.phone.assistant.ui.NetRoundImageView;

import track.TrackEvent.ClickEventBuilder;

public class ToolHeaderView extends FrameLayout implements ClickableView {

    /**
     * Kept so the item click listener can open the app detail page.
     */
    private Context context;

    public ToolHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
        initListeners();
        initData();
    }

    @BindView(R.id.tv_app_more)
    TextView mTvAppMore;
    @BindView(R.id.rv_app)
    RecyclerView mRvApp;
    @BindView(R.id.fl_app_list)
    FrameLayout mFlAppList;

    public void initView() {
        // attachToRoot is true, so the layout's views become children of this frame, which lets
        // ButterKnife.bind(this) find them by id.
        LayoutInflater.from(getContext()).inflate(R.layout.vw_tool_header, this, true);
        ButterKnife.bind(this);

        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        mRvApp.setLayoutManager(manager);

        appAdapter = new ToolAppAdapter();
        mRvApp.setAdapter(appAdapter);
    }

    ToolAppAdapter appAdapter;

    public void initListeners() {
        mRvApp.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the tapped app from the adapter's own data list at the clicked position.
                AppInfoV2 app = (AppInfoV2) adapter.getData().get(position);
                if (app != null)
                    AppDetailActivityV2.enterAppDetail(context, app.getAppPkgName());

                // The reported label is the app's name, falling back to its title when the name is
                // empty, which is the same rule bindItem uses for the row text.
                reportClick(TextUtils.isEmpty(app.name) ? app.title : app.name, "null", "app", "CLICK");
            }
        });
    }

    public void initData() {
    }

    @OnClick(R.id.tv_app_more)
    public void onViewClicked(View view) {
        // Only the more button is routed; any other id passed here is ignored.
        if (view.getId() == R.id.tv_app_more) {
            Router.route(getContext(), "/app_market");
            reportClick("应用市场", "null", "btn", "CLICK");
        }
    }

    @Override
    public void onClick(View view) {

    }


    /**
     * Inner, non-static adapter for the recommended-app grid; its rows use the vw_tool_app_item
     * layout and are filled by bindItem.
     */
    public class ToolAppAdapter extends BaseQuickAdapter<AppInfoV2, ToolAppAdapter.ToolAppViewHolder> {

        public ToolAppAdapter() {
            super(R.layout.vw_tool_app_item);
        }

        @Override
        protected void convert(ToolAppViewHolder helper, AppInfoV2 appInfo) {
            bindItem(helper, appInfo);
        }

        protected void bindItem(ToolAppViewHolder helper, AppInfoV2 appInfo) {
            helper.mNivImg.setImageUrl(appInfo.getAppIcon());
            helper.mTvAppName.setText(TextUtils.isEmpty(appInfo.name) ? appInfo.title : appInfo.name);
        }

        public class ToolAppViewHolder extends BaseViewHolder {

            @BindView(R.id.niv_img)
            NetRoundImageView mNivImg;
            @BindView(R.id.tv_app_name)
            TextView mTvAppName;

            /**
             * ButterKnife.bind fills mNivImg and mTvAppName through the binding class for this
             * holder.
             */
            public ToolAppViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

        }

    }

    // type 未参与上报，元素类型固定为 "btn"
    private void reportClick(String title, String from, String type, String event) {
        // The page is fixed to tool and the section to the app market, so only the title, from and
        // event differ between the app-click report and the more-button report.
        new ClickEventBuilder()
                .setPage("tool")
                .setEvent(event)
                .title(title)
                .setFrom(from)
                .setSection("应用市场")
                .setType("btn")
                .build().report();
    }
}
