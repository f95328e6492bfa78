package com.xm.ark.model;

import com.wp.host.StringDecoder;

/**
 * Desc: 定义业务模块常量
 */

public interface IBusinessConsts {

    /**
     * 返回路由的标志位 key
     */
    String KEY_BACK_ROUTE = StringDecoder.decode("");
}
