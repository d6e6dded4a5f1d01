/*
 * Holds a code and message, one detailed record under date, and a smaller data record with two
 * counts and two string arrays. Both nested classes are static, so either can be built without an
 * OffDetailBean.
 */
package com.lin.utils.Bean;

public class OffDetailBean {

    public int code;
    public String desc;
    public Date date;
    public Data data;

    public static class Date {
        public String id;
        public String add_type;
        public String logo;
        /**
         * assess is a float, unlike assess_num, which is kept as text.
         */
        public float assess;
        public String assess_num;
        public String method;
        public int rz;
        public String rezhen;
        public String sex;
        public String username;
        public String pubname;
        public String user_id;
        public String lat;
        public String lon;
        public String job_desc;
        public String salary;
        public String salary_type;
        public String collect;
        public String start_time;
        public String end_time;
        public String worktime;
        public String parttime_job;
        public String phone;
        public String user_phone;
        public String addtime;
        public String job_name;
        public String number;
        public String worktime_num;
        public String looknum;
        public String rl_time;
        public String city_name;
        public String city_id;
        public String area_name;
        public String area_id;
        public String newtime;
        public String huanxin;
        public String address;
        public String huanxin_mypic;
        public String huanxin_myname;
        public String huanxin_pubpic;
        public String huanxin_pubname;
        public String closetime;
        /**
         * time_type and type are ints; most other Date fields, coordinates and salary included,
         * are strings.
         */
        public int time_type;
        public int type;
        public String work_time;
    }

    public static class Data {
        public String bm_num;
        public String qa_num;
        /**
         * Arrays qa and bm sit beside counts qa_num and bm_num held as strings; no code here ties
         * the two together.
         */
        public String[] qa;
        public String[] bm;
        public int isq;
    }
}
