package com.lorrebex.freereader;

import com.baidu.mobstat.StatService;

public class FragmentPagerFragmentWebView2 extends FragmentPagerFragmentWebView {
    @Override
    String getUrl() {
        return "http://203.0.113.10/bangdan";
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(getActivity(),"榜单界面");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(),"榜单界面");
    }
}
