/*
 * Plain holder for one menu entry, with no logic. id and link have setters but no getters here.
 * menuImageResId has a getter but no setter, so in this class it reads 0 unless the field is
 * filled some other way.
 */
package com.master.framework.widget.fragment;

/**
 * One menu grid entry. A nonzero menuImageResId is shown in place of the pic URL.
 */
public class MenuItem {
    private String id;
    private String name;
    private String pic;
    private String code;
    private String link;
    private int menuImageResId;
    private boolean showMenuName;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getMenuImageResId() {
        return menuImageResId;
    }

    public boolean isShowMenuName() {
        return showMenuName;
    }

    public void setShowMenuName(boolean showMenuName) {
        this.showMenuName = showMenuName;
    }
}
