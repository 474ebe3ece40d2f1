package com.bytedance.ttgame.tob.optional.union.webview.impl.webview

import fennovio.optional.union.WebMainActivity

/**
 * WebViewService 打开网页时启动的页面
 */
class ByteWebActivity : WebMainActivity()
