/*
 * Builds the win and loss dictionaries for the Huawei bidding API, converts Huawei bid prices to
 * cents, and supplies a report listener. On the mediation side prices are in cents; Huawei gets
 * two-decimal yuan strings. For example, 1234.0 cents becomes "12.34", and zero or negative cents
 * become "0.00". ecpmOf goes the other way, multiplying yuan by 100. When Huawei answers a report
 * with code 1301, the URL is fetched here through AsyncRunner. Every failure on that path ends in
 * a log line only.
 */
package org.nordaren.easyads.gm.custom.hw

import com.huawei.hms.ads.BiddingInfo
import com.huawei.hms.ads.ReportUrlListener
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import org.nordaren.easyads.AsyncRunner
import org.nordaren.easyads.EasyAds

object HwBidding {

    private const val DEFAULT_CURRENCY = "CNY"
    /**
     * In milliseconds, used for both the connect and the read timeout.
     */
    private const val REPORT_TIMEOUT_MILLIS = 3_000

    private const val KEY_AUCTION_PRICE = "AUCTION_PRICE"
    private const val KEY_AUCTION_LOSS = "AUCTION_LOSS"
    private const val KEY_AUCTION_CURRENCY = "AUCTION_CURRENCY"
    private const val KEY_AUCTION_APP_PKG = "AUCTION_APP_PKG"
    private const val KEY_AUCTION_APP_NAME = "AUCTION_APP_NAME"
    private const val KEY_AUCTION_CP_ID = "AUCTION_CP_ID"
    private const val KEY_SECOND_PRICE = "SECOND_PRICE"

    // 其他竞败原因，用于无竞败详情的兜底上报。
    private const val LOSE_REASON_OTHER = 10_001

    /**
     * 华为侧上报回调 reportFailed 中表示"需 SDK 自行上报"的错误码。
     */
    private const val REPORT_CODE_MANUAL = 1_301

    /** 竞胜信息：二价由分转元，非正价填 0。 */
    fun winInfo(userPriceCents: Double): HashMap<String, Any> = hashMapOf(
        KEY_SECOND_PRICE to yuanOf(userPriceCents)
    )

    /** 竞败信息字典：竞败价 / 竞败原因 / 币种 / 竞胜方包名&应用名 / 竞胜源 ID。 */
    fun lossInfo(userPriceCents: Double, adnSlotId: Int, adnName: String?): HashMap<String, Any> =
        hashMapOf<String, Any>(
            KEY_AUCTION_PRICE to yuanOf(userPriceCents),
            KEY_AUCTION_LOSS to lossCodeOf(adnSlotId),
            KEY_AUCTION_CURRENCY to DEFAULT_CURRENCY,
            KEY_AUCTION_APP_PKG to "",
            KEY_AUCTION_APP_NAME to "",
            KEY_AUCTION_CP_ID to cpIdOf(adnName)
        )

    /**
     * 无竞败详情时的兜底竞败字典：价格 0、其他原因、未知竞胜源。
     */
    fun unreportedLossInfo(): HashMap<String, Any> = lossInfo(
        0.0, LOSE_REASON_OTHER, null
    )

    /**
     * 分 → 元，保留两位小数；非正价为 0。
     */
    private fun yuanOf(cents: Double): String =
        String.format(Locale.ENGLISH, "%.2f", if (cents > 0) cents / 100.0 else 0.0)

    /**
     * Maps the caller's slot code to a loss reason. 1 gives 102, 2 gives 4005, and anything else
     * gives 105, including the 10001 passed by unreportedLossInfo.
     */
    private fun lossCodeOf(adnSlotId: Int): Int = when (adnSlotId) {
        1 -> 102
        2 -> 4005
        else -> 105
    }

    /** 渠道名 → 华为竞胜源 ID，未知渠道为 100。 */
    private fun cpIdOf(adnName: String?): Int = when (adnName) {
        "oppo" -> 8
        "vivo" -> 7
        "mimo" -> 9
        "ks" -> 4
        "baidu" -> 3
        "pangle" -> 2
        "gdt" -> 1
        else -> 100
    }

    /**
     * 按华为侧 BiddingInfo 取竞价：元 → 分，非正价为 0。
     * 非 CNY 币种不换算，仅记日志。
     */
    fun ecpmOf(info: BiddingInfo?): Double {
        // A null info counts as price 0.
        info ?: return 0.0
        val cur = info.cur
        // A null or blank currency is treated as CNY. Any other currency is only logged, and its
        // price passes through unconverted.
        if (!cur.isNullOrBlank() && !cur.equals(DEFAULT_CURRENCY, ignoreCase = true)) {
            EasyAds.logger.e("HwBidding 竞价币种非 CNY，价格未换算，cur = $cur")
        }
        // A null price becomes 0. A price of 1.5 returns 150.0, and a negative price returns 0.0.
        val price = info.price?.toDouble() ?: 0.0
        return if (price > 0) price * 100 else 0.0
    }

    /**
     * 华为侧上报回调 ReportUrlListener：
     * - reportFailed code == REPORT_CODE_MANUAL 表示需 SDK 自行向传入 url 上报；
     * - 否则输出日志即可；
     * - reportSuccess 无需处理。
     */
    fun reportListener(): ReportUrlListener = object : ReportUrlListener {
        override fun reportSuccess() {
            // 无需处理
        }

        override fun reportFailed(url: String?, code: Int) {
            // Only this code triggers a self-report to the given url; every other code is just
            // logged.
            if (code == REPORT_CODE_MANUAL) {
                reportBySelf(url)
            } else {
                EasyAds.logger.e("HwBidding 华为侧上报失败，code = $code，url = $url")
            }
        }
    }

    /**
     * SDK 自行上报：仅支持 http/https，异步 GET，超时 3s，失败仅记日志。
     */
    private fun reportBySelf(url: String?) {
        // Null, empty and non-http(s) urls are rejected, case-insensitively, before any network
        // work.
        if (url.isNullOrEmpty()
            || !(url.startsWith("https://", ignoreCase = true) || url.startsWith("http://", ignoreCase = true))
        ) {
            EasyAds.logger.e("HwBidding 上报 URL 不可用，已跳过：$url")
            return
        }
        AsyncRunner.run {
            var connection: HttpURLConnection? = null
            try {
                connection = URL(url).openConnection() as HttpURLConnection
                connection.connectTimeout = REPORT_TIMEOUT_MILLIS
                connection.readTimeout = REPORT_TIMEOUT_MILLIS
                connection.requestMethod = "GET"
                // Reading and discarding the body completes the GET; the response content is
                // unused.
                connection.inputStream.use { it.readBytes() }
            } catch (e: Throwable) {
                EasyAds.logger.e("HwBidding 自行上报异常：${e.message}")
            } finally {
                // disconnect also runs after a failed connect, and its own failure is only logged.
                runCatching { connection?.disconnect() }
                    .onFailure { EasyAds.logger.e("HwBidding 断开上报连接异常：${it.message}") }
            }
        }
    }
}
