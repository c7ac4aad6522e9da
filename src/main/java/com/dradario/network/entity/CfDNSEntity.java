/*
 * Holds a DNS lookup reply as a status code plus lists of question and answer records, with a
 * nested class for each kind of record. getEQTypeData pairs the two lists by record type and
 * returns the data strings of the answers whose type matches a question. toString renders the
 * whole structure as JSON-like text, passing both lists to JsonUtils.formatList. All fields are
 * plain mutable state set through setters or constructors, and nothing is checked on entry.
 */
package com.dradario.network.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;

public class CfDNSEntity implements Serializable {

    /**
     * Field names start with a capital letter, and toString writes the same capitalized keys. The
     * getters hand out these list references themselves, so a change a caller makes to a returned
     * list shows up here.
     */
    private List<CfDNSAnswer>   Answer;
    private List<CfDNSQuestion> Question;
    private int                 Status;

    public List<CfDNSAnswer> getAnswer() {
        return Answer;
    }

    /**
     * Returns null rather than an empty array when either list is null or empty, or when no answer
     * type matches any question, so callers must check for null.
     */
    public String[] getEQTypeData() {
        if (Question == null
                || Question.isEmpty()
                || Answer == null
                || Answer.isEmpty()) {
            return null;
        }
        List<String> result = new ArrayList<>();
        // Checks every question against every answer. Output follows question order, then answer
        // order, and an answer is added once for each question of its type. For example, questions
        // of types 1 and 1 with answers of types 1, 5 and 1 holding data a, b and c give a, c, a,
        // c.
        Question.forEach(quest -> {
            Answer.forEach(answer -> {
                if (quest.getType() == answer.getType()) {
                    result.add(answer.getData());
                }
            });
        });
        return result.isEmpty() ? null : result.toArray(new String[0]);
    }

    public List<CfDNSQuestion> getQuestion() {
        return Question;
    }

    public int getStatus() {
        return Status;
    }

    public void setAnswer(List<CfDNSAnswer> answer) {
        Answer = answer;
    }

    public void setQuestion(List<CfDNSQuestion> question) {
        Question = question;
    }

    public void setStatus(int status) {
        Status = status;
    }

    @Override
    public String toString() {
        // Builds JSON-like text by hand, and the lists go through JsonUtils.formatList.
        return new StringBuilder(512)
                .append("{\"@class\":\"CfDNSEntity\"")
                .append(",\"Status\":").append(Status)
                .append(",\"Answer\":").append(JsonUtils.formatList(Answer))
                .append(",\"Question\":").append(JsonUtils.formatList(Question))
                .append("}")
                .toString();
    }

    /**
     * Name and type of one queried record; getEQTypeData reads only the type.
     */
    public static class CfDNSQuestion implements Serializable {

        private String name;
        private int type;

        public CfDNSQuestion(String name, int type) {
            this.name = name;
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return new StringBuilder(128)
                    .append("{\"@class\":\"CfDNSQuestion\"")
                    .append(",\"name\":\"").append(name).append("\"")
                    .append(",\"type\":").append(type)
                    .append("}")
                    .toString();
        }
    }

    public static class CfDNSAnswer implements Serializable {

        private String name;
        private int    type;
        private long   TTL;
        private String data;

        public CfDNSAnswer(String name, int type, long TTL, String data) {
            this.name = name;
            this.type = type;
            this.TTL = TTL;
            this.data = data;
        }

        public String getData() {
            return data;
        }

        public String getName() {
            return name;
        }

        public long getTTL() {
            return TTL;
        }

        public int getType() {
            return type;
        }

        public void setData(String data) {
            this.data = data;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTTL(long TTL) {
            this.TTL = TTL;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return new StringBuilder(256)
                    .append("{\"@class\":\"CfDNSAnswer\"")
                    .append(",\"name\":\"").append(name).append("\"")
                    .append(",\"type\":").append(type)
                    .append(",\"TTL\":").append(TTL)
                    .append(",\"data\":\"").append(data).append("\"")
                    .append("}")
                    .toString();
        }
    }
}
