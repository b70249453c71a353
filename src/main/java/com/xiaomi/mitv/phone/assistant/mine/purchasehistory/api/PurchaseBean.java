package com.xiaomi.mitv.phone.assistant.mine.purchasehistory.api;

import com.xiaomi.jetpack.mvvm.modle.remote.DataProtocol;

import java.util.List;

/**
 * Order list from the server. Times are epoch seconds and totalcost is in cents.
 */
public class PurchaseBean implements DataProtocol {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements DataProtocol {
        private long id;
        private String description;
        private long payTime;
        private long totalcost;
        private List<ProductListBean> productList;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public long getPayTime() {
            return payTime;
        }

        public void setPayTime(long payTime) {
            this.payTime = payTime;
        }

        public long getTotalcost() {
            return totalcost;
        }

        public void setTotalcost(long totalcost) {
            this.totalcost = totalcost;
        }

        public List<ProductListBean> getProductList() {
            return productList;
        }

        public void setProductList(List<ProductListBean> productList) {
            this.productList = productList;
        }

        public static class ProductListBean implements DataProtocol {
            private long dueTime;
            private String imgUrl;

            public long getDueTime() {
                return dueTime;
            }

            public void setDueTime(long dueTime) {
                this.dueTime = dueTime;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }
        }
    }
}
