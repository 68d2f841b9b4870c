// Stand-in for Baidu chatkit (UNIT demo module): a suggested reply shown under a message; tapping it sends its text.
package com.baidu.aip.chatkit.model;

import java.io.Serializable;

public class Hint implements Serializable {
    private final String text;

    public Hint(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
