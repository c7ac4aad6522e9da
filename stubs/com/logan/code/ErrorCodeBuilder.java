/*
 * Stand-in for the in-house error-code builder (com.logan.code, not to be had here): the code is
 * module (2 digits) + initialization sub-module (2) + initialization error type (2), "00" where unset.
 */
package com.logan.code;

public class ErrorCodeBuilder {
    private String module;
    private String subModule;
    private String errorType;

    public static ErrorCodeBuilder create() {
        return new ErrorCodeBuilder();
    }

    public ErrorCodeBuilder withModule(String module) {
        this.module = module;
        return this;
    }

    public ErrorCodeBuilder withInitializationSubModule(String subModule) {
        this.subModule = subModule;
        return this;
    }

    public ErrorCodeBuilder withInitializationErrorType(String errorType) {
        this.errorType = errorType;
        return this;
    }

    public ErrorCodeBuilder clearInitializationErrorType() {
        this.errorType = null;
        return this;
    }

    /** The sub-module set so far, or null. */
    public String getSubModuleCode() {
        return subModule;
    }

    public String build() {
        return part(module) + part(subModule) + part(errorType);
    }

    private static String part(String code) {
        return code == null ? "00" : code;
    }
}
