/*
 * Serializable holder for one order's account data: IDs, an integer total plus a display string,
 * pay channel, creation and payment times, merchant ID and deletion flag. Nothing here derives
 * showTotal from total, so each is set on its own.
 */
package com.vallarex.app.framework.model.wallet;

import java.io.Serializable;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * Lombok generates accessors for every instance field.
 */
@Setter
@Getter
public class WalletOrderAccountBean implements Serializable {
    /**
     * 订单id
     */
    private Long orderId;

    /**
     * 订单编号
     */
    private String orderNo;

    /**
     * 总金额
     */
    private Integer total;

    /**
     * 显示金额
     */
    private String showTotal;

    /**
     * 支付类型
     */
    private Integer payChannel;

    /**
     * 订单创建时间
     */
    private Date createDt;

    /**
     * 订单支付时间
     */
    private Date payDt;

    /**
     * 商户ID
     */
    private Integer merchantId;


    /**
     * 是否商户删除订单
     */
    private Integer isMerchantDelete;

    /**
     * The fixed serialVersionUID keeps serialized instances readable across compatible changes.
     */
    private static final long serialVersionUID = -7654073081724351215L;
}
