/*
 * A scheduler Task that runs a Runnable and then always notifies its task context.
 */
package unnamed

internal class RunnableTask(
    @JvmField val block: Runnable,
    submissionTime: Long,
    taskContext: TaskContext
) : Task(submissionTime, taskContext) {
    override fun run() {
        try {
            block.run()
        } finally {
            // afterTask runs even if block throws, and the exception still propagates.
            taskContext.afterTask()
        }
    }

    override fun toString(): String =
        "Task[" + block.classSimpleName + '@' + block.hexAddress + ", " + submissionTime + ", " + taskContext + ']'
}
