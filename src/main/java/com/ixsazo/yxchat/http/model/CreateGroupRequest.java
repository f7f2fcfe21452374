/*
 * Plain holder for the requesting account and the new group's name.
 */
package com.ixsazo.yxchat.http.model;

/**
 * 创建群组
 */
public class CreateGroupRequest {

    private String from_account;
    private String name;
}
