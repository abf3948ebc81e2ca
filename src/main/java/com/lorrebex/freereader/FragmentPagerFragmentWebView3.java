/*
 * Uses the server URL plus a fixed path as its page, reporting analytics page start on resume and
 * page end on pause under a matching name.
 */
package com.lorrebex.freereader;

import com.baidu.mobstat.StatService;

public class FragmentPagerFragmentWebView3 extends FragmentPagerFragmentWebView {
    @Override
    String getUrl() {
        return ReaderApplication.getServerUrl() + "/fenlei";
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(getActivity(),"分类界面");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(),"分类界面");
    }
}
