package com.android.ttcjpaysdk.ocr;

/**
 * A recognised card: its number, the cropped card image the server answered, the picture sent
 * and where it came from (1 the camera, 2 a picked picture).
 */
public class OCRScanResult {
    public String text;
    public String croppedImage;
    public byte[] data;
    public int cardInputType;

    public OCRScanResult(String text, String croppedImage, byte[] data, int cardInputType) {
        this.text = text;
        this.croppedImage = croppedImage;
        this.data = data;
        this.cardInputType = cardInputType;
    }
}
