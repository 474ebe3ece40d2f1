package com.android.ttcjpaysdk.ocr.data;

import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.json.CJPayObject;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Tells the server which fields of an OCR request are encrypted and how.
 */
public class OCRSecureRequestParams implements CJPayObject {
    public int check;
    public int type1;
    public int type2;
    public int version;
    public ArrayList<String> fields = new ArrayList<>();

    public JSONObject toJson() {
        return CJPayJsonParser.toJsonObject(this);
    }
}
