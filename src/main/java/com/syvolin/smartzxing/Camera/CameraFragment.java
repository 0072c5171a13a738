/*
 * Fragment for one camera tab that inflates the zfm_camera_tab layout, holding the context and
 * CameraEnum mode it was built with.
 */
package com.syvolin.smartzxing.Camera;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvolin.smartzxing.R;

public class CameraFragment extends Fragment {


    private Context mContext;
    private CameraEnum mCameraEnum;

    private Intent mIntent;


    public CameraFragment(Context mContext, CameraEnum cameraEnum) {
        this.mContext = mContext;
        this.mCameraEnum = cameraEnum;
    }

    /**
     * Android recreates fragments through a public no-argument constructor, in which case mContext
     * and mCameraEnum stay null.
     */
    public CameraFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.zfm_camera_tab, null);
    }

}
