/*
 * Carries one history row between the camera tools and the history table. New records get a fresh
 * ID and timestamp, while stored rows are rebuilt with their saved values.
 */
package com.syvolin.smartzxing.Bean.SQL;

import com.syvolin.smartzxing.Camera.CameraEnum;
import com.syvolin.smartzxing.Util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One history record: the type's name, its image, the images it was made from and the result text.
 */
public class HistoryBean {
    private String historyID;
    private String cameraType;
    private String imgPath;
    private List<String> imgList;
    private String result;
    private String time;

    public HistoryBean(CameraEnum type, String imgPath, List<String> imgList, String result) {
        // Stores type.name() rather than the display name, which is the form
        // HistoryBeanSqlUtil.searchByType queries on.
        this(TimeUtils.createID(), type.name(), imgPath, imgList, result, TimeUtils.getTime(System.currentTimeMillis()));
    }

    /**
     * Package-private so that HistoryBeanSqlUtil can rebuild a row with its stored ID and time.
     */
    HistoryBean(String historyID, String cameraType, String imgPath, List<String> imgList, String result, String time) {
        this.historyID = historyID;
        this.cameraType = cameraType;
        this.imgPath = imgPath;
        // A null list becomes an empty one, so a record made without source images is saved as an
        // empty JSON array.
        this.imgList = imgList == null ? new ArrayList<String>() : imgList;
        this.result = result;
        this.time = time;
    }

    public String getHistoryID() {
        return historyID;
    }

    public String getCameraType() {
        return cameraType;
    }

    public String getImgPath() {
        return imgPath;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getTime() {
        return time;
    }
}
