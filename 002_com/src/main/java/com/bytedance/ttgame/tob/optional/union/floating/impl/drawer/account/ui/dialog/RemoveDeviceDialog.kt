/*
 * A confirmation dialog with a cancel button and a remove button, both handled by one click
 * listener. Any click closes the dialog first. Only the remove button then runs the onRemove
 * callback passed in by the caller. Resource ids, view casts and the dialog context all go through
 * ZeusTransformUtils with the plugin package name. The side margins change with screen
 * orientation.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.account.ui.dialog

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.bytedance.common.utility.UIUtils
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.common.ui.AutoWidthDialog
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.plugin.union.R

/**
 * The caller's context is passed through wrapperContextForParams and cast to Context before it
 * reaches AutoWidthDialog.
 */
class RemoveDeviceDialog(
    context: Context,
    private val onRemove: () -> Unit
) : AutoWidthDialog(
    ZeusTransformUtils.wrapperContextForParams(
        context,
        Context::class.java,
        "jaldalix.plugin.union"
    ) as Context
), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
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
        (ZeusTransformUtils.preCheckCast(
            findViewById(
                ZeusTransformUtils.mapRes(
                    R.id.tv_remove,
                    "id",
                    "tv_remove"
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
     * The layout is resolved by type and name through mapRes, like the button ids.
     */
    override fun getLayoutId() = ZeusTransformUtils.mapRes(
        R.layout.union_drawer_dialog_remove_device,
        "layout",
        "union_drawer_dialog_remove_device"
    )

    /**
     * The margins are wider than in the image dialog: 188dp in landscape and 42dp otherwise,
     * truncated to whole pixels. At a density of 3.0, landscape gives 564 px and portrait gives
     * 126 px.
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
        ) as Context), 188F
    )
    else UIUtils.dip2Px(
        (ZeusTransformUtils.preCheckCast(
            ZeusTransformUtils.wrapperContext(
                context,
                "jaldalix.plugin.union"
            ), Context::class.java, "jaldalix.plugin.union"
        ) as Context), 42F
    )).toInt()

    /**
     * The dialog is dismissed before any action runs, so it is already closed when onRemove
     * starts.
     */
    override fun onClick(v: View?) {
        dismiss()
        // tv_cancel has no branch here, so a cancel click only closes the dialog.
        when (v?.id) {
            ZeusTransformUtils.mapRes(R.id.tv_remove, "id", "tv_remove") -> {
                onRemove()
            }
        }
    }
}
