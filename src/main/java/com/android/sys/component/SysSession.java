package com.android.sys.component;

/**
 * 会话基类：登录令牌和客户端 id，应用的会话类继承并读写它们。
 */
public class SysSession {
    /** 登录后服务器下发的令牌，随请求头 X-Access-Token 发送 */
    public static String tokenId;
    /** 服务器为本设备分配的客户端 id */
    public static String clientId;
}
