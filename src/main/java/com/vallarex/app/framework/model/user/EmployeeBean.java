/*
 * Serializable holder for a user's phone, real name, photo, admin flag and merchant ID and role,
 * with no logic of its own.
 */
package com.vallarex.app.framework.model.user;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * Lombok generates a getter and setter for each instance field.
 */
@Setter
@Getter
public class EmployeeBean implements Serializable {
    /**
     * 用户ID
     */
    private Integer userId;

    /**
     * 用户电话
     */
    private String phone;

    /**
     * 用户真实姓名
     */
    private String realName;

    /**
     * 用户真实照片
     */
    private String realPic;

    /**
     * 是否管理员
     */
    private Integer isAdmin;

    /**
     * 商户ID
     */
    private Integer merchantId;

    /**
     * 商户所属角色
     */
    private Integer merchantRole;

    /**
     * The fixed value keeps serialized copies readable after compatible class changes.
     */
    private static final long serialVersionUID = 8926620524401666288L;
}
