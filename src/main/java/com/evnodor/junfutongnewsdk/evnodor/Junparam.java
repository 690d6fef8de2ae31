/*
 * Plain pair of strings, a parameter code and its value; both start empty, so the getters return
 * non-null values until a setter stores null.
 */
package com.evnodor.junfutongnewsdk.evnodor;

public class Junparam {
    private String paramcode = "";
    private String paramvalue = "";

    public String getParamcode() {
        return this.paramcode;
    }

    public String getParamvalue() {
        return this.paramvalue;
    }

    public void setParamcode(String paramcode) {
        this.paramcode = paramcode;
    }

    public void setParamvalue(String paramvalue) {
        this.paramvalue = paramvalue;
    }
}
