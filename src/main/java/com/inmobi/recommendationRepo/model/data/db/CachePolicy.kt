package com.inmobi.recommendationRepo.model.data.db

object CachePolicy {
    enum class Type {
        /** Answer from the database when it holds the data, else fetch it and store it. */
        CLOUD_IF_NOT_IN_DB
    }
}
