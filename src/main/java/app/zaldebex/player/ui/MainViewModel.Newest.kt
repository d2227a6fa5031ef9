package app.zaldebex.player.ui

import java.util.PriorityQueue

/** Fixed-size holder of the `limit` highest-ranked items. */
class Newest<T>(private val limit: Int, private val rank: (T) -> Long) {
    /**
     * Min-heap on rank, so the head is the lowest kept rank. Capacity is limit + 1 because add
     * runs before poll.
     */
    private val heap = PriorityQueue<Pair<Long, T>>(limit + 1, compareBy { it.first })

    fun offer(item: T) {
        val r = rank(item)
        // Only the `limit` highest ranks are kept; once the heap is full, skip anything
        // not above the current minimum before allocating a Pair.
        if (heap.size >= limit && r <= heap.peek()!!.first) return
        heap.add(r to item)
        if (heap.size > limit) heap.poll()
    }

    /**
     * Ascending rank: with limit 3, ranks 5,1,9,7 give 5,7,9.
     */
    fun toList(): ArrayList<T> = heap.sortedBy { it.first }.mapTo(ArrayList()) { it.second }
}
