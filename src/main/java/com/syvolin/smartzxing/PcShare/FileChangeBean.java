/*
 * Holds one boolean change flag, set in the constructor and changeable later through the setter.
 */
package com.syvolin.smartzxing.PcShare;

public class FileChangeBean {

    private boolean isChange;

    public FileChangeBean(boolean isChange){
        this.isChange = isChange;
    }

    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean change) {
        isChange = change;
    }
}
