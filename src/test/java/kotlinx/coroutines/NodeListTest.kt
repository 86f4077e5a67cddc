/*
 * Checks the text that NodeList.getString builds from its entries, using JobNode subclasses whose
 * toString is a fixed name. Also checks that InactiveNodeList shows that same text.
 */
package kotlinx.coroutines

import kotlinx.coroutines.internal.LockFreeLinkedListNode
import org.junit.Assert.assertEquals
import org.junit.Test

/** NodeList.getString lists the job nodes it holds, in order, by their own texts. */
class NodeListTest {
    private class Named(private val text: String) : JobNode<Job>(Job()) {
        override fun invoke(cause: Throwable?) {}
        override fun toString() = text
    }

    @Test
    fun describesItsJobNodesAndSkipsOtherEntries() {
        val list = NodeList()
        list.addLast(Named("a"))
        list.addLast(LockFreeLinkedListNode())
        list.addLast(Named("b"))
        assertEquals("List{Active}[a, b]", list.getString("Active"))
        assertEquals("List{New}[]", NodeList().getString("New"))
    }

    @Test
    fun theLibrarysInactiveListDescribesItsJobNodes() {
        val list = NodeList()
        list.addLast(Named("a"))
        list.addLast(Named("b"))
        // An InactiveNodeList prints its list's text with the state New, the same as
        // getString("New") on that list.
        assertEquals("List{New}[a, b]", InactiveNodeList(list).toString())
    }
}
