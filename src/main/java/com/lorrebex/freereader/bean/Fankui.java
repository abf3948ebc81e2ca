package com.lorrebex.freereader.bean;

/**
 * 反馈、注册的回复
 */
public class Fankui {
    public String detail;
}
