package com.lin.utils.Bean;

/**
 * Holds one bill entry under the JSON key "date"; every field is a String, including numeric ones.
 */
public class BillDetailBean {
    /**
     * date : {"id":"1","name":"招工赚","money":"0.05","mode":"1","money_type":"0","from":"0","from_id":"0","job_id":"18","order_no":"172","addtime":"05月24日 13:15","type":"0","desc":"招工赚,订单号:172"}
     */

    public Data date;

    /**
     * Inner class needing an enclosing BillDetailBean when created reflectively.
     */
    public class Data {
        /**
         * id : 1
         * name : 招工赚
         * money : 0.05
         * mode : 1
         * money_type : 0
         * from : 0
         * from_id : 0
         * job_id : 18
         * order_no : 172
         * addtime : 05月24日 13:15
         * type : 0
         * desc : 招工赚,订单号:172
         */

        public String id;
        public String name;
        public String money;
        public String money_type;
        public String type;
        public String desc;
        /**
         * Preformatted display text like "05月24日 13:15", with no year, so it cannot be parsed back
         * to a full date.
         */
        public String addtime;
        public String mode;
        public String job_id;
        public String from_id;
        public String from;
        /**
         * Kept as a String even though the sample value "172" is numeric.
         */
        public String order_no;
    }
}
