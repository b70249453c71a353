/*
 * Shows a list of purchase records and reports loading, error and empty outcomes on a
 * LoadingBigLayout. onCreate binds the views, gets a PurchaseViewModel and builds the adapter
 * before asking for data. The LiveData observer reads each Resource, converts successful data into
 * PurchaseUiEntity rows on a computation thread, and hands them to the adapter on the main thread.
 * The adapter keeps its rows in an AsyncListDiffer and places an optional header and footer around
 * them, so adapter positions and list indexes differ by the header count. The reload action on the
 * empty view runs the same load again.
 */
package com.xiaomi.mitv.phone.assistant.mine.purchasehistory.ui;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.recyclerview.extensions.AsyncListDiffer;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanmera.baseutil.CollectionUtils;
import com.lanmera.xlog.XLog;
import com.xiaomi.mitv.phone.assistant.R;
import com.xiaomi.mitv.phone.assistant.base.BaseActivity;
import com.xiaomi.mitv.phone.assistant.video.view.LoadingBigLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import app.util2.ScreenUtils;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class PurchaseHistoryActivity extends BaseActivity {
    private static final String TAG = "PurchasehistoryActivity";

    @BindView(R.id.rv_purchase_list)
    RecyclerView recyclerView;
    @BindView(R.id.llHistoryEmpty)
    LoadingBigLayout emptyView;

    private PurchaseViewModel viewModel;
    PurchaseHistoryAdapter purchaseAdapter;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a caller start this screen from a Context that is not an
     * Activity, such as an application context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PurchaseHistoryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_history);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout; the view model must exist before setupUi wires the reload action and before the
        // first load uses it.
        ButterKnife.bind(this);
        viewModel = ViewModelProviders.of(this).get(PurchaseViewModel.class);
        setupUi();
        getAllHistory();
    }

    private void setupUi() {
        setTitle(getString(R.string.mine_purchase_history_title));
        // The adapter gets its footer before it is attached, so the first item count already
        // includes the footer row.
        purchaseAdapter = new PurchaseHistoryAdapter();
        purchaseAdapter.setFooterLayout(R.layout.view_item_purchase_history_footer);
        recyclerView.setAdapter(purchaseAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Retry repeats the whole load, observing a fresh LiveData that the view model builds on
        // each call.
        emptyView.setOnReloadClickListener(this::getAllHistory);
    }

    private void getAllHistory() {
        // Observing with this activity as owner ties updates to its lifecycle; a null Resource is
        // ignored.
        viewModel.getPurchaseHistory().observe(this, response -> {
            if (response == null) return;
            XLog.info(TAG, response.toString());
            // Branches are checked in the order success, loading, error; a success whose data is
            // null ends in the same state as an empty result.
            if (response.isSuccess()) {
                if (response.data != null) {
                    // Mapping to UI rows runs on the computation scheduler, and the result comes
                    // back on the main thread, where the views and adapter may be touched.
                    Observable.just(response.data)
                            .map(PurchaseUiEntity::toUiEntities)
                            .subscribeOn(Schedulers.computation())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new DisposableObserver<List<PurchaseUiEntity>>() {
                                @Override
                                public void onNext(List<PurchaseUiEntity> list) {
                                    showHistory(list);
                                }

                                public void showHistory(List<PurchaseUiEntity> items) {
                                    // A non-empty list sets state 4, submits the rows and scrolls
                                    // to the top; otherwise state 3 is set, the same one used when
                                    // mapping fails or data is absent.
                                    if (CollectionUtils.isNotEmpty(items)) {
                                        emptyView.setState(4);
                                        purchaseAdapter.submitList(items);
                                        recyclerView.scrollToPosition(0);
                                    } else {
                                        emptyView.setState(3);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // A mapping failure is shown as state 3 and the observer is
                                    // disposed, ending it the same way onComplete does.
                                    emptyView.setState(3);
                                    dispose();
                                }

                                @Override
                                public void onComplete() {
                                    dispose();
                                }
                            });
                } else {
                    emptyView.setState(3);
                }
            } else if (response.isLoading()) {
                emptyView.setState(2);
            } else if (response.isError()) {
                emptyView.setState(1);
            }
        });
    }

    /**
     * Exposes a header row, the data rows and a footer row as one list; headerLayoutRes and
     * footerLayoutRes pick the layouts inflated for the extra rows. With the footer on and no
     * header, three items give positions 0 to 2 as content and 3 as the footer.
     */
    static class PurchaseHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Holds the current rows; submitList diffs each new list off the main thread and applies
         * the resulting updates to this adapter.
         */
        private AsyncListDiffer<PurchaseUiEntity> differ;
        private boolean hasHeader;
        private boolean hasFooter;
        private int headerLayoutRes;
        private int footerLayoutRes;

        PurchaseHistoryAdapter() {
            // Rows are matched by getId(), and an unchanged toString() means the row
            // needs no rebind.
            DiffUtil.ItemCallback<PurchaseUiEntity> diffCallback =
                    new DiffUtil.ItemCallback<PurchaseUiEntity>() {
                        @Override
                        public boolean areItemsTheSame(PurchaseUiEntity oldItem, PurchaseUiEntity newItem) {
                            return oldItem.getId() == newItem.getId();
                        }

                        @Override
                        public boolean areContentsTheSame(PurchaseUiEntity oldItem, PurchaseUiEntity newItem) {
                            return oldItem.toString().equals(newItem.toString());
                        }
                    };

            differ = new AsyncListDiffer<>(this, diffCallback);
        }

        List<PurchaseUiEntity> getCurrentList() {
            return differ.getCurrentList();
        }

        int getDataCount() {
            return getCurrentList() == null ? 0 : getCurrentList().size();
        }

        public void setFooterLayout(int footerRes) {
            hasFooter = true;
            footerLayoutRes = footerRes;
        }

        void submitList(List<PurchaseUiEntity> newList) {
            differ.submitList(newList);
        }

        // 0: header, 1: content, 2: footer
        @Override
        public int getItemViewType(int position) {
            // With a header, position 0 is the header. The footer takes any position at or past
            // header plus data: with no header and 3 items, position 3 gives 2; with 0 items,
            // position 0 is the footer.
            int dataCount = getDataCount();
            int headerCount = hasHeader ? 1 : 0;
            if (headerCount != 0 && position < 1) return 0;
            if (hasFooter && position >= headerCount + dataCount) return 2;
            return 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0)
                return HeaderViewHolder.create(parent, headerLayoutRes);
            if (viewType == 2)
                return FooterViewHolder.create(parent, footerLayoutRes);
            return ContentViewHolder.create(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only content rows bind data; header and footer keep their inflated layout. The
            // adapter position is shifted by toDataPosition before it indexes the current list.
            if (holder instanceof ContentViewHolder) {
                ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
                PurchaseUiEntity item = getCurrentList().get(toDataPosition(position));
                contentViewHolder.bind(item);
            }
        }

        @Override
        public int getItemCount() {
            // Adds one row each for header and footer, so an empty list with a footer still shows
            // one row, the footer.
            int count = getDataCount();
            if (hasHeader) count++;
            if (hasFooter) count++;
            return count;
        }

        private int toDataPosition(int pos) {
            // Turns an adapter position into a list index by removing the header slot, so position
            // 1 becomes index 0 when a header is shown.
            return hasHeader ? pos - 1 : pos;
        }

        /**
         * Holds the footer view inflated from the adapter's footer layout; it has no data to bind.
         */
        static class FooterViewHolder extends RecyclerView.ViewHolder {
            static FooterViewHolder create(ViewGroup parent, int layoutId) {
                View layout =
                        LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
                return new FooterViewHolder(layout);
            }

            FooterViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Holds the header view inflated from the adapter's header layout, with nothing to bind.
         */
        static class HeaderViewHolder extends RecyclerView.ViewHolder {
            static HeaderViewHolder create(ViewGroup parent, int layoutId) {
                View layout = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
                return new HeaderViewHolder(layout);
            }

            HeaderViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Displays one purchase record: thumbnail, title, due and pay times, cost and a status
         * badge.
         */
        static class ContentViewHolder extends RecyclerView.ViewHolder {
            static ContentViewHolder create(ViewGroup parent) {
                View layout =
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.view_item_purchase_history, parent, false);
                return new ContentViewHolder(layout);
            }

            @BindView(R.id.imgThumb)
            ImageView thumb;
            @BindView(R.id.tvTitle)
            TextView tvTitle;
            @BindView(R.id.tvDueTime)
            TextView tvDueTime;
            @BindView(R.id.tvPayTime)
            TextView tvPayTime;
            @BindView(R.id.tvCost)
            TextView tvCost;
            @BindView(R.id.tvStatus)
            TextView tvStatus;

            ContentViewHolder(View itemView) {
                super(itemView);
                // Fields are bound once per holder here, so bind can run many times as the holder
                // is recycled.
                ButterKnife.bind(this, itemView);
            }

            void bind(final PurchaseUiEntity item) {
                Context context = tvTitle.getContext();
                // The same placeholder drawable shows while the image loads and when loading
                // fails.
                Drawable placeholder = ContextCompat.getDrawable(context,
                        R.drawable.shape_purchase_history_placeholder);
                // Corners are rounded with a radius of 4 dp converted to pixels and a margin of 0.
                RequestOptions options =
                        new RequestOptions()
                                .placeholder(placeholder)
                                .transform(
                                        new RoundedCornersTransformation(
                                                ScreenUtils.dp2px(context, 4.0F), 0))
                                .error(placeholder);
                // Glide.with(thumb) ties the request to the view, and into(thumb) on a recycled
                // holder replaces the load of the row it showed before.
                Glide.with(thumb)
                        .load(item.getImgUrl())
                        .apply(options)
                        .into(thumb);

                tvTitle.setText(item.getDescription());
                tvDueTime.setText(
                        context.getString(R.string.mine_purchase_history_duetime) + item.getDueTimeStr());
                tvPayTime.setText(context.getString(R.string.mine_purchase_history_paytime) + item.getPayTimeStr());
                // The cost line puts the item's cost between a label string and a unit string.
                tvCost.setText(
                        context.getString(R.string.mine_purchase_history_cost)
                                + item.getCost()
                                + context.getString(R.string.mine_purchase_history_mibi));
                String status;
                int backgroundRes;
                int color;
                // Active rows get the active text, blue badge shape and color_446EFF; any other
                // row gets the invalid text, gray shape and color_727287. All three are set on
                // every bind, so a recycled view never keeps the previous row's badge.
                if (item.isActive()) {
                    status = context.getString(R.string.mine_purchase_history_active);
                    backgroundRes = R.drawable.shape_purchase_history_blue;
                    color = ContextCompat.getColor(context, R.color.color_446EFF);
                } else {
                    status = context.getString(R.string.mine_purchase_history_invalid);
                    backgroundRes = R.drawable.shape_purchase_history_gray;
                    color = ContextCompat.getColor(context, R.color.color_727287);
                }
                tvStatus.setText(status);
                tvStatus.setBackgroundResource(backgroundRes);
                tvStatus.setTextColor(color);
            }
        }
    }
}
