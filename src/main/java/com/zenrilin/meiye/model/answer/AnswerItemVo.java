/*
 * One question item with its id, type, topic text and option text. All fields are strings filled
 * by JSON parsing and have getters only.
 */
package com.zenrilin.meiye.model.answer;

public class AnswerItemVo {
    private String id;
    private String type;
    private String topicName;
    private String option;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getOption() {
        return option;
    }
}
