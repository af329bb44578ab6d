/*
 * Read-only menu entry: constructors set only text and id, so icon stays 0 and isSelect stays
 * false unless these fields are written inside this class.
 */
package com.calnora.mall.dialog.pop;

public class MenuItem {
    private int id;
    private int icon;
    private String text;
    private boolean isSelect;


    public int getId() {
        return id;
    }



    public MenuItem(){}

    public MenuItem(String text){
        this.text = text;
    }
    public MenuItem(String text, int id){
        this.text = text;
        this.id = id;
    }


    public int getIcon() {
        return icon;
    }


    public String getText() {
        return text;
    }


    public boolean isSelect() {
        return isSelect;
    }

}
