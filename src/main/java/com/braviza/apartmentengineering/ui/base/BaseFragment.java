package com.braviza.apartmentengineering.ui.base;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

/**
 * Fragment 基类
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Fragment 名称，也是它在回退栈中的名字
     */
    @NonNull
    public abstract String getFragmentName();
}
