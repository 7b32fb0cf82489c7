/*
 * Delayed step posted by pairWithRetry; it calls sendPairInfo directly without rechecking ready.
 */
package app.ble.connect

class PairRunnable(private val manager: BlePairManager,
                   private val info: BlePairManager.PairInfo,
                   private val password: String) : Runnable {

    override fun run() {
        manager.sendPairInfo(info, password)
    }

}
