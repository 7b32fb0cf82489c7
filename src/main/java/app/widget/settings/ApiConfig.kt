/*
 * Holds client credentials for several type codes and copies one set into the active clientId,
 * clientSecret, scope and productLineId. applyConfig chooses the set by code and setCredentials
 * writes it. The active fields keep their initial values, or the last applied set, until
 * applyConfig runs with a known code, so it must be called before they are read.
 */
package app.widget.settings

import app.device2.SecretCodec

object ApiConfig {

    // 当前 productLineId（由 applyConfig 按类型码更新）
    var productLineId: String = ""

    // 各类型码的独立配置
    var client1001Id: String = ""
    var client1001Secret: String = ""
    var client1001Scope: String = ""
    var client1001ProductLine: String = ""
    
    var client1003Id: String = ""
    var client1003Secret: String = ""
    var client1003Scope: String = ""
    var client1003ProductLine: String = ""

    // 1000 与 1004 共用此配置
    var client1000Id: String = ""
    var client1000Secret: String = ""
    var client1000Scope: String = ""
    var client1000ProductLine: String = ""

    var client1006Id: String = ""
    var client1006Secret: String = ""
    var client1006Scope: String = ""
    var client1006ProductLine: String = ""

    var clientId: String = ""
    var clientSecret: String = ""
        get() = SecretCodec.decode(field)
    var scope: String = "all"

    /**
     * 根据类型码应用对应的凭证和 productLineId，未知类型码不做处理
     */
    fun applyConfig(fwCode: Int) {
        // For example, 1004 copies the 1000 set, while an unlisted code such as 1002 changes
        // nothing and leaves the previous credentials active.
        when (fwCode) {
            1000 -> setCredentials(client1000Id, client1000Secret, client1000Scope, client1000ProductLine)
            1001 -> setCredentials(client1001Id, client1001Secret, client1001Scope, client1001ProductLine)
            1003 -> setCredentials(client1003Id, client1003Secret, client1003Scope, client1003ProductLine)
            1004 -> setCredentials(client1000Id, client1000Secret, client1000Scope, client1000ProductLine)
            1006 -> setCredentials(client1006Id, client1006Secret, client1006Scope, client1006ProductLine)
            else -> {}
        }
    }

    /**
     * 设置凭证
     */
    fun setCredentials(id: String, secret: String, scopeVal: String, productLine: String) {
        clientId = id
        clientSecret = secret
        scope = scopeVal
        productLineId = productLine
    }
}
