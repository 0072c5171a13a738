/*
 * Lets the user build an ordered set of images into a GIF, then encodes it and records the result
 * in history. A static list of image paths is shared by jump(), the grid adapter, the drag handler
 * and the start button; its last entry is an empty placeholder that is drawn as the add tile. The
 * grid adds picks at the front, deletes rows and reorders them by drag, while the two seek bars
 * set the per-frame delay and the output width. On start, every non-empty path becomes a frame
 * that the GIF helper encodes in the background. On success the history record is created or
 * updated and the result screen opens.
 */
package com.syvolin.smartzxing.Gif;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syvolin.smartzxing.AD.ZxingADSDK;
import com.syvolin.smartzxing.AD.ZxingMyApp;
import com.syvolin.smartzxing.AD.OnBasicListener;
import com.syvolin.smartzxing.Activity.BaseActivity;
import com.syvolin.smartzxing.Activity.ZxingHistoryOneActivity;
import com.syvolin.smartzxing.Bean.SQL.HistoryBean;
import com.syvolin.smartzxing.Bean.SQL.HistoryBeanSqlUtil;
import com.syvolin.smartzxing.Camera.CameraEnum;
import com.syvolin.smartzxing.Gif.Core.GifFrameBean;
import com.syvolin.smartzxing.R;
import com.syvolin.smartzxing.Util.TimeUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.core.BasePopupView;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.youyi.yyviewsdklibrary.YYSDK;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GifEditActivity extends BaseActivity implements View.OnClickListener {
    TitleBarView mIdTitleBar;
    SwipeMenuRecyclerView mIdSwipRecycleview;
    SeekBar mIdWidthSeekbar;
    TextView mIdPix;
    SeekBar mIdSeekbar;
    TextView mIdDelay;
    TextView mBtStart;
    //延时
    private int mDelay = 10;
    //宽度
    private int mWidth = 1000;
    /**
     * Rebuilt on every onResume over the shared list; the picker, delete and drag handlers notify
     * it directly.
     */
    private CommonAdapter<String> mCommonAdapter;
    /**
     * Output GIF, chosen when start is pressed and read again by the success callback to store and
     * show its path.
     */
    private File mFile;
    /**
     * Static so that jump() can hand the paths over before the activity exists; every non-empty
     * entry is an image path and the last entry is the empty add-tile placeholder.
     */
    private static List<String> mStringList = new ArrayList<>();
    /**
     * Empty or null means a new GIF saved under a fresh name; otherwise it is the history record
     * whose file is overwritten and whose image list is replaced.
     */
    private static String mHistoryID;

    /**
     * Adopts the caller's list itself and appends the placeholder to it, so a caller passing three
     * paths leaves the shared list with four entries, the last one empty. NEW_TASK is added when
     * starting from the application context, because that context has no task of its own.
     */
    public static void jump(Context context, String id, List<String> list) {
        mStringList = list;
        if (mStringList == null) {
            mStringList = new ArrayList<>();
        }
        mStringList.add("");
        mHistoryID = id;
        Intent intent = new Intent(context, GifEditActivity.class);
        if (context instanceof ZxingMyApp) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zxingac_git_edit);
        // Views must be bound before init() attaches listeners to them.
        initView();
        init();

        initRecycle();
        // init() has already set the seek bars' progress, which fired their listeners; these lines
        // then set the width to the full screen width and the delay to 10, whatever the listeners
        // stored. On a 1080-pixel-wide screen the labels show 1080 pixels and 1.0 seconds.
        mWidth = getResources().getDisplayMetrics().widthPixels;
        mDelay = 10;
        mIdPix.setText(mWidth + "像素");

        // The delay is kept in tenths of a second: 10 formats as 1.0, and at start it is
        // multiplied by 100, so 1000 is passed as each frame's delay.
        String f1 = new DecimalFormat("0.0").format((float) mDelay / 10);
        mIdDelay.setText(f1 + "秒");
    }

    private void init() {
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onMenuClick(View v) {
                ZxingHistoryOneActivity.jump(GifEditActivity.this, CameraEnum.Gif);
            }

        });
        mIdSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is stored raw and shown divided by ten, so 25 displays as 2.5 seconds.
                mDelay = progress;
                String f1 = new DecimalFormat("0.0").format((float) mDelay / 10);
                mIdDelay.setText(f1 + "秒");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {


            }
        });
        mIdWidthSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The stored width and its label follow the bar; the bar's maximum comes from the
                // layout, which can cap the value.
                mWidth = progress;
                mIdPix.setText(mWidth + "像素");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        // Setting progress fires the listeners above, so both labels are filled before onCreate
        // applies its own values.
        mIdWidthSeekbar.setProgress(widthPixels);
        mIdSeekbar.setProgress(10);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the placeholder if the list has been emptied, so the grid keeps an add tile.
        if (mStringList.size() == 0) {
            mStringList.add("");
        }
        // A new adapter is built on each resume over the same shared list.
        showListView();
    }

    private void showListView() {
        mCommonAdapter = new CommonAdapter<String>(this, R.layout.zem_gif_edit, mStringList) {
            @Override
            protected void convert(ViewHolder holder, String imgPath, int position) {
                RelativeLayout id_top_layout = holder.getView(R.id.id_top_layout);
                ImageView id_add = holder.getView(R.id.id_add);
                RoundedImageView id_img = holder.getView(R.id.id_img);
                ImageView img_sort = holder.getView(R.id.img_sort);
                // The last position is the placeholder and is drawn as the add tile instead of an
                // image.
                if (position == mStringList.size() - 1) {
                    id_top_layout.setVisibility(View.GONE);
                    id_add.setVisibility(View.VISIBLE);
                    id_add.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Storage permission is requested before the picker opens; if it is
                            // refused, the list stays as it is.
                            YYPerUtils.sdMIThree(GifEditActivity.this, "本地存储权限申请目的：\n读取本地图片文件、编辑图片、保存图片、分享图片等",
                                    new OnPerListener() {
                                        @Override
                                        public void result(boolean isPass, String msg) {
                                            if (isPass) {
                                                YYChoseSDK.getInstance(GifEditActivity.this).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
                                                    @Override
                                                    public void onResult(ArrayList<Photo> data, boolean isOri) {
                                                        // Inserting at index 0 keeps the placeholder last,
                                                        // and each new pick goes to the front: picking A and
                                                        // then B gives [B, A, placeholder].
                                                        mStringList.add(0, data.get(0).path);
                                                        mCommonAdapter.notifyDataSetChanged();

                                                    }

                                                    @Override
                                                    public void onCancel() {

                                                    }
                                                });
                                            }
                                        }
                                    });


                        }
                    });
                } else {
                    id_top_layout.setVisibility(View.VISIBLE);
                    id_add.setVisibility(View.GONE);
                    // Non-placeholder rows load their path with Glide, and tapping the image shows
                    // it enlarged.
                    Glide.with(GifEditActivity.this).load(imgPath).into(id_img);
                    id_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            YYSDK.getInstance().showBigImg(GifEditActivity.this, id_img, imgPath, false);
                        }
                    });
                    holder.setOnClickListener(R.id.img_del, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The row's current place: a drag moves rows without binding them
                            // again, so the position captured at bind time may be stale.
                            mStringList.remove(holder.getAdapterPosition());
                            // A full refresh rebinds every row, so the add-tile check uses the new
                            // last position.
                            notifyDataSetChanged();
                        }
                    });
                    img_sort.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Touching the sort handle starts a drag at once, with no long press;
                            // returning false leaves the event to other handlers.
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                mIdSwipRecycleview.startDrag(holder);
                            }
                            return false;
                        }
                    });
                }
            }
        };
        mIdSwipRecycleview.setAdapter(mCommonAdapter);
    }

    public void initRecycle() {
        // The grid has three columns; each item gets 20 pixels on every side, so neighbouring
        // items are 40 pixels apart.
        mIdSwipRecycleview.setLayoutManager(new GridLayoutManager(this, 3));
        mIdSwipRecycleview.addItemDecoration(new MyItemDecoration(20));
        // 禁用侧滑
        mIdSwipRecycleview.setItemViewSwipeEnabled(false);
        // 开启长按拖拽
        mIdSwipRecycleview.setLongPressDragEnabled(true);
        // 拖动事件监听
        OnItemMoveListener mItemMoveListener = new OnItemMoveListener() {

            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // 得到当拖拽的viewHolder的Position
                int fromPosition = srcHolder.getAdapterPosition();
                // 拿到当前拖拽到的item的Position
                int toPosition = targetHolder.getAdapterPosition();
                // The add tile stays last: it is neither moved nor passed.
                if (fromPosition == mStringList.size() - 1 || toPosition == mStringList.size() - 1) {
                    return false;
                }
                // Each move step swaps the two entries in the data and in the adapter, so the list
                // order matches what is shown.
                sortData(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            }
        };
        mIdSwipRecycleview.setLongPressDragEnabled(true);
        mIdSwipRecycleview.setOnItemMoveListener(mItemMoveListener);
        mIdSwipRecycleview.setOnItemStateChangedListener(new OnItemStateChangedListener() {
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // A dragged item is dimmed and tinted, and restored once dropped.
                if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setAlpha(1f);
                    viewHolder.itemView.findViewById(R.id.id_main_layout).setBackgroundResource(R.drawable.s_his_bottom);
                } else if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    viewHolder.itemView.setAlpha(0.5f);
                    viewHolder.itemView.findViewById(R.id.id_main_layout).setBackgroundResource(R.drawable.s_his_bottom_red);
                }

            }
        });

    }

    /**
     * Applies the same inset to all four sides of every item.
     */
    public class MyItemDecoration extends RecyclerView.ItemDecoration {
        int space;

        public MyItemDecoration(int space) {
            this.space = space;
        }

        /**
         * 设置间隔
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
            outRect.top = space;
        }
    }

    //数据的移动
    public void sortData(int fromPosition, int toPosition) {
        try {
            // Out-of-range positions, such as -1 for a row no longer in the adapter, make swap
            // throw; the exception is printed and the list keeps its order.
            Collections.swap(mStringList, fromPosition, toPosition);
            mCommonAdapter.notifyItemMoved(fromPosition, toPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdSwipRecycleview = findViewById(R.id.id_swip_recycleview);
        mIdWidthSeekbar = findViewById(R.id.id_width_seekbar);
        mIdPix = findViewById(R.id.id_pix);
        mIdSeekbar = findViewById(R.id.id_seekbar);
        mIdDelay = findViewById(R.id.id_delay);
        mBtStart = findViewById(R.id.bt_start);
        // The activity itself handles the start button in onClick.
        mBtStart.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_start:

                // A size of 1 means only the placeholder is left, so there is nothing to encode.
                if (mStringList.size() <= 1) {
                    YYSDK.toast(YYSDK.YToastEnum.warn, "请至少选择一张图片");
                    return;
                }
                YYPerUtils.sdMIThree(GifEditActivity.this, "本地存储权限申请目的：\n读取本地图片文件、编辑图片、保存图片、分享图片等",
                        new OnPerListener() {
                            private BasePopupView mLoading;

                            @Override
                            public void result(boolean isPass, String msg) {
                                if (isPass) {
                                    // 开始合成
                                    mLoading = YYSDK.getInstance().showLoading(GifEditActivity.this, "处理中……");
                                    try {
                                        mFile = null;
                                        // New GIFs go to the appFlag folder under external
                                        // storage, named by a generated ID with a .gif ending; an
                                        // existing record reuses its stored image path and
                                        // overwrites that file.
                                        if (TextUtils.isEmpty(mHistoryID)) {
                                            File file = new File(Environment.getExternalStorageDirectory() + "/" + ZxingADSDK.appFlag);
                                            if (!file.exists()) {
                                                file.mkdirs();
                                            }
                                            mFile = new File(Environment.getExternalStorageDirectory() + "/" + ZxingADSDK.appFlag, TimeUtils.createID() + ".gif");
                                            if (!mFile.exists()) {
                                                // Creates the parent folders again before creating
                                                // the empty file that the helper writes into.
                                                new File(mFile.getParent()).mkdirs();
                                                mFile.createNewFile();
                                            }

                                        } else {
                                            // A record with this ID must exist, because its image
                                            // path becomes the output file.
                                            HistoryBean historyBean = HistoryBeanSqlUtil.getInstance().searchByID(mHistoryID);
                                            String img_path = historyBean.getImgPath();
                                            mFile = new File(img_path);
                                        }

                                        List<GifFrameBean> list = new ArrayList<>();
                                        // Empty strings, including the placeholder, are skipped,
                                        // so the frames follow the grid order without the add
                                        // tile.
                                        for (String imgPath : mStringList) {
                                            if (!TextUtils.isEmpty(imgPath)) {
                                                // A path that cannot be decoded gives a null bitmap;
                                                // the scaling step then throws, and the whole run
                                                // reports failure.
                                                GifFrameBean gifFrameBean = new GifFrameBean(BitmapFactory.decodeFile(imgPath), mDelay * 100);//*100是毫秒级别的转换
                                                list.add(gifFrameBean);
                                            }
                                        }

                                        // Encoding runs in the background and the listener can
                                        // arrive off the UI thread, so the dialog, database and
                                        // navigation work below is posted with runOnUiThread.
                                        GifUtils.getInstance().makeGif(mFile, mWidth, list, new OnBasicListener() {
                                            @Override
                                            public void result(boolean success, String msg) {
                                                if (success) {
                                                    YYSDK.toast(YYSDK.YToastEnum.success, "合并成功！");
                                                    GifEditActivity.this.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (mLoading != null) {
                                                                mLoading.dismiss();
                                                                mLoading = null;
                                                            }
                                                            // Copies every entry except the last, dropping the
                                                            // placeholder: [a, b, placeholder] is stored as [a,
                                                            // b].
                                                            List<String> list = new ArrayList<>();
                                                            for (int i = 0; i < mStringList.size() - 1; i++) {
                                                                if (i != mStringList.size() - 1) {
                                                                    list.add(mStringList.get(i));
                                                                }
                                                            }
                                                            //存数据库
                                                            if (TextUtils.isEmpty(mHistoryID)) {
                                                                HistoryBeanSqlUtil.getInstance().add(new HistoryBean(CameraEnum.Gif, mFile.getAbsolutePath(), list, ""));
                                                            } else {
                                                                HistoryBean historyBean1 = HistoryBeanSqlUtil.getInstance().searchByID(mHistoryID);
                                                                historyBean1.setImgList(list);
                                                                HistoryBeanSqlUtil.getInstance().add(historyBean1);
                                                            }
                                                            // The result screen opens on the file that was just
                                                            // written.
                                                            GifResultActivity.jump(GifEditActivity.this, mFile.getAbsolutePath());
                                                        }
                                                    });
                                                } else {
                                                    YYSDK.toast(YYSDK.YToastEnum.err, msg);
                                                    GifEditActivity.this.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            mLoading.dismiss();
                                                        }
                                                    });
                                                }
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // Failures during setup, such as creating the output file,
                                        // end here; the loading dialog was already shown above, so
                                        // it is dismissed.
                                        mLoading.dismiss();
                                        YYSDK.toast(YYSDK.YToastEnum.err, "操作失败");
                                    }
                                }
                            }
                        });
                break;
        }
    }
}
