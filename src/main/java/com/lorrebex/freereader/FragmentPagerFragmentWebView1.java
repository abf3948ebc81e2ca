package com.lorrebex.freereader;

import com.baidu.mobstat.StatService;

public class FragmentPagerFragmentWebView1 extends FragmentPagerFragmentWebView {
    @Override
    String getUrl() {
        return "http://203.0.113.10/faxian";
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
