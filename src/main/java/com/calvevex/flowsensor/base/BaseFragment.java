package com.calvevex.flowsensor.base;

import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * The pages of MainActivity's pager. Opens screens the way BaseActivity does.
 */
public class BaseFragment extends Fragment {

    protected void OpenActivity(Class<?> pClass) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), pClass);
        startActivity(intent);
    }
}
