package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

/**
 * Stand-in for the push messaging service (Firebase Cloud Messaging, which needs Google's servers and a
 * device): it hands out this install's push token, made once per process, and subscribes to nothing.
 */
class FirebaseMessaging private constructor() {

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }

    private val token: String = UUID.randomUUID().toString().replace("-", "")

    fun getToken(): Task<String> = Tasks.forResult(token)

    fun subscribeToTopic(topic: String): Task<Void> = Tasks.forResult(null)

    fun unsubscribeFromTopic(topic: String): Task<Void> = Tasks.forResult(null)
}
