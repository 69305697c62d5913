/*
 * Parses errDesc as one object holding two separate lists. Their entries differ only in that
 * ExchangeListData also carries a Price. Both entry types keep CreateTime and State as text.
 */
package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * The user's exchanged and won prizes.
 */
public class OrdersBean {

    @Expose
    public Order errDesc;

    public class Order {
        @Expose
        public List<ExchangeListData> ExchangeList;
        @Expose
        public List<LotteryListData> LotteryList;

        public class ExchangeListData {
            @Expose
            public String ID;
            @Expose
            public String PrizeName;
            @Expose
            public String PrizeIcon;
            @Expose
            public String Price;
            @Expose
            public String CreateTime;
            /**
             * "0" to "4", the order's progress.
             */
            @Expose
            public String State;
        }

        public class LotteryListData {
            @Expose
            public String ID;
            @Expose
            public String PrizeName;
            @Expose
            public String PrizeIcon;
            @Expose
            public String CreateTime;
            /**
             * Compared as text, like ExchangeListData.State. It is null when the response omits
             * the key.
             */
            @Expose
            public String State;
        }
    }
}
