/*
 * Fragment base whose view lookup returns null while the fragment has no view.
 */
package com.lorrebex.freereader;

import android.support.v4.app.Fragment;
import android.view.View;

public class BaseFragment extends Fragment {

    protected View findView(int id) {
        return getView() == null ? null : getView().findViewById(id);
    }
}
