/*
 * Shows the saved history entries of one CameraEnum type in a grid and lets the user add a new
 * one. onCreateView binds the views and reads the type from the arguments. onResume calls
 * showData, which queries HistoryBeanSqlUtil and rebuilds the adapter. The add button runs
 * addMethod, which either opens a capture activity or picks an album image and passes it to
 * CameraToolUtils.resolve. Because the list reloads on every onResume, entries made in activities
 * started from here appear when the user comes back.
 */
package com.syvolin.smartzxing.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.syvolin.smartzxing.Bean.SQL.HistoryBean;
import com.syvolin.smartzxing.Bean.SQL.HistoryBeanSqlUtil;
import com.syvolin.smartzxing.Camera.CameraEnum;
import com.syvolin.smartzxing.Camera.CameraToolUtils;
import com.syvolin.smartzxing.Camera.IDCardActivity;
import com.syvolin.smartzxing.Camera.ImgEditActivity;
import com.syvolin.smartzxing.Camera.SmartCropperActivity;
import com.syvolin.smartzxing.Gif.GifEditActivity;
import com.syvolin.smartzxing.Gif.GifResultActivity;
import com.syvolin.smartzxing.R;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录Fragment
 */
public class ZxingHistoryFragment extends Fragment implements View.OnClickListener{
    private static final String TAG="ZxingHistoryFragment";

    /**
     * Reused for each activity launch in addMethod; it holds only the last intent built.
     */
    private Intent mIntent;
    /**
     * Replaced by the host activity in onCreateView, so later calls here use the activity that
     * hosts the view rather than the context passed to the constructor.
     */
    private Context mContext;
    /**
     * Decides both which history rows showData queries and which branch addMethod takes.
     */
    private CameraEnum mCameraEnum;
    TextView mIdAdd;
    LinearLayout mIdEmpty;
    GridView mIdGridview;

    private List<HistoryBean> mHistoryList;

    public ZxingHistoryFragment() {}

    @SuppressLint("ValidFragment")
    public ZxingHistoryFragment(Context mContext, CameraEnum mCameraEnum) {
        this.mContext = mContext;
        this.mCameraEnum = mCameraEnum;
        // Kept in the arguments, which the system hands back when it recreates this fragment.
        Bundle args = new Bundle();
        args.putSerializable("cameraEnum", mCameraEnum);
        setArguments(args);
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.zfm_history,null);
        mContext = getActivity();
        // Read from the arguments rather than the field, so a fragment rebuilt through the
        // no-argument constructor gets its type back.
        mCameraEnum = (CameraEnum) getArguments().getSerializable("cameraEnum");
        mIdAdd =  view.findViewById(R.id.id_add);
        mIdEmpty =  view.findViewById(R.id.id_empty);
        mIdGridview =  view.findViewById(R.id.id_gridview);
        mIdAdd.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showData();
    }

    /**
     * Each call queries again, toggles the empty view and sets a fresh adapter, so no adapter
     * state carries over between reloads. For example, a type with three rows hides the empty
     * layout and builds a three-cell grid. With zero rows, the empty layout shows over an empty
     * grid. An exception from the query is only printed, and the views keep their previous state.
     */
    private void showData(){
        try {
            mHistoryList = HistoryBeanSqlUtil.getInstance().searchByType(mCameraEnum);
            if (mHistoryList.size()==0){
                mIdEmpty.setVisibility(View.VISIBLE);
            }else {
                mIdEmpty.setVisibility(View.GONE);
            }
            mIdGridview.setAdapter(new MyAdapter(mHistoryList));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_add:
                addMethod();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Gif, Zxing, PhoneToPC and ID_Card each open their own screen, and every other type goes
     * through the album path below.
     */
    private void addMethod() {
        switch (mCameraEnum) {
            case Gif:
                GifEditActivity.jump(mContext,null,null);
                break;
            case Zxing:
            case PhoneToPC:
                // These two types take their activity class from the enum itself, while ID_Card
                // names IDCardActivity directly.
                mIntent = new Intent(mContext,mCameraEnum.getCls());
                startActivity(mIntent);
                break;
            case ID_Card:
                mIntent = new Intent(mContext, IDCardActivity.class);
                startActivity(mIntent);
                break;
            default://获取相册
                // Album access runs only after the storage permission request reports success; a
                // refusal ends the flow here without further action.
                YYPerUtils.sdMIThree(mContext, "本地存储权限申请目的：\n读取本地图片文件、编辑图片、保存图片、分享图片等", new OnPerListener() {
                    @Override
                    public void result(boolean isSuccess, String message) {
                        if (isSuccess) {
                            // Single selection with a maximum of one picture, so only the first
                            // element of the returned list is read.
                            YYChoseSDK.getInstance(mContext).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
                                @Override
                                public void onResult(ArrayList<Photo> photos, boolean isOri) {
                                    String path = photos.get(0).path;
                                    // decodeFile returns null for a file it cannot decode, and
                                    // that null goes to resolve as is.
                                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                                    // resolve reports back through the listener with the saved
                                    // image path and result bitmap; a failed result changes
                                    // nothing in this fragment.
                                    CameraToolUtils.getInstance().resolve(mCameraEnum, bitmap, false, new CameraToolUtils.OnToolResultListener() {
                                        @Override
                                        public void result(boolean isSuccess, String msg, String imgPath, Bitmap resultBitmap) {
                                            if (isSuccess) {
                                                // Doc results go to the cropper with the saved image
                                                // path, and the list reloads in onResume on return.
                                                // Other types refresh here at once.
                                                if (mCameraEnum.equals(CameraEnum.Doc)) {
                                                    //文档拍照裁切
                                                    SmartCropperActivity.crop(mContext,imgPath,false);
                                                } else {
                                                    showData();
                                                }
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                        }
                    }
                });
        }
    }

    /**
     * 扫描历史列表的Adapter
     */
    private class MyAdapter extends BaseAdapter{
        /**
         * The same list instance showData stored in mHistoryList, not a copy.
         */
        private List<HistoryBean> mList;
        public MyAdapter(List<HistoryBean> list) {
            mList =list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // A new row is inflated on every call and convertView is not reused, so each cell gets
            // fresh views and a fresh click listener.
            convertView = View.inflate(mContext, R.layout.zem_history,null);

            ImageView imageView = convertView.findViewById(R.id.id_img);
            TextView nameView = convertView.findViewById(R.id.id_name);
            TextView detailView = convertView.findViewById(R.id.id_detail);

            final HistoryBean historyBean = mList.get(i);
            // Both caches are bypassed, so an image rewritten at the same path, for example after
            // editing, is read again from the file instead of an older cached copy being shown.
            RequestOptions requestOptions = new RequestOptions()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
            Glide.with(mContext).load(historyBean.getImgPath()).apply(requestOptions).into(imageView);

            // The row label comes from each row's stored type, not from mCameraEnum.
            final CameraEnum cameraEnum = CameraEnum.getCameraEnum(historyBean.getCameraType());

            nameView.setText(cameraEnum.getName());
            detailView.setText(historyBean.getTime());

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Gif rows open the result screen with only the path, while every other type
                    // opens the image editor with the history ID as well as the path.
                    switch (cameraEnum){
                        case Gif:{
                            GifResultActivity.jump(mContext,historyBean.getImgPath());
                            break;
                        }
                        default:
                            ImgEditActivity.jump(mContext, historyBean.getHistoryID(), historyBean.getImgPath());
                            break;
                    }
                }
            });
            return convertView;
        }
    }

}
