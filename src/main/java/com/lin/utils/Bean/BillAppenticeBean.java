/*
 * Holds a summary record under date and two lists, list and lists, whose entries share the
 * ListData shape of name, picture and money.
 */
package com.lin.utils.Bean;

import java.util.List;

public class BillAppenticeBean {
    /**
     * date : {"ts_num":0,"td_num":0,"codes":"0","ts_decent":"0","td_decent":"0","all_money":"0","today_money":"0"}
     * list : []
     * lists : []
     */

    public Data date;
    /**
     * pic :
     * money : 2222.00
     */

    public List<ListData> list;
    /**
     * pic :
     * money : 2222.00
     */

    public List<ListData> lists;

    public class ListData {
        public String name;
        public String pic;
        public String money;
    }

    public class Data {
        /**
         * Counts are ints, but every amount in Data, codes included, is a string such as "0" in
         * the sample.
         */
        public int ts_num;
        public int td_num;
        public String codes;
        public String ts_decent;
        public String td_decent;
        public String all_money;
        public String today_money;
    }
}
