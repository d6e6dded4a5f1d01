/*
 * Holds count and amount totals under date plus two lists: lists entries carry a time on top of
 * the name, picture and money that list entries hold.
 */
package com.lin.utils.Bean;

import java.util.List;

public class MyApprenticeListBean {

    public Data date;

    public List<ListsData> lists;

    public List<ListData> list;

    public class ListsData {

        public String name;
        public String pic;
        public String money;
        public String time;
    }

    public class Data {
        /**
         * a_num : 0
         * t_num : 0
         * a_money : 0.00
         * t_money : 0
         */

        public int a_num;
        /**
         * t_num is a double while a_num is an int.
         */
        public double t_num;
        public String a_money;
        public String t_money;

    }

    public class ListData {

        public String name;
        public String pic;
        public String money;
    }
}
