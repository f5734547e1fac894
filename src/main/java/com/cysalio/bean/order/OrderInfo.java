package com.cysalio.bean.order;

import java.util.List;

/**
 * Order<br>
 * Description: 订单信息
 */

public class OrderInfo {
    /**
     * List of picture strings for the order.
     */
    public List<String> pic;
}
