package com.calnora.mall.json.request;

/**
 * Holds one question entry with an id, title, two question texts, an int check value and a list
 * id. The fields are public and can also be read through getters, except id and listId, which are
 * read directly. There are no setters, so values are written to the fields directly.
 */
public class SelfQuestion {

    public int id;
    public String title;
    public String questionOne;
    public String questionTwo;

    public int getCheck() {
        return check;
    }

    public int check;

    public String getTitle() {
        return title;
    }


    public String getQuestionOne() {
        return questionOne;
    }


    public String getQuestionTwo() {
        return questionTwo;
    }


    public String listId;
}
