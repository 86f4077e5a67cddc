/*
 * Acts as the head of a circular lock-free linked list of job nodes and as an incomplete job state
 * that is always active and is its own list. getString walks the ring and lists only JobNode
 * entries; toString uses it only in DEBUG mode.
 */
package kotlinx.coroutines

import kotlinx.coroutines.internal.LockFreeLinkedListHead
import kotlinx.coroutines.internal.LockFreeLinkedListNode

/**
 * Doubly linked list of job nodes.
 */
class NodeList : LockFreeLinkedListHead(), Incomplete {
    override val isActive: Boolean get() = true
    override val list: NodeList get() = this

    /**
     * Returns a string representation of all jobs in the list and its current [state].
     */
    fun getString(state: String): String {
        val sb = StringBuilder()
        sb.append("List{")
        sb.append(state)
        sb.append("}[")
        var first = true
        // The ring is circular, so the walk ends on returning to the head.
        var node: LockFreeLinkedListNode = next as LockFreeLinkedListNode
        while (node != this) {
            if (node is JobNode<*>) {
                if (first) {
                    first = false
                } else {
                    sb.append(", ")
                }
                sb.append(node)
            }
            node = node.nextNode
        }

        sb.append("]")


        return sb.toString()
    }

    override fun toString(): String =
        if (DEBUG) getString("Active") else super.toString()
}
