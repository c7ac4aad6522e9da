package com.dalletor.im.chat.adapter;

/** Choices of the translation settings. */
public class TranslateModifyRvAdapter {

    /** A choice: a translation channel or a language, by name and code. */
    public static class SelectItem {
        private String name;
        private String code;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
