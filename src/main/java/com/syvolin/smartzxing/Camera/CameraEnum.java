/*
 * Defines the fixed set of camera modes, each bundling a Chinese display name, a short
 * description, an on-screen hint, a VIP flag, the camera menu buttons, an optional ZxingTypeBean,
 * a drawable id and a target class. The constructor stores these as instance fields. The static
 * lookups getType and getCameraEnum turn a stored constant name back into a label or a constant,
 * and fall back to a default when the string is empty. Because each constant is a single shared
 * instance, the public setters change that mode for all code in the process.
 */
package com.syvolin.smartzxing.Camera;

import android.text.TextUtils;

import com.syvolin.smartzxing.Activity.ToolZxingResultActivity;
import com.syvolin.smartzxing.Activity.ZxingHistoryOneActivity;
import com.syvolin.smartzxing.PcShare.PcShareActivity;
import com.syvolin.smartzxing.R;
import com.youyi.yyviewsdklibrary.View.MyZxingView;

import java.util.ArrayList;
import java.util.List;

public enum CameraEnum {

    Scan("文档扫描",
            "快速扫描文档，可自动校正，生成PDF",
            "",
            false,
            menu(CameraMenu.Back, CameraMenu.Light, CameraMenu.Photo),
            new ZxingTypeBean("50w", "50w", MyZxingView.ZStyle.V, 0, "", 0),
            R.drawable.scan,
            ToolZxingResultActivity.class),

    Zxing("二维码扫描",
            "扫描二维码并提取内容",
            "请将二维码置于框内，程序会自动扫描。支持微信二维码，支付宝二维码，普通二维码，条形码",
            false,
            menu(CameraMenu.Back, CameraMenu.Light, CameraMenu.Photo),
            new ZxingTypeBean("50w", "50w", MyZxingView.ZStyle.V, 0, "", 0),
            R.drawable.a_zxing_color,
            ToolZxingResultActivity.class),

    ID_Card("身份证扫描(离线)",
            "离线识别，并生成身份证扫描件",
            "请将身份证正面置于框内，点击拍照按钮即可，扫描完成后，可以导出PDF文件",
            false,
            menu(CameraMenu.Back, CameraMenu.Light, CameraMenu.Photo),
            new ZxingTypeBean("86w", "54w", MyZxingView.ZStyle.None, R.drawable.a_car_front_bg, "", 0),
            R.drawable.a_idcard,
            ZxingHistoryOneActivity.class),

    /**
     * Doc, OCR, Language, PhoneToPC and Gif pass null for the ZxingTypeBean, so getZxingTypeBean
     * must be null-checked for them.
     */
    Doc("文档矫正",
            "快速扫描文档，可自动校正，生成PDF",
            "请对准文档，然后点击拍照按钮，支持连续拍照。离线识别，放心使用，点击完成后，可以导出PDF文件",
            false,
            menu(CameraMenu.Back, CameraMenu.Light, CameraMenu.Photo, CameraMenu.History),
            null,
            R.drawable.a_gdoc,
            ZxingHistoryOneActivity.class),

    OCR("文字提取",
            "可自动识别并提取图片文字",
            "请对准文档，然后点击拍照按钮，程序会自动提取文字信息",
            false,
            menu(CameraMenu.Back, CameraMenu.Light, CameraMenu.Photo),
            null,
            R.drawable.a_a01,
            ZxingHistoryOneActivity.class),

    Language("文字翻译",
            "直接拍照，然后翻译文字，支持多语言",
            "请对准文档，然后点击拍照按钮，程序会自动提取并翻译文字",
            false,
            menu(CameraMenu.Back, CameraMenu.Light, CameraMenu.Photo),
            null,
            R.drawable.a_language,
            ZxingHistoryOneActivity.class),

    PhoneToPC("快速传图",
            "可快速将图片传输到局域网电脑或手机上",
            "请点击拍照按钮，连续拍照，点击完成后，程序可自动将图片传输到电脑端或其他手机",
            false,
            menu(CameraMenu.Back, CameraMenu.Light),
            null,
            R.drawable.a_wifi_trans_pc,
            PcShareActivity.class),

    Gif("合成Gif",
            "快速将几张图片合成Gif",
            "请点击拍照按钮，连续拍照，点击完成后，程序会自动合成Gif",
            false,
            menu(CameraMenu.Back, CameraMenu.Light,CameraMenu.History),
            null,
            R.drawable.a_gif_bg,
            ZxingHistoryOneActivity.class
    ),


    ;

    /**
     * Copies the varargs into a new ArrayList in the order given, so each constant gets its own
     * growable list; e.g. Doc gets Back, Light, Photo, History while PhoneToPC gets only Back and
     * Light.
     */
    private static List<CameraMenu> menu(CameraMenu... menus) {
        List<CameraMenu> list = new ArrayList<>();
        for (CameraMenu menu : menus) {
            list.add(menu);
        }
        return list;
    }


    private String name;
    private String detail;
    private String tip;
    /**
     * Every constant passes false here, so setVIP is the only way this becomes true.
     */
    private boolean isVIP;
    private List<CameraMenu> mCameraMenuList;
    private ZxingTypeBean mZxingTypeBean;
    private int img;
    private Class<?> cls;

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    /**
     * Maps a constant's exact name to its display label, e.g. "OCR" gives "文字提取", and null or
     * empty input gives "未知类型". Enum.valueOf is case-sensitive and throws IllegalArgumentException
     * for a name matching no constant, so callers must pass one of the declared names.
     */
    public static String getType(String type) {
        if (TextUtils.isEmpty(type)) {
            return "未知类型";
        }
        CameraEnum ce = CameraEnum.valueOf(type);
        if (ce != null) {
            return ce.getName();
        }

        return "未知类型";
    }

    /**
     * Same lookup as getType but returns the constant itself, with Doc as the default for null or
     * empty input; e.g. "Gif" yields Gif.
     */
    public static CameraEnum getCameraEnum(String type) {
        if (TextUtils.isEmpty(type)) {
            return CameraEnum.Doc;
        }
        CameraEnum ce = CameraEnum.valueOf(type);
        if (ce != null) {
            return ce;
        }

        return Doc;
    }

    /**
     * Stores the list reference as passed, so the list built by menu is shared with anyone calling
     * getCameraMenuList and can be modified through it.
     */
    CameraEnum(String name, String detail, String tip, boolean isVIP, List<CameraMenu> mCameraMenuList, ZxingTypeBean mZxingTypeBean, int img, Class<?> cls) {
        this.name = name;
        this.detail = detail;
        this.tip = tip;
        this.isVIP = isVIP;
        this.mCameraMenuList = mCameraMenuList;
        this.mZxingTypeBean = mZxingTypeBean;
        this.img = img;
        this.cls = cls;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public Class<?> getCls() {
        return cls;
    }

    public void setCls(Class<?> cls) {
        this.cls = cls;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public boolean isVIP() {
        return isVIP;
    }

    public void setVIP(boolean VIP) {
        isVIP = VIP;
    }

    public List<CameraMenu> getCameraMenuList() {
        return mCameraMenuList;
    }

    public void setCameraMenuList(List<CameraMenu> cameraMenuList) {
        mCameraMenuList = cameraMenuList;
    }

    public ZxingTypeBean getZxingTypeBean() {
        return mZxingTypeBean;
    }

    public void setZxingTypeBean(ZxingTypeBean zxingTypeBean) {
        mZxingTypeBean = zxingTypeBean;
    }
}
