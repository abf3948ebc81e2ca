/*
 * Loads the server URL with its own fixed path and pairs analytics page start and end events,
 * which share one name, with resume and pause.
 */
package com.lorrebex.freereader;

import com.baidu.mobstat.StatService;

public class FragmentPagerFragmentWebView2 extends FragmentPagerFragmentWebView {
    @Override
    String getUrl() {
        return ReaderApplication.getServerUrl() + "/bangdan";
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
