/*
 * Holds one record with an int nick_num and three string fields under date.
 */
package com.lin.utils.Bean;

public class PersonDetailBean {
    public Data date;

    public class Data {
        public int nick_num;
        public String phone;
        public String pic;
        public String nickname;
    }
}
