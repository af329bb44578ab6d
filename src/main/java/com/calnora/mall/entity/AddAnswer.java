/*
 * Plain holder of three public strings, each set by its only constructor.
 */
package com.calnora.mall.entity;

public class AddAnswer {
    public String question_id;
    public String answer;
    public String is_right;

    public AddAnswer(String question_id, String answer, String is_right) {
        this.question_id = question_id;
        this.answer = answer;
        this.is_right = is_right;
    }
}
