/*
 * Holds an int type and one large Data record whose fields follow the keys of the sample, plus
 * extra fields such as lat, lon, closetime and url that the sample lacks.
 */
package com.lin.utils.Bean;

import java.util.List;

public class ReleaseTaskBean {
    /**
     * type : 1
     * date : {"newtime":["2017-07-06","2017-07-07","2017-07-08"],"gtime":"i1","ntime":"i2","pic_3":"","pic_2":"","pic_1":"","logo":"","address":"","number":"1","salary_type":0,"salary":"1.00","sex":0,"time_type":"0","start_time":"","end_time":"","type":1,"method":1,"types":0,"require":"","pro":"北京市","city":"北京城区","pro_id":"1","area_id":"12626","name":"task_name","desc":"task_desc"}
     */

    public int type;
    public Data date;

    /**
     * Inner class, so building Data directly needs an enclosing ReleaseTaskBean.
     */
    public class Data {
        /**
         * newtime : ["2017-07-06","2017-07-07","2017-07-08"]
         * gtime : i1
         * ntime : i2
         * pic_3 :
         * pic_2 :
         * pic_1 :
         * logo :
         * address :
         * number : 1
         * salary_type : 0
         * salary : 1.00
         * sex : 0
         * time_type : 0
         * start_time :
         * end_time :
         * type : 1
         * method : 1
         * types : 0
         * require :
         * pro : 北京市
         * city : 北京城区
         * pro_id : 1
         * area_id : 12626
         * name : task_name
         * desc : task_desc
         */

        public String gtime;
        public String ntime;
        /**
         * The three picture slots are separate string fields, all empty in the sample, not a list.
         */
        public String pic_3;
        public String pic_2;
        public String pic_1;
        public String logo;
        public String address;
        public String addtime;
        public String area;
        public String number;
        /**
         * salary_type, sex, type, method and types are ints, matching the unquoted numbers in the
         * sample; time_type and number stay strings because the sample quotes them.
         */
        public int salary_type;
        public String salary;
        public int sex;
        public String time_type;
        public String start_time;
        public String end_time;
        public int type;
        public int method;
        public int types;
        public String require;
        public String pro;
        public String city;
        public String pro_id;
        public String area_id;
        public String name;
        public String desc;
        /**
         * newtime is the only list field, holding one string per entry, three in the sample.
         */
        public List<String> newtime;
        public String lat;
        public String lon;
        public String closetime;
        public String username;
        public String phone;
        /**
         * week_time is an int and, like the fields below it, has no key in the sample.
         */
        public int week_time;
        public String url;
        public String duty;
        public String work_time;
        public String city_id;
    }
}
