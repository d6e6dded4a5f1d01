/*
 * Holds a status code, a totals record under date and a list of dated entries under list.
 */
package com.lin.utils.Bean;

import java.util.List;

public class BillMonthBean {

    public int code;
    public Data date;
    public List<ListData> list;

    /**
     * ListData is static, but Data below is an inner class that needs an enclosing BillMonthBean.
     */
    public static class ListData {
        /**
         * id : 1
         * time : 2017/6/16
         * type : 0
         * name : 招工赚
         * mode : 1
         * money : +200.00
         */

        public String id;
        public String time;
        public String type;
        public String name;
        public String mode;
        /**
         * Signed text such as "+200.00", not a number.
         */
        public String money;
        public String logo;
    }

    public class Data {
        /**
         * tx : 160.06
         * cz : 200.46
         * zc : 360.52
         * sr : 600.22
         */

        public String tx;
        public String cz;
        public String zc;
        public String sr;
    }
}
