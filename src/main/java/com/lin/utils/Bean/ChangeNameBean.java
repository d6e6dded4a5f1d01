package com.lin.utils.Bean;

/**
 * 描述：修改昵称的数据
 */

public class ChangeNameBean {

    /**
     * code : 1
     * desc : 查询成功
     */

    public int code;
    /**
     * Message text returned with the code.
     */
    public String desc;
}
