@file:Suppress("DEPRECATION_ERROR", "EXPOSED_SUPER_CLASS")

package kotlinx.coroutines

/**
 * An abstract class for job nodes in the job list.
 * It has a reference to the job that it belongs to.
 */
abstract class JobNode<out J : Job>(
    /**
     * The reference to the parent job.
     */
    @JvmField
    val job: J
) : CompletionHandlerBase(), DisposableHandle, Incomplete {

    /**
     * Disposing unlinks this node from its job, which must be a JobSupport.
     */
    override fun dispose() {
        (job as JobSupport).removeNode(this)
    }

    override val isActive: Boolean get() = true
    override val list: NodeList? get() = null
}
