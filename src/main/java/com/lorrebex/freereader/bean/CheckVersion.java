package com.lorrebex.freereader.bean;

/**
 * Version check result: appid is the download URL when a newer version exists, otherwise empty
 */
public class CheckVersion {
    public String appid;
}
