package com.i12320.doctor.factory;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.i12320.doctor.DoctorApplication;

/**
 * Base of the app's fragments: onFragmentFirstVisible() runs once, the first time the page is both
 * created and visible to the user.
 */
public class BaseFragment extends Fragment {

    protected Context mContext;
    private boolean viewCreated;
    private boolean firstVisibleDone;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        checkFirstVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkFirstVisible();
    }

    private void checkFirstVisible() {
        if (viewCreated && getUserVisibleHint() && !firstVisibleDone) {
            firstVisibleDone = true;
            onFragmentFirstVisible();
        }
    }

    protected void onFragmentFirstVisible() {
    }

    @Override
    public void onDestroyView() {
        viewCreated = false;
        super.onDestroyView();
    }

    /**
     * @return whether the fragment still has its activity and views, so a late reply may touch them
     */
    protected boolean hasExist() {
        return isAdded() && getActivity() != null && !getActivity().isFinishing() && getView() != null;
    }

    public DoctorApplication getDoctorApplication() {
        return (DoctorApplication) getActivity().getApplication();
    }

    public void showProgess(boolean show) {
        if (getActivity() instanceof DoctorBaseActivity) {
            ((DoctorBaseActivity) getActivity()).showProgess(show);
        }
    }
}
