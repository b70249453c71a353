/*
 * Turns a purchase-history response into rows ready for display. toUiEntities walks each order in
 * the bean. For each order, addItem takes the first product, converts the total cost from
 * hundredths to a two-decimal string and converts times from seconds to milliseconds, then passes
 * them to a Builder. build() derives the formatted pay and due times and the active flag from
 * those millisecond values, so every setter must run before build(). Orders with no products are
 * dropped, and a null bean or an empty order list yields an empty list.
 */
package com.xiaomi.mitv.phone.assistant.mine.purchasehistory.ui;

import com.xiaomi.mitv.phone.assistant.mine.purchasehistory.api.PurchaseBean;

import com.lanmera.baseutil.CollectionUtils;

import io.reactivex.Observable;

import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 直接给UI提供展示的Entity
 */
public class PurchaseUiEntity {

    private long id;
    private String description;
    private long payTime;
    private long dueTime;
    private String cost;
    private String imgUrl;

    /**
     * Filled only by Builder.build() from payTime and dueTime; none of these has a setter.
     */
    private String payTimeStr;
    private String dueTimeStr;
    /**
     * True when dueTime was later than the clock at build time; it is never recomputed, so an
     * entity kept past its due time still reports true.
     */
    private boolean active;

    public static class Builder {

        /**
         * One instance per Builder: the setters write into it and build() returns this same
         * object, so calling build() twice returns the same entity.
         */
        private PurchaseUiEntity entity = new PurchaseUiEntity();

        public Builder setId(final long id) {
            entity.id = id;
            return this;
        }

        public Builder setDescription(final String description) {
            entity.description = description;
            return this;
        }

        public Builder setPayTime(final long payTime) {
            entity.payTime = payTime;
            return this;
        }

        public Builder setDueTime(final long dueTime) {
            entity.dueTime = dueTime;
            return this;
        }

        public Builder setCost(String cost) {
            entity.cost = cost;
            return this;
        }

        public Builder setImgUrl(String imgUrl) {
            entity.imgUrl = imgUrl;
            return this;
        }

        public PurchaseUiEntity build() {

            // Formats in the device's default locale and time zone, so the same payTime can show
            // different text on devices set to different zones.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            entity.payTimeStr = dateFormat.format(new Date(entity.payTime));

            //下面订单过期
            entity.dueTimeStr = dateFormat.format(new Date(entity.dueTime));
            entity.active = entity.dueTime > System.currentTimeMillis();

            return entity;
        }
    }

    public static List<PurchaseUiEntity> toUiEntities(PurchaseBean bean) {
        final List<PurchaseUiEntity> result = new ArrayList<>();
        // Locale.US symbols keep '.' as the decimal separator whatever the device locale, FLOOR
        // truncates extra digits instead of rounding them, and grouping is off so large sums get
        // no separators.
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));//格式化
        df.setMaximumFractionDigits(2);
        df.setGroupingSize(0);
        df.setRoundingMode(RoundingMode.FLOOR);
        if (bean != null && CollectionUtils.isNotEmpty(bean.getList())) {
            // fromIterable with no scheduler runs forEach synchronously on the caller's thread, so
            // result is fully filled before it is returned.
            Observable.fromIterable(bean.getList())
                    .forEach(it -> addItem(df, result, it))
                    .isDisposed();
        }
        return result;
    }

    private static void addItem(DecimalFormat df, List<PurchaseUiEntity> result, PurchaseBean.ListBean listBean) throws Exception {
        // An order whose product list is null or empty produces no row.
        if (CollectionUtils.isNotEmpty(listBean.getProductList())) {

            // Only the first product supplies the due time and image; any further products in the
            // order are ignored.
            PurchaseBean.ListBean.ProductListBean item = listBean.getProductList().get(0);

            // Total cost arrives in hundredths: 1250 becomes 12.5, which df renders as "12.50".
            double cost = listBean.getTotalcost() * 0.01;

            // Pay and due times come in seconds and are widened to milliseconds with 1000L (60
            // becomes 60000) before build() formats them.
            PurchaseUiEntity entity = new Builder()
                    .setId(listBean.getId())
                    .setDescription(listBean.getDescription())
                    .setPayTime(listBean.getPayTime() * 1000L)
                    .setDueTime(item.getDueTime() * 1000L)
                    .setCost(df.format(cost))
                    .setImgUrl(item.getImgUrl())
                    .build();

            result.add(entity);
        }
    }

    @Override
    public String toString() {
        return "UiEntity{" +
                "id=" + id +
                ", descripion='" + description + '\'' +
                ", payTime=" + payTime +
                ", dueTime=" + dueTime +
                ", cost='" + cost + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", payTimeStr='" + payTimeStr + '\'' +
                ", dueTimeStr='" + dueTimeStr + '\'' +
                ", isActive=" + active +
                '}';
    }

    private PurchaseUiEntity() {
    }

    public long getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public long getPayTime() {
        return payTime;
    }

    public String getCost() {
        return cost;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getPayTimeStr() {
        return payTimeStr;
    }

    public boolean isActive() {
        return active;
    }

    public String getDueTimeStr() {
        return dueTimeStr;
    }

}
