// Stand-in for the maker's http library (cn.wandersnail.http.TaskInfo): the state of a transfer task.
package cn.wandersnail.http

open class TaskInfo {
    enum class State { IDLE, START, ONGOING, COMPLETED, CANCEL, ERROR }

    @Volatile
    var state: State = State.IDLE
        internal set
}
