/*
 * Carries a source string together with an int result and a success flag, both set by the caller.
 * The class does no parsing itself; success stays false and intResult stays 0 until the setters
 * change them.
 */
package com.priridex.app.business.dataslave;

public class AppStr2Int {
    private String source;
    private boolean success=false;
    private int intResult;

    public AppStr2Int(String source) {
        this.source = source;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getIntResult() {
        return intResult;
    }

    public void setIntResult(int intResult) {
        this.intResult = intResult;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
