// Stand-in for the maker's http library (cn.wandersnail.http.Configuration): settings of one request.
package cn.wandersnail.http

class Configuration {
    /** Whole-call timeout in seconds; 0 or less means OkHttp's defaults. */
    var timeout: Int = 0
}
