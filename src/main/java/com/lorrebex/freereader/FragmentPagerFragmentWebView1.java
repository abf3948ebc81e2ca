/*
 * Supplies its page address as the server URL plus a fixed path, and marks each resumed period
 * with analytics page start and end events under one name.
 */
package com.lorrebex.freereader;

import com.baidu.mobstat.StatService;

public class FragmentPagerFragmentWebView1 extends FragmentPagerFragmentWebView {
    @Override
    String getUrl() {
        return ReaderApplication.getServerUrl() + "/faxian";
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(getActivity(), "发现界面");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(), "发现界面");
    }
}
