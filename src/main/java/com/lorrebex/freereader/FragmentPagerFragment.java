/*
 * Base for pager pages that answer scroll queries and accept leftover fling motion.
 */
package com.lorrebex.freereader;

abstract class FragmentPagerFragment extends BaseFragment
        implements CanScrollVerticallyDelegate, OnFlingOverListener {
}
