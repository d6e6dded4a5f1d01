/*
 * Holds one record under date and a list of entries under data, with public fields named after the
 * sample keys.
 */
package com.lin.utils.Bean;

import java.util.ArrayList;

public class AnswerDetailBean {

    public Date date;
    public ArrayList<Data> data;

    /**
     * Non-static inner class, so building one directly needs an enclosing AnswerDetailBean; it is
     * not java.util.Date.
     */
    public class Date {
        /**
         * id : 126
         * content : sgsg
         * anum : 2
         * isAN : 1
         */

        public String id;
        public String content;
        public String anum;
        public int isAN;
    }

    public class Data {
        /**
         * id : 56
         * user_id : 312
         * content : 吧不
         * addtime : 4督督督督督督
         * zan : 10
         * iszan : 1
         */

        public String id;
        public String user_id;
        public String name;
        public String logo;
        public String content;
        public String addtime;
        /**
         * zan is an int while iszan stays a string.
         */
        public int zan;
        public String iszan;
    }
}
