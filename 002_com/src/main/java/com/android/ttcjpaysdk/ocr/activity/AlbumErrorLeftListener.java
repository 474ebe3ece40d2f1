/*
 * Left button of the album recognition-failure dialog: closes the dialog, sends the user back to
 * the image picker through the storage-permission check, and logs the click with the button's own
 * label text.
 */
package com.android.ttcjpaysdk.ocr.activity;

import android.view.View;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

public class AlbumErrorLeftListener implements View.OnClickListener {
    final OCRScanActivity host;


    AlbumErrorLeftListener(OCRScanActivity _act) {
        this.host = (OCRScanActivity) ZeusTransformUtils.wrapperContextForParams(_act, OCRScanActivity.class, "jaldalix.plugin.union");
    }

    @Override
    public void onClick(View v) {
        host.mConformDialog.dismiss();
        host.checkReadPermission();
        host.walletAddbcardOrcScanningFailPopClick(host.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_ocr_error_leftbtn_for_album, "string", "cj_pay_ocr_error_leftbtn_for_album")));
    }
}
