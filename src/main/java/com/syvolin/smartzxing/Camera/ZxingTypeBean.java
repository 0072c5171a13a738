/*
 * Holds the settings for one scan frame style: width and height as percent strings, a
 * MyZxingView.ZStyle, an int src, a tip text and a bottom padding. Every value is set through the
 * constructor and has its own getter and setter, and nothing here checks or converts any of them.
 */
package com.syvolin.smartzxing.Camera;

import com.youyi.yyviewsdklibrary.View.MyZxingView;

public class ZxingTypeBean {
    /**
     * The percents are stored as strings, so any code that reads them must parse them; no format
     * is enforced here.
     */
    private String widthPercent;
    private String heightPercent;
    private MyZxingView.ZStyle mZStyle;
    private int src;
    private String tip;
    private int paddingBottom;

    public String getWidthPercent() {
        return widthPercent;
    }

    public void setWidthPercent(String widthPercent) {
        this.widthPercent = widthPercent;
    }

    public String getHeightPercent() {
        return heightPercent;
    }

    public void setHeightPercent(String heightPercent) {
        this.heightPercent = heightPercent;
    }

    public MyZxingView.ZStyle getZStyle() {
        return mZStyle;
    }

    public void setZStyle(MyZxingView.ZStyle ZStyle) {
        mZStyle = ZStyle;
    }

    public int getSrc() {
        return src;
    }

    public void setSrc(int src) {
        this.src = src;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    /**
     * Arguments follow field order: width, height, style, src, tip, then bottom padding.
     */
    public ZxingTypeBean(String widthPercent, String heightPercent, MyZxingView.ZStyle ZStyle, int src, String tip, int paddingBottom) {
        this.widthPercent = widthPercent;
        this.heightPercent = heightPercent;
        mZStyle = ZStyle;
        this.src = src;
        this.tip = tip;
        this.paddingBottom = paddingBottom;
    }
}
