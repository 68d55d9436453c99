/*
 * Mutable holder pairing a code string with a name string through public fields.
 */
package com.drarelio.android.models;

public class CodeName {

    public String code;
    public String name;

    public CodeName(String code, String name) {
        super();
        this.code = code;
        this.name = name;
    }

    public CodeName() {
    }

}
