/*
 * Pairs a category name with an int icon value; the icon reads 0 and the name null until set.
 */
package com.evletix.entity;

public class ELCategory {

    String CatName;
    int CatIcon;

    public String getCatName() {
        return CatName;
    }

    public void setCatName(String CatName) {
        this.CatName = CatName;
    }

    public int getCatIcon() {
        return CatIcon;
    }

    public void setCatIcon(int catIcon) {
        CatIcon = catIcon;
    }

}
