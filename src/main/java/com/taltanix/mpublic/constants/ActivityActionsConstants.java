package com.taltanix.mpublic.constants;

/**
 * Activity不同意图action常量定义.
 */

public class ActivityActionsConstants {

    /**
     * 结束ChooseContactOrGroup页并将创建群组请求返回给前一个页面的返回值
     */
    public static final int RES_CREATE_GROUP_SUCCESS = 20;

}
