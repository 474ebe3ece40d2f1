/*
 * A bottom-choice dialog with three buttons: two image-source buttons and a cancel button. Both
 * source buttons hand the host fragment and the file callback to the account service's user-info
 * editor, passing 1 for the photos button and 0 for the album button. Every view lookup, cast and
 * resource id goes through ZeusTransformUtils with the "jaldalix.plugin.union" package name. One
 * flag decides whether closing counts as a cancel: the source buttons clear it before dismissing,
 * so onCancel runs only when the dialog closes any other way.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.account.ui.dialog

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.bytedance.common.utility.UIUtils
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.common.ui.AutoWidthDialog
import com.volcengine.zeus.transform.HostPartUtils
import com.volcengine.zeus.transform.ZeusTransformUtils

import fennovio.optional.union.FileSelector
import jaldalix.android.support.v4.app.Fragment
import jaldalix.plugin.union.R

import java.io.File

/**
 * The dialog's context is built from the fragment's context, wrapped and cast for the plugin
 * package before it reaches AutoWidthDialog.
 */
class ImageSelectWayDialog(
    private val fragment: Fragment,
    private val callback: FileSelector.Callback2<File>,
    private val onCancel: () -> Unit
) : AutoWidthDialog(
    ZeusTransformUtils.preCheckCast(
        ZeusTransformUtils.wrapperContext(
            fragment.context,
            "jaldalix.plugin.union"
        ), Context::class.java, "jaldalix.plugin.union"
    ) as Context
), View.OnClickListener {

    /**
     * Starts true, so any dismissal counts as a cancel unless a source button cleared it first;
     * nothing in this class sets it back to true.
     */
    private var invokeCancelOnDismiss = true

    /**
     * The layout id is resolved through mapRes using its type and name rather than the raw R value
     * alone.
     */
    override fun getLayoutId() = ZeusTransformUtils.mapRes(
        R.layout.union_drawer_dialog_image_select_way,
        "layout",
        "union_drawer_dialog_image_select_way"
    )

    /**
     * The margin depends on orientation: 173.5dp in landscape and 27.5dp otherwise, converted to
     * pixels and truncated by toInt. At a density of 2.0, landscape gives 347 px and portrait
     * gives 55 px.
     */
    override fun getHorizontalMargin() = (if (ZeusTransformUtils.getResources(
            ZeusTransformUtils.preCheckCast(
                ZeusTransformUtils.wrapperContext(
                    context,
                    "jaldalix.plugin.union"
                ), Context::class.java, "jaldalix.plugin.union"
            ) as Context, "jaldalix.plugin.union"
        ).configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    ) UIUtils.dip2Px(
        (ZeusTransformUtils.preCheckCast(
            ZeusTransformUtils.wrapperContext(
                context,
                "jaldalix.plugin.union"
            ), Context::class.java, "jaldalix.plugin.union"
        ) as Context), 173.5F
    )
    else UIUtils.dip2Px(
        (ZeusTransformUtils.preCheckCast(
            ZeusTransformUtils.wrapperContext(
                context,
                "jaldalix.plugin.union"
            ), Context::class.java, "jaldalix.plugin.union"
        ) as Context), 27.5F
    )).toInt()

    /**
     * This dialog is the single click listener for all three buttons, and onClick tells them apart
     * by view id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //拍照
        (ZeusTransformUtils.preCheckCast(
            findViewById(
                ZeusTransformUtils.mapRes(
                    R.id.tv_photos,
                    "id",
                    "tv_photos"
                )
            ), TextView::class.java, "jaldalix.plugin.union"
        ) as TextView)
            .setOnClickListener(
                ZeusTransformUtils.preCheckCast(
                    this,
                    View.OnClickListener::class.java,
                    "jaldalix.plugin.union"
                ) as View.OnClickListener?
            )
        //相册
        (ZeusTransformUtils.preCheckCast(
            findViewById(
                ZeusTransformUtils.mapRes(
                    R.id.tv_album,
                    "id",
                    "tv_album"
                )
            ), TextView::class.java, "jaldalix.plugin.union"
        ) as TextView)
            .setOnClickListener(
                ZeusTransformUtils.preCheckCast(
                    this,
                    View.OnClickListener::class.java,
                    "jaldalix.plugin.union"
                ) as View.OnClickListener?
            )
        (ZeusTransformUtils.preCheckCast(
            findViewById(
                ZeusTransformUtils.mapRes(
                    R.id.tv_cancel,
                    "id",
                    "tv_cancel"
                )
            ), TextView::class.java, "jaldalix.plugin.union"
        ) as TextView)
            .setOnClickListener(
                ZeusTransformUtils.preCheckCast(
                    this,
                    View.OnClickListener::class.java,
                    "jaldalix.plugin.union"
                ) as View.OnClickListener?
            )
    }

    /**
     * The cancel button has no branch of its own. It falls through to dismiss with the flag still
     * true, which triggers onCancel.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            ZeusTransformUtils.mapRes(R.id.tv_photos, "id", "tv_photos") -> {
                // The flag is cleared before dismiss() below runs, so closing the dialog does not
                // also report a cancel once a source has been chosen.
                invokeCancelOnDismiss = false
                // 内容设置为拍摄
                if (HostPartUtils.getFragmentActivity(fragment, "jaldalix.plugin.union") != null) {
                    (ZeusTransformUtils.preCheckCast(
                        ServiceManager.getService(IAccountService::class.java),
                        IAccountService::class.java,
                        "jaldalix.plugin.union"
                    ) as IAccountService).userInfoEditor.pickFile(
                        fragment, 1, callback
                    )
                }
            }

            ZeusTransformUtils.mapRes(R.id.tv_album, "id", "tv_album") -> {
                invokeCancelOnDismiss = false
                // The editor is called only while the fragment is attached to an activity; a
                // detached fragment gets no pickFile call.
                if (HostPartUtils.getFragmentActivity(fragment, "jaldalix.plugin.union") != null) {
                    (ZeusTransformUtils.preCheckCast(
                        ServiceManager.getService(IAccountService::class.java),
                        IAccountService::class.java,
                        "jaldalix.plugin.union"
                    ) as IAccountService).userInfoEditor.pickFile(
                        fragment, 0, callback
                    )
                }
            }
        }
        // Every click closes the dialog, whichever branch ran.
        dismiss()
    }

    /**
     * The dialog is closed first, then onCancel runs only if no source button cleared the flag.
     */
    override fun dismiss() {
        super.dismiss()
        if (invokeCancelOnDismiss) {
            onCancel.invoke()
        }
    }

}
