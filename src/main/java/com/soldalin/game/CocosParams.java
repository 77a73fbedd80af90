/*
 * Builds the argument text for a Cocos call: strings are escaped and wrapped in single quotes,
 * ints and booleans are written as literals, and items are joined by " , ". For example
 * newInstance(3, true) gives 3 , true.
 */
package com.soldalin.game;

import android.text.TextUtils;
import android.util.Log;

import lib.text.escape.util.StringEscaper;

public class CocosParams {
    private StringBuilder sb;
    
    private CocosParams() {
        this.sb = new StringBuilder();
    }
    
    /**
     * Writes the separator only when text already exists, so the first item has no leading comma.
     */
    private void addPre() {
        if (this.sb.length() > 0) {
            this.sb.append(" , ");
        }
    }
    
    public static CocosParams newInstance(Object... params) {
        CocosParams cocosParams = new CocosParams();
        Object[] items = params;
        int count = params.length;
        
        for(int index = 0; index < count; ++index) {
            Object item = items[index];
            // A null item goes through add(String), which treats it as empty; items of any type
            // other than String, Integer or Boolean are logged and left out, so the list gets
            // shorter instead of failing.
            if (item == null) {
                cocosParams.add((String)null);
            } else {
                if (item instanceof String) {
                    cocosParams.add((String)item);
                } else if (item instanceof Integer) {
                    cocosParams.add((Integer)item);
                } else if (item instanceof Boolean) {
                    cocosParams.add((Boolean)item);
                } else {
                    Log.e("CocosParams", "参数异常 ================= " + item);
                }
            }
        }
        
        return cocosParams;
    }


    public CocosParams add(int param) {
        this.addPre();
        this.sb.append(param);
        return this;
    }

    public CocosParams add(String param) {
        // Null and empty input are both escaped as empty, so the quotes are still written and the
        // argument count stays the same.
        if (TextUtils.isEmpty(param)) {
            param = "";
        }
        this.addPre();
        this.sb.append("'");
        this.sb.append(StringEscaper.escape(param));
        this.sb.append("'");

        return this;
    }

    public CocosParams add(boolean param) {
        this.addPre();
        this.sb.append(param);
        return this;
    }

    public String toString() {
        return this.sb.toString();
    }



}
