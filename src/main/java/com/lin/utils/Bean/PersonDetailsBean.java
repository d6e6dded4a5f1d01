package com.lin.utils.Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：所有的任务信息
 */

public class PersonDetailsBean {

    /**
     * data is a concrete ArrayList, so the mapper must create that type.
     */
    public Date date;
    public ArrayList<OffData> data;

    public class Date {
        /**
         * user_id : 123
         * company : 123
         * company_score : 成立时间：23年
         * content :
         * rz : 0
         * renzhen : 未认证
         * ass : {"score":"1","num":2,"grade":[1,1]}
         */

        public String user_id;
        public String pic;
        public String name;
        public String nickname;
        public String company;
        public String company_score;
        public String content;
        public int rz;
        public String renzhen;
        public Ass ass;
        public String company_logo;

        /**
         * The sample sends score as "1", a string, while the field is a float, so the parser must
         * coerce it.
         */
        public class Ass {
            /**
             * score : 1
             * num : 2
             * grade : [1,1]
             */

            public List<Float> grade;
            public float score;
            public int num;

        }
    }

    /**
     * Same layout as CompanyDetailsBean.OffData minus place; the two are not interchangeable
     * types.
     */
    public class OffData {
        /**
         * type : 1 //类型1为百正，2为零工
         * user_id : 255 //发布人ID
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
        public int id;
        public String name;
        public String sex;
        /**
         * Distance in km as text, not a timestamp.
         */
        public String time;
        public String area;
        public String lat;
        public String lon;
        public String pic;
        /**
         * Per the sample note, 0 means salary is negotiable.
         */
        public String salary_type;
        public String salary;
        public String renzhen;
        public int rz;
        public String method;
        public String oldtime;
    }
}
