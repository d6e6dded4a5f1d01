package com.lin.utils.Bean;

import java.util.List;

/**
 * 描述：所有的任务信息
 */

public class CompanyDetailsBean {

    /**
     * Two sibling objects under the keys "date" and "data", not a typo pair.
     */
    public Date date;
    public Data data;


    /**
     * Non-static inner class; a reflective mapper needs the outer instance.
     */
    public class Date {
        /**
         * status : 0
         * user_id : 37
         * rz : 0
         * ass : {"num":0,"score":0,"grade":[]}
         * renzhen : 未认证
         * desc : 修水管
         */

        public String status;
        public String name;
        public String logo;
        public String user_id;

        public String desc;
        public Ass ass;
        public String renzhen;
        public int rz;

        public class Ass {
            /**
             * Boxed Floats, so an element may be null; the sample shows an empty array.
             */
            public List<Float> grade;
            /**
             * A float here although the sample in PersonDetailsBean sends score as the string "1".
             */
            public float score;
            public int num;
        }
    }
    public class Data {

        public List<OffData> off;
        public List<OffData> sx;


    }

    /**
     * type 1 and 2 select the two job kinds per the sample notes; sex 0 means no requirement.
     */
    public class OffData {
        /**
         * type : 1 //类型1为百正，2为零工
         * user_id : 255
         * id : 66 //任务ID
         * name : sw
         * sex : 1 //性别要求0为不限，1为男
         * time : 1.0800000000004 //距离当前任务距离KM
         * area : 槐荫区,莱山区,长清区
         * lat : 36.612325 纬度
         * lon : 117.021157 //经度
         * pic :
         * salary_type : 1 //薪资类型0为薪资面议
         * salary : 22.00 //薪资
         * renzhen :未认证
         * rz : 0 //认证标识
         * method : 1 //结算方式,1为完工后，2为按小时计
         * oldtime : 2017-06-29 10:47:38
         */

        public String type;
        public String user_id;
        /**
         * Task ID as an int, while user_id stays a String.
         */
        public int id;
        public String name;
        public String sex;
        /**
         * Despite its name, this holds distance in km as text, for example "1.0800000000004".
         */
        public String time;
        public String area;
        public String lat;
        public String lon;
        public String pic;
        public String place;
        public String salary_type;
        public String salary;
        public String renzhen;
        public int rz;
        public String method;
        public String oldtime;
    }
}
