package com.lorrebex.freereader.bean;

/**
 * Server reply to feedback and registration
 */
public class Fankui {
    public String detail;
}
