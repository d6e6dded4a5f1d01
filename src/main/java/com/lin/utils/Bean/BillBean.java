/*
 * Holds a status code, a message, one account record and three lists that all share the ListData
 * entry shape.
 */
package com.lin.utils.Bean;

import java.util.List;

public class BillBean {

    public int code;
    public Data date;
    public String desc;
    /**
     * time : 2017/5/25
     * type : 0
     * name : 找活赚
     * mode : 1
     * money : +200.00
     * id : 65
     */

    public List<ListData> list;

    public List<ListData> list1;

    public List<ListData> list2;

    /**
     * Static nested classes, buildable without a BillBean instance.
     */
    public static class Data {
        public String id;
        public String wealth;
        public String will_money;
        public String alipay_pwd;
    }

    public static class ListData {
        public String time;
        public String type;
        public String name;
        public String mode;
        public String months;
        /**
         * money keeps its sign in text, as in the sample "+200.00", so parse it before arithmetic.
         */
        public String money;
        public String month;
        public String id;
        public String logo;

    }
}
