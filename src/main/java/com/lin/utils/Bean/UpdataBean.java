/*
 * Holds a message plus tips text and a list of picture strings.
 */
package com.lin.utils.Bean;

import java.util.List;

public class UpdataBean {

    public Data data;
    public String desc;

    public class Data {

        public String tips;
        public List<String> pic;

    }
}
