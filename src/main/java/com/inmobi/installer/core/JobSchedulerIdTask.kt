package com.inmobi.installer.core

import java.util.concurrent.Callable

class JobSchedulerIdTask(
    val owner: IdGenerator,
    val minId: Int,
    val maxId: Int
) : Callable<Int> {

    override fun call(): Int {
        var id = owner.store.nextId("next_job_scheduler_id")

        // An id outside the allowed range restarts the sequence at minId
        if (id !in minId..maxId) {
            id = minId
            // Stores minId + 1, so minId 100 stores 101. If minId exceeds maxId, every call resets
            // to minId.
            owner.store.updatePreference("next_job_scheduler_id", id + 1)
        }
        return id
    }
}
