/*
 * Holds a list of keyboards and a default one, written as JSON with c for the default and k for
 * the array of keyboard strings.
 */
package com.belnevio.uba;

import android.util.JsonWriter;

import java.io.IOException;
import java.util.List;

class KeyboardTypePayload extends Payload {

    private List<String> keyboards;
    private String defaultKeyboard;


    public KeyboardTypePayload(){
    }

    @Override
    public void serializeToJsonWriter(JsonWriter writer) throws IOException {
        writer.beginObject();

        writer.name("c").value(defaultKeyboard);

        writer.name("k");
        writer.beginArray();
        for (String keyboard : keyboards){
            writer.value(keyboard);
        }
        writer.endArray();

        writer.endObject();
    }

    public KeyboardTypePayload withDefaultKeyboard(String keyboard){
        this.defaultKeyboard = keyboard;
        return this;
    }
    public KeyboardTypePayload withKeyboards(List<String> keyboards){
        // Stores the caller's list without copying, so later changes to it appear in the output.
        this.keyboards = keyboards;
        return this;
    }
}
