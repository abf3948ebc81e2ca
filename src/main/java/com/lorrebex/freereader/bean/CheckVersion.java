package com.lorrebex.freereader.bean;

/**
 * 版本检查结果：有新版本时 appid 为下载地址，否则为空
 */
public class CheckVersion {
    public String appid;
}
