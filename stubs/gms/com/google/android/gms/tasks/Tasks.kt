// Stand-in for Google Play services' tasks, which no registry here serves: tasks complete when made.
package com.google.android.gms.tasks

class Task<T>(private val result: T?, private val exception: Exception?) {

    fun addOnCompleteListener(listener: OnCompleteListener<T>) = apply { listener.onComplete(this) }

    fun <X : Throwable> getResult(exceptionType: Class<X>): T = exception?.let { throw it } ?: result as T
}

interface OnCompleteListener<T> {
    fun onComplete(task: Task<T>)
}

object Tasks {
    /**
     * Throws the failure unwrapped, unlike Play services, which wraps it in ExecutionException.
     */
    fun <T> await(task: Task<T>) = task.getResult(Exception::class.java)
}
