/*
 * Pairs an int type with four int counts under date, such as on 100 and off 35 in the sample.
 */
package com.lin.utils.Bean;

/**
 * 描述：该model是用来接收最新任务的接口返回数据
 */

public class NewTaskBean {
    /**
     * type : 1
     * date : {"on":100,"off":35,"sx":19,"num":28}
     */

    public int type;
    public Data date;

    public class Data {
        /**
         * on : 100
         * off : 35
         * sx : 19
         * num : 28
         */

        public int on;
        public int off;
        public int sx;
        public int num;
    }
}
