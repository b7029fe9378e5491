package com.taltanix.mpublic.router.api;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 示例接口类。
 *
 */
public interface IDemoApi extends IProvider {

    /**
     * 获取默认打招呼String
     */
    String getHelloStr();


}
