/*
 * Forwards game analytics events to the AppLog SDK, covering both the union SDK's IDataReporter
 * interface and extra quest, progress, coin and play-session events. It uses three routes.
 * Login-request, product-creation-request and pay-request events are built here as JSONObject
 * payloads and sent with AppLog.onEventV3. Level-gain, coin and play-session events go through
 * WhalerGameHelper with an empty extra-parameter map, and the rest go through GameReportHelper.
 * Each method first offers its arguments to PatchProxy.proxy with the shared patchRedirect field
 * and returns at once on a non-null result, so a patch can take over any single method.
 */
package fennovio.optional.union

import com.bytedance.applog.AppLog
import com.bytedance.applog.game.GameReportHelper
import com.bytedance.applog.game.WhalerGameHelper
import com.bytedance.ttgame.tob.optional.union.api.IDataReporter
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONException
import org.json.JSONObject

/**
 * A singleton, so every caller shares the one patchRedirect field declared at the bottom, and no
 * other state is kept between calls.
 */
object GameDataReporter : IDataReporter {
    /**
     * Event names used only on the direct AppLog.onEventV3 route; events sent through the helper
     * classes never use these constants.
     */
    private const val LOGIN_REQUEST_EVENT = "dt_login_request"
    private const val CREATE_PRODUCT_REQUEST_EVENT = "dt_create_product_request"
    private const val PAY_REQUEST_EVENT = "dt_pay_request"

    /**
     * Payload keys for the JSONObject events; the product-creation and pay-request events share
     * the same content_* keys.
     */
    private const val KEY_METHOD = "method"
    private const val KEY_CONTENT_ID = "content_id"
    private const val KEY_CONTENT_TYPE = "content_type"
    private const val KEY_CONTENT_NAME = "content_name"
    private const val KEY_CONTENT_NUM = "content_num"
    private const val KEY_CURRENCY = "currency"
    private const val KEY_IS_SUCCESS = "is_success"
    private const val KEY_CURRENCY_AMOUNT = "currency_amount"

