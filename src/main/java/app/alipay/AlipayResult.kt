package app.alipay

/** The result map that PayTask.payV2 returns: status ("9000" is paid), result and memo. */
class AlipayResult(raw: Map<String, String>) {
    val resultStatus: String? = raw["resultStatus"]
    val result: String? = raw["result"]
    val memo: String? = raw["memo"]
}