    /**
     * Accepts a nullable isMajor, unlike reportQuest, so callers without that flag can still
     * report; both paths end in GameReportHelper.onEventQuest.
     */
    fun onEventQuest(
        questId: String?,
        questType: String?,
        questName: String?,
        level: Int,
        isMajor: Boolean?,
        description: String?
    ) {
        // The array holds the arguments in parameter order for PatchProxy, alongside a quoted
        // string that differs for every method in this object.
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    questId,
                    questType,
                    questName,
                    level,
                    isMajor,
                    description
                ),
                this,
                patchRedirect,
                false,
                "cc84bebcf19b9f59e0f564a711340a62"
            ) != null
        ) {
            return
        }
        // Nullable strings are passed on to GameReportHelper as given; a null isMajor counts as
        // false.
        reportQuest(
            questId,
            questType,
            questName,
            level,
            isMajor == true,
            description
        )
    }

    /**
     * 登页请求事件参数
     */
    override fun onEventLoginRequest(method: String) {
        // A non-null result from PatchProxy.proxy means the call was handled by the proxy, and
        // nothing is reported here.
        if (PatchProxy.proxy(
                arrayOf<Any?>(method),
                this,
                patchRedirect,
                false,
                "8a0ddf9bede26ed59b159c37c5a7b03e"
            ) != null
        ) {
            return
        }
        // Builds {"method": method} and sends it as dt_login_request with a trailing 1; the
        // product-creation request passes the same 1, while the pay request uses the two-argument
        // overload.
        try {
            val param = JSONObject()
            param.put(KEY_METHOD, method)
            AppLog.onEventV3(LOGIN_REQUEST_EVENT, param, 1)
        } catch (e: JSONException) {
            // Unlike the other two JSON events, which swallow the exception silently, this one
            // prints the stack trace; in all three cases no event is sent when building the
            // payload throws.
            e.printStackTrace()
        }
    }

    /**
     * 登页完成事件参数
     */
    override fun onEventLogin(method: String, isSuccess: Boolean) {
        // Booleans go into the argument array as a Byte, so isSuccess = true travels as 1 and
        // false as 0.
        if (PatchProxy.proxy(
                arrayOf<Any?>(method, (if (isSuccess) 1 else 0).toByte()),
                this,
                patchRedirect,
                false,
                "675eab674c38057816a3d6109e7173c1"
            ) != null
        ) {
            return
        }
        // Login completion goes through GameReportHelper, unlike the login request, which builds
        // its own JSONObject.
        GameReportHelper.onEventLogin(method, isSuccess)
    }

    fun onEventAccessAccount(accountType: String, isSuccess: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(accountType, (if (isSuccess) 1 else 0).toByte()),
                this,
                patchRedirect,
                false,
                "29b0d2b0fac8b7682d96c99159f3e28a"
            ) != null
        ) {
            return
        }
        GameReportHelper.onEventAccessAccount(accountType, isSuccess)
    }

    fun onEventCreateGameRole(gameRoleId: String) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(gameRoleId),
                this,
                patchRedirect,
                false,
                "79e185a85a0f3e7466b3fd57529475a4"
            ) != null
        ) {
            return
        }
        GameReportHelper.onEventCreateGameRole(gameRoleId)
    }

    fun onEventViewContent(
        productType: String,
        productName: String,
        productId: String
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(productType, productName, productId),
                this,
                patchRedirect,
                false,
                "bc37714f7286a0eca3ac2819c8a2488d"
            ) != null
        ) {
            return
        }
        GameReportHelper.onEventViewContent(productType, productName, productId)
    }

    /**
     * The favorite and cart events take the same five arguments and differ only in the
     * GameReportHelper method they call.
     */
    fun onEventAddToFavorite(
        productType: String,
        productName: String,
        productId: String,
        productNumber: Int,
        isSuccess: Boolean
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    productType,
                    productName,
                    productId,
                    productNumber,
                    (if (isSuccess) 1 else 0).toByte()
                ),
                this,
                patchRedirect,
                false,
                "9653ea057281ee668ace858d6e88d5ea"
            ) != null
        ) {
            return
        }
        GameReportHelper.onEventAddToFavorite(
            productType,
            productName,
            productId,
            productNumber,
            isSuccess
        )
    }

    fun onEventAddCart(
        productType: String,
        productName: String,
        productId: String,
        productNumber: Int,
        isSuccess: Boolean
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    productType,
                    productName,
                    productId,
                    productNumber,
                    (if (isSuccess) 1 else 0).toByte()
                ),
                this,
                patchRedirect,
                false,
                "a53636ccde2b32fd156f31700e3e0469"
            ) != null
        ) {
            return
        }
        GameReportHelper.onEventAddCart(
            productType,
            productName,
            productId,
            productNumber,
            isSuccess
        )
    }

    /**
     * 商品创建请求事件参数
     * @param productType 商品类型
     * @param productName 商品名称
     * @param productId 商品id
     * @param productNumber 商品数量
     */
    override fun onEventCreateProductRequest(
        productType: String?,
        productName: String?,
        productId: String?,
        productNumber: Int
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(productType, productName, productId, productNumber),
                this,
                patchRedirect,
                false,
                "ea01f71aa59f42441cd54f9db5ce77c6"
            ) != null
        ) {
            return
        }
        // Example: productType "gem", productName "Pack", productId "p1" and productNumber 3 give
        // {"content_type":"gem","content_name":"Pack","content_num":3,"content_id":"p1"}. With
        // Android's org.json, putting a null value removes the key, so a null productId leaves
        // content_id out.
        try {
            val param = JSONObject()
            param.put(KEY_CONTENT_TYPE, productType)
            param.put(KEY_CONTENT_NAME, productName)
            param.put(KEY_CONTENT_NUM, productNumber)
            param.put(KEY_CONTENT_ID, productId)
            AppLog.onEventV3(CREATE_PRODUCT_REQUEST_EVENT, param, 1)
        } catch (ignore: JSONException) {
        }
    }

    /**
     * 下单事件参数
     * @param productType 商品类型
     * @param productName 商品名称
     * @param productId 商品id
     * @param productNumber 商品数量
     * @param currency 货币单位
     * @param isSuccess 是否成功
     * @param totalAmount 交易总额
     */
    override fun onEventCheckOut(
        productType: String?,
        productName: String?,
        productId: String?,
        productNumber: Int,
        currency: String,
        isSuccess: Boolean,
        totalAmount: Int
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    productType,
                    productName,
                    productId,
                    productNumber,
                    currency,
                    (if (isSuccess) 1 else 0).toByte(),
                    totalAmount
                ),
                this,
                patchRedirect,
                false,
                "e46f97a39f3b3388693d8fc1894b683a"
            ) != null
        ) {
            return
        }
        // GameReportHelper.onEventCheckOut takes two more arguments than this method. They are
        // filled with the fixed values false and "NULL" between productNumber and currency, so
        // callers cannot set them.
        GameReportHelper.onEventCheckOut(
            productType,
            productName,
            productId,
            productNumber,
            false,
            "NULL",
            currency,
            isSuccess,
            totalAmount
        )
    }

    /**
     * 调起支付事件参数
     * @param productType 商品类型
     * @param productName 商品名称
     * @param productId 商品id
     * @param productNumber 商品数量
     * @param currency 货币单位
     * @param isSuccess 是否成功 yes /no 字母小写
     * @param totalAmount 交易总额
     */
    override fun onEventPayRequest(
        productType: String?,
        productName: String?,
        productId: String?,
        productNumber: Int,
        currency: String,
        isSuccess: Boolean,
        totalAmount: Int
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    productType,
                    productName,
                    productId,
                    productNumber,
                    currency,
                    (if (isSuccess) 1 else 0).toByte(),
                    totalAmount
                ),
                this,
                patchRedirect,
                false,
                "ae6a86955d63af06a347a76aabc047fe"
            ) != null
        ) {
            return
        }
        // Carries the same content_* fields as the product-creation request plus currency,
        // is_success and currency_amount; totalAmount is stored as a JSON integer, so 600 stays
        // 600.
        try {
            val param = JSONObject()
            param.put(KEY_CONTENT_TYPE, productType)
            param.put(KEY_CONTENT_NAME, productName)
            param.put(KEY_CONTENT_NUM, productNumber)
            param.put(KEY_CONTENT_ID, productId)
            param.put(KEY_CURRENCY, currency)
            // Sent as the lowercase strings "yes" or "no" rather than a JSON boolean, as the
            // parameter doc asks.
            param.put(KEY_IS_SUCCESS, if (isSuccess) "yes" else "no")
            param.put(KEY_CURRENCY_AMOUNT, totalAmount)
            // Unlike the other two JSON events, this one uses the two-argument onEventV3 overload
            // with no trailing 1.
            AppLog.onEventV3(PAY_REQUEST_EVENT, param)
        } catch (ignore: JSONException) {
        }
    }
    /**
     * 购买接口事件参数
     * @param productType 商品类型
     * @param productName 商品名称
     * @param productId 商品id
     * @param productNumber 商品数量
     * @param paymentChannel 支付渠道，方式
     * @param currency 货币单位
     * @param isSuccess 是否成功
     * @param totalAmount 交易总额
     */
    override fun onEventPurchase(
        productType: String?,
        productName: String?,
        productId: String?,
        productNumber: Int,
        paymentChannel: String?,
        currency: String,
        isSuccess: Boolean,
        totalAmount: Int
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    productType,
                    productName,
                    productId,
                    productNumber,
                    paymentChannel,
                    currency,
                    (if (isSuccess) 1 else 0).toByte(),
                    totalAmount
                ),
                this,
                patchRedirect,
                false,
                "40acfbcb18ba9577318365f9c1bf9efa"
            ) != null
        ) {
            return
        }
        // paymentChannel and the nullable product strings are passed through unchanged, so a null
        // reaches GameReportHelper as null.
        GameReportHelper.onEventPurchase(
            productType,
            productName,
            productId,
            productNumber,
            paymentChannel,
            currency, isSuccess, totalAmount
        )
    }

    /**
     * Counterpart of onEventQuest with a non-null isMajor. It does the actual forwarding to
     * GameReportHelper.
     */
    fun reportQuest(
        questId: String?,
        questType: String?,
        questName: String?,
        level: Int,
        isMajor: Boolean,
        description: String?
    ) {
        // isMajor is non-null here, so like the other booleans it enters the argument array as a
        // Byte 1 or 0.
        if (PatchProxy.proxy(
                arrayOf<Any?>(questId, questType, questName, level, (if (isMajor) 1 else 0).toByte(), description),
                this,
                patchRedirect,
                false,
                "45d78df1d882a937e90776c6ae4888fc"
            ) != null
        ) {
            return
        }
        GameReportHelper.onEventQuest(
            questId,
            questType,
            questName,
            level,
            isMajor,
            description
        )
    }

    fun onEventUpdateLevel(level: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(level),
                this,
                patchRedirect,
                false,
                "e8d1ae58c948dc0a8103e1e997b6240b"
            ) != null
        ) {
            return
        }
        GameReportHelper.onEventUpdateLevel(level)
    }

    /**
     * All four values go to WhalerGameHelper.levelUp in the same order, with a new empty HashMap,
     * so no custom fields are attached.
     */
    fun onEventGainExp(level: Int, getExp: Int, method: String, afterLevel: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(level, getExp, method, afterLevel),
                this,
                patchRedirect,
                false,
                "ae244e767cafe1b2df1988749ea92217"
            ) != null
        ) {
            return
        }
        WhalerGameHelper.levelUp(level, getExp, method, afterLevel, HashMap())
    }

    fun onEventGetCoins(coinType: String, method: String, coinNum: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(coinType, method, coinNum),
                this,
                patchRedirect,
                false,
                "9b360e31741cb77c39b954dab67c027d"
            ) != null
        ) {
            return
        }
        // Coin gain and coin cost are symmetric: they take the same arguments and call getCoins
        // and costCoins respectively, each with a fresh empty HashMap.
        WhalerGameHelper.getCoins(coinType, method, coinNum, HashMap())
    }

    fun onEventCostCoins(coinType: String, method: String, coinNum: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(coinType, method, coinNum),
                this,
                patchRedirect,
                false,
                "96bc71f0a8b66023997d9a06b9cf992d"
            ) != null
        ) {
            return
        }
        WhalerGameHelper.costCoins(coinType, method, coinNum, HashMap())
    }

    /**
     * Start and end of play are separate calls, and no session state is kept here, so pairing them
     * by ectypeName is left to the caller.
     */
    fun onEventStartPlay(ectypeName: String) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(ectypeName),
                this,
                patchRedirect,
                false,
                "1c11460510192dc05a8bd61849b4324b"
            ) != null
        ) {
            return
        }
        WhalerGameHelper.startPlay(ectypeName, HashMap())
    }

    fun onEventEndPlay(ectypeName: String, result: String, duration: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(ectypeName, result, duration),
                this,
                patchRedirect,
                false,
                "dcb1077d6f154bfe6880ac12249aa747"
            ) != null
        ) {
            return
        }
        // Any unrecognised result is reported as a success
        var endResult = WhalerGameHelper.Result.SUCCESS
        // Matching is exact and case-sensitive: "fail" gives FAIL and "uncompleted" gives
        // UNCOMPLETED, but "Fail" or "" falls through and stays SUCCESS.
        when (result) {
            "success" -> endResult = WhalerGameHelper.Result.SUCCESS
            "fail" -> endResult = WhalerGameHelper.Result.FAIL
            "uncompleted" -> endResult = WhalerGameHelper.Result.UNCOMPLETED
        }
        WhalerGameHelper.endPlay(ectypeName, endResult, duration, HashMap())
    }

    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null
}
